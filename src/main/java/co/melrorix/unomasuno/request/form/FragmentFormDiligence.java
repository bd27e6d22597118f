/*
 * A fragment that shows the sections of one applicant's credit form as a menu, opens the screen
 * for each section, and keeps that applicant's data in sync with the server. All of it works on
 * the static applicantToEdit, which paint reads to draw each option with its completion state and
 * to choose which options are visible. Edited sections come back either through onActivityResult
 * (document, authorization, economics, attachments) or through onNewIntent (the other sections),
 * and are stored on applicantToEdit. Saving creates the request on the server if needed, uploads
 * pending attachments one after another, and then posts the whole form through updateForm. Sending
 * posts the same form with the emailing flag set and then checks the errors the server returns.
 */
package co.melrorix.unomasuno.request.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceClassification;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceContact;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceFamiliarExpense;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceFinancing;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceOwner;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceVehicle;
import co.melrorix.unomasuno.models.AdditionalApplicant;
import co.melrorix.unomasuno.models.Applicant;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.Authorization;
import co.melrorix.unomasuno.models.Document;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.OptionMenu;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.request.authorization.AuthorizationActivity;
import co.melrorix.unomasuno.request.document.DocumentActivity;
import co.melrorix.unomasuno.request.form.attachments.ActivityAttachment;
import co.melrorix.unomasuno.request.form.classification.ActivityClassificationStep1;
import co.melrorix.unomasuno.request.form.contact.ActivityContactStep1;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomics;
import co.melrorix.unomasuno.request.form.familiarExpense.ActivityFamiliarExpenseStep1;
import co.melrorix.unomasuno.request.form.familiarExpense.ActivityFamiliarExpenseStep2;
import co.melrorix.unomasuno.request.form.financing.ActivityFinancing;
import co.melrorix.unomasuno.request.form.financing.ActivityTotalPurchaseCommerce;
import co.melrorix.unomasuno.request.form.following.ActivityFollowingStep1;
import co.melrorix.unomasuno.request.form.propietary.ActivityPropietaryStep1;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep1;
import co.melrorix.unomasuno.requests.ActivityBankStatuses;
import co.melrorix.unomasuno.views.OptionMenuView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFormDiligence extends FragmentUnomasuno implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches to tell which launched screen returned; the four
     * values (50 to 53) are distinct, so each result reaches exactly one branch there.
     */
    public static final int REQUEST_CODE_ATTACHMENTS = 51;
    public static final int REQUEST_CODE_DOCUMENT = 52;
    public static final int REQUEST_CODE_AUTHORIZATION = 53;
    public static final int REQUEST_CODE_ECONOMICS = 50;
    /**
     * Shared by every navigation, paint and upload method. This class never reassigns it, only
     * mutates it through setters, and paint dereferences it at once, so it must be non-null before
     * the view is created or resumed.
     */
    public static Applicant applicantToEdit;
    /**
     * One-shot flag read in onResume, which clears it before calling onSaveAuto so that a later
     * resume does not trigger a second automatic save.
     */
    public static boolean saveAtResume;
    /**
     * These option views and the two buttons are filled in by ButterKnife.bind in onCreateView and
     * are null until then, so paint and the click wiring must run after binding.
     */
    @BindView(R.id.optionDocument)
    OptionMenuView optionViewDocument;
    @BindView(R.id.optionAuthorization)
    OptionMenuView optionViewAuthorization;
    @BindView(R.id.optionContact)
    OptionMenuView optionViewContact;
    @BindView(R.id.optionClasification)
    OptionMenuView optionViewClasification;
    @BindView(R.id.optionEconomics)
    OptionMenuView optionViewEconomics;
    @BindView(R.id.optionFamiliarExpense)
    OptionMenuView optionViewFamiliarExpense;
    @BindView(R.id.optionVehicle)
    OptionMenuView optionViewVehicle;
    @BindView(R.id.optionProperty)
    OptionMenuView optionViewProperty;
    @BindView(R.id.optionFinancing)
    OptionMenuView optionViewFinancing;
    @BindView(R.id.optionAttachment)
    OptionMenuView optionViewAttachment;
    @BindView(R.id.btnSaveForm)
    Button save;
    @BindView(R.id.btnSendForm)
    Button send;
    /**
     * Optional link to the enclosing request screen; only the success path of createRequest uses
     * it, to refresh that screen's title, and it is null-checked there.
     */
    FragmentRequest fragmentRequest;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay even though it does nothing.
     */
    public FragmentFormDiligence() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_form_diligence, container, false);
        // Binding must happen before the setOnClickListener calls below, which would otherwise run
        // on null fields.
        ButterKnife.bind(this, rootView);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveByUser();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendForm();
            }
        });

        // Draws the menu from applicantToEdit's current state; onResume repeats this so that
        // changes made in other screens show up.
        paint();

        return rootView;
    }

    @Override
    public void applyCustomTheme() {
        // The base theme is applied first, and then both action buttons get the filled button
        // colour.
        super.applyCustomTheme();
        UnoMasUnoApplication.setColorButtonFill(save);
        UnoMasUnoApplication.setColorButtonFill(send);
    }

    /**
     * Hands the current document to the document screen, with ask_captures equal to isRequestt.
     * The result comes back under REQUEST_CODE_DOCUMENT, where onActivityResult stores it and
     * calls uploadDocument.
     */
    private void goToDocument() {
        Document document = applicantToEdit.getDocument();
        Intent intent = new Intent(getContext(), DocumentActivity.class);
        intent.putExtra("document", document);
        intent.putExtra("ask_captures", applicantToEdit.isRequestt());
        startActivityForResult(intent, REQUEST_CODE_DOCUMENT);
    }

    private void goToAuthorization() {
        // The authorization screen opens only after the document section is complete; otherwise a
        // short toast explains why nothing opened.
        if (applicantToEdit.isDocumentComplete()) {
            Authorization authorization = applicantToEdit.getAuthorization();
            Intent intent = new Intent(getContext(), AuthorizationActivity.class);
            intent.putExtra("authorization", authorization);
            startActivityForResult(intent, REQUEST_CODE_AUTHORIZATION);
        } else {
            Toast.makeText(getContext(), getString(R.string.fill_before_authorization), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses startActivity instead of startActivityForResult, so no result code comes back; sections
     * edited this way are stored by onNewIntent, which matches extras such as form_contact.
     */
    private void goToContact() {
        Intent intent = new Intent(getContext(), ActivityContactStep1.class);
        intent.putExtra("form", applicantToEdit.getForm());
        startActivity(intent);
    }

    /**
     * Voice-driven version of the contact section; it receives the same form extra as the manual
     * screen.
     */
    private void goToContactAIVoice() {
        Intent intent = new Intent(getContext(), ActivityIAVoiceContact.class);
        intent.putExtra("form", applicantToEdit.getForm());
        startActivity(intent);
    }

    private void goToClasification() {
        Intent intent = new Intent(getContext(), ActivityClassificationStep1.class);
        intent.putExtra("form", applicantToEdit.getForm());
        startActivity(intent);
    }

    private void goToClasificationAIVoice() {
        Intent intent = new Intent(getContext(), ActivityIAVoiceClassification.class);
        intent.putExtra("form", applicantToEdit.getForm());
        startActivity(intent);
    }

    private void goToFamilyExpensesAIVoice() {
        // Like the manual family-expense entry, the voice entry is gated on the classification
        // section being complete.
        if (applicantToEdit.isClassificationComplete()) {
            Intent intent = new Intent(getContext(), ActivityIAVoiceFamiliarExpense.class);
            intent.putExtra("form", applicantToEdit.getForm());
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), getString(R.string.fill_before_classification), Toast.LENGTH_SHORT).show();
        }
    }

    private void goToVehicleAIVoice() {
        Intent intent = new Intent(getContext(), ActivityIAVoiceVehicle.class);
        // Only the vehicle object is passed, under the key "vehicle", not the whole form;
        // goToVehicle does the same.
        intent.putExtra("vehicle", applicantToEdit.getForm().getVehicle());
        startActivity(intent);
    }

    private void goToOwnerAIVoice() {
        Intent intent = new Intent(getContext(), ActivityIAVoiceOwner.class);
        intent.putExtra("form", applicantToEdit.getForm());
        startActivity(intent);
    }

    private void goToFinancingAIVoice() {
        // The gate here uses the static Form.isCommerce flag, while goToFinancing asks the current
        // user's isCommerce. When the flag is true, the vehicle check is skipped and is_commerce
        // is passed as true.
        if (Form.isCommerce || applicantToEdit.isVehicleComplete()) {
            Intent intent = new Intent(getContext(), ActivityIAVoiceFinancing.class);
            intent.putExtra("form", applicantToEdit.getForm());
            intent.putExtra("is_commerce", Form.isCommerce);
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), getString(R.string.fill_before_vehicle), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The action string tells the economics screen how it was opened: onClick passes "normal" for
     * a tap and paint's microphone listener passes "aivoice". Both come back under
     * REQUEST_CODE_ECONOMICS.
     */
    private void goToEconomics(String action) {
        Intent intent = new Intent(getContext(), ActivityEconomics.class);
        intent.putExtra("form", applicantToEdit.getForm());
        intent.setAction(action);
        startActivityForResult(intent, REQUEST_CODE_ECONOMICS);
    }

    private void goToFamilyExpense() {
        // Classification must be complete first. Then a property type that reports isLeased goes
        // to step 1, while a null property type or any other type goes straight to step 2.
        if (applicantToEdit.isClassificationComplete()) {
            // The null check on getTypeProperty comes first, so a form without a property type
            // never calls isLeased.
            if (applicantToEdit.getForm().getTypeProperty() != null && applicantToEdit.getForm().getTypeProperty().isLeased()) {
                Intent intent = new Intent(getContext(), ActivityFamiliarExpenseStep1.class);
                intent.putExtra("form", applicantToEdit.getForm());
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), ActivityFamiliarExpenseStep2.class);
                intent.putExtra("form", applicantToEdit.getForm());
                getContext().startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.fill_before_classification), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike financing and family expense, the vehicle section has no prerequisite check.
     */
    private void goToVehicle() {
        Intent intent = new Intent(getContext(), ActivityVehicleStep1.class);
        intent.putExtra("vehicle", applicantToEdit.getForm().getVehicle());
        getContext().startActivity(intent);
    }

    private void goToProperty() {
        Intent intent = new Intent(getContext(), ActivityPropietaryStep1.class);
        intent.putExtra("form", applicantToEdit.getForm());
        getContext().startActivity(intent);
    }

    private void goToFinancing() {
        // A commerce user always gets the total-purchase screen with is_commerce true and no
        // vehicle check. Any other user needs a complete vehicle section before the financing
        // screen opens with is_commerce false.
        if (Unomasuno.getInstance().getUser().isCommerce()) {
            Intent intent = new Intent(getContext(), ActivityTotalPurchaseCommerce.class);
            intent.putExtra("form", applicantToEdit.getForm());
            intent.putExtra("is_commerce", true);
            getContext().startActivity(intent);
        } else {
            if (applicantToEdit.isVehicleComplete()) {
                Intent intent = new Intent(getContext(), ActivityFinancing.class);
                intent.putExtra("form", applicantToEdit.getForm());
                intent.putExtra("is_commerce", false);
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), getString(R.string.fill_before_vehicle), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void goToTracing() {
        Intent intent = new Intent(getContext(), ActivityFollowingStep1.class);
        intent.putExtra("form", applicantToEdit.getForm());
        getContext().startActivity(intent);
    }

    private void goToAttachments() {
        Intent intent = new Intent(getContext(), ActivityAttachment.class);
        // The raw ArrayList cast means getAttachments must return an ArrayList at run time, or
        // this line throws ClassCastException. The edited list returns under
        // REQUEST_CODE_ATTACHMENTS.
        intent.putExtra("attachments", (ArrayList) applicantToEdit.getAttachments());
        startActivityForResult(intent, REQUEST_CODE_ATTACHMENTS);
    }

    /**
     * Each option gets its title and completion flag from applicantToEdit, and taps on every
     * option go to onClick, which routes by view id. Contact, classification, economics, family
     * expense, vehicle, property and financing also get a microphone listener for the voice
     * screen; document, authorization and attachments do not. The visibility rules run after that,
     * and refreshButtonSend runs last. paint is called from onCreateView, onResume and the upload
     * success callbacks.
     */
    private void paint() {
        OptionMenu optionMenu = new OptionMenu(getString(R.string.document_id), applicantToEdit.isDocumentComplete());
        optionViewDocument.setOptionMenu(optionMenu);
        optionViewDocument.setOnClickListener(this);

        optionMenu = new OptionMenu(getString(R.string.authorization), applicantToEdit.isAuthorizationComplete());
        optionViewAuthorization.setOptionMenu(optionMenu);
        optionViewAuthorization.setOnClickListener(this);

        optionMenu = new OptionMenu(getString(R.string.contact), applicantToEdit.isContactComplete());
        optionViewContact.setOptionMenu(optionMenu);
        optionViewContact.setOnClickListener(this);
        optionViewContact.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactAIVoice();
            }
        });

        optionMenu = new OptionMenu(getString(R.string.classification), applicantToEdit.isClassificationComplete());
        optionViewClasification.setOptionMenu(optionMenu);
        optionViewClasification.setOnClickListener(this);
        optionViewClasification.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToClasificationAIVoice();
            }
        });

        optionMenu = new OptionMenu(getString(R.string.economics), applicantToEdit.isEconomicsComplete());
        optionViewEconomics.setOptionMenu(optionMenu);
        optionViewEconomics.setOnClickListener(this);
        optionViewEconomics.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEconomics("aivoice");
            }
        });


        optionMenu = new OptionMenu(getString(R.string.familiar_expensive), applicantToEdit.isFamiliarExpenseComplete());
        optionViewFamiliarExpense.setOptionMenu(optionMenu);
        optionViewFamiliarExpense.setOnClickListener(this);
        optionViewFamiliarExpense.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFamilyExpensesAIVoice();
            }
        });


        optionMenu = new OptionMenu(getString(R.string.vehicle), applicantToEdit.isVehicleComplete());
        optionViewVehicle.setOptionMenu(optionMenu);
        optionViewVehicle.setOnClickListener(this);
        optionViewVehicle.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVehicleAIVoice();
            }
        });

        optionMenu = new OptionMenu(getString(R.string.propietary), applicantToEdit.isOwnerComplete());
        optionViewProperty.setOptionMenu(optionMenu);
        optionViewProperty.setOnClickListener(this);
        optionViewProperty.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOwnerAIVoice();
            }
        });

        optionMenu = new OptionMenu(getString(R.string.financing), applicantToEdit.isFinancingComplete());
        optionViewFinancing.setOptionMenu(optionMenu);
        optionViewFinancing.setOnClickListener(this);
        optionViewFinancing.setOnMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFinancingAIVoice();
            }
        });

        optionMenu = new OptionMenu(getString(R.string.attachments), applicantToEdit.isAttachmentsComplete());
        optionViewAttachment.setOptionMenu(optionMenu);
        optionViewAttachment.setOnClickListener(this);


        // Visibility depends on the user first and then on the applicant. A commerce user gets one
        // of the two commerce layouts, which currently hide the same options (vehicle and
        // property). Any other user gets the additional-applicant layout or the full
        // main-applicant layout.
        if (Unomasuno.getInstance().getUser().isCommerce()) {
            if (applicantToEdit instanceof Requestt) {
                Requestt requestt = (Requestt) applicantToEdit;
                // Only a Requestt can carry the data-required flag, so any other applicant of a
                // commerce user falls through to the plain commerce layout.
                if (requestt.isDataRequiredData()) {
                    showFormCommerceDataRequired();
                } else {
                    showFormForCommerce();
                }
            } else {
                showFormForCommerce();
            }
        } else {
            if (applicantToEdit.isAdditionaApplicant()) {
                showFormForAdditionalApplicant();
            } else {
                showFormForMainApplicant();
            }
        }
        // The send button depends on the current lead's request, not on applicantToEdit, so
        // editing an additional applicant still shows the state of the main request.
        refreshButtonSend();
    }

    /**
     * Resets nine options to VISIBLE before each layout hides its own set, so options hidden on an
     * earlier paint reappear when the layout changes. The family-expense option is not in this
     * list.
     */
    private void showAllModules() {
        optionViewDocument.setVisibility(View.VISIBLE);
        optionViewAuthorization.setVisibility(View.VISIBLE);
        optionViewContact.setVisibility(View.VISIBLE);
        optionViewClasification.setVisibility(View.VISIBLE);
        optionViewEconomics.setVisibility(View.VISIBLE);
        optionViewVehicle.setVisibility(View.VISIBLE);
        optionViewProperty.setVisibility(View.VISIBLE);
        optionViewFinancing.setVisibility(View.VISIBLE);
        optionViewAttachment.setVisibility(View.VISIBLE);
    }

    private void showFormForMainApplicant() {
        showAllModules();
    }

    /**
     * An additional applicant keeps document, authorization, contact, classification and
     * economics, and loses family expense, vehicle, property, financing and attachments.
     */
    private void showFormForAdditionalApplicant() {
        showAllModules();
        optionViewFamiliarExpense.setVisibility(View.GONE);
        optionViewVehicle.setVisibility(View.GONE);
        optionViewProperty.setVisibility(View.GONE);
        optionViewFinancing.setVisibility(View.GONE);
        optionViewAttachment.setVisibility(View.GONE);
        optionViewFamiliarExpense.setVisibility(View.GONE);
    }

    /**
     * Commerce users keep every option reset by showAllModules except vehicle and property.
     */
    private void showFormForCommerce() {
        showAllModules();
        optionViewVehicle.setVisibility(View.GONE);
        optionViewProperty.setVisibility(View.GONE);
    }

    private void showFormCommerceDataRequired() {
        showAllModules();
        optionViewVehicle.setVisibility(View.GONE);
        optionViewProperty.setVisibility(View.GONE);
      }

    /**
     * The emptiness check reads the current lead's request rather than applicantToEdit. If nothing
     * is filled, only a toast appears and no request is made. If the request has no server id yet,
     * it is created first; otherwise pending attachments are uploaded before the form is saved.
     * Either way the listener below receives the saveForm response.
     */
    private void onSaveByUser() {
        Lead lead = Unomasuno.getInstance().getLeadCurrent();
        Requestt requestt = lead.getRequestt();
        if (requestt.getForm().hasSomething()) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The listener reads the readiness flag from req.is_ready_for_radicate and
                        // the first entry of errors.missing. For example,
                        // {"req":{"is_ready_for_radicate":"false"},"errors":{"missing":["authorization"]}}
                        // leads to showMessage("false", "authorization"). An empty missing array
                        // makes optString(0) return "", which shows the default saved message. A
                        // missing req or errors object throws JSONException, which is only
                        // printed, so no dialog appears.
                        String resp = response.getJSONObject("req").optString("is_ready_for_radicate");
                        JSONObject jsonObject = response.getJSONObject("errors");
                        JSONArray jsonArray = jsonObject.getJSONArray("missing");
                        String option = jsonArray.optString(0);
                        showMessage(resp, option);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            if (!requestt.wasCreatedInServer()) {
                createRequest(listener);
            } else {
                uploadAttachmentsAndSaveForm(listener);
            }
        } else {
            Toast.makeText(save.getContext(), getString(R.string.fill_some_items_items_form), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Public entry used by the send button; it delegates to the static sendForm so that other
     * screens can send with the same logic.
     */
    public void onSendForm() {
        Lead leadCurrent = Unomasuno.getInstance().getLeadCurrent();
        sendForm(getActivity(), leadCurrent);
    }

    private void refreshButtonSend() {
        Unomasuno unomasuno = Unomasuno.getInstance();
        Lead lead = unomasuno.getLeadCurrent();
        Requestt requestt = lead.getRequestt();

        // The send button is VISIBLE only when the request reports its progress as complete, and
        // GONE otherwise, so a request with open sections cannot be sent from here.
        boolean progressComplete = requestt.progressComplete();
        if (progressComplete) {
            send.setVisibility(View.VISIBLE);
        } else {
            send.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints on every resume, because sections edited in other screens change
        // applicantToEdit while this fragment is paused. The flag is cleared before saving so that
        // the save runs at most once per flag set.
        paint();
        if (saveAtResume) {
            saveAtResume = false;
            onSaveAuto();
        }
    }

    private void onSaveAuto() {
        // Unlike onSaveByUser, this check reads applicantToEdit's own form and does nothing at
        // all, with no toast, when the form is null or empty.
        if (applicantToEdit.getForm() != null && applicantToEdit.getForm().hasSomething()) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONObject jsonObjectRequestt = response.optJSONObject("req");
                }
            };


            // Only a Requestt can lack a server id here. An additional applicant always goes to
            // the attachments-and-save path, where updateAttachments skips the upload because
            // isRequestt is false.
            if (applicantToEdit.isRequestt() && !((Requestt) applicantToEdit).wasCreatedInServer()) {
                createRequest(listener);
            } else {
                uploadAttachmentsAndSaveForm(listener);
            }
        }
    }

    /**
     * Creates the server record for the current lead, then copies the returned "request" object
     * into the local Requestt so that it gets its server id. Only after that does it call saveForm
     * with the caller's listener, because the form update needs that id. The success path leaves
     * the progress dialog to updateForm's callbacks, which stop it.
     */
    private void createRequest(Response.Listener<JSONObject> responseSuccess) {
        Lead lead = Unomasuno.getInstance().getLeadCurrent();
        // The cast requires applicantToEdit to be a Requestt; both callers reach this method only
        // when a Requestt has no server id.
        final Requestt requestt = (Requestt) applicantToEdit;
        AndroUI.getInstance().startProgressDialog(getActivity());
        Services.getInstance(getContext()).createRequest(lead.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject jsonObjectRequestt = response.optJSONObject("request");
                requestt.updateFromJSONObject(jsonObjectRequestt);
                saveForm(responseSuccess);
                if (fragmentRequest != null) {
                    fragmentRequest.refreshTitle();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                // errorMessage goes only to the log, while messageToUser is what the alert shows;
                // both start with fallback text.
                String errorMessage = "Unknown error";
                String messageToUser = "Hubo un problema al conectarse con el servidor";
                // A null networkResponse means no HTTP reply arrived, so only the logged label
                // changes and the user sees the default message.
                if (networkResponse == null) {
                    errorMessage = "Request timeout";
                } else {
                    // The response bytes are decoded with the platform default charset before
                    // being parsed as JSON.
                    String result = new String(networkResponse.data);
                    Log.e("Error Result", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "error" key replaces the default text, and a "message" key, when
                        // present, replaces it again. For example, {"error":"a","message":"b"}
                        // shows "b". A body that is not JSON keeps the default text because the
                        // JSONException is caught.
                        messageToUser = jsonObject.optString("error", messageToUser);
                        if (jsonObject.has("message")) {
                            messageToUser = jsonObject.optString("message", "");
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                Log.i("Error", errorMessage);
                error.printStackTrace();
                AndroUI.showAlertMessage(getContext(), getString(R.string.error), messageToUser);
            }
        });

    }

    private void showMessage(String resp, String option) {
        // The title and the message are chosen independently. The title changes only when resp is
        // exactly "false", so a missing flag (empty string) still shows the complete title.
        String title = "Solicitud Completa!";
        String message;

        if (resp.equals("false")) {
            title = "Solicitud Incompleta";
        }

        // option comes from optString, which never returns null, so the switch is not reached with
        // null. Only these three missing-section keys get specific messages, and any other value
        // shows the saved-correctly text.
        switch (option) {
            case "document_id":
                message = "Faltan la información del Documento";
                break;
            case "authorization":
                message = "Falta la captura de la Autorización";
                break;
            case "economic_activities":
                message = "Faltan la información de las Actividades Económicas";
                break;
            default:
                message = "Tu solicitud se ha guardado correctamente";
        }
        AndroUI.showAlertMessage(getActivity(), title, message);
    }

    private void uploadDocument() {
        // Every field is read into locals before the asynchronous call, so the request carries the
        // values captured at this point. getDocumentType must not be null here.
        final Document document = applicantToEdit.getDocument();
        String strBirthdate = document.getBirthDate();
        String strExpeditionDate = document.getExpeditionDate();
        final String strFirstName = document.getFirstName();
        final String strSecondName = document.getSecondName();
        final String strFirstSurname = document.getFirstSurname();
        final String strSecondSurname = document.getSecondSurname();
        final String strIdNumber = document.getId();
        final String strGender = document.getGender();
        final String strDocumentTypeId = document.getDocumentType().getId();

        AndroUI.getInstance().startProgressDialog(getActivity());
        // The upload runs inside the runnable passed to createRequesttIfNeccesary, so the request
        // exists on the server before the document update is posted. The endpoint is then chosen
        // by whether the applicant is a Requestt or an additional applicant.
        getUnomasunoActivity().createRequesttIfNeccesary(new Runnable() {
            @Override
            public void run() {
                AndroUI.getInstance().startProgressDialog(getActivity());
                Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AndroUI.getInstance().stopProgressDialog();

                        // The server's document is taken from req.document when the response has a
                        // req object, and from a top-level document otherwise.
                        JSONObject jsonObjectReq = response.optJSONObject("req");
                        JSONObject jsonObjectDocument = null;
                        if (jsonObjectReq != null) {
                            jsonObjectDocument = jsonObjectReq.optJSONObject("document");
                        } else {
                            jsonObjectDocument = response.optJSONObject("document");
                        }
                        applicantToEdit.setDocument(new Document(jsonObjectDocument));
                        // Passes the local document captured before the call, not the one just
                        // built from the response, so the front and back attachments chosen on the
                        // device are the ones uploaded next.
                        uploadDocumentAttachments(document);
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final String strErrorMessage = Services.getStringDataFromVolleyError(error);
                        AndroUI.getInstance().stopProgressDialog();
                        AndroUI.showToast(getActivity(), strErrorMessage);
                    }
                };

                if (applicantToEdit.isRequestt()) {
                    String idRequest = ((Requestt) applicantToEdit).getId();

                    Services.getInstance(getActivity()).updateDocumentRequestt(
                            idRequest,
                            strIdNumber,
                            strFirstName,
                            strSecondName,
                            strFirstSurname,
                            strSecondSurname,
                            strBirthdate,
                            strGender,
                            strExpeditionDate,
                            strDocumentTypeId,
                            successListener,
                            errorListener
                    );

                } else {
                    String idAdditionalApplicant = ((AdditionalApplicant) applicantToEdit).getId();

                    Services.getInstance(getActivity()).updateDocumentAdditionalApplicant(
                            idAdditionalApplicant,
                            strIdNumber,
                            strFirstName,
                            strSecondName,
                            strFirstSurname,
                            strSecondSurname,
                            strBirthdate,
                            strGender,
                            strExpeditionDate,
                            strDocumentTypeId,
                            successListener,
                            errorListener
                    );
                }
            }
        });
    }

    private void uploadDocumentAttachments(Document document) {
        // Does nothing when the document has no attachments, so paint is not called in that case.
        // The cast means this step expects applicantToEdit to be a Requestt.
        if (document.hasAttachments()) {
            String strIdRequest = ((Requestt) applicantToEdit).getId();
            Attachment frontAttachment = document.getFrontAttachment();
            Attachment backAttachment = document.getBackAttachment();

            AndroUI.getInstance().startProgressDialog(getActivity());
            Services.getInstance(getActivity()).uploadDocumentAttachments(getActivity(), strIdRequest, frontAttachment, backAttachment,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            AndroUI.getInstance().stopProgressDialog();

                            // The response's "requestt" object is rebuilt only to copy its
                            // attachment list onto applicantToEdit, and only when that list is
                            // non-null; paint then shows the new state.
                            JSONObject jsonObjectRequestt = response.optJSONObject("requestt");
                            Requestt requestt = new Requestt(jsonObjectRequestt);
                            if (requestt != null && requestt.getAttachments() != null) {
                                applicantToEdit.setAttachments(requestt.getAttachments());
                            }
                            paint();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AndroUI.getInstance().stopProgressDialog();
                            String strErrorMessage = Services.getStringDataFromVolleyError(error);
                            FragmentUnomasuno.showToast(getActivity(), strErrorMessage);
                        }
                    });
        }
    }

    private void uploadAuthorization() {
        // The authorization is read before the asynchronous step, so the bitmap and signing flag
        // uploaded are the ones stored by onActivityResult.
        final Authorization authorization = applicantToEdit.getAuthorization();

        AndroUI.getInstance().startProgressDialog(getActivity());
        getUnomasunoActivity().createRequesttIfNeccesary(new Runnable() {
            @Override
            public void run() {
                Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AndroUI.getInstance().stopProgressDialog();

                        // The authorization is replaced only when the server returns one;
                        // otherwise the local copy set in onActivityResult stays. The attachment
                        // list is refreshed from "requestt" in the same way as for document
                        // uploads.
                        JSONObject jsonObjectAuthorization = response.optJSONObject("authorization");
                        if (jsonObjectAuthorization != null) {
                            applicantToEdit.setAuthorization(new Authorization(jsonObjectAuthorization));
                        }

                        JSONObject jsonObjectRequestt = response.optJSONObject("requestt");
                        Requestt requestt = new Requestt(jsonObjectRequestt);
                        if (requestt != null && requestt.getAttachments() != null) {
                            applicantToEdit.setAttachments(requestt.getAttachments());
                        }

                        paint();
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final String strErrorMessage = Services.getStringDataFromVolleyError(error);
                        AndroUI.getInstance().stopProgressDialog();
                        AndroUI.showToast(getActivity(), strErrorMessage);
                    }
                };

                Bitmap bitmap = authorization.getBitmap();

                AndroUI.getInstance().startProgressDialog(getActivity());
                // A Requestt and an additional applicant post to different endpoints; both send
                // the signing flag, the bitmap and the owner's id.
                if (applicantToEdit.isRequestt()) {
                    String idRequest = ((Requestt) applicantToEdit).getId();
                    Services.getInstance(getActivity()).uploadAuthorizationRequestt(getActivity(), authorization.isSigning(), bitmap, idRequest,
                            successListener, errorListener);
                } else {
                    String idAdditionalApplicant = ((AdditionalApplicant) applicantToEdit).getId();
                    Services.getInstance(getActivity()).uploadAuthorizationAdditionalApplicant(getActivity(), authorization.isSigning(), bitmap, idAdditionalApplicant,
                            successListener, errorListener);
                }
            }
        });
    }

    public void updateForm(int emailing, Applicant applicant, Response.Listener<JSONObject> onSuccess) {
        // Instance overload that uses the hosting activity for the dialog, the toast and the
        // Services instance.
        updateForm(getActivity(), emailing, applicant, onSuccess);
    }

    /**
     * Reads every field from the applicant and its form; getForm() must be non-null because it is
     * dereferenced directly. A Requestt posts the full set, while an additional applicant posts
     * only the contact fields, economic activities, classification ids and the rent flag. On
     * success the caller's listener runs before the progress dialog stops; on error a generic
     * toast is shown.
     */
    public static void updateForm(final FragmentActivity activity, int emailing, Applicant applicant, final Response.Listener<JSONObject> onSuccess) {
        AndroUI.getInstance().startProgressDialog(activity);

        String strEmail = applicant.getEmail();
        String strMobilePhone = applicant.getPhone();
        String strAddress = applicant.getAddress();
        String strNeighbordhood = applicant.getNeighbordhood();
        String strFixedPhone = applicant.getFixedPhone();
        String strFormEconomicActivities = applicant.getForm().getFormEconomicActivitiesJson();
        String strTownId = applicant.getTownId();
        String strEducationalLevelId = applicant.getStudyId();
        String strMaritalStatusId = applicant.getCivilStatusId();
        String strTypePropertyId = applicant.getTypePropertyId();
        String strNumDependencies = applicant.getDependentId();
        boolean isRentSelected = applicant.isPayRent();
        double leaseFee = applicant.getLeaseFee();
        double familyExpenses = applicant.getFamilyExpense();
        Vehicle vehicle = applicant.getForm().getVehicle();
        // The vehicle fields default to null ids and a value of 0, and are filled only when the
        // form has a vehicle, so a form without one posts those defaults.
        String strReferenceId = null;
        String strModelId = null;
        String strVehicleTypeId = null;
        String strStateVehicleId = null;
        double vehicleValue = 0;

        if (vehicle != null) {
            strReferenceId = vehicle.getReferenceId();
            strModelId = vehicle.getModelId();
            strVehicleTypeId = vehicle.getDestinationId();
            strStateVehicleId = vehicle.getStatusVehicleId();
            vehicleValue = vehicle.getValue();
        }

        boolean isPropertySelected = applicant.isOwner();
        boolean isCreditLifeSelected = applicant.isHasCreditLife();
        String strPlanId = applicant.getPlanId();
        String strOwnerName = applicant.getOwnerName();
        String strOwnerId = applicant.getOwnerDocument();
        double initialFee = applicant.getInitialFee();
        String strShowcaseId = applicant.getShowcaseId();
        String strFollowingId = applicant.getUserFollowingId();
        String strTermId = applicant.getTermId();

        double productValue = applicant.getProductValue();
        double totalPurchaseValue = applicant.getTotalPurchaseVale();
        double totalActives = applicant.getTotalActives();
        double totalPassive = applicant.getTotalPassive();

        // Any positive emailing value asks the server to send the request: saveForm passes 0
        // (store only) and sendForm passes 1.
        boolean sendForm = emailing > 0 ? true : false;

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (onSuccess != null) {
                    onSuccess.onResponse(response);
                }
                AndroUI.getInstance().stopProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                final String strErrorMessage = Services.getStringDataFromVolleyError(error);
                Toast.makeText(activity, activity.getString(R.string.has_a_error_in_server), Toast.LENGTH_SHORT).show();
                AndroUI.getInstance().stopProgressDialog();
            }
        };

        if (applicant.isRequestt()) {
            String idRequestt = ((Requestt) applicant).getId();

            Services.getInstance(activity).updateFormRequestt(
                    idRequestt,
                    strEmail,
                    strMobilePhone,
                    strAddress,
                    strNeighbordhood,
                    strFixedPhone,
                    strFormEconomicActivities,
                    strTownId,
                    strEducationalLevelId,
                    strMaritalStatusId,
                    strTypePropertyId,
                    strNumDependencies,
                    isRentSelected,
                    leaseFee,
                    familyExpenses,
                    strReferenceId,
                    strModelId,
                    strVehicleTypeId,
                    strStateVehicleId,
                    vehicleValue,
                    isPropertySelected,
                    isCreditLifeSelected,
                    strPlanId,
                    strOwnerName,
                    strOwnerId,
                    initialFee,
                    strShowcaseId,
                    strFollowingId,
                    strTermId,
                    totalPurchaseValue,
                    productValue,
                    totalActives,
                    totalPassive,
                    sendForm,
                    successListener,
                    errorListener
            );
        } else {
            String strIdAdditionalApplicant = ((AdditionalApplicant) applicant).getId();

            Services.getInstance(activity).updateFormAdditionalApplicant(
                    strIdAdditionalApplicant,
                    strEmail,
                    strMobilePhone,
                    strFormEconomicActivities,
                    strTownId,
                    strEducationalLevelId,
                    strMaritalStatusId,
                    strTypePropertyId,
                    strNumDependencies,
                    isRentSelected,
                    successListener,
                    errorListener
            );
        }
    }

    private void saveForm(Response.Listener<JSONObject> listener) {
        // Store-only save of applicantToEdit: emailing 0 keeps the server from treating this as a
        // send.
        updateForm(0, applicantToEdit, listener);
    }

    /**
     * Following data is copied into the request before the completeness check, so the check sees
     * the latest following settings. An incomplete following section shows an alert and makes no
     * network call. Otherwise the form is posted with emailing 1.
     */
    public static void sendForm(final FragmentActivity activity, Lead lead) {
        final Requestt requestt = lead.getRequestt();
        Unomasuno unomasuno = Unomasuno.getInstance();
        unomasuno.setFollowingDataToRequestt(lead);

        if (!requestt.isFollowingComplete()) {
            AndroUI.showAlertMessage(activity, activity.getString(R.string.following), activity.getString(R.string.remember_send_requestt_must_configure));
        } else {
            updateForm(activity, 1, requestt, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONObject jsonObjectErrors = response.optJSONObject("errors");
                    // Success is judged by the static Requestt.Errors.messages list, not by the
                    // constructed instance; the constructor call runs first, with the response's
                    // errors object (possibly null). An empty list means success; otherwise only
                    // the first message is shown.
                    Requestt.Errors errors = new Requestt.Errors(jsonObjectErrors);
                    if (Requestt.Errors.messages.isEmpty()) {
                        showMessageRequestSendedSuccessfully(activity);
                    } else {
                        String message = Requestt.Errors.messages.get(0);
                        AndroUI.showAlertMessage(activity, "Error al enviar la solicitud", message);
                    }
                }
            });
        }

    }

    public static void showMessageRequestSendedSuccessfully(Activity activity) {

        // A fresh request is created in the singleton before leaving, so the next form starts
        // empty. The confirmation screen is opened with action_main, and the calling activity is
        // finished.
        Unomasuno.getInstance().createNewRequestt();
        Intent intent = new Intent(activity, ActivityConfirmMessage.class);
        intent.setAction("action_main");
        intent.putExtra("message", activity.getString(R.string.request_succesfull_send));
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Attachment uploads come first and the form save runs in their completion runnable, so the
     * form is posted only after every attachment has been tried.
     */
    private void uploadAttachmentsAndSaveForm(final Response.Listener<JSONObject> onResponseSuccess) {
        Runnable atFinishUploadAttachments = new Runnable() {
            @Override
            public void run() {
                saveForm(onResponseSuccess);
            }
        };
        updateAttachments(atFinishUploadAttachments);
    }

    private void updateAttachments(final Runnable atFinishUploadAttachments) {
        // Uploads only for a Requestt whose attachments are complete. Any other case skips
        // straight to the follow-up runnable. The wrapper stops the progress dialog before
        // continuing, and the chain starts at index 0 with no bank type id.
        if (applicantToEdit.isRequestt() && applicantToEdit.isAttachmentsComplete()) {
            AndroUI.getInstance().startProgressDialog(getActivity());
            Requestt requestt = (Requestt) applicantToEdit;
            List<Attachment> attachments = requestt.getAttachments();
            Runnable atFinish = new Runnable() {
                @Override
                public void run() {
                    AndroUI.getInstance().stopProgressDialog();
                    atFinishUploadAttachments.run();
                }
            };
            uploadAttachments(getContext(), "" + requestt.getId(), null, attachments, 0, atFinish);
        } else if (atFinishUploadAttachments != null) {
            atFinishUploadAttachments.run();
        }
    }

    /**
     * Uploads attachments one at a time by recursion. Each step moves to index + 1 after a
     * success, an error, a skipped item or a null bitmap, so one failure does not stop the rest,
     * and atFinishUpload runs once after the last index. Example with three items where the second
     * is not marked to save: index 0 uploads, its callback moves to 1, which is skipped, then 2
     * uploads, and its callback reaches 3 ≥ size and runs atFinishUpload. An empty list runs it
     * immediately.
     */
    public static void uploadAttachments(final Context context, final String strId, final String strIdTypeBank, final List<Attachment> attachments, int index, final Runnable atFinishUpload) {
        if (index >= attachments.size()) {
            if (atFinishUpload != null) {
                atFinishUpload.run();
            }
        } else {
            final int next = index + 1;
            final Attachment attachment = attachments.get(index);
            final Runnable executeAtFinishUpload = new Runnable() {
                @Override
                public void run() {
                    uploadAttachments(context, strId, strIdTypeBank, attachments, next, atFinishUpload);
                }
            };

            // Items not marked to save are skipped synchronously, so a run of skipped items
            // deepens the call stack by one frame each.
            if (!attachment.isToSave()) {
                executeAtFinishUpload.run();
            } else {
                Bitmap bitmap = attachment.getBitmap();
                int desiredWidth = 1080;
                int desiredHeight = 1920;
                // The bitmap is passed to AndroUI.resize with 1080 by 1920 as the desired size
                // before upload; a null result skips this item without an error message.
                bitmap = AndroUI.resize(bitmap, desiredWidth, desiredHeight);
                if (bitmap != null) {
                    Services.getInstance(context).uploadAttachment(context, bitmap, strId, attachment.getTitle(), strIdTypeBank, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            JSONObject jsonObjectAttachment = response.optJSONObject("attachment");
                            // The local attachment takes the server's data, so the uploaded item
                            // is tied to its server record.
                            attachment.setDataFromJSONOnline(jsonObjectAttachment);

                            JSONObject jsonObjectErros = response.optJSONObject("errors");
                            // A document error from the server is shown as a toast; otherwise the
                            // message depends on the caller. For a bank-statement screen the
                            // confirmation screen opens after this upload; for any other context a
                            // toast appears. The chain continues in every case.
                            if (jsonObjectErros != null && jsonObjectErros.has("error_document_response")) {
                                String message = jsonObjectErros.optString("error_document_response");
                                FragmentUnomasuno.showToast(context, message);
                            } else {
                                if (context instanceof ActivityBankStatuses) {
                                    goToActivityConfirmMessageForSentAttachments(context);
                                } else {
                                    AndroUI.showToast(context, context.getString(R.string.attached_files));
                                }
                            }
                            executeAtFinishUpload.run();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            final String strErrorMessage = Services.getStringDataFromVolleyError(error);
                            FragmentUnomasuno.showToast(context, strErrorMessage);
                            executeAtFinishUpload.run();
                        }
                    });
                } else {
                    executeAtFinishUpload.run();
                }
            }
        }
    }

    private static void goToActivityConfirmMessageForSentAttachments(Context context) {
        // Opens the confirmation screen with action_finish and the files-sent message; the context
        // must be able to start activities, as the bank-statement activity can.
        Intent intentConfirmMessage = new Intent(context, ActivityConfirmMessage.class);
        intentConfirmMessage.setAction("action_finish");
        intentConfirmMessage.putExtra("message", context.getString(R.string.files_sent_successfully));
        context.startActivity(intentConfirmMessage);
    }

    @Override
    public void onClick(View v) {
        // Routes a tap by the view id of the option that was bound in paint; economics is opened
        // with "normal" here, unlike the microphone path. Unknown ids are ignored.
        switch (v.getId()) {
            case R.id.optionDocument:
                goToDocument();
                break;
            case R.id.optionAuthorization:
                goToAuthorization();
                break;
            case R.id.optionContact:
                goToContact();
                break;
            case R.id.optionClasification:
                goToClasification();
                break;
            case R.id.optionEconomics:
                goToEconomics("normal");
                break;
            case R.id.optionFamiliarExpense:
                goToFamilyExpense();
                break;
            case R.id.optionVehicle:
                goToVehicle();
                break;
            case R.id.optionProperty:
                goToProperty();
                break;
            case R.id.optionFinancing:
                goToFinancing();
                break;
            case R.id.optionAttachment:
                goToAttachments();
                break;
            default:
                break;
        }
    }

    public void setFragmentRequest(FragmentRequest fragmentRequest) {
        // Optional; without it createRequest skips the title refresh.
        this.fragmentRequest = fragmentRequest;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling a screen leaves applicantToEdit
        // unchanged, and under RESULT_OK data is assumed non-null. Economics and attachments are
        // stored and then saved through onSaveAuto. Document and authorization are stored and then
        // sent through their own upload endpoints instead.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ECONOMICS) {
                Form formEconomics = data.getParcelableExtra("form_economics");
                applicantToEdit.setEconomics(formEconomics);
                onSaveAuto();
            } else if (requestCode == REQUEST_CODE_ATTACHMENTS) {
                ArrayList attachments = data.getParcelableArrayListExtra("attachments");
                applicantToEdit.setAttachments(attachments);
                onSaveAuto();
            } else if (requestCode == REQUEST_CODE_DOCUMENT) {
                Document document = data.getParcelableExtra("document");
                applicantToEdit.setDocument(document);
                uploadDocument();
            } else if (requestCode == REQUEST_CODE_AUTHORIZATION) {
                Authorization authorization = data.getParcelableExtra("authorization");
                applicantToEdit.setAuthorization(authorization);
                uploadAuthorization();
            }
        }
    }

    /**
     * Stores one edited section from a section screen. The first matching extra wins, so an intent
     * carrying two sections stores only the earlier one in this order. Nothing is uploaded or
     * repainted here; onResume repaints.
     */
    public void onNewIntent(Intent data) {
        if (data.hasExtra("form_contact")) {
            Form form = data.getParcelableExtra("form_contact");
            applicantToEdit.setContact(form);
        } else if (data.hasExtra("form_classification")) {
            Form form = data.getParcelableExtra("form_classification");
            applicantToEdit.setClassiffication(form);
        } else if (data.hasExtra("form_familiar_expenses")) {
            Form form = data.getParcelableExtra("form_familiar_expenses");
            applicantToEdit.setFamiliarExpenses(form);
        } else if (data.hasExtra("form_vehicle")) {
            Vehicle vehicle = data.getParcelableExtra("form_vehicle");
            applicantToEdit.setVehicle(vehicle);
        } else if (data.hasExtra("form_propietary")) {
            Form form = data.getParcelableExtra("form_propietary");
            applicantToEdit.setOwner(form);
        } else if (data.hasExtra("form_financing")) {
            Form form = data.getParcelableExtra("form_financing");
            applicantToEdit.setFinancing(form);
        } else if (data.hasExtra("form_following")) {
            Form form = data.getParcelableExtra("form_following");
            applicantToEdit.setFollowing(form);
        }
    }

}
