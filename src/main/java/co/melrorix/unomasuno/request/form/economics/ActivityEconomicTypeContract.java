/*
 * Lets a salaried client pick a contract type from the type_contracts string array on a wheel,
 * shown as step 2 of the salaried flow. The form stores the type 1-based: wheel index 0 is saved
 * as 1. For example, a stored 3 selects index 2. A stored value of 0 or less means nothing has
 * been chosen yet, and the wheel starts on the first entry. onNext either returns the type under
 * "type_contract" and closes, or opens the job description screen.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Actividad que se usa para indicar cual es el tipo de contrato
 */
public class ActivityEconomicTypeContract extends FormWheelpickerActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.wich_contract_type);
        setTitleStep(2, Form.stepsEconomicSalaried());
        setTitleToolbar(R.string.economic_activity);

        formEconomicActivity = ActivityEconomics.formEconomic;
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.type_contracts));

        setData(list);

        int typeContract = formEconomicActivity.getTypeContract();
        // The stored type is one more than the wheel index, so it is shifted back by one here.
        if (typeContract > 0) {
            wheelPicker.setSelectedItemPosition(typeContract - 1);
        } else {
            wheelPicker.setSelectedItemPosition(0);
        }
    }

    @Override
    public void onNext() {
        // Shifts back to the 1-based numbering, so 0 stays free to mean no contract chosen.
        int typeContract = getItemPosition() + 1;
        formEconomicActivity.setTypeContract(typeContract);
        if (isActivityForResult()) {
            setResultType(typeContract);
        } else {
            goToEconomicWithSalaryStep2();
        }
    }

    private void setResultType(int typeContract) {
        Intent intent = new Intent();
        intent.putExtra("type_contract", typeContract);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToEconomicWithSalaryStep2() {
        Intent intent = new Intent(this, ActivityEconomicDescriptionJob.class);
        startActivity(intent);
    }
}
