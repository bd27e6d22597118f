/*
 * Shows a lead's reference, offer and following menus and sends their taps either to the host's
 * FragmentRequest or to other screens. The lead is the Unomasuno singleton's current lead, read
 * when the view is built. applyCustomTheme picks which menus are visible from the lead's
 * completeness and sent state. When the fragment is built with registerSuccess true, it runs a
 * chain through onActivityResult: first rating closure, then schedule following, then a success
 * dialog whose buttons call back into FragmentRequest. The reference menu and the dialog buttons
 * use fragmentRequest directly, so the host must call setFragmentRequest before those can be
 * tapped.
 */
package co.melrorix.unomasuno.lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.requests.AdvancedSearchActivity;
import co.melrorix.unomasuno.views.OptionMenuView;

public class LeadFragment extends FragmentUnomasuno {

    /**
     * These are argument keys. ARG_RATING_STARTED is written into the same arguments bundle at
     * runtime to mark that the rating chain has begun.
     */
    private static final String ARG_REGISTER_SUCCESS = "register_success";
    private static final String ARG_RATING_STARTED = "rating_started";
    /**
     * The field is named optionMenuLead but is bound to the view with id optionMenuReference.
     * LeadFragment_ViewBinding maps the same pair.
     */
    @BindView(R.id.optionMenuReference)
    OptionMenuView optionMenuLead;
    @BindView(R.id.optionMenuOfert)
    OptionMenuView optionMenuOfert;
    @BindView(R.id.optionMenuFollowing)
    OptionMenuView optionMenuFollowing;

    /**
     * Set in onCreateView, so the click handlers and applyCustomTheme depend on the view having
     * been created first.
     */
    Lead lead;
    /**
     * Set from outside through setFragmentRequest. While it is null, the offer and following menus
     * open the search screen.
     */
    FragmentRequest fragmentRequest;

    /**
     * When true, the closure rating form opens once, when the view is first created. When
     * scheduling returns, the success dialog is shown once.
     */
    private boolean showRegisterDialog = false;
    /**
     * onActivityResult uses these codes to tell which screen returned. The search screen is
     * started with the literal 54, which onActivityResult does not check for.
     */
    private static final int REQUEST_CODE_SCHEDULE_FOLLOWING = 50;
    private static final int REQUEST_CODE_RATING_CLOSURE = 51;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The flag stays false when the key is absent or when no arguments were set. For
            // example, a fragment built without newInstance never starts the chain.
            showRegisterDialog = getArguments().getBoolean(ARG_REGISTER_SUCCESS, false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_lead, container, false);

        ButterKnife.bind(this, view);

        // Read after binding and before configureUI, because the listeners installed there read
        // lead.wasCreatedInServer() when tapped.
        lead = Unomasuno.getInstance().getLeadCurrent();

