/*
 * First of two steps: the user rates a lead's deal closure on a rating bar. Next sends the rating
 * for the lead from the "lead" extra and, on success, finishes with RESULT_OK. Omit finishes with
 * RESULT_OK at once, without sending anything. On a server error the screen stays open with a
 * toast so the user can try again.
 */
package co.melrorix.unomasuno.lead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import org.json.JSONObject;

public class FormRatingDealClosureActivity extends UnomasunoActivity {


    /**
     * These public fields are filled in by the generated
     * FormRatingDealClosureActivity_ViewBinding.
     */
    @BindView(R.id.titleFormEdittext) public TextView textTitle;
    @BindView(R.id.textViewDate) public TextView textViewDate;
    @BindView(R.id.textNote) public TextView textNote;
    @BindView(R.id.ratingBar) public RatingBar ratingBar;

    /**
     * Null when the "lead" extra is missing. rateDealClosure reads its id directly, so the caller
     * has to supply it.
     */
    Lead lead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_deal_closure);
        ButterKnife.bind(this);

        showToolbarBack();
        setTitleToolbar(R.string.following);
        setTitleStep(R.string.step_one_of_two);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lead = extras.getParcelable("lead");
        }
        paint();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();

        // Text colours come from the app-wide theme and are applied after the base theming.
        textTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textViewDate.setTextColor(UnoMasUnoApplication.theme.getColorText());

        // Gives the fab button the theme's border styling.
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
    }

    public void setTitleForm(String title){
        textTitle.setText(title);
    }

    public void setTitleForm(int stringId){
        setTitleForm(getString(stringId));
    }

    public void setTitleStep(String title){
        setRightTextToolbar(title);
    }

    public void setTitleStep(int stringId){
        setRightTextToolbar(stringId);
    }

    /**
     * The View-taking entry point delegates to onNext, so the same action can run with or without
     * a view.
     */
    public void onNextButton(View v){
        onNext();
    }

    public void onNext(){
        rateDealClosure();
    }

    /**
     * Omit returns the same RESULT_OK as a successful rating, so the caller cannot tell them apart
     * by result code.
     */
    public void onOmit(View v){
        returnToLead();
    }

    private void paint(){

    }

    private void rateDealClosure() {
        final String leadId = lead.getId();
        // The RatingBar's float value is widened to double for the service call.
        final double rating = ratingBar.getRating();

        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).rateDealClosure(leadId, rating, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The screen returns only after the server accepts the rating. On error the user
                // stays here.
                returnToLead();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // The raw response body is shown as the toast. Errors with no response fall
                    // back to the generic error.
                    String json = new String(response.data);
                    showToast(json);
                } else showToastError();
            }
        });
    }

    private void returnToLead() {
        // The result intent carries no extras, only the RESULT_OK code.
        final Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }
}
