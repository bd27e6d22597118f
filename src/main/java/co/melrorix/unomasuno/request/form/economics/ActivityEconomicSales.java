/*
 * Captures the sale cost of the economic activity being filled in and shows it as step 4 of that
 * type's flow. The field is formatted by NumberTextWatcher and prefilled with the shared form's
 * current value as currency text. onNext parses the text to a double, stores it in
 * ActivityEconomics.formEconomic and opens the expenses screen.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

/**
 * Actividad que se usa para indicar cuale les el costo de ventas de una actividad economica
 */
public class ActivityEconomicSales extends FormEdittextActivity {
    FormEconomicActivity formEconomicActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        formEconomicActivity = ActivityEconomics.formEconomic;

        setTitleForm(R.string.sale_cost);
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);

        editText.addTextChangedListener(new NumberTextWatcher(editText));
        setText(formEconomicActivity.getCostSaleCurrency());
    }

    @Override
    public void onNext() {
        // An empty field keeps the user on this screen and stores nothing.
        if (!getText().isEmpty()) {
            double result = getTextToDouble();
            formEconomicActivity.setCostSale(result);
            goToExpenses();
        }
    }

    private void goToExpenses() {
        Intent intent = new Intent(this, ActivityEconomicExpenses.class);
        startActivity(intent);
    }

    /**
     * Gives "4/" plus the total for the salaried, pensioner or independent flow, or an empty label
     * for any other type.
     */
    private String getStringStep() {
        if (formEconomicActivity.isSalaried()) {
            return "4/" + Form.stepsEconomicSalaried();
        } else if (formEconomicActivity.isPensioner()) {
            return "4/" + Form.stepsEconomicPensioned();
        } else if (formEconomicActivity.isIndependent()) {
            return "4/" + Form.stepsEconomicIndependent();
        }

        return "";
    }
}
