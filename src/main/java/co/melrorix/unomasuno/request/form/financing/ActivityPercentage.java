/*
 * Lets the user pick the initial fee as a whole percentage, 0 to 100 %, of a base amount, and
 * shows the matching money value under the wheel. The base is the product value in commerce mode
 * when it is positive, else the vehicle value, else 0. The wheel listener keeps value in step with
 * the selection. Next stores value as the form's initial fee and then either returns it to a
 * caller or goes on to term selection.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;

import com.aigestudio.wheelpicker.WheelPicker;
import com.gyros.androutils.Util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ActivityPercentage extends FormWheelpickerActivity {
    public static final int MAX_PERCENTAGE = 90;

    Form form;
    double value = 0f;
    boolean isCommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(R.string.percent_initial_fee);
        setTitleStep(1, Form.stepsFinanciation());
        setTitleToolbar(R.string.financing);

        // Wheel positions equal the percentages, so position 37 is the "37%" row; both conversions
        // below rely on that.
        setData(listPercentages());
        setVisibilityBottom(View.VISIBLE);

        final double valueMount = isCommerce && form.getProductValue() > 0 ? form.getProductValue() : (form.getVehicle() != null ? form.getVehicle().getValue() : 0);

        // This runs before the listener is attached, so preselecting the saved percentage does not
        // recompute value.
        moveToPercent(form.getInitialFee(), valueMount);
        // Until the wheel moves, Next keeps the saved fee, or with none saved (NaN) the 0 % shown.
        value = Double.isNaN(form.getInitialFee()) ? 0 : form.getInitialFee();

        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                value = getValue(position, valueMount);
                updateUI(value);
            }
        });
    }

    private static List<String> listPercentages() {
        List<String> list = new ArrayList<>();

        for (int i = 0; i <= 100; i++) {
            list.add(i + "%");
        }

        return list;
    }

    @Override
    public void onNext() {
        form.setInitialFee(value);

        // Result mode returns the wheel position as the percentage along with the money amount;
        // the form's fee was already updated on the line above.
        if (isActivityForResult()) {
            setResult(wheelPicker.getSelectedItemPosition(), value);
        } else {
            goToTerms();
        }
    }

    private void setResult(double percentage, double value) {
        Intent intent = new Intent();
        intent.putExtra("percentage", percentage);
        intent.putExtra("value", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goToTerms() {
        Intent intent = new Intent(this, ActivityTerms.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }

    /**
     * Turns the saved fee back into a wheel position, truncating both numbers to integers: a fee
     * of 12,345 on a base of 100,000 gives 1,234,500 / 100,000 = position 12. A base that
     * truncates to 0 throws ArithmeticException, and a NaN fee throws NumberFormatException when
     * the BigDecimal is built; both are caught and the wheel stays where it was.
     */
    private void moveToPercent(double initialFee, double valueMount) {
        try {
            BigInteger initialFeeBigInt = new BigDecimal(initialFee).toBigInteger();
            BigInteger valueBigInt = new BigDecimal(valueMount).toBigInteger();
            BigInteger position = initialFeeBigInt.multiply(new BigInteger("100")).divide(valueBigInt);
            wheelPicker.setSelectedItemPosition(position.intValue());
        } catch (NumberFormatException | ArithmeticException e) {
        }
    }

    /**
     * Computes position percent of the base in integer arithmetic, rounding down: a base of 999 at
     * position 33 gives 32,967 / 100 = 329.
     */
    private static double getValue(int position, double value) {
        BigInteger valueBigInt = new BigDecimal(value).toBigInteger();
        if (valueBigInt != null) {
            BigInteger positionValue = valueBigInt.multiply(BigInteger.valueOf(position)).divide(new BigInteger("100"));
            return positionValue.doubleValue();
        }

        return 0f;
    }

    private void updateUI(double value) {
        setTitleBottom(getString(R.string.corresponds_to_template, Util.formattCurrency(value)));
        setValueBottom(getString(R.string.in_money));
    }
}
