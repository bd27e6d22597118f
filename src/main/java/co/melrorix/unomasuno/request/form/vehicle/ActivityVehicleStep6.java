/*
 * Runs the last vehicle step, where the user types the vehicle value, formatted by
 * NumberTextWatcher while typing. On next, the parsed number is stored on the Vehicle, and the
 * whole vehicle is handed to the main screen under the key "form_vehicle". Unlike the other steps,
 * it has no result mode.
 */
package co.melrorix.unomasuno.request.form.vehicle;

import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityVehicleStep6 extends FormEdittextActivity {

    Vehicle vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vehicle = getIntent().getExtras().getParcelable("vehicle");

        setTitleForm(R.string.which_value_vehicle);
        setTitleStep(R.string.step_six_of_six);
        setTitleToolbar(R.string.vehicle);

        editText.addTextChangedListener(new NumberTextWatcher(editText));
        if(vehicle != null){
            // A value of zero or less counts as unset and leaves the field empty; otherwise the
            // field shows the currency-formatted value.
            if(vehicle.getValue() > 0){
                setText(vehicle.getValueCurrency());
            }
        }
    }

    @Override
    public void onNext() {
        // Empty input is ignored; getTextToDouble turns the formatted text back into a number.
        if(!getText().isEmpty()){
            double value = getTextToDouble();
            vehicle.setValue(value);
            // The static flag is set before navigating away.
            FragmentFormDiligence.saveAtResume = true;
            goToMainActivity("form_vehicle", vehicle);
        }
    }
}
