/*
 * Voice-assisted screen for the family-expense step: it reads a Form from the launching intent,
 * shows the lease fee and family expense as formatted numbers, and writes edited or spoken values
 * back into that Form. configureUI, paint, validateForm and doAfterValidateForm are overrides of
 * the base voice activity. The onResult callbacks fill the fields from recognised speech. On
 * success the Form returns to the main activity under the "form_familiar_expenses" key.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.utils.NumberTextWatcher;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceFamiliarExpense extends IAVoiceUnomasunoActivity {

    @BindView(R.id.formFamiliarLease)
    FormLabelEditextView formFamiliarLease;

    @BindView(R.id.formFamiliarExpense)
    FormLabelEditextView formFamiliarExpense;

    /**
     * The single Form instance read in paint() and updated in validateForm() before being handed
     * back.
     */
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ia_voice_familiar_expense);

        ButterKnife.bind(this);

        setTitleToolbar(R.string.familiar_expensive);

        // Requires the "form" parcelable extra; getExtras() is dereferenced directly, so a launch
        // without extras fails here.
        form = this.getIntent().getExtras().getParcelable("form");
    }

    @Override
    public void configureUI() {
        // The watcher formats digits as they are typed, and the phone input type brings up a
        // numeric keypad.
        formFamiliarLease.getEdittext().addTextChangedListener(new NumberTextWatcher(formFamiliarLease.getEdittext()));
        formFamiliarLease.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);

        formFamiliarExpense.getEdittext().addTextChangedListener(new NumberTextWatcher(formFamiliarExpense.getEdittext()));
        formFamiliarExpense.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);

    }

    @Override
    public void paint() {
        // A null property type counts as not leased, so the lease field is hidden (GONE) unless
        // the property is explicitly leased.
        boolean withLease = (form.getTypeProperty() != null && form.getTypeProperty().isLeased());

        int visibility = withLease ? View.VISIBLE : View.GONE;

        formFamiliarLease.setVisibility(visibility);

        // The lease text is filled even when the field is hidden, so a later visibility change
        // would show the current value.
        formFamiliarLease.setText(form.getLeaseFeeCurrency());
        formFamiliarExpense.setText(form.getFamilyExpenseCurrency());

    }

    @Override
    public boolean validateForm() {

        // Blank or whitespace-only fields leave the form's existing values untouched; whether the
        // step passes is decided by isFamiliarExpenseComplete() alone.
        if (!formFamiliarLease.getText().trim().isEmpty()) {
            form.setLeaseFee(formFamiliarLease.getTextToDouble());
        }
        if (!formFamiliarExpense.getText().trim().isEmpty()) {
            form.setFamilyExpense(formFamiliarExpense.getTextToDouble());
        }

        return form.isFamiliarExpenseComplete();
    }

    @Override
    public void doAfterValidateForm() {
        // Tells the diligence fragment to save when it resumes, and is set before navigating so
        // the flag is in place when that screen comes back.
        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_familiar_expenses",form);
    }

    @Override
    public void onResultMontlyExpense(String expense) {

        super.onResultMontlyExpense(expense);

        // The base class handles the result first, then the spoken amount is placed in the field;
        // it reaches the Form only when validateForm() runs.
        formFamiliarExpense.setText(expense);
    }


    @Override
    public void onResultRentAmount(String rentAmount) {
        super.onResultRentAmount(rentAmount);

        formFamiliarLease.setText(rentAmount);
    }
}
