/*
 * Sixth contact step: asks for the neighborhood, prefilled from the passed Form, stores non-empty
 * input with setNeighbordhood and opens step 7 with the updated Form.
 */
package co.melrorix.unomasuno.request.form.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;

public class ActivityContactStep6 extends FormEdittextActivity{

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form        = getIntent().getExtras().getParcelable("form");
        setTitleForm(getString(R.string.which_id_neighborhood));
        setTitleStep(6, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        setText(form.getNeighbordhood());
    }

    @Override
    public void onNext() {
        // Empty input leaves the form unchanged and keeps the user on this step.
        if (!getText().isEmpty()) {
            form.setNeighbordhood(getText());
            goToDialog();
        }
    }

    /**
     * goToDialog starts ActivityContactStep7, the fixed phone step, passing the form under "form".
     */
    private void goToDialog(){
        Intent intent   = new Intent(this, ActivityContactStep7.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
