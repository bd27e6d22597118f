/*
 * Runs the first of six vehicle-form screens. It loads the brand list from the server, shows it in
 * a searchable list, and turns the typed query into a Brand when the user moves on. The incoming
 * Vehicle, or a new one, goes to step two with the chosen brand as a separate extra. In result
 * mode only the brand goes back to the caller. getBrands must finish before paint builds the
 * adapter, and the text filter does nothing until then.
 */
package co.melrorix.unomasuno.request.form.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterBrands;
import co.melrorix.unomasuno.models.Brand;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVehicleStep1 extends FormListSearchviewActivity {

    /**
     * Brand passed in by the caller to preselect; when absent, paint falls back to the brand of
     * the vehicle's reference.
     */
    Brand brand;
    /**
     * Null until the request succeeds; paint and onNext read it.
     */
    List<Brand> brands = null;
    Vehicle vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        vehicle = b.getParcelable("vehicle");
        brand = b.getParcelable("brand");
        // A missing vehicle extra becomes an empty Vehicle, so step two always receives one.
        if(vehicle == null){
            vehicle = new Vehicle();
        }

        setTitleForm(R.string.which_brand_vehicle);
        setTitleStep(R.string.step_one_of_six);
        setTitleToolbar(R.string.vehicle);

        searchViewForm.setQueryHint(getString(R.string.search_brand));
        getBrands();
    }

    @Override
    public void onNext() {
        // Only the search text counts, not a highlighted row, since a row click just copies its
        // label into the query; if search returns null nothing happens.
        String brand_query = searchViewForm.getQuery().toString();
        if(!brand_query.isEmpty()){
            // This local hides the field, so the field keeps its preselected value.
            Brand brand = Brand.search(brands, brand_query);
            if(brand != null){
                // Result mode returns the brand alone and finishes; otherwise step two gets the
                // vehicle and the brand, and there attaches the brand to the chosen reference.
                if(isActivityForResult()){
                    setResult(brand);
                } else {
                    goToReferences(brand);
                }
            }
        }
    }

    /**
     * Overload of Activity.setResult; the call inside is the framework's two-argument version.
     */
    private void setResult(Brand brand){
        Intent intent = new Intent();
        intent.putExtra("brand", brand);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToReferences(Brand brand) {
        Intent intent = new Intent(this, ActivityVehicleStep2.class);
        intent.putExtra("vehicle", vehicle);
        intent.putExtra("brand", brand);
        startActivity(intent);
    }

    private AdapterBrands adapter;

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists only once the list has loaded; until then, text changes are ignored.
        if (adapter != null)
            adapter.filter(newText);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtState = view.findViewById(R.id.txtState);
        // Passing true also submits, which lands in onQueryTextSubmit and does nothing; the text
        // change refilters the list with the clicked label.
        searchViewForm.setQuery(txtState.getText().toString(), true);
    }

    private void getBrands(){
        // The dialog is closed on both the success and the failure path.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getBrands(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optJSONArray gives null when "brands" is missing or not an array.
                JSONArray jsonArray = response.optJSONArray("brands");
                brands = Brand.getListFromJSONArray(jsonArray);
                AndroUI.getInstance().stopProgressDialog();
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // Without a list there is nothing to pick, so the screen closes.
                finish();
            }
        });
    }

    private void paint(){
        if(brands != null){
            // The adapter is set before the query is prefilled, so the query change below can
            // filter through it.
            adapter = new AdapterBrands(this, brands);
            listView.setAdapter(adapter);
            if(brand == null){
                // Example: a vehicle whose reference has a brand puts that brand's name into the
                // search box.
                brand = vehicle.getReference() == null ? null : vehicle.getReference().getBrand();
            }
            if(brand != null){
                searchViewForm.setQuery(brand.getName(), true);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; advancing happens only in
        // onNext.
        return false;
    }
}
