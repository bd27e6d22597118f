/*
 * Runs the third vehicle step. It loads the model list with a request that carries no brand or
 * reference id, and lets the user search it. On next it stores the matching ModelVehicle on the
 * Vehicle received from step two. It then either passes the vehicle to step four or returns only
 * the model to the caller in result mode. paint prefills the search from a model already on the
 * vehicle.
 */
package co.melrorix.unomasuno.request.form.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterModels;
import co.melrorix.unomasuno.models.ModelVehicle;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVehicleStep3 extends FormListSearchviewActivity {

    /**
     * Null until the request succeeds; paint checks this before building the adapter.
     */
    List<ModelVehicle> models = null;
    Vehicle vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        // Required: onNext and paint dereference it without a null check.
        vehicle = b.getParcelable("vehicle");

        setTitleForm(R.string.which_model_vehicle);
        setTitleStep(R.string.step_three_of_six);
        setTitleToolbar(R.string.vehicle);

        searchViewForm.setQueryHint(getString(R.string.search_model));
        getModels();
    }

    @Override
    public void onNext() {
        // The typed or row-copied text is the only input; search returning null leaves the screen
        // unchanged.
        String query = searchViewForm.getQuery().toString();
        if(!query.isEmpty()){
            ModelVehicle model = ModelVehicle.search(models, query);
            if(model != null){
                // Stored on the vehicle before branching, so step four receives the model inside
                // it.
                vehicle.setModel(model);
                if(isActivityForResult()){
                    setResult(model);
                } else {
                    goToDestination();
                }
            }
        }
    }

    private void setResult(ModelVehicle model){
        Intent intent = new Intent();
        intent.putExtra("model", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens step four, where the destination is picked.
     */
    private void goToDestination() {
        Intent intent = new Intent(this, ActivityVehicleStep4.class);
        intent.putExtra("vehicle", vehicle);
        startActivity(intent);
    }

    private AdapterModels adapter;

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists only once the list has loaded; until then, text changes are ignored.
        if (adapter != null)
            adapter.filter(newText);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the row label into the query and submits it, which also refilters the list.
        TextView txtState = view.findViewById(R.id.txtState);
        searchViewForm.setQuery(txtState.getText().toString(), true);
    }

    private void getModels(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getModels(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Null when "models" is missing or not an array.
                JSONArray jsonArray = response.optJSONArray("models");
                models = ModelVehicle.getListFromJSONArray(jsonArray);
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
        if(models != null){
            adapter = new AdapterModels(this, models);
            listView.setAdapter(adapter);
            ModelVehicle model = vehicle.getModel();
            if(model != null){
                // The prefill uses the model's year string, not a name, so a model's search text
                // is its year label.
                searchViewForm.setQuery(model.getYearString(), true);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView; onNext does the advancing.
        return false;
    }
}
