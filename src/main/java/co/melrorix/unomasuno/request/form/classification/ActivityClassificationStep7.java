/*
 * Last classification step on the commerce path: reads total liabilities the same way step 6 reads
 * assets, prefilled only when the form already holds a positive value. A positive entry is stored
 * in the form, and the FragmentFormDiligence saveAtResume flag is raised. The finished form then
 * goes to the main activity under "form_classification", the same key step 5 uses on the
 * non-commerce path.
 */
package co.melrorix.unomasuno.request.form.classification;

import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityClassificationStep7 extends FormEdittextActivity {

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        setTitleForm( getString(R.string.which_is_the_total_value_passives) );
        setTitleStep(7,Form.stepsClassification());
        setTitleToolbar(R.string.classification);
        editText.addTextChangedListener(new NumberTextWatcher(editText));

        if ( form != null && form.getTotalPassive() > 0 ) {
            setText( form.getTotalPassiveString() );
        } else {
            setDescriptionEdittext( getString(R.string.must_be_value_numeric) );
        }

    }

    @Override
    public void onNext() {

        if ( getText().isEmpty()) {
            // Empty text leaves the screen as it is, without parsing.
            return;
        }

        double totalPassive = getTextToDouble();

        // Rejects zero and negative values; an entry of 0 leaves the form unchanged and the screen
        // open.
        if (totalPassive <= 0) {
            return;
        }

        form.setTotalPassive(totalPassive);
        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_classification",form);

    }
}
