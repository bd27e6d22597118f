/*
 * Runs the screen where the applicant says, by voice or by tapping, whether they own the vehicle,
 * and if not, gives the owner's document and name. The Form comes from the launching intent's
 * "form" extra in onCreate, so it must be set before paint reads it. Voice callbacks and the
 * result of the owner picker write into that Form and refresh the fields. validateForm copies the
 * typed values into it, and doAfterValidateForm hands it back under the "form_propietary" key.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.propietary.ActivityPropietaryStep1;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceOwner extends IAVoiceUnomasunoActivity {
    @BindView(R.id.formIsOwnerVehicle)
    FormLabelEditextView formIsOwnerVehicle;
    @BindView(R.id.formOwnerId)
    FormLabelEditextView formOwnerId;
    @BindView(R.id.formOwnerName)
    FormLabelEditextView formOwnerName;

    /**
     * Form being edited. It is changed in place by the voice callbacks, the owner picker result
     * and validateForm, then passed back in doAfterValidateForm.
     */
    Form form;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ia_voice_owner);
        ButterKnife.bind(this);
        setTitleToolbar(R.string.propietary);

        // getExtras() must be non-null, or this line throws a NullPointerException; a missing
        // "form" key leaves form null until paint dereferences it.
        form = getIntent().getExtras().getParcelable("form");
    }

    @Override
    public void configureUI() {
        super.configureUI();

        // The owner field is not typed into: tapping its edit text opens the picker screen
        // instead.
        formIsOwnerVehicle.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToIsOwner();
            }
        });

        // Phone input type brings up a numeric keypad for the document number.
        formOwnerId.setInputType(InputType.TYPE_CLASS_PHONE);
        formOwnerName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

    }

    @Override
    public void paint() {
        // The owner flag is shown as text and drives which fields are visible. Name and document
        // are only written when non-null, so on null the fields keep whatever text they already
        // hold.
        formIsOwnerVehicle.setText(form.isOwnerString());
        setIsOwnerVehicle(form.isOwner());

        if(form.getOwnerName() != null){
            formOwnerName.setText(form.getOwnerName());
        }
        if(form.getOwnerDocument() != null){
            formOwnerId.setText(form.getOwnerDocument());
        }
    }

    /**
     * For an owner, the document and name fields are set to GONE, so they take no layout space;
     * otherwise both are shown.
     */
    public void setIsOwnerVehicle(boolean isOwner){
        if(isOwner){
            formOwnerId.setVisibility(View.GONE);
            formOwnerName.setVisibility(View.GONE);
        } else {
            formOwnerId.setVisibility(View.VISIBLE);
            formOwnerName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean validateForm() {
        // Typed values are copied only when the applicant is not the owner; for an owner, any
        // stored name and document are left as they were. Whether the result counts as complete is
        // decided by the Form itself.
        if(!form.isOwner()) {
            String ownerDocument = formOwnerId.getText();
            form.setOwnerDocument(ownerDocument);

            String name = formOwnerName.getText();
            form.setOwnerName(name);
        }
        return form.isOwnerComplete();
    }

    @Override
    public void doAfterValidateForm() {
        super.doAfterValidateForm();
        // The flag is static, so it stays set across instances until other code clears it.
        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_propietary", form);
    }


    /**
     * Stores the spoken answer to the owner question, then refreshes the label and field
     * visibility, the same steps as the picker result in onActivityResult.
     */
    @Override
    public void onResultIsOwner(boolean isOwner) {
        super.onResultIsOwner(isOwner);
        form.setOwner(isOwner);
        formIsOwnerVehicle.setText(form.isOwnerString());
        setIsOwnerVehicle(form.isOwner());
    }

    @Override
    public void onResultOwnerName(String name) {
        super.onResultOwnerName(name);
        formOwnerName.setText(name);
    }

    @Override
    public void onResultOwnerDocument(String ownerDocument) {
        super.onResultOwnerDocument(ownerDocument);
        formOwnerId.setText(ownerDocument);
    }

    /**
     * A spoken phone number is taken as the owner document, so it goes through
     * onResultOwnerDocument and lands in formOwnerId.
     */
    @Override
    public void onResultPhone(String phone) {
        super.onResultPhone(phone);
        onResultOwnerDocument(phone);
    }

    /**
     * A pay-rent answer is reused as the owner answer: true marks the applicant as owner and hides
     * the detail fields.
     */
    @Override
    public void onResultPayRent(boolean payRent) {
        super.onResultPayRent(payRent);
        onResultIsOwner(payRent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the owner picker is handled; a cancelled picker leaves the
        // form unchanged. A missing "is_owner" extra reads as false, which shows the detail
        // fields.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CODE_IS_OWNER){
                boolean isOwner = data.getBooleanExtra("is_owner", false);
                form.setOwner(isOwner);
                formIsOwnerVehicle.setText(form.isOwnerString());
                setIsOwnerVehicle(form.isOwner());
            }
        }
    }

    /**
     * Form is Owner
     */
    public static final int REQUEST_CODE_IS_OWNER = 50;

    /**
     * Sends the current form to ActivityPropietaryStep1 and waits for its reply under
     * REQUEST_CODE_IS_OWNER.
     */
    private void goToIsOwner() {
        Intent intent = new Intent(this, ActivityPropietaryStep1.class);
        intent.putExtra("form", form);
        startActivityForResult(intent, REQUEST_CODE_IS_OWNER);
    }
}
