/*
 * Fifth contact step, reached from step 4 when Form.isCommerce is set: asks for the street
 * address, prefilled from the passed Form, stores non-empty input on the Form and opens step 6
 * with it.
 */
package co.melrorix.unomasuno.request.form.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Town;

import java.util.List;

public class ActivityContactStep5 extends FormEdittextActivity{

    Form form;
    Town town;
    List<Town> towns;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun  = getIntent().getExtras();
        form        = bun.getParcelable("form");
        town        = bun.getParcelable("town");
        towns       = bun.getParcelableArrayList("towns");
        setTitleForm(getString(R.string.which_is_the_address));
        setTitleStep(5, Form.stepsContact());
        setTitleToolbar(R.string.contact);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Prefilling shows the address already entered when the user comes back to this step.
        setText(form.getAddress());
    }

    @Override
    public void onNext() {
        // Empty input is not saved and the flow stays here.
        if (!getText().isEmpty()) {
            form.setAddress(getText());
            goToNeighbordhood();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hands the updated form to the neighborhood step under the "form" key.
     */
    private void goToNeighbordhood(){
        Intent intent   = new Intent(this, ActivityContactStep6.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
