/*
 * Collects the amount to finance on the commerce path, the second financing step. It stores the
 * amount as the form's product value and moves on to term selection with the Form and the
 * is_commerce flag forwarded.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.utils.NumberTextWatcher;

public class ActivityMountCommerce extends FormEdittextActivity {
    Form form;
    boolean isCommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        setTitleForm(R.string.value_to_financing);
        setTitleStep(2, Form.stepsFinanciation());
        setTitleToolbar(R.string.financing);
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        // A stored product value above zero is shown for editing; otherwise the field stays empty
        // and the hint asks for a numeric value.
        if (form != null && form.getProductValue() > 0) {
            setText(form.getProductValueString());
        } else {
            setDescriptionEdittext(getString(R.string.must_be_value_numeric));
        }
    }

    @Override
    public void onNext() {
        String text = getText();
        // Only empty text is rejected; no lower bound is checked before the product value is
        // overwritten.
        if (!text.isEmpty()) {
            double d = getTextToDouble();
            form.setProductValue(d);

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
