/*
 * Second contact step: asks for an email address, prefilled from the passed Form, and moves on to
 * step 3 with the updated Form only when the text passes Util.isValidEmail.
 */
package co.melrorix.unomasuno.request.form.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;

import com.gyros.androutils.Util;

public class ActivityContactStep2 extends FormEdittextActivity{

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = getIntent().getExtras().getParcelable("form");
        setTitleForm(R.string.write_the_email_user);
        setTitleStep(2, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        // The email variation of text input gives a keyboard suited to typing an address.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setText(form.getEmail());
    }

    @Override
    public void onNext() {
        // Rejected text leaves the form unchanged and keeps the user on this step.
        if(Util.isValidEmail(getText())){
            form.setEmail(getText());
            goToStep3();
        }
    }

    private void goToStep3(){
        Intent intent = new Intent(this, ActivityContactStep3.class);
        intent.putExtra("form",form);
        startActivity(intent);
    }

}
