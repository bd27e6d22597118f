/*
 * Asks for the date the company was constituted, prefilling from and saving to the shared economic
 * form, then moves on to the employee count screen. It is step 6 of the independent total, reached
 * from the expenses screen when the commerce flag is set.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormDatepickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;

import java.util.Calendar;

public class ActivityEconomicDateConstitutionCompany extends FormDatepickerActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be bound before the prefill below, which reads the stored date from this form.
        formEconomicActivity = ActivityEconomics.formEconomic;

        setTitleForm(R.string.which_is_the_costitution_date_company);
        setTitleStep(6, Form.stepsEconomicIndependent());
        setTitleToolbar(R.string.economic_activity);
        // Prefills with the date already stored in the shared form. A new entry has none, and
        // the wheels keep their starting state.
        Calendar date = formEconomicActivity.getDateConstitutionCompanyCalendar();
        if (date != null) {
            setDate(date);
        }
    }

    @Override
    public void onNext() {
        // A null date from the picker keeps the user here; only a chosen date is stored and moves
        // the flow forward.
        Calendar date = getDate();
        if (date != null) {
            formEconomicActivity.setDateConstitutionCompany(date);
            goToCountEmployeesCompany();
        }
    }

    private void goToCountEmployeesCompany() {
        startActivity(new Intent(this, ActivityEconomicCountEmployeesCompany.class));
    }

}
