/*
 * Third contact step: lets the user pick a department from a searchable list loaded from the
 * server. onCreate reads the form and an optional department from the extras, then getDepartments
 * shows a progress dialog and requests the list; on success paint builds the adapter and
 * preselects a department in the search view. onNext resolves the typed query with
 * Department.search and either returns the match to the calling screen or opens step 4 with the
 * department and form. The list and adapter stay empty until the response arrives.
 */
package co.melrorix.unomasuno.request.form.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterDepartments;
import co.melrorix.unomasuno.models.Department;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Town;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityContactStep3 extends FormListSearchviewActivity {

    private AdapterDepartments adapter;
    Form form;
    List<Department> departments;
    Department department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleForm(R.string.what_deparment_live);
        setTitleStep(3, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        Bundle bun  = getIntent().getExtras();
        form        = bun.getParcelable("form");
        // Replaced by the server list once getDepartments succeeds.
        departments = bun.getParcelableArrayList("departments");
        department  = bun.getParcelable("department");
        setControlNormalToolbar(Color.WHITE);
        searchViewForm.setQueryHint(getString(R.string.search_department));
        getCallingActivity();
        getDepartments();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onNext() {
        String input    = searchViewForm.getQuery().toString();
        if (!input.isEmpty()){
            Department department   = Department.search(departments, input);
            // When started for a result, the looked-up department goes back to the caller and this
            // screen finishes; otherwise the flow continues only when a match was found.
            if(isActivityForResult())
                setResult(department);
            else {
                if (department != null) {
                    goToTowns(department);
                }
            }
        }
    }

    private void setResult(Department department){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("department",department);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void goToTowns(Department department){
        Intent intent   = new Intent(this, ActivityContactStep4.class);
        intent.putExtra("department", department);
        intent.putExtra("form", form);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null until the department list arrives.
        if (adapter!=null) adapter.filter(newText);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tvName = view.findViewById(R.id.txtState);
        // Setting the query also fires onQueryTextChange, so the list filters down to the tapped
        // name; the user still confirms with next.
        searchViewForm.setQuery(tvName.getText().toString(), true);
    }

    private void getDepartments(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getDepartments(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray    = response.optJSONArray("departments");
                departments      = Department.getListFromJSONArray(jsonArray);
                AndroUI.getInstance().stopProgressDialog();
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error toast is shown and the screen closes, returning the user to
                // the previous screen.
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    public void paint(){
        if (departments!=null){
            adapter     = new AdapterDepartments(this, departments);
            listView.setAdapter(adapter);
            // A town already on the form wins over the department extra: if the form holds a town,
            // its department's name fills the query, which filters the list to that department.
            if (form != null && form.getTown()!=null){
                Town town   = form.getTown();
                searchViewForm.setQuery(town.getDepartment().getName(), true);
            }
            else if (department != null)
                searchViewForm.setQuery(department.getName(), true);
        }
    }
}
