/*
 * Second classification step: asks for the user's civil status. The choices are loaded from the
 * server, set on the wheel picker and, when the form already holds a civil status, scrolled to it.
 * Pressing next writes the selection into the form. The screen then returns just that value to a
 * for-result caller, or starts step 3 with the form. If loading fails an error toast is shown and
 * the activity finishes.
 */
package co.melrorix.unomasuno.request.form.classification;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.CivilStatus;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityClassificationStep2 extends FormWheelpickerActivity {

    Form form;
    /**
     * Stays null until getCivilStatus succeeds, which is why onNext returns early on null or
     * empty.
     */
    List<CivilStatus> civilStatuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.which_civil_status);
        setTitleStep(2,Form.stepsClassification());
        setTitleToolbar(R.string.classification);

        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        getCivilStatus();

    }

    @Override
    public void onNext() {

        if (civilStatuses == null || civilStatuses.isEmpty()) {
            return;
        }

        int pos = wheelPicker.getCurrentItemPosition();
        // The picker rows were filled from this list in paint, so the current position maps one to
        // one onto it.
        CivilStatus civilStatus = civilStatuses.get(pos);
        form.setCivilStatus(civilStatus);

        // For-result callers receive only the civil status under "civil_status", not the whole
        // form.
        if (isActivityForResult()) {
            setResult(civilStatus);
        } else {
            goToClassification3();
        }

    }

    private void setResult(CivilStatus civilStatus) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("civil_status", civilStatus);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void goToClassification3() {
        Intent intent = new Intent(this, ActivityClassificationStep3.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }

    private void getCivilStatus() {
        AndroUI.getInstance().startProgressDialog(this);
        // Both callbacks stop the progress dialog started just above; on error the screen closes
        // without updating the form.
        Services.getInstance(this).getCivilStatus(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                // The response array is read under the key "civilStatus"; if it is absent
                // optJSONArray returns null.
                JSONArray jsonArray = response.optJSONArray("civilStatus");
                civilStatuses = CivilStatus.getListFromJSONArray(jsonArray);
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

    public void paint() {
        if (civilStatuses != null) {
            setData(civilStatuses);

            if (form.getCivilStatus() != null) {
                // An existing selection on the form is looked up in the freshly loaded list to set
                // the wheel's starting row.
                int index = indexOf(form.getCivilStatus(), civilStatuses);
                wheelPicker.setSelectedItemPosition(index);
            }
        }

    }
}
