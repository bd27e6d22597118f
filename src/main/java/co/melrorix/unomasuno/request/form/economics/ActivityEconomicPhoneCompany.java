/*
 * Collects the company phone number into the shared economic form and then opens the company town
 * screen. It is reached from the company activity screen on the salaried path and from the
 * employee count screen on the independent path.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;

public class ActivityEconomicPhoneCompany extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;
        setTitleForm(R.string.which_is_the_company_phone);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);

        // Uses the phone keypad, and the text is stored as typed, with no number parsing.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setSingleLine(false);
        editText.setText(formEconomicActivity.getPhoneCompany());
    }

    @Override
    public void onNext() {
        String text = getText();
        // Any non-empty text is accepted.
        if (!text.isEmpty()) {
            formEconomicActivity.setPhoneCompany(text);
            goToNextForm();
        }
    }

    private void goToCityCompanyActivity() {
        startActivity(new Intent(this, ActivityEconomicCityCompany.class));
    }

    private void goToNextForm() {
        goToCityCompanyActivity();
    }

    private String getStringStep() {

        // Salaried applicants see step 7 and independents step 8; any other type, such as a
        // pensioner, gets an empty label.
        if (formEconomicActivity.isSalaried())
            return "7/" + Form.stepsEconomicSalaried();
        else if (formEconomicActivity.isIndependent())
            return "8/" + Form.stepsEconomicIndependent();
        return "";
    }
}
