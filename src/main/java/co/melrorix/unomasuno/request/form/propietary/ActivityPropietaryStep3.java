/*
 * Last owner step: collects the owner's name, pre-filled from the form. On non-empty input, it
 * stores the name and raises the save flag. It then calls goToMainActivity with "form_propietary",
 * the same target the owner path of step 1 uses. Empty input keeps the user here.
 */
package co.melrorix.unomasuno.request.form.propietary;

import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

public class ActivityPropietaryStep3 extends FormEdittextActivity {

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        form = extras.getParcelable("form");

        setTitleForm(R.string.name_propietary_vehicle);
        setTitleStep(R.string.step_three_of_three);
        setTitleToolbar(R.string.propietary);

        // A plain text keyboard here, unlike the phone pad used for the id number in step 2.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        setText(form.getOwnerName());

    }

    @Override
    public void onNext() {
        String ownerName = getText();

        if(!ownerName.isEmpty()) {

            form.setOwnerName(ownerName);
            // Saved when FragmentFormDiligence resumes, as the other sections are.
            FragmentFormDiligence.saveAtResume = true;
            goToMainActivity("form_propietary", form);
        }
    }
}
