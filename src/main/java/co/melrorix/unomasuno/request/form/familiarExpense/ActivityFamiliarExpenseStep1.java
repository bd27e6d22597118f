/*
 * Collects the monthly lease amount on the first of two familiar-expense screens. It reads the
 * Form parcel from the launching intent and prefills the field from its lease fee. On Next it
 * stores the number and hands the same Form to the second step.
 */
package co.melrorix.unomasuno.request.form.familiarExpense;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityFamiliarExpenseStep1 extends FormEdittextActivity {
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        setTitleForm(R.string.amount_of_lease);
        setTitleStep(R.string.step_one_of_two);
        setTitleToolbar(R.string.familiar_expensive);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        setText(form.getLeaseFeeCurrency());
    }

    @Override
    public void onNext() {
        String text = getText();
        // Empty input and amounts of zero or less keep the user on this screen with nothing
        // stored, so this step never passes on a lease fee that is not positive.
        if (!text.isEmpty()) {
            double d = getTextToDouble();
            if (d > 0) {
                form.setLeaseFee(d);

                goToFamilyExpense();
            }
        }
    }

    private void goToFamilyExpense() {
        Intent intent = new Intent(this, ActivityFamiliarExpenseStep2.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
