/*
 * Loads the economic activity types from the server into a wheel picker, and on next stores the
 * chosen type in the shared ActivityEconomics.formEconomic. If that form already has a type, the
 * wheel starts on it. When started for a result, the screen returns the choice under
 * "economic_activity" and closes. Otherwise goToNextActivity opens ActivityEconomicLaborOld for
 * salaried, pensioner and independent types alike. A failed request shows an error and closes the
 * screen.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.EconomicActivity;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actividad que se usa para definir si un usuario es empleado, independiente o pensionado
 */
public class ActivityEconomicStep1 extends FormWheelpickerActivity {
    Requestt requestt;
    List<EconomicActivity> economicActivities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.type_economic_activity);
        setTitleToolbar(R.string.economic_activity);

        requestt = Unomasuno.getInstance().getLeadCurrent().getRequestt();
        getEconomicActivities();
    }

    public void getEconomicActivities() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getEconomicActivities(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // Types come from the "activities" array; paint skips the wheel if the resulting
                // list is null.
                JSONArray ja = response.optJSONArray("activities");
                economicActivities = EconomicActivity.getListFromJSONArray(ja);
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
        if (economicActivities != null) {
            setData(economicActivities);

            // Both null checks let the screen work when no entry is being built or no type has
            // been picked yet.
            if (ActivityEconomics.formEconomic != null && ActivityEconomics.formEconomic.getEconomicActivity() != null) {
                // The earlier choice is located by its index in the newly fetched list, so the
                // wheel lands on the same type.
                int position = indexOf(ActivityEconomics.formEconomic.getEconomicActivity(), economicActivities);
                wheelPicker.setSelectedItemPosition(position);
            }
        }
    }

    @Override
    public void onNext() {
        // Pressing next before the list has loaded does nothing.
        if (economicActivities != null) {
            // The wheel position indexes the same list passed to setData, so it maps straight to
            // an EconomicActivity.
            EconomicActivity selected = economicActivities.get(getItemPosition());

            // Later screens in this flow read this shared form, so the type must be set before
            // navigating on.
            ActivityEconomics.formEconomic.setEconomicActivity(selected);
            if (isActivityForResult()) {
                setResult(selected);
            } else {
                goToNextActivity();
            }
        }


    }

    private void setResult(EconomicActivity economicActivity) {
        Intent intent = new Intent();
        intent.putExtra("economic_activity", economicActivity);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToNextActivity() {
        Intent intent = null;
        // Navigation goes by the type just stored on the shared form, not by the local selection.
        EconomicActivity economicActivity = ActivityEconomics.formEconomic.getEconomicActivity();

        if (economicActivity.isSalaried()) {
            intent = new Intent(this, ActivityEconomicLaborOld.class);
        } else if (economicActivity.isPensioner()) {
            intent = new Intent(this, ActivityEconomicLaborOld.class);
        } else if (economicActivity.isIndependent()) {
            intent = new Intent(this, ActivityEconomicLaborOld.class);
        }

        startActivity(intent);

    }
}
