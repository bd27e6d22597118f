/*
 * Collects a free-text description of the job into the shared economic form, then routes onward by
 * applicant type. Independents go to variable income, and every other type goes to fixed income.
 * The step label depends on whether the applicant is salaried, a pensioner or independent.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;

public class ActivityEconomicDescriptionJob extends FormEdittextActivity {

    FormEconomicActivity formEconomicActivity;

    /**
     * Passed to setEms, so it sets the field's width in ems and does not limit the number of
     * characters.
     */
    public static final int MAX_EMS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;
        setTitleForm(R.string.description_job_activity);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        // Multi-line text input, kept multi-line by setSingleLine(false) below.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        editText.setSingleLine(false);
        editText.setText(formEconomicActivity.getDescriptionJob());
        editText.setEms(MAX_EMS);
    }

    @Override
    public void onNext() {

        String text = getText();
        // Empty text is rejected, and anything else is stored as typed.
        if (!text.isEmpty()) {
            formEconomicActivity.setDescriptionJob(text);
            goToNextForm();
        }

    }

    private void gotoFixedIncome() {
        startActivity(new Intent(this, ActivityEconomicFixedIncome.class));
    }

    private void goToCostSales() {
        startActivity(new Intent(this, ActivityEconomicSales.class));
    }

    private void goToVariableIncome() {
        startActivity(new Intent(this, ActivityEconomicVariableIncome.class));
    }

    private void goToNextForm() {
        // Only independents skip the fixed-income screen; salaried applicants, pensioners and any
        // other type go to fixed income.
        if (formEconomicActivity.isIndependent()) {
            goToVariableIncome();
        } else {
            gotoFixedIncome();
        }
    }

    private String getStringStep() {

        // Salaried and independent applicants are at step 3 and pensioners at step 2 of their own
        // totals; a form of none of these types gets an empty label.
        if (formEconomicActivity.isSalaried())
            return "3/" + Form.stepsEconomicSalaried();
        else if (formEconomicActivity.isPensioner())
            return "2/" + Form.stepsEconomicPensioned();
        else if (formEconomicActivity.isIndependent())
            return "3/" + Form.stepsEconomicIndependent();
        return "";
    }


}
