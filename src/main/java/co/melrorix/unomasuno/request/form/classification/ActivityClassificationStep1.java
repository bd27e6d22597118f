/*
 * First classification step: asks which study level the user completed. The options are fetched
 * from the server into studies and shown on the inherited wheel picker, preselecting any study
 * already on the form. onNext stores the picked Study in the form. It then either returns only
 * that study to a caller that started this screen for result, or opens step 2 with the whole form.
 * A failed fetch shows an error and closes the screen.
 */
package co.melrorix.unomasuno.request.form.classification;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Study;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityClassificationStep1 extends FormWheelpickerActivity {

    Form form;
    /**
     * Null until the server responds; onNext does nothing while it is null or empty, so pressing
     * next before loading finishes has no effect.
     */
    List<Study> studies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.what_study_complete);
        setTitleStep(1,Form.stepsClassification());
        setTitleToolbar(R.string.classification);

        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        getStudies();
    }

    @Override
    public void onNext() {

        if (studies == null || studies.isEmpty()) {
            return;
        }

        // The wheel position indexes studies directly because paint gave setData this same list.
        int pos = wheelPicker.getCurrentItemPosition();
        Study study = studies.get(pos);
        form.setStudy(study);

        // When started for result, only the study is returned under "study"; otherwise the wizard
        // moves on.
        if (isActivityForResult()) {
            setResult(study);
        } else {
            goToClassification2();
        }

    }

    private void setResult(Study study) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("study", study);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void goToClassification2() {
        Intent intent = new Intent(this, ActivityClassificationStep2.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }

    private void getStudies() {
        // The progress dialog is stopped in both the success and the error callback.
        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(this).getStudies(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray gives null when "studies" is missing or not an array, and that
                // value goes straight to getListFromJSONArray.
                JSONArray jsonArray = response.optJSONArray("studies");
                studies = Study.getListFromJSONArray(jsonArray);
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
        if (studies != null) {
            setData(studies);

            if (form.getStudy() != null) {
                // Restores an earlier choice when the form already carries a study, so the wheel
                // opens on it.
                int index = indexOf(form.getStudy(), studies);
                wheelPicker.setSelectedItemPosition(index);
            }
        }
    }
}
