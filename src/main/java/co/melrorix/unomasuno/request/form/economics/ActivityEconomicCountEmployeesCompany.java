/*
 * Asks how many employees the company has, stores the number in the shared economic form, and then
 * opens the company phone screen. Its step label is step 7 of the independent total, following the
 * constitution date screen.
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

public class ActivityEconomicCountEmployeesCompany extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formEconomicActivity = ActivityEconomics.formEconomic;
        setTitleForm(R.string.how_many_employees_company);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        // Zero counts as unset, so a stored 0 leaves the field empty rather than showing "0".
        if (formEconomicActivity.getCountEmployess() > 0)
            editText.setText(""+formEconomicActivity.getCountEmployess());
        // The phone input type gives a digit keypad, but onNext still checks that the text parses
        // as an integer.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onNext() {
        String number = getText();
        // Text that Util.isInteger rejects keeps the user on this screen with nothing saved.
        if (Util.isInteger(number)) {
            formEconomicActivity.setCountEmployess(Integer.parseInt(number));
            goToPhoneCompanyActivity();
        }
    }

    private void goToPhoneCompanyActivity() {
        startActivity(new Intent(this, ActivityEconomicPhoneCompany.class));
    }

    private String getStringStep() {
        return "7/"+Form.stepsEconomicIndependent();
    }
}
