/*
 * Runs the fifth vehicle step, using a wheel picker. It fetches the vehicle status options, fills
 * the wheel, and reads the current wheel position as the chosen StatusVehicle. The choice is
 * stored on the Vehicle, which goes to step six, or returned alone in result mode. A status
 * already on the vehicle preselects its position once the list has loaded.
 */
package co.melrorix.unomasuno.request.form.vehicle;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.StatusVehicle;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVehicleStep5 extends FormWheelpickerActivity {

    Vehicle vehicle;
    /**
     * Null until the request succeeds; onNext does nothing before that.
     */
    List<StatusVehicle> statusVehicles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.which_status_vehicle);
        setTitleStep(R.string.step_five_of_six);
        setTitleToolbar(R.string.vehicle);

        // The vehicle is read after the titles are set; paint only runs later, in the network
        // callback.
        vehicle = getIntent().getExtras().getParcelable("vehicle");
        getStatusVehicles();
    }

    @Override
    public void onNext() {
        if(statusVehicles != null){
            int index = wheelPicker.getCurrentItemPosition();
            // The position indexes the list given to setData; example: the wheel on its first row
            // picks statusVehicles.get(0).
            StatusVehicle statusVehicle = statusVehicles.get(index);
            // Stored before branching, so step six receives the status inside the vehicle.
            vehicle.setStatus(statusVehicle);
            if(isActivityForResult()){
                // In result mode the status goes back under the extra "status" and the screen
                // finishes.
                setResult(statusVehicle);
            } else {
                goToVehicleValue();
            }
        }
    }

    private void setResult(StatusVehicle statusVehicle){
        Intent intent = new Intent();
        intent.putExtra("status", statusVehicle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens step six with the vehicle as the only extra.
     */
    private void goToVehicleValue() {
        Intent intent = new Intent(this, ActivityVehicleStep6.class);
        intent.putExtra("vehicle", vehicle);
        startActivity(intent);
    }

    private void getStatusVehicles(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getStatusVehicle(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // Null when "status_vehicle" is missing or not an array.
                JSONArray jsonArray = response.optJSONArray("status_vehicle");
                statusVehicles = StatusVehicle.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // The screen closes on failure, since there is nothing to pick.
                finish();
            }
        });
    }

    private void paint(){
        if(statusVehicles != null){
            // The wheel is filled before the stored status is located, so the index refers to this
            // list.
            setData(statusVehicles);
            if(vehicle != null){
                if(vehicle.getStatus() != null){
                    // indexOf's result becomes the wheel position directly.
                    int index = indexOf(vehicle.getStatus(), statusVehicles);
                    wheelPicker.setSelectedItemPosition(index);
                }
            }
        }
    }
}
