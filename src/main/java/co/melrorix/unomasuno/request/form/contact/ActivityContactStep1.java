/*
 * First contact step: asks for a mobile phone number, prefilled from the Form received under the
 * "form" extra, stores non-empty input back on that Form and hands the updated Form to step 2.
 */
package co.melrorix.unomasuno.request.form.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;

public class ActivityContactStep1 extends FormEdittextActivity{

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry the form under "form"; it is read before the field is
        // prefilled from it.
        form = getIntent().getExtras().getParcelable("form");
        setTitleForm(R.string.which_phone_number);
        setTitleStep(1, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        setText(form.getPhone());
    }

    @Override
    public void onNext() {
        // Empty input keeps the user on this step; no other format check is applied to the number.
        if (!getText().isEmpty()) {
            form.setPhone(getText());
            goToStep2();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void goToStep2(){
        Intent intent   = new Intent(this, ActivityContactStep2.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
