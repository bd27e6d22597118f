/*
 * Lets the user choose the company's economic activity from a searchable list fetched from the
 * server; its step label counts against the salaried total. getJobs requests the list, and paint
 * installs the filtering adapter and prefills any activity already stored in the shared form. Row
 * taps copy the name into the search box. onNext maps that text back to an
 * EconomicActivityCompany, stores it, and either returns it to the caller or opens the company
 * phone screen.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterEconomicCompany;
import co.melrorix.unomasuno.models.EconomicActivityCompany;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityEconomicCompany extends FormListSearchviewActivity {
    FormEconomicActivity formEconomicActivity;
    /**
     * Null until the request succeeds; paint builds no adapter while it is null.
     */
    List<EconomicActivityCompany> jobs;

    private AdapterEconomicCompany adapterJobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;
        setTitleForm(R.string.which_is_economic_activity_company);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        setControlNormalToolbar(Color.WHITE);
        searchViewForm.setQueryHint(getString(R.string.search_keyword));
        getJobs();
    }

    private void getJobs() {
        // The dialog is closed before parsing in the success callback and before finishing in the
        // error callback.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getEconomicCompanyJobs(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray yields null when the key is missing or is not an array.
                JSONArray array = response.optJSONArray("economic_activity_company");
                jobs = EconomicActivityCompany.getListFromJSONArray(array);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // Without the list nothing can be chosen, so the screen closes after the error
                // toast.
                showToastError();
                finish();
            }
        });
    }

    private void paint() {
        if (jobs != null) {
            adapterJobs = new AdapterEconomicCompany(this, jobs);
            listView.setAdapter(adapterJobs);

            // Reopening the step puts the stored activity's name back in the search box.
            EconomicActivityCompany job = formEconomicActivity.getEconomicActivityCompany();
            if (job != null)
                searchViewForm.setQuery(job.getName(), true);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes that arrive before the list has loaded are ignored.
        if (adapterJobs != null)
            adapterJobs.filter(newText);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtState = view.findViewById(R.id.txtState);
        // Copies the row's name into the search box, where onNext resolves it later.
        searchViewForm.setQuery(txtState.getText().toString(), true);
    }

    @Override
    public void onNext() {
        String jobString = searchViewForm.getQuery().toString();
        if (!jobString.isEmpty()) {
            // Text that matches no loaded activity leaves the screen open without saving or moving
            // on.
            EconomicActivityCompany job = EconomicActivityCompany.search(jobs, jobString);
            if (job != null) {
                formEconomicActivity.setEconomicActivityCompany(job);
                // When the screen was started for a result, the selection goes back to the caller
                // instead of the flow continuing.
                if (isActivityForResult())
                    setResult(job);
                else
                    goToFixedPhone();
            }
        }
    }

    /**
     * Returns the activity under the "economic_activity_company" extra with RESULT_OK and closes
     * this screen.
     */
    private void setResult(EconomicActivityCompany job) {
        Intent result = new Intent();
        result.putExtra("economic_activity_company", job);
        setResult(RESULT_OK, result);
        finish();
    }

    private void goToFixedPhone() {
        startActivity(new Intent(this, ActivityEconomicPhoneCompany.class));
    }

    /**
     * Always step 6 of the salaried total; for example, "6/" plus Form.stepsEconomicSalaried().
     */
    private String getStringStep() {
        return "6/" + Form.stepsEconomicSalaried();
    }
}
