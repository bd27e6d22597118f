/*
 * Shows the current lead's request as a main applicant row plus one numbered row per additional
 * applicant. Add and remove buttons change the additional applicants on the server. The send
 * button shows only once the request reports complete progress. Each add or remove asks yes/no,
 * then calls the service behind a progress dialog. On success it edits the request's applicant
 * list, repaints every row, refreshes the parent's title and re-checks the send button. Tapping
 * any row hands its applicant to FragmentFormDiligence and asks the parent FragmentRequest to
 * switch fragments, so setFragmentInitial must run before rows are tapped.
 */
package co.melrorix.unomasuno.request.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.interfaces.OnApplicantSelected;
import co.melrorix.unomasuno.models.AdditionalApplicant;
import co.melrorix.unomasuno.models.Applicant;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.views.ApplicantItemView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.interfaces.YesNoDecisive;

import org.json.JSONObject;

public class FragmentForm extends FragmentUnomasuno implements OnApplicantSelected {

    @BindView(R.id.linearAddicionalApplicants)
    LinearLayout linearAddicionalApplicants;
    @BindView(R.id.mainApplicationView)
    ApplicantItemView mainApplicantView;
    @BindView(R.id.buttonAddAplicant)
    ImageButton buttonAddAplicant;
    @BindView(R.id.textAddApplicant)
    TextView textAddApplicant;
    @BindView(R.id.btnSend)
    Button btnSend;
    /**
     * Parent screen set through setFragmentInitial; it is used to refresh its title and, in
     * onApplicant, to switch fragments.
     */
    FragmentRequest fragmentInitial;
    /**
     * Shared current lead from the Unomasuno singleton; its request's additional applicant list is
     * the model that the rows mirror.
     */
    Lead lead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_form, container, false);
        ButterKnife.bind(this, v);
        lead = Unomasuno.getInstance().getLeadCurrent();
        // Completes the lead's data on each view creation, before configureUI reads its request.
        if(lead!=null)
            lead.completeDataFromLead();
        configureUI();
        return v;
    }
    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        UnoMasUnoApplication.setColorImageButtonBorder(buttonAddAplicant);
        UnoMasUnoApplication.setColorButtonFill(btnSend);
    }
    private void configureUI() {
        mainApplicantView.setOnApplicantListener(this);
        mainApplicantView.setApplicant(lead.getRequestt());
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is handed to FragmentFormDiligence's static sendForm with the host
                // activity and this lead.
                FragmentFormDiligence.sendForm(getActivity(), lead);
            }
        });
        buttonAddAplicant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForAddApplicant();
            }
        });
        paintAdditionalApplicant();
        if(fragmentInitial!=null)
            fragmentInitial.refreshTitle();
        refreshButtonSend();
        // Commerce users get no way to add applicants; the label and the button hide together.
        if(Unomasuno.getInstance().getUser().isCommerce())
            setVisibilityAddApplicant(View.GONE);
        else
            setVisibilityAddApplicant(View.VISIBLE);
    }

    private void setVisibilityAddApplicant(int visibility){
        textAddApplicant.setVisibility(visibility);
        buttonAddAplicant.setVisibility(visibility);
    }

    private void refreshButtonSend(){
        // The send button appears only when the request reports its progress as complete, and it
        // is re-checked after each add or remove.
        if(lead.getRequestt().progressComplete()){
            btnSend.setVisibility(View.VISIBLE);
        }else{
            btnSend.setVisibility(View.GONE);
        }
    }

    private void paintAdditionalApplicant(){
        // Rebuilds all rows from the model so numbers follow list order: with three applicants,
        // removing the second repaints the rest as 1 and 2.
        linearAddicionalApplicants.removeAllViews();
        int applicantNumber = 1;
        for(AdditionalApplicant a : lead.getRequestt().getAdditionalApplicants()){
            ApplicantItemView applicantItemView = new ApplicantItemView(getActivity());
            applicantItemView.setLabelApplication(getString(R.string.addittional_applicant_number, applicantNumber));
            applicantItemView.setApplicant(a);
            applicantItemView.setTextLabelApplicantEmpty(getString(R.string.addittional_applicant_number, applicantNumber));
            applicantItemView.setOnApplicantListener(this);
            // Each additional row's action button asks to remove that same row.
            applicantItemView.setButtonActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkForRemoveApplicant(applicantItemView);
                }
            });
            linearAddicionalApplicants.addView(applicantItemView);
            applicantNumber++;
        }
    }

    public void setFragmentInitial(FragmentRequest fr){
        fragmentInitial = fr;
    }

    private void checkCreateRequesttAndAddApplication(){
        UnomasunoActivity unomasunoActivity = getUnomasunoActivity();
        if(unomasunoActivity!=null) {
            // The add waits until a request exists, running as this callback; with no host
            // activity nothing happens.
            unomasunoActivity.createRequesttIfNeccesary(new Runnable() {
                @Override
                public void run() {
                    addApplicant();
                }
            });
        }
    }

    private void checkForAddApplicant(){
        AndroUI.showYesNoDialog(getActivity(), getString(R.string.add_additional_applicant), getString(R.string.are_you_sure_for_add_new_applicant), new YesNoDecisive() {
            @Override
            public void actionYes() {
                checkCreateRequesttAndAddApplication();
            }

            @Override
            public void actionNo() {

            }
        });
    }
    private void addApplicant(){
        if(fragmentInitial!=null)
            fragmentInitial.refreshTitle();
        AndroUI.getInstance().startProgressDialog(getActivity());
        // The request's id names the server path under which the new applicant is created.
        String pathService = lead.getRequestt().getId();

        Services.getInstance(getActivity()).createAdditionalAplicant(pathService, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The created applicant is read from the response's "additionalApplicant" object
                // and appended to the model list before repainting.
                JSONObject jo = response.optJSONObject("additionalApplicant");
                AdditionalApplicant additionalApplicant = new AdditionalApplicant(jo);
                lead.getRequestt().getAdditionalApplicants().add(additionalApplicant);
                paintAdditionalApplicant();
                if(fragmentInitial!=null)
                    fragmentInitial.refreshTitle();
                refreshButtonSend();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The server's error text is shown to the user.
                String message = Services.getStringDataFromVolleyError(error);
                AndroUI.getInstance().stopProgressDialog();
                // A user who has left the screen is no longer told.
                if(getUnomasunoActivity()!=null)
                    getUnomasunoActivity().showToast(message);
            }
        });
    }

    private void checkForRemoveApplicant(ApplicantItemView applicantItemView){

        AndroUI.showYesNoDialog(getActivity(), getString(R.string.delete_additional_applicant), getString(R.string.are_you_sure_delete_additional_applicant), new YesNoDecisive() {
            @Override
            public void actionYes() {
                removeApplicant(applicantItemView);
            }

            @Override
            public void actionNo() {

            }
        });
    }

    private void removeApplicant(final ApplicantItemView applicantItemView){
        AndroUI.getInstance().startProgressDialog(getActivity());
        // Rows built by paintAdditionalApplicant hold AdditionalApplicant objects, and only they
        // get this remove listener, so the cast matches them.
        String pathService = ((AdditionalApplicant)applicantItemView.getApplicant()).getId();
        Services.getInstance(getActivity()).deleteAdditionalAplicant(pathService, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The row and its model entry are removed, then the rows are repainted so numbers
                // match the model, as on add.
                linearAddicionalApplicants.removeView(applicantItemView);
                // The entry is removed by equality with the row's applicant object.
                lead.getRequestt().getAdditionalApplicants().remove(applicantItemView.getApplicant());
                paintAdditionalApplicant();
                if(fragmentInitial!=null)
                    fragmentInitial.refreshTitle();
                refreshButtonSend();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Services.getStringDataFromVolleyError(error);
                AndroUI.getInstance().stopProgressDialog();
                // A fixed message is shown rather than the server's text, while the user is on
                // the screen.
                if(getUnomasunoActivity()!=null)
                    getUnomasunoActivity().showToast(getString(R.string.error_to_try_additional_applicant));
            }
        });
    }

    @Override
    public void onApplicant(Applicant a) {
        // The applicant passes through a static field of FragmentFormDiligence; both the main row
        // and the additional rows land here.
        FragmentFormDiligence.applicantToEdit = a;
        fragmentInitial.showMainApplicationFragment();
    }
}
