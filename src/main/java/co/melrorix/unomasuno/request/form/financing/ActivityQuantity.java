/*
 * Collects the initial fee as a money amount, the first financing step on the value path. When the
 * form has a vehicle, the hint under the field shows what whole percentage of the vehicle value
 * that amount is. Next stores the amount as the form's initial fee and goes on to term selection
 * with the Form and the is_commerce flag.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityQuantity extends FormEdittextActivity {
    Form form;
    boolean isCommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(R.string.value_initial_pay);
        setTitleStep(1, Form.stepsFinanciation());
        setTitleToolbar(R.string.financing);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        final Vehicle vehicle = form.getVehicle();
        // Without a vehicle only the number formatter is attached, so no percentage hint appears.
        if (vehicle != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    setTextPercent(text, vehicle.getValue());
                }
            });
        }
        setText(form.getInitialFeeString());
    }

    /**
     * Strips dots and commas so that a formatted "5.000.000" parses as 5000000, then divides by
     * the vehicle value truncated to int: against 20,000,000 that gives 500,000,000 / 20,000,000 =
     * 25 %. The percent is truncated again before display, so 26.9 shows as 26.
     */
    private void setTextPercent(String text, double valueMount) {
        if (text.length() > 0) {
            String value = String.valueOf(text).replace(".", "").replace(",", "");
            double valueInitialPay = Double.valueOf(value);
            double percent = (valueInitialPay * 100) / ((int) valueMount);
            String descripction = String.format(getString(R.string.corresponds_percent_template), "" + (int) percent);
            setDescriptionEdittext(descripction);
        } else {
            setDescriptionEdittext(getString(R.string.must_be_value_numeric));
        }
    }

    @Override
    public void onNext() {
        String text = getText();
        // Empty input is ignored; any other amount, zero included, becomes the initial fee.
        if (!text.isEmpty()) {
            double d = getTextToDouble();
            form.setInitialFee(d);

            goToTerms();
        }
    }

    private void goToTerms() {
        Intent intent = new Intent(this, ActivityTerms.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }
}
