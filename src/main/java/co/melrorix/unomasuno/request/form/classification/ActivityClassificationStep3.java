/*
 * Third classification step: asks for the property type. getTypeProperties fetches the options,
 * and paint fills the wheel and preselects the form's current type if it has one. onNext saves the
 * chosen TypeProperty into the form. It then finishes with just that value for a for-result
 * caller, or launches step 4 carrying the form. A network error shows a toast and finishes the
 * activity.
 */
package co.melrorix.unomasuno.request.form.classification;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.TypeProperty;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityClassificationStep3 extends FormWheelpickerActivity {

    Form form;
    /**
     * Filled only by the success callback; until then onNext ignores presses.
     */
    List<TypeProperty> typeProperties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.which_property_type);
        setTitleStep(3,Form.stepsClassification());
        setTitleToolbar(R.string.classification);

        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        getTypeProperties();
    }

    private void getTypeProperties() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getTypeProperties(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // Options are read from the "types" array of the response; a missing key gives
                // null from optJSONArray.
                JSONArray jsonArray = response.optJSONArray("types");
                typeProperties = TypeProperty.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is dismissed before the toast and finish, so no progress
                // dialog is left showing.
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    private void paint() {
        if (typeProperties != null) {
            setData(typeProperties);

            if (form.getTypeProperty() != null) {
                // When the form already has a property type, the wheel opens on its index in the
                // loaded list.
                int index = indexOf(form.getTypeProperty(), typeProperties);
                wheelPicker.setSelectedItemPosition(index);
            }
        }
    }

    @Override
    public void onNext() {

        if (typeProperties == null || typeProperties.isEmpty()) {
            return;
        }

        int pos = wheelPicker.getCurrentItemPosition();
        // The wheel's position is used directly as an index because the same list was given to
        // setData.
        TypeProperty typeProperty = typeProperties.get(pos);
        form.setTypeProperty(typeProperty);

        // In for-result mode the type is returned under "type_property" and the wizard does not
        // advance.
        if (isActivityForResult()) {
            setResult(typeProperty);
        } else {
            goToClassification4();
        }

    }

    private void setResult(TypeProperty typeProperty) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("type_property", typeProperty);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void goToClassification4() {
        Intent intent = new Intent(this, ActivityClassificationStep4.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
