/*
 * Runs the second vehicle step. It fetches the references of the brand received from step one,
 * using that brand's id, and shows them in a searchable list. It maps the typed text to a
 * ReferenceVehicle. The chosen reference is stamped with the brand and stored on the Vehicle,
 * which is passed to step three as the only extra, so from here on the brand travels inside the
 * vehicle. In result mode the reference goes back to the caller instead. The brand extra is
 * required, because getReferences reads its id during onCreate.
 */
package co.melrorix.unomasuno.request.form.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterReferences;
import co.melrorix.unomasuno.models.Brand;
import co.melrorix.unomasuno.models.ReferenceVehicle;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVehicleStep2 extends FormListSearchviewActivity {

    /**
     * Its id selects the server list, and it is copied onto the chosen reference.
     */
    Brand brand;
    Vehicle vehicle;
    /**
     * Null until loaded; paint builds the adapter from it.
     */
    List<ReferenceVehicle> references = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        brand = b.getParcelable("brand");
        vehicle = b.getParcelable("vehicle");

        setTitleForm(R.string.which_reference_vehicle);
        setTitleStep(R.string.step_two_of_six);
        setTitleToolbar(R.string.vehicle);

        searchViewForm.setQueryHint(getString(R.string.search_reference));
        getReferences();
    }

    @Override
    public void onNext() {
        String query = searchViewForm.getQuery().toString();
        if(!query.isEmpty()){
            // When nothing matches, search returns null and the screen stays as it is.
            ReferenceVehicle reference = ReferenceVehicle.search(this.references, query);
            if(reference != null){
                // assign reference brand to reference and save at vehicle
                reference.setBrand(brand);
                vehicle.setReference(reference);

                // Result mode returns only the reference and finishes; otherwise step three
                // receives the vehicle, now carrying the reference and its brand.
                if(isActivityForResult()){
                    setResult(reference);
                } else {
                    goToModels();
                }
            }
        }
    }

    private void setResult(ReferenceVehicle reference){
        Intent intent = new Intent();
        intent.putExtra("reference", reference);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Unlike step one, no separate brand extra is sent; later steps read everything from the
     * vehicle.
     */
    private void goToModels() {
        Intent intent = new Intent(this, ActivityVehicleStep3.class);
        intent.putExtra("vehicle", vehicle);
        startActivity(intent);
    }

    private AdapterReferences adapter;

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing before the list loads changes nothing, because the adapter does not exist yet.
        if(adapter != null){
            adapter.filter(newText);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtState = view.findViewById(R.id.txtState);
        // Copies the row label into the query and submits it, refiltering the list with that text.
        searchViewForm.setQuery(txtState.getText().toString(), true);
    }

    private void getReferences(){
        AndroUI.getInstance().startProgressDialog(this);
        // brand.getId() is read here, so a missing brand extra fails at this point.
        Services.getInstance(this).getBrandReferences(brand.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The list is nested under brand.reference_vehicles, unlike the top-level arrays
                // read in the other steps.
                JSONArray jsonArray = response.optJSONObject("brand").optJSONArray("reference_vehicles");
                references = ReferenceVehicle.getListFromJSONArray(jsonArray);
                AndroUI.getInstance().stopProgressDialog();
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // The screen closes on failure, since there is nothing to choose from.
                finish();
            }
        });
    }

    private void paint(){
        if(references != null){
            adapter = new AdapterReferences(this, references);
            listView.setAdapter(adapter);
            // The prefill comes only from a reference already on the incoming vehicle; its name
            // goes into the query, which filters the list.
            ReferenceVehicle reference = vehicle.getReference();
            if(reference != null){
                searchViewForm.setQuery(reference.getName(), true);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView; onNext does the advancing.
        return false;
    }
}
