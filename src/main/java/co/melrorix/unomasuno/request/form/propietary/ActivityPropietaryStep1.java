/*
 * Asks, with a two-entry wheel, whether the applicant owns the vehicle, as the first of three
 * owner steps. The form from the extras sets the starting position: 0 for owner, 1 otherwise.
 * onNext writes the choice back to the form. When the screen was opened for a result, it returns
 * only the "is_owner" flag. Otherwise an owner goes back to the main form, and a non-owner
 * continues to the owner's id number and name.
 */
package co.melrorix.unomasuno.request.form.propietary;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import java.util.Arrays;

public class ActivityPropietaryStep1 extends FormWheelpickerActivity {

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.applicant_is_owner_vehicle);
        setTitleStep(R.string.step_one_of_three);
        setTitleToolbar(R.string.propietary);

        Bundle extras = getIntent().getExtras();
        form = extras.getParcelable("form");

        // The order of owner_vehicle must match the rule used here and in onNext: position 0 means
        // the applicant is the owner.
        setData(Arrays.asList(getResources().getStringArray(R.array.owner_vehicle)));

        // For example, a form with isOwner false starts the wheel at position 1.
        int index = form.isOwner() ? 0 : 1;

        wheelPicker.setSelectedItemPosition(index);
    }

    @Override
    public void onNext() {
        boolean isOwner = wheelPicker.getCurrentItemPosition() == 0;
        form.setOwner(isOwner);

        // The form is updated here as well, but in this path only the boolean reaches the caller.
        if(isActivityForResult()){
            setResult(isOwner);
        }else {
            if (isOwner) {
                FragmentFormDiligence.saveAtResume = true;
                goToMainActivity("form_propietary", form);
            } else {
                goToOwnerDocument();
            }
        }
    }

    private void setResult(boolean isOwner) {
        Intent intent = new Intent();
        intent.putExtra("is_owner", isOwner);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToOwnerDocument() {
        Intent intent = new Intent(this, ActivityPropietaryStep2.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
