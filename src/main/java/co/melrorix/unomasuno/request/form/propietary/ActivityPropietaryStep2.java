/*
 * Second owner step: collects the owner's id number in a phone-type field, pre-filled from the
 * form. On non-empty input, it stores the number and opens step 3 with the updated form. Empty
 * input leaves the user on this screen and the form unchanged.
 */
package co.melrorix.unomasuno.request.form.propietary;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;

public class ActivityPropietaryStep2 extends FormEdittextActivity {

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        form = extras.getParcelable("form");

        setTitleForm(R.string.id_number_propietary);
        setTitleStep(R.string.step_two_of_three);
        setTitleToolbar(R.string.propietary);

        // The phone input class brings up a numeric dial pad for the id number.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        setText(form.getOwnerDocument());

    }

    @Override
    public void onNext() {
        String ownerDoc = getText();

        if(!ownerDoc.isEmpty()) {

            form.setOwnerDocument(ownerDoc);

            Intent intent = new Intent(this, ActivityPropietaryStep3.class);
            // Step 3 reads its form from the intent, so the updated form must travel as this
            // extra.
            intent.putExtra("form", form);
            startActivity(intent);
        }
    }
}
