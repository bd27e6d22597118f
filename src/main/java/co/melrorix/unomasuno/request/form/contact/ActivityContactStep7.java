/*
 * Final contact step: asks for the fixed phone number and, once it is non-empty, saves it on the
 * Form and returns the completed Form to the main activity under "form_contact".
 */
package co.melrorix.unomasuno.request.form.contact;

import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

public class ActivityContactStep7 extends FormEdittextActivity{

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form        = getIntent().getExtras().getParcelable("form");
        setTitleForm(getString(R.string.which_is_the_fixed_phone));
        setTitleStep(7, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefilled from the form so a returning user sees the number entered earlier.
        setText(form.getFixedPhone());
    }

    @Override
    public void onNext() {
        if (!getText().isEmpty()) {
            form.setFixedPhone(getText());
            // The static flag is set before navigation, matching the non-commerce ending of step
            // 4.
            FragmentFormDiligence.saveAtResume = true;
            goToMainActivity("form_contact", form);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
