/*
 * On the first financing screen, a wheel picker chooses how the initial fee will be entered and
 * routes to the matching input screen. The Form and the is_commerce flag are passed along
 * unchanged.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;

import java.util.Arrays;

public class ActivityFinancing extends FormWheelpickerActivity {
    Form form;
    boolean isCommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(R.string.input_initial_fee);
        setTitleToolbar(R.string.financing);
        setData(Arrays.asList(getResources().getStringArray(R.array.options_enter_financing)));
        // The wheel always starts on the first option; no earlier choice is restored from the
        // form, and this screen sets no step label.
        wheelPicker.setSelectedItemPosition(0);
    }

    @Override
    public void onNext() {
        int position = getItemPosition();
        // Position 0 opens the percentage wheel; any other position opens the money-amount field
        // in ActivityQuantity.
        if (position == 0) {
            goToPercentage();
        } else {
            goToValueInCOP();
        }
    }

    private void goToPercentage() {
        Intent intent = new Intent(this, ActivityPercentage.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }

    private void goToValueInCOP() {
        Intent intent = new Intent(this, ActivityQuantity.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }
}
