/*
 * Lets the client pick a job title from a list fetched from the server, with the search box
 * filtering it, and stores the choice in the shared form held in ActivityEconomics.formEconomic.
 * onCreate reads that form, sets the titles and sends the jobs request. The response builds the
 * adapter and refills the query with any job chosen earlier. Tapping a row copies its label into
 * the query. onNext matches the query text to a Job and either returns it to the caller or moves
 * on to the job description screen. A failed request shows an error and closes the screen.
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
import co.melrorix.unomasuno.adapters.AdapterJobs;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.models.Job;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actividad que se usa para colocar el cargo o trabajo que tiene un cliente en su actividad economica
 */
public class ActivityEconomicProfession extends FormListSearchviewActivity {
    FormEconomicActivity formEconomicActivity;

    private AdapterJobs adapterJobs;
    List<Job> jobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared form must already exist before this screen starts, because getStringStep
        // reads it straight away.
        formEconomicActivity = ActivityEconomics.formEconomic;

        setTitleForm(R.string.wich_is_your_job);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        setControlNormalToolbar(Color.WHITE);

        searchViewForm.setQueryHint(getString(R.string.search_keyword));

        getJobs();
    }

    private void getJobs() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getJobs(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The list comes from the "jobs" array; paint draws nothing if the resulting list
                // is null.
                JSONArray ja = response.optJSONArray("jobs");
                jobs = Job.getListFromJSONArray(ja);
                paint();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    private void paint() {
        if (jobs != null) {
            adapterJobs = new AdapterJobs(this, jobs);
            listView.setAdapter(adapterJobs);

            // If a job was chosen before, for example when the screen is reopened to edit it, its
            // name goes back into the query so the earlier choice appears again.
            Job job = formEconomicActivity.getJob();
            if (job != null) {
                searchViewForm.setQuery(job.getName(), true);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // The adapter stays null until the response arrives, so typing before then filters
        // nothing.
        if (adapterJobs != null) {
            adapterJobs.filter(s);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The query takes the row's displayed text from txtState, so onNext later matches on
        // exactly that name.
        TextView txtJob = view.findViewById(R.id.txtState);
        searchViewForm.setQuery(txtJob.getText().toString(), true);
    }

    @Override
    public void onNext() {
        String text = searchViewForm.getQuery().toString();
        // An empty query, or text that Job.search cannot match, keeps the user here with nothing
        // saved.
        if (!text.isEmpty()) {
            Job job = Job.search(jobs, text);
            if (job != null) {
                formEconomicActivity.setJob(job);
                // When this screen was started for a result to edit one field, the job goes back
                // under "job" and the screen closes; otherwise the wizard continues.
                if (isActivityForResult()) {
                    setResult(job);
                } else {
                    goToDescriptionJob();
                }
            }
        }
    }

    private void setResult(Job job) {
        Intent intent = new Intent();
        intent.putExtra("job", job);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToDescriptionJob() {
        Intent intent = new Intent(this, ActivityEconomicDescriptionJob.class);
        startActivity(intent);
    }

    /**
     * Builds the step label as position 2 over the total step count for the activity type, for
     * example "2/" plus the salaried step count. If the form matches none of the three types, the
     * label is empty.
     */
    private String getStringStep() {
        if (formEconomicActivity.isSalaried()) {
            return "2/" + Form.stepsEconomicSalaried();
        } else if (formEconomicActivity.isPensioner()) {
            return "2/" + Form.stepsEconomicPensioned();
        } else if (formEconomicActivity.isIndependent()) {
            return "2/" + Form.stepsEconomicIndependent();
        }

        return "";
    }
}
