package co.melrorix.unomasuno.request.form.classification;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Dependent;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fourth classification step: asks for the number of dependants. Options come from the server's
 * "dependents" array and fill the wheel, with the form's existing dependant preselected. onNext
 * records the choice in the form. It then either hands back only that value to a for-result caller
 * or continues to step 5 with the form. A failed request reports an error and closes the screen.
 */
public class ActivityClassificationStep4 extends FormWheelpickerActivity {

    /**
     * Null until the server list arrives; onNext returns without effect while it is null or empty.
     */
    List<Dependent> dependents;
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        setTitleForm(R.string.number_dependants);
        setTitleStep(4,Form.stepsClassification());
        setTitleToolbar(R.string.classification);
        getDependents();
    }

    private void getDependents() {

        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(this).getDependents(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog opened in getDependents is closed here before the list is
                // parsed and shown.
                AndroUI.getInstance().stopProgressDialog();
                JSONArray jsonArray = response.optJSONArray("dependents");
                dependents = Dependent.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors leave the form untouched and end this step.
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });

    }

    private void paint() {

        if (dependents != null) {
            setData(dependents);

            if (form.getDependent() != null) {

                // Preselects the dependant the form already holds, for example when the user comes
                // back to change it.
                int index = indexOf(form.getDependent(), dependents);
                wheelPicker.setSelectedItemPosition(index);
            }
        }

    }

    @Override
    public void onNext() {

        if (dependents == null || dependents.isEmpty()) {
            return;
        }

        int pos = wheelPicker.getCurrentItemPosition();
        // Position and list line up because paint passed this list to setData.
        Dependent dependent = dependents.get(pos);
        form.setDependent(dependent);

        // A for-result caller gets just the dependant under "dependent".
        if (isActivityForResult()) {
            setResult(dependent);
        } else {
            goToClassification5();
        }

    }

    private void setResult(Dependent dependent) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("dependent", dependent);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void goToClassification5() {
        Intent intent = new Intent(this, ActivityClassificationStep5.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }


}
