/*
 * Fifth classification step: a yes/no choice about declaring rent, taken from the declare_rent
 * string array rather than the server. The form's payRent flag preselects the wheel, and the
 * wheel's position updates the flag on next. After that, the static Form.isCommerce picks between
 * opening the assets step and returning the form to the main activity.
 */
package co.melrorix.unomasuno.request.form.classification;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import java.util.Arrays;
import java.util.List;

public class ActivityClassificationStep5 extends FormWheelpickerActivity {

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        setTitleForm(R.string.rent_declare);
        setTitleStep(5,Form.stepsClassification());
        setTitleToolbar(R.string.classification);

        List<String> list = Arrays.asList(getResources().getStringArray(R.array.declare_rent));
        setData(list);

        // Position 0 means the user pays rent and 1 means not, so the order of the declare_rent
        // array must match.
        int index = form.isPayRent()? 0 : 1;
        wheelPicker.setSelectedItemPosition(index);

    }

    @Override
    public void onNext() {

        boolean payRent = wheelPicker.getCurrentItemPosition() == 0;
        form.setPayRent(payRent);
        // A for-result caller gets only the boolean under "pay_rent"; otherwise the flow
        // continues.
        if (isActivityForResult()) {
            setResult(payRent);
        } else {
            goToNext();
        }

    }

    private void goToNext() {
        if (Form.isCommerce) {
            Intent intent = new Intent(this, ActivityClassificationStep6.class);
            intent.putExtra("form", form);
            startActivity(intent);
        } else {
            // Raises the static FragmentFormDiligence flag before the form is handed to the main
            // activity under "form_classification".
            FragmentFormDiligence.saveAtResume = true;
            goToMainActivity("form_classification", form);
        }
    }

    private void setResult(boolean payRent) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("pay_rent", payRent);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
