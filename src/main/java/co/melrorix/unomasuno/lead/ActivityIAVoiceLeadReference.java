/*
 * Screen that gathers a referred lead's name, phone, email and source, and sends the lead back to
 * the screen that opened it. onCreate takes the lead from the "lead_reference" extra, or creates
 * an empty one. configureUI sets the input types and sends taps on the source field to
 * ActivitySelectSource. The picker's result is written straight onto the lead. Voice results from
 * IAVoiceUnomasunoActivity fill the matching fields. Once the form validates, the typed fields are
 * copied into the lead and it is returned under the same key.
 */
package co.melrorix.unomasuno.lead;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Source;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.gyros.androutils.Util;

public class ActivityIAVoiceLeadReference extends IAVoiceUnomasunoActivity {

    /**
     * Request code that onActivityResult uses to recognise the source picker's answer.
     */
    public final static int REQUEST_CODE_SOURCE = 20;

    @BindView(R.id.formNumberCelPhone) FormLabelEditextView formNumberCelPhone;
    @BindView(R.id.formNumberEmail) FormLabelEditextView formNumberEmail;
    @BindView(R.id.formName) FormLabelEditextView formName;
    @BindView(R.id.formSource) FormLabelEditextView formSource;

    /**
     * Never null after onCreate. Its source is set as soon as one is picked, but name, email and
     * phone are copied in only by doAfterValidateForm.
     */
    Lead lead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ia_voice_lead_reference);

        ButterKnife.bind(this);

        setTitleToolbar(R.string.reference);

        // Without a lead extra the screen starts on a new, empty lead.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) lead = extras.getParcelable("lead_reference");
        if (lead == null) lead = new Lead();
    }

    @Override
    public void configureUI() {

        formNumberCelPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Only the digits 0 to 9 can be typed, so characters such as '+', spaces or dashes are
        // rejected even though a phone keyboard offers them.
        formNumberCelPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        formNumberEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        formName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        formSource.setOnEdittextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSourcesActivity();
            }
        });
    }

    @Override
    public void paint() {
        if (lead != null) {
            formName.setText(lead.getName());
            formNumberEmail.setText(lead.getEmail());
            formNumberCelPhone.setText(lead.getPhone());
            // The source is shown through its toString. With no source, the field is left as it
            // is.
            if (lead.getSource() != null) formSource.setText(lead.getSource().toString());
        }
    }

    @Override
    public void onNext(View view) {
        // An invalid email stops here with a toast, so the base onNext and its validation flow
        // never run.
        boolean isValidEmail = Util.isValidEmail(formNumberEmail.getText());
        if (!isValidEmail) {
            showToast(getString(R.string.invalid_email));
        } else {
            super.onNext(view);
        }
    }

    @Override
    public boolean validateForm() {
        // True only when name, phone and source are non-empty and the email passes
        // Util.isValidEmail. For example, a filled form whose source is empty returns false.
        return !(formName.getText().isEmpty() || formNumberCelPhone.getText().isEmpty() || !Util.isValidEmail(formNumberEmail.getText()) || formSource.getText().isEmpty());
    }

    @Override
    public void doAfterValidateForm() {
        // The source is not copied here because onActivityResult already stored it on the lead.
        lead.setEmail(formNumberEmail.getText());
        lead.setName(formName.getText());
        lead.setPhone(formNumberCelPhone.getText());
        returnReference();
    }

    @Override
    public void onResultPhone(String phone) {
        // The base class handles the voice result first, then the recognised value is shown in the
        // field.
        super.onResultPhone(phone);
        formNumberCelPhone.setText(phone);
    }

    @Override
    public void onResultEmail(String email) {
        super.onResultEmail(email);
        formNumberEmail.setText(email);
    }

    @Override
    public void onResultOwnerName(String name) {
        super.onResultOwnerName(name);
        formName.setText(name);
    }

    private void goToSourcesActivity() {
        final Intent i = new Intent(ActivityIAVoiceLeadReference.this, ActivitySelectSource.class);
        final Bundle extras = new Bundle();
        // The current source is passed so the picker can preselect it. For a new lead it is null.
        extras.putParcelable("source", lead.getSource());
        i.putExtras(extras);

        startActivityForResult(i, REQUEST_CODE_SOURCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that closed after a load error, leaves the lead's source and
        // the field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SOURCE:
                    final Source source = data.getParcelableExtra("source");
                    lead.setSource(source);
                    formSource.setText(source.toString());
                    break;
            }
        }
    }

    /**
     * Uses the same "lead_reference" key that onCreate reads, so the caller can pass the returned
     * lead back in for another edit.
     */
    private void returnReference() {
        final Intent data = new Intent();
        final Bundle extras = new Bundle();
        extras.putParcelable("lead_reference", lead);
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }
}
