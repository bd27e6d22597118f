/*
 * Collects the family-expense amount on the last familiar-expense screen and stores it in the Form
 * received from the intent. It then returns to the main activity under "form_familiar_expenses",
 * with a flag set so the diligence fragment saves on resume.
 */
package co.melrorix.unomasuno.request.form.familiarExpense;

import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.TypeProperty;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityFamiliarExpenseStep2 extends FormEdittextActivity {
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");

        setTitleForm(R.string.amount_of_familiar_expensive);
        setTitleStep(getRStringStep());
        setTitleToolbar(R.string.familiar_expensive);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        setText(form.getFamilyExpenseCurrency());
    }

    /**
     * The step label reads "two of two" only when the form has a property type and that type is
     * leased; with no type, or a type that is not leased, it reads "one of two".
     */
    private int getRStringStep() {
        TypeProperty typeProperty = form.getTypeProperty();
        if (typeProperty != null && typeProperty.isLeased()) {
            return R.string.step_two_of_two;
        }

        return R.string.step_one_of_two;
    }

    @Override
    public void onNext() {
        String text = getText();
        // Unlike the lease step, any non-empty value is accepted here, zero included.
        if (!text.isEmpty()) {
            double d = getTextToDouble();
            form.setFamilyExpense(d);
            FragmentFormDiligence.saveAtResume = true;
            goToMainActivity("form_familiar_expenses", form);
        }
    }
}
