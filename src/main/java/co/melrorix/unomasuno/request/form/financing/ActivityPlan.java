/*
 * Loads the financing plans from the service and shows them on a wheel as the fourth financing
 * step. A progress dialog covers the request. A response fills the wheel and restores the form's
 * current plan; a failure shows an error toast and closes the screen. Next either returns the
 * chosen plan to a caller, or saves it in the Form and goes back to the main activity under
 * "form_financing" with the diligence fragment set to save on resume.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Plan;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPlan extends FormWheelpickerActivity {
    Form form;
    boolean isCommerce;
    List<Plan> plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(R.string.which_is_the_required_plan);
        setTitleStep(4, Form.stepsFinanciation());
        setTitleToolbar(R.string.financing);
        getPlans();
    }

    private void getPlans() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getPlans(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray gives null when the "plans" key is missing; paint draws nothing if
                // the parsed list comes back null.
                JSONArray array = response.optJSONArray("plans");
                plans = Plan.getListFromJSONArray(array);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Services.getStringDataFromVolleyError(error);
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    private void paint() {
        if (plans != null) {
            setData(plans);

            if (form.getPlan() != null) {
                // Restores the plan already stored in the form by its index in the loaded list.
                int index = indexOf(form.getPlan(), plans);
                wheelPicker.setSelectedItemPosition(index);
            }
        }
    }

    @Override
    public void onNext() {
        // Next does nothing until the plans have loaded and the list is non-empty, so a tap before
        // the response arrives, or on an empty list, is ignored.
        if (plans != null && !plans.isEmpty()) {
            int index = wheelPicker.getCurrentItemPosition();
            Plan plan = plans.get(index);

            if (isActivityForResult()) {
                setResult(plan);
            } else {
                form.setPlan(plan);
                FragmentFormDiligence.saveAtResume = true;
                goToMainActivity("form_financing", form);
            }
        }
    }

    private void setResult(Plan plan) {
        Intent intent = new Intent();
        intent.putExtra("plan", plan);
        setResult(RESULT_OK, intent);
        finish();
    }
}
