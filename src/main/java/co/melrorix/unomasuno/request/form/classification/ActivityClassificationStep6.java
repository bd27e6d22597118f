/*
 * Sixth classification step, opened by step 5 when Form.isCommerce is set: reads the total value
 * of assets as a number. The field is prefilled from the form when that value is above zero.
 * onNext keeps the user here unless the text parses to a positive value, then stores it and opens
 * step 7 with the form. Unlike the earlier steps, there is no for-result branch.
 */
package co.melrorix.unomasuno.request.form.classification;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityClassificationStep6 extends FormEdittextActivity {

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        setTitleForm( getString(R.string.which_is_the_total_value_actives) );
        setTitleStep(6,Form.stepsClassification());
        setTitleToolbar(R.string.classification);
        editText.addTextChangedListener(new NumberTextWatcher(editText));

        if ( form != null && form.getTotalActives() > 0 ) {
            setText( form.getTotalActivesString() );
        } else {
            // When there is no positive stored value, the field shows a hint that a numeric value
            // is required.
            setDescriptionEdittext( getString(R.string.must_be_value_numeric) );
        }

    }

    @Override
    public void onNext() {

        // Empty input is ignored, so getTextToDouble only runs on some text.
        if ( getText().isEmpty()) {
            return;
        }

        double totalActives = getTextToDouble();

        // Zero or negative totals are rejected silently and the user stays on this step.
        if (totalActives <= 0) {
            return;
        }

        form.setTotalActives(totalActives);
        goToNextForm();

    }

    private void goToNextForm() {
        Intent intent = new Intent(this, ActivityClassificationStep7.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
