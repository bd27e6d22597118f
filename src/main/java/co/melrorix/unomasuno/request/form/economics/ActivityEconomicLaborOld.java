/*
 * Asks for time in work (for pensioners, time as a pensioner), stores the whole number in the
 * shared economic form, and opens the next screen for the applicant type. It is step 1 in every
 * branch, so it chooses the path: salaried applicants go to contract type, pensioners to the job
 * description, and independents to profession.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;

import com.gyros.androutils.Util;

public class ActivityEconomicLaborOld extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;
        if (formEconomicActivity.isPensioner())
            setTitleForm(getString(R.string.how_many_time_is_pensioner));
        else
            setTitleForm(R.string.wich_is_your_labor_old);

        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        // A stored 0 is treated as unset and shows an empty field instead of "0".
        String laborOld = formEconomicActivity.getLaborOld() == 0 ? "" : String.valueOf(formEconomicActivity.getLaborOld());
        editText.setText(laborOld);
        // The phone input type gives a digit keypad, but onNext still requires Util.isInteger to
        // accept the text.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private String getStringStep() {
        // Each type shows step 1 of its own total; a form of no known type gets an empty label.
        if (formEconomicActivity.isSalaried())
            return "1/" + Form.stepsEconomicSalaried();
        else if (formEconomicActivity.isPensioner())
            return "1/" + Form.stepsEconomicPensioned();
        else if (formEconomicActivity.isIndependent())
            return "1/" + Form.stepsEconomicIndependent();
        return "";
    }

    @Override
    public void onNext() {
        String number = getText();
        // Rejected text keeps the user here with nothing saved.
        if (Util.isInteger(number)) {
            formEconomicActivity.setLaborOld(Integer.parseInt(number));
            goToNextForm();
        }
    }

    private void goToNextForm() {

        // Checked in this order; a form that matches none of the three types stays on this screen
        // after the value is saved.
        if (formEconomicActivity.isSalaried()) {
            goToTypeContract();
        } else if (formEconomicActivity.isPensioner()) {
            goToDescriptionJob();
        } else if (formEconomicActivity.isIndependent()) {
            goToSelectProfesion();
        }

    }

    private void goToTypeContract() {
        startActivity(new Intent(this, ActivityEconomicTypeContract.class));
    }

    private void goToDescriptionJob() {
        startActivity(new Intent(this, ActivityEconomicDescriptionJob.class));
    }

    private void goToSelectProfesion() {
        startActivity(new Intent(this, ActivityEconomicProfession.class));
    }
}
