/*
 * Asks for expenses (for independents, the sales expenses amount), stores the value in the shared
 * economic form, and picks the next screen by applicant type and the Form.isCommerce flag. The
 * field carries a NumberTextWatcher, is prefilled from the form's currency string, and is read
 * back as a double.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityEconomicExpenses extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;
        if (formEconomicActivity.isIndependent()) { //sales form
            setTitleForm(R.string.which_is_amount_sales_expenses);
        } else {
            setTitleForm(R.string.value_of_expensives);
        }
        // Step 5 of whichever total matches the type, checked as salaried, then pensioner,
        // otherwise independent.
        setTitleStep(5, formEconomicActivity.isSalaried() ? Form.stepsEconomicSalaried()
                : formEconomicActivity.isPensioner() ? Form.stepsEconomicPensioned() : Form.stepsEconomicIndependent());

        setTitleToolbar(R.string.economic_activity);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        setText(formEconomicActivity.getExpenseCurrency());
    }

    @Override
    public void onNext() {
        if (!getText().isEmpty()) {
            // The text in the field is turned back into a number by getTextToDouble before it is
            // stored.
            double expense = getTextToDouble();

            formEconomicActivity.setExpense(expense);
            if (formEconomicActivity.isIndependent()) {
                // Independents have their cost of sales reset to 0 here, so an earlier value does
                // not stay in the form.
                formEconomicActivity.setCostSale(0);
                // Commerce independents continue to the company questions, starting with the
                // constitution date. Other independents finish here, flagging the diligence form
                // to save on resume before calling goToEconomicActivities.
                if (Form.isCommerce) { //commerce income
                    goToEconomicDateConstitutionCompany();
                } else { //self employed income
                    FragmentFormDiligence.saveAtResume = true;
                    goToEconomicActivities();
                }
            } else {
                // Salaried and pensioned applicants continue to variable income.
                goToIncomeVariable();
            }
        }
    }

    private void goToIncomeVariable() {
        startActivity(new Intent(this, ActivityEconomicVariableIncome.class));
    }


    private void goToEconomicDateConstitutionCompany() {
        startActivity(new Intent(this, ActivityEconomicDateConstitutionCompany.class));
    }
}
