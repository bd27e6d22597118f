/*
 * Fourth contact step: lets the user pick a town of one department from a searchable list loaded
 * from the server. onCreate takes the department, form and optional town from the extras and
 * fetches that department's towns; on success paint builds the adapter and preselects a town.
 * onNext resolves the query with Town.search, attaches the department, then either returns the
 * town to the caller or stores it on the form and continues to the address step for commerce forms
 * or back to the main activity otherwise.
 */
package co.melrorix.unomasuno.request.form.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterTowns;
import co.melrorix.unomasuno.models.Department;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Town;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityContactStep4 extends FormListSearchviewActivity {

    private AdapterTowns adapter;
    Department department;
    Form form;
    List<Town> towns = null;
    Town town = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bun  = getIntent().getExtras();
        department  = bun.getParcelable("department");
        form        = bun.getParcelable("form");
        town        = bun.getParcelable("town");
        setTitleForm(R.string.what_town_live);
        setTitleStep(4, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        searchViewForm.setQueryHint(getString(R.string.search_town));
        // A passed town overrides the department extra, so the towns fetched are those of the
        // town's own department.
        if (town != null)
            department  = town.getDepartment();
        getTowns();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onNext() {
        String input    = searchViewForm.getQuery().toString();
        if (!input.isEmpty()){
            Town town   = Town.search(towns, input);
            if(town != null) {
                // The town keeps the department it was listed under; step 3 later reads the form
                // town's department name to preselect it.
                town.setDepartment(department);
                if (isActivityForResult())
                    setResult(town);
                else {
                    form.setTown(town);
                    // Form.isCommerce is a static flag, so this branch depends on shared state
                    // rather than on this form instance.
                    if (Form.isCommerce)
                        goToAddress();
                    else {
                        // The flag is raised before handing the form to the main activity under
                        // "form_contact", the same ending step 7 uses.
                        FragmentFormDiligence.saveAtResume = true;
                        goToMainActivity("form_contact", form);
                    }
                }
            }
        }
    }

    private void setResult(Town town){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("town",town);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void goToAddress(){
        Intent intent   = new Intent(this, ActivityContactStep5.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists only once the list has loaded; until then, text changes are ignored.
        if (adapter != null)
            adapter.filter(newText);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tvName = view.findViewById(R.id.txtState);
        searchViewForm.setQuery(tvName.getText().toString(), true);
    }

    private void getTowns(){
        AndroUI.getInstance().startProgressDialog(this);
        // department must be set by now, from the extra or from the town; its id selects which
        // towns are requested.
        Services.getInstance(this).getTowns(department.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject objectDepartment = response.optJSONObject("department");
                // Towns sit nested inside a "department" object in the response.
                JSONArray jsonArray         = objectDepartment.optJSONArray("towns");
                towns                       = Town.getListFromJSONArray(jsonArray);
                AndroUI.getInstance().stopProgressDialog();
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure closes the screen after the error toast.
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    private void paint(){
        if (towns!=null){
            adapter         = new AdapterTowns(this, towns);
            listView.setAdapter(adapter);
            // The form's town takes precedence; the town extra is used only when no form was
            // passed. Whichever is found fills the query, filtering the list down to it.
            Town townToPlace = null;
            if (form != null)
                townToPlace = form.getTown();
            else if (this.town != null)
                townToPlace = this.town;
            if (townToPlace!=null)
                searchViewForm.setQuery(townToPlace.getName(), true);
        }
    }
}
