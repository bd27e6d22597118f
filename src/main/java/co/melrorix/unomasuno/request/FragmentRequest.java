/*
 * Hosts the lead request flow: it reads the current lead from the Unomasuno singleton and swaps
 * one child screen at a time into R.id.mainContainer. The show methods each replace the child, set
 * the back button's visibility, hand the child a reference back to this fragment, and record it in
 * fragmentUnomasuno, which the back button and onNewIntent use to decide where to go. The header
 * shows the lead's number once it exists on the server, plus its progress.
 */
package co.melrorix.unomasuno.request;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.lead.LeadFragment;
import co.melrorix.unomasuno.lead.ReferenceFragment;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.request.form.FragmentForm;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

public class FragmentRequest extends FragmentUnomasuno {
    @BindView(R.id.buttonBack) ImageButton buttonBack;
    @BindView(R.id.textTitleRequestt) TextView textTitleRequestt;
    @BindView(R.id.progressBarRequestt) ProgressBar progressBarRequestt;
    /**
     * The child currently in the container; null until onCreateView shows the first one.
     */
    FragmentUnomasuno fragmentUnomasuno;

    Lead lead;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_initial, container, false);
        ButterKnife.bind(this, view);
        lead = Unomasuno.getInstance().getLeadCurrent();
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackButtonPressed();
            }
        });
        // lead must be non-null here; an incomplete lead opens on the reference screen, a complete
        // one on the main lead screen.
        if(!lead.isLeadComplete()) {
            showReferenceFragment();
        }else
            showMainLeadFragment();

        refreshTitle();

        return view;
    }

    private void onBackButtonPressed(){
        // Reference and applicant form screens go back to the main lead screen, the diligence
        // screen goes back to the applicant form; on the main lead screen, where the button is
        // hidden, nothing happens.
        if(fragmentUnomasuno instanceof ReferenceFragment || fragmentUnomasuno instanceof FragmentForm)
                showMainLeadFragment();
        if(fragmentUnomasuno instanceof FragmentFormDiligence)
            showApplicantsFragment();

    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        setTextColorTextView(R.id.textTitleRequestt);
        buttonBack.setColorFilter(UnoMasUnoApplication.theme.getColorText());

        // setProgressTintList exists only from API 21, so older devices keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList cl = ColorStateList.valueOf(UnoMasUnoApplication.theme.getColorAccent());
            progressBarRequestt.setProgressTintList(cl);
        }
    }

    public void showBackButton(){
        buttonBack.setVisibility(View.VISIBLE);
    }

    public void hideBackButton(){
        buttonBack.setVisibility(View.GONE);
    }

    public void showApplicantsFragment(){
        showBackButton();
        FragmentForm fragmentForm = new FragmentForm();
        fragmentForm.setFragmentInitial(this);
        getFragmentManager().beginTransaction().replace(R.id.mainContainer,fragmentForm).commit();
        // Recording the new child lets onBackButtonPressed and onNewIntent route by its type.
        fragmentUnomasuno = fragmentForm;
    }

    public void showMainLeadFragment(boolean newLead){
        // The back button is hidden only on this screen; every other show method makes it visible.
        hideBackButton();
        LeadFragment leadFragment = LeadFragment.newInstance(newLead);
        leadFragment.setFragmentRequest(this);
        getFragmentManager().beginTransaction().replace(R.id.mainContainer,leadFragment).commit();
        fragmentUnomasuno = leadFragment;
    }

    public void showMainLeadFragment(){
        showMainLeadFragment(false);
    }

    public void showMainApplicationFragment(){
        showBackButton();
        FragmentFormDiligence fragmentFormDiligence = new FragmentFormDiligence();
        fragmentFormDiligence.setFragmentRequest(this);
        getFragmentManager().beginTransaction().replace(R.id.mainContainer,fragmentFormDiligence).commit();
        fragmentUnomasuno = fragmentFormDiligence;
    }

    public void showReferenceFragment(){
        showBackButton();
        ReferenceFragment referenceFragment = new ReferenceFragment();
        referenceFragment.setFragmentRequest(this);
        getFragmentManager().beginTransaction().replace(R.id.mainContainer,referenceFragment).commit();
        fragmentUnomasuno = referenceFragment;
    }

    /**
     * Only the diligence and reference screens receive the intent; with any other child or none,
     * it is dropped.
     */
    public void onNewIntent(Intent intent){
        if(fragmentUnomasuno != null){
            if(fragmentUnomasuno instanceof FragmentFormDiligence){
                ((FragmentFormDiligence)fragmentUnomasuno).onNewIntent(intent);
            }else
            if(fragmentUnomasuno instanceof ReferenceFragment){
                ((ReferenceFragment)fragmentUnomasuno).onNewIntent(intent);
            }
        }
    }

    public void refreshTitle() {
        if(textTitleRequestt != null) {
            //se verifica que sea una solicitud creada
            if (lead.wasCreatedInServer() && isAdded()) {
                textTitleRequestt.setText(String.format(getString(R.string.lead_number_template), lead.getId()));
            }
        }

        if(lead != null) {
            // Progress tracks lead.getProgress() on every refresh, including each onResume.
            progressBarRequestt.setProgress(lead.getProgress());
        }
    }

    public void onMainMenu() {
        FragmentActivity activity = getActivity();

        // Does nothing unless the hosting activity is ActivityMain.
        if(activity instanceof ActivityMain){
            ((ActivityMain)activity).showNewLeadScreen();
        }
    }

    @Override
    public void onResume() {
        // Refreshing here picks up lead changes made while another screen was in front.
        super.onResume();
        refreshTitle();
    }
}
