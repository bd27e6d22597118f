/*
 * Collects the total purchase value, the first step of the commerce financing path. It stores the
 * value on the Form and continues to the amount-to-finance screen.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityTotalPurchaseCommerce extends FormEdittextActivity {
    Form form;
    boolean isCommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(getString(R.string.which_is_the_total_purchase_value));
        setTitleStep(1, Form.stepsFinanciation());
        setTitleToolbar(R.string.financing);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        // A stored total above zero is prefilled for editing; with none, the hint asks for a
        // numeric value instead.
        if (form != null && form.getTotalPurchaseVale() > 0) {
            setText(form.getTotalPurchaseValueString());
        } else {
            setDescriptionEdittext(getString(R.string.must_be_value_numeric));
        }
    }

    @Override
    public void onNext() {
        String text = getText();
        // Empty text keeps the user here; otherwise the parsed number overwrites the form's total
        // purchase value before moving on.
        if (!text.isEmpty()) {
            double d = getTextToDouble();
            form.setTotalPurchaseVale(d);

            goToMountCommerce();
        }
    }

    /**
     * Only the Form is put in the intent here, so the next screen reads is_commerce as its default
     * of false.
     */
    private void goToMountCommerce() {
        Intent intent = new Intent(this, ActivityMountCommerce.class);
        intent.putExtra("form", form);
        startActivity(intent);
    }
}