        configureUI();
        // This starts a chain. Rating closure, then on RESULT_OK the schedule-following screen,
        // then on its return the success dialog. The arguments are kept with the fragment's saved
        // state, so a rebuilt view or fragment does not start the chain again.
        if (showRegisterDialog && !getArguments().getBoolean(ARG_RATING_STARTED)) {
            // getArguments() is non-null here, because showRegisterDialog can only be true when
            // arguments exist.
            getArguments().putBoolean(ARG_RATING_STARTED, true);
            goToRatingDealClosure();
        }
        return view;
    }


    /**
     * Keeps registerSuccess in the arguments bundle rather than only in a field, so onCreate can
     * read it again when the fragment is recreated.
     */
    public static LeadFragment newInstance(boolean registerSuccess) {
        LeadFragment fragment = new LeadFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REGISTER_SUCCESS, registerSuccess);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offer and following both require a host and a lead that was already created on the server;
     * otherwise they fall back to advanced search. For example, a lead with no server id sends
     * either tap to AdvancedSearchActivity.
     */
    private void configureUI() {
        optionMenuOfert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentRequest != null && lead.wasCreatedInServer()) {
                    fragmentRequest.showApplicantsFragment();
                } else {
                    goToSearchLeadsActivity();
                }
            }
        });
        optionMenuLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentRequest.showReferenceFragment();
            }
        });
        optionMenuFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentRequest != null && lead.wasCreatedInServer()) {
                    goToRatingDealClosure();
                } else {
                    goToSearchLeadsActivity();
                }
            }
        });
    }


    /**
     * The checks run in order and the sent check is last, so it overrides completeness. A lead
     * that is both complete and sent shows only the following option, and the offer as well when
     * a commerce's request has a data-required status.
     */
    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        setTextColorTextView(R.id.textTitleRequestt);
        if (!lead.isLeadComplete()) {
            optionMenuLead.setVisibility(View.VISIBLE);
            optionMenuOfert.setVisibility(View.GONE);
            optionMenuFollowing.setVisibility(View.GONE);
        }

        if (lead.isLeadComplete()) {
            optionMenuLead.setVisibility(View.GONE);
            optionMenuOfert.setVisibility(View.VISIBLE);
            optionMenuFollowing.setVisibility(View.VISIBLE);

        }

        if (lead.isSent()) {
            optionMenuLead.setVisibility(View.GONE);
            // Form.isCommerce is a static flag, so offer visibility for a sent lead depends on
            // global state as well as on the lead.
            optionMenuOfert.setVisibility(Form.isCommerce && lead.isDataRequiredData() ? View.VISIBLE : View.GONE);
            optionMenuFollowing.setVisibility(View.VISIBLE);
        }
    }

    public void setFragmentRequest(FragmentRequest fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    /**
     * This is the second step of the chain. It is reached only from onActivityResult, after the
     * rating screen returns RESULT_OK.
     */
    private void goToScheduleFollowing() {
        Intent intent = new Intent(getActivity(), ActivityIAVoiceScheduleFollowing.class);
        intent.putExtra("lead", lead);
        startActivityForResult(intent, REQUEST_CODE_SCHEDULE_FOLLOWING);
    }

    /**
     * Sends the lead under the "lead" extra. The rating screen's result code decides whether
     * scheduling follows.
     */
    private void goToRatingDealClosure() {
        Intent intent = new Intent(getActivity(), FormRatingDealClosureActivity.class);
        intent.putExtra("lead", lead);
        startActivityForResult(intent, REQUEST_CODE_RATING_CLOSURE);
    }

    /**
     * The action string is set before starting, so AdvancedSearchActivity receives it.
     */
    private void goToSearchLeadsActivity() {
        Intent intent = new Intent(getActivity(), AdvancedSearchActivity.class);
        intent.setAction("activity_search");
        startActivityForResult(intent, 54);
    }

    /**
     * The positive button opens the applicants view and the other button returns to the main menu.
     * Both go through fragmentRequest.
     */
    public void showLeadRegisteredSuccessfull() {
        UnomasunoActivity.showAlertImageDialog(getActivity(),
                getString(R.string.successfully_register),
                getString(R.string.financial_ofert),
                getString(R.string.main_menu),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentRequest.showApplicantsFragment();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentRequest.onMainMenu();
                    }
                },
                null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scheduling follows only a successful rating. If the rating is cancelled the chain stops
        // there and no success dialog appears.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RATING_CLOSURE) {
            goToScheduleFollowing();
        }
        // This runs for any result code from scheduling, so backing out still shows the dialog.
        // Both the field and the saved argument are cleared so the dialog appears once, even after
        // recreation. The menus are then re-themed to match the lead's current state.
        if (requestCode == REQUEST_CODE_SCHEDULE_FOLLOWING && showRegisterDialog) {
            showRegisterDialog = false;
            getArguments().putBoolean(ARG_REGISTER_SUCCESS, false);
            showLeadRegisteredSuccessfull();
            applyCustomTheme();
        }
    }

}
