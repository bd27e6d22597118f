/*
 * Captures the activity's variable income; for independents the title asks for monthly income
 * instead. The field is formatted by NumberTextWatcher and prefilled from the shared form. onNext
 * parses the amount and routes by type and Form.isCommerce. Salaried clients in commerce mode go
 * to the company screen. Independents go to expenses. Other salaried clients and pensioners set
 * FragmentFormDiligence.saveAtResume and call goToEconomicActivities.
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

/**
 * Actividad que se usa para indicar cual es el ingreso variable de una actividad economica
 */
public class ActivityEconomicVariableIncome extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        formEconomicActivity = ActivityEconomics.formEconomic;

        if (formEconomicActivity.isIndependent())
            setTitleForm(R.string.wich_is_your_month_income);
        else
            setTitleForm(R.string.wich_is_your_variable_income);

        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);

        editText.addTextChangedListener(new NumberTextWatcher(editText));
        setText(formEconomicActivity.getIncomeVariableCurrency());
     }

    @Override
    public void onNext() {
        // An empty field keeps the user here and stores nothing.
        if (!getText().isEmpty()) {
            double result = getTextToDouble();
            if (Form.isCommerce && formEconomicActivity.isSalaried()) {
                formEconomicActivity.setIncomeVariable(result);
                goToEconomicActivitiesCompany();
            } else if (formEconomicActivity.isIndependent()){
                // An independent must enter more than zero; for example, 0 leaves the screen open
                // with nothing stored.
                if (result > 0){
                    if (Form.isCommerce) {
                        formEconomicActivity.setIncomeVariable(result);
                        goToExpenses();
                    } else {
                        formEconomicActivity.setIncomeVariable(result);
                        goToExpenses();
                    }
                }
            } else if (formEconomicActivity.isSalaried() || formEconomicActivity.isPensioner() || (formEconomicActivity.isIndependent() && result > 0)){
                formEconomicActivity.setIncomeVariable(result);
                // This flag makes ActivityEconomics.onPostResume add the finished entry to the
                // form's list when that screen resumes.
                FragmentFormDiligence.saveAtResume = true;
                goToEconomicActivities();
            }
        }

    }

    private void goToExpenses() {
        Intent intent = new Intent(this, ActivityEconomicExpenses.class);
        startActivity(intent);
    }

    private void goToEconomicActivitiesCompany() {
        Intent intent = new Intent(this, ActivityEconomicCompany.class);
        startActivity(intent);
    }

    private void goToEconomicDateConstitutionCompany() {
        Intent intent = new Intent(this, ActivityEconomicDateConstitutionCompany.class);
        startActivity(intent);
    }

    /**
     * Salaried clients are at step 5 here and pensioners and independents at step 4, each over the
     * total for their own flow.
     */
    private String getStringStep() {
        if (formEconomicActivity.isSalaried()) {
            return "5/" + Form.stepsEconomicSalaried();
        } else if (formEconomicActivity.isPensioner()) {
            return "4/" + Form.stepsEconomicPensioned();
        } else if (formEconomicActivity.isIndependent()) {
            return "4/" + Form.stepsEconomicIndependent();
        }

        return "";
    }
}
