/*
 * Asks yes or no about prior credit experience on a wheel picker and works in two modes. Launched
 * for a result, it returns the answer and finishes. Otherwise it writes the answer into the Form
 * and goes on to plan selection, forwarding the is_commerce flag it received.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;

import java.util.Arrays;

public class ActivityExperienceCredit extends FormWheelpickerActivity {
    Form form;
    boolean isCommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(R.string.have_credit_experience);
        setTitleStep(3, Form.stepsFinanciation());
        setTitleToolbar(R.string.financing);
        setDescriptionForm(R.string.credits_with_banks_credit_card_etc);
        setData(Arrays.asList(getResources().getStringArray(R.array.have_credit_life)));
        // Position 0 is the "yes" row and 1 the "no" row, so the wheel opens on the answer already
        // stored in the form.
        int position = form.isHasCreditLife() ? 0 : 1;
        wheelPicker.setSelectedItemPosition(position);
    }

    @Override
    public void onNext() {
        boolean hasExperience = wheelPicker.getCurrentItemPosition() == 0;

        // In result mode the form is left unchanged; the caller gets the answer under
        // "has_experience" and applies it itself.
        if (isActivityForResult()) {
            setResult(hasExperience);
        } else {
            form.setHasCreditLife(hasExperience);
            goToPlan();
        }
    }

    private void setResult(boolean hasExperience) {
        Intent intent = new Intent();
        intent.putExtra("has_experience", hasExperience);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToPlan() {
        Intent intent = new Intent(this, ActivityPlan.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }
}
