/*
 * Runs the fourth vehicle step, using a wheel picker. It loads destinations, hands them to
 * setData, and takes the wheel's current position as the chosen Destination. The position indexes
 * destinations directly, so the wheel must show the same list in the order setData received it.
 * The choice is set on the Vehicle, which then goes to step five, or it is returned alone in
 * result mode.
 */
package co.melrorix.unomasuno.request.form.vehicle;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Destination;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVehicleStep4 extends FormWheelpickerActivity {

    /**
     * Null until loaded; onNext ignores presses until then.
     */
    List<Destination> destinations;
    Vehicle vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        vehicle = b.getParcelable("vehicle");

        setTitleForm(R.string.which_destiny_vehicle);
        setTitleStep(R.string.step_four_of_six);
        setTitleToolbar(R.string.vehicle);
        getDestinations();
    }

    @Override
    public void onNext() {
        if(destinations != null){
            // Example: with three destinations and the wheel on the second row, position 1 selects
            // destinations.get(1).
            int index = wheelPicker.getCurrentItemPosition();
            Destination destination = destinations.get(index);
            // Set on the vehicle before branching, so step five receives it inside the vehicle.
            vehicle.setDestination(destination);

            if(isActivityForResult()){
                setResult(destination);
            } else {
                goToVehicleStatus();
            }
        }
    }

    private void setResult(Destination destination){
        Intent intent = new Intent();
        intent.putExtra("destination", destination);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens step five with the updated vehicle as the only extra.
     */
    private void goToVehicleStatus(){
        Intent intent = new Intent(this, ActivityVehicleStep5.class);
        intent.putExtra("vehicle", vehicle);
        startActivity(intent);
    }

    private void getDestinations(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getDestinations(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Here the dialog closes before parsing, so parsing and painting happen after it
                // is gone.
                AndroUI.getInstance().stopProgressDialog();
                // Null when "destinations" is missing or not an array.
                JSONArray jsonArray = response.optJSONArray("destinations");
                destinations = Destination.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // Without destinations the wheel has nothing to show, so the screen closes.
                finish();
            }
        });
    }

    private void paint(){
        if(destinations != null){
            // setData runs first because the position set below refers to the items just loaded.
            setData(destinations);
            if(vehicle != null){
                if(vehicle.getDestination() != null){
                    int index = indexOf(vehicle.getDestination(), destinations);
                    // indexOf's result is used directly as the wheel position, so the wheel opens
                    // on the vehicle's stored destination.
                    wheelPicker.setSelectedItemPosition(index);
                }
            }
        }
    }
}
