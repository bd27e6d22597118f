/*
 * Collects the fixed income amount into the shared economic form and then opens the variable
 * income screen. The field carries a NumberTextWatcher and is prefilled from the form's currency
 * string. Its step label depends on the applicant type.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityEconomicFixedIncome extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;

        setTitleForm(R.string.wich_is_your_fixed_income);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        setText(formEconomicActivity.getIncomeFixedCurrency());
    }

    @Override
    public void onNext() {
        // Empty text is rejected before any parsing.
        if (!getText().isEmpty()) {
            // Because && binds tighter than ||, independents pass with any value, zero included,
            // while salaried or pensioned applicants need more than 0; for example, a salaried 0
            // keeps the screen open, and an independent 0 is saved.
            double incomeFixed = getTextToDouble();
            // salaried and pensioners need a positive fixed income
            if ((formEconomicActivity.isSalaried() || formEconomicActivity.isPensioner()) && incomeFixed > 0
                    || formEconomicActivity.isIndependent()) {
                formEconomicActivity.setIncomeFixed(incomeFixed);
                goToVariableIncome();
            }
        }
    }

    private void goToVariableIncome() {
        startActivity(new Intent(this, ActivityEconomicVariableIncome.class));
    }

    private String getStringStep() {

        // Salaried applicants are at step 4, and pensioners and independents at step 3 of their
        // own totals; any other type gets an empty label.
        if (formEconomicActivity.isSalaried())
            return "4/" + Form.stepsEconomicSalaried();
        else if (formEconomicActivity.isPensioner())
            return "3/" + Form.stepsEconomicPensioned();
        else if (formEconomicActivity.isIndependent())
            return "3/" + Form.stepsEconomicIndependent();
        return "";
    }
}
