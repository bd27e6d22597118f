/*
 * Voice-assisted financing step that edits the down payment, term, plan and credit-experience
 * answers on a Form passed in the intent. The static Form.isCommerce flag chooses between a
 * commerce layout (total and product value) and a vehicle layout (initial fee as money and
 * percentage, credit experience). Each value can come from typing, from a picker activity started
 * for a result, or from a voice callback. Typed fees are committed through one shared runnable.
 * The validated Form returns to the main activity under "form_financing".
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Plan;
import co.melrorix.unomasuno.models.Term;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.financing.ActivityExperienceCredit;
import co.melrorix.unomasuno.request.form.financing.ActivityPercentage;
import co.melrorix.unomasuno.request.form.financing.ActivityPlan;
import co.melrorix.unomasuno.request.form.financing.ActivityTerms;
import co.melrorix.unomasuno.utils.NumberTextWatcher;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityIAVoiceFinancing extends IAVoiceUnomasunoActivity {


    @BindView(R.id.formTotalValueCommerce)
    FormLabelEditextView formTotalValueCommerce;

    @BindView(R.id.formMountCommerce)
    FormLabelEditextView formMountCommerce;

    @BindView(R.id.formPercentageInitialFee)
    FormLabelEditextView formPercentageInitialFee;

    @BindView(R.id.formMoneyInitialFee)
    FormLabelEditextView formMoneyInitialFee;

    @BindView(R.id.formTerm)
    FormLabelEditextView formTerm;

    @BindView(R.id.formHasExperience)
    FormLabelEditextView formHasExperience;

    @BindView(R.id.formPlan)
    FormLabelEditextView formPlan;


    /**
     * Request codes sent with startActivityForResult by the goTo methods and matched again in
     * onActivityResult; each must stay distinct.
     */
    public static final int REQUEST_CODE_PERCENTAGE = 50;
    public static final int REQUEST_CODE_PLAN = 51;
    public static final int REQUEST_CODE_TERM = 52;
    public static final int REQUEST_CODE_EXPERIENCE = 53;

    /*Form data*/
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ia_voice_financing);

        ButterKnife.bind(this);

        setTitleToolbar(R.string.financing);

        // Requires a "form" parcelable extra; a launch without extras fails at getExtras().
        form = this.getIntent().getExtras().getParcelable("form");
    }

    @Override
    public void configureUI() {
        super.configureUI();

        /*Commerce*/
        formTotalValueCommerce.getEdittext().addTextChangedListener(new NumberTextWatcher(formTotalValueCommerce.getEdittext()));
        formTotalValueCommerce.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);

        formMountCommerce.getEdittext().addTextChangedListener(new NumberTextWatcher(formMountCommerce.getEdittext()));
        formMountCommerce.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);
        // Makes the keyboard offer a Done action; the commerce amount is read only at validation,
        // not on that action.
        formMountCommerce.setImeOptions(EditorInfo.IME_ACTION_DONE);
        /*END Commerce*/


        //percentage

        formPercentageInitialFee.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The percentage field is not typed into; a click opens the percentage picker
                // instead.
                goToPercentage();
            }
        });

        // Commits the typed initial fee: it parses the field, stores it in the form, rewrites the
        // field in the form's own format, recomputes the percentage text from the stored fee, and
        // hides the keyboard. The editor action, focus loss, and the three picker clicks all run
        // it, so the Form holds the latest typed fee before any of them uses it.
        final Runnable runnableSetInitialFee = new Runnable() {
            @Override
            public void run() {
                double value = formMoneyInitialFee.getTextToDouble();

                form.setInitialFee(value);
                formMoneyInitialFee.setText(form.getInitialFeeString());
                formPercentageInitialFee.setText(form.getPercentageInitialFeeString());
                AndroUI.hideKeyboard(ActivityIAVoiceFinancing.this);

            }
        };


        formMoneyInitialFee.getEdittext().addTextChangedListener(new NumberTextWatcher(formMoneyInitialFee.getEdittext()));
        formMoneyInitialFee.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);
        formMoneyInitialFee.setImeOptions(EditorInfo.IME_ACTION_DONE);

        formMoneyInitialFee.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // && binds tighter than ||, so this triggers on a Search or Done action, or on an
                // Enter key press (ACTION_DOWN) from a hardware key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    runnableSetInitialFee.run();
                    return true;
                }
                return false;
            }
        });


        formMoneyInitialFee.getEdittext().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Commits when the field loses focus, so a value typed and then left without
                    // pressing Done is still stored.
                    runnableSetInitialFee.run();
                }
            }
        });


        formPlan.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before the picker opens because the picker receives the Form as an extra;
                // without it the picker would see the old fee.
                runnableSetInitialFee.run();

                goToPlan();

            }
        });

        formTerm.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runnableSetInitialFee.run();

                goToTerms();
            }
        });

        formHasExperience.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runnableSetInitialFee.run();

                goToCreditExperience();
            }
        });

        // The static flag is read once here, so the visible field set stays fixed for the life of
        // this screen.
        if (Form.isCommerce) {
            showUIForCommerce();
        } else {
            showUIForVehicles();
        }


    }


    private void hideAllFormLabels() {
        // Hides every field, so each layout variant below starts from the same state and shows
        // only its own fields.
        formTotalValueCommerce.setVisibility(View.GONE);
        formMountCommerce.setVisibility(View.GONE);
        formPercentageInitialFee.setVisibility(View.GONE);
        formMoneyInitialFee.setVisibility(View.GONE);
        formTerm.setVisibility(View.GONE);
        formHasExperience.setVisibility(View.GONE);
        formPlan.setVisibility(View.GONE);
    }

    /**
     * Vehicle layout: initial fee (percentage and money), term, credit experience and plan; the
     * commerce fields stay hidden.
     */
    private void showUIForVehicles() {

        hideAllFormLabels();
        int visibility = View.VISIBLE;

        formPercentageInitialFee.setVisibility(visibility);
        formMoneyInitialFee.setVisibility(visibility);
        formTerm.setVisibility(visibility);
        formHasExperience.setVisibility(visibility);
        formPlan.setVisibility(visibility);

    }

    /**
     * Commerce layout: total purchase value, product amount, term and plan; fee and experience
     * fields stay hidden.
     */
    private void showUIForCommerce() {

        hideAllFormLabels();
        int visibility = View.VISIBLE;

        formTotalValueCommerce.setVisibility(visibility);
        formMountCommerce.setVisibility(visibility);
        formTerm.setVisibility(visibility);
        formPlan.setVisibility(visibility);

    }

    @Override
    public void paint() {
        super.paint();

        /*Commerce*/
        formTotalValueCommerce.setText(form.getTotalPurchaseValueString());

        // A negative product value is not written, so the field keeps whatever text it already
        // had.
        if (form.getProductValue() >= 0) {
            formMountCommerce.setText(form.getProductValueString());
        }
        /*END commerce.*/

        formMoneyInitialFee.setText(form.getInitialFeeString());

        formPercentageInitialFee.setText(form.getPercentageInitialFeeString());

        // With no term or plan chosen, those fields are left as they are rather than cleared.
        if (form.getTerm() != null)
            formTerm.setText(form.getTerm().getMonthsString());

        formHasExperience.setText(form.isHasCreditLifeString());

        if (form.getPlan() != null)
            formPlan.setText(form.getPlan().getName());
    }

    @Override
    public boolean validateForm() {

        boolean isValid = false;

        // Only the fields visible in the active layout are checked and copied into the form.
        if (Form.isCommerce) {

            // Both commerce amounts must be non-empty before either is stored; if only one is
            // filled, neither is written.
            isValid = !formTotalValueCommerce.getText().isEmpty() && !formMountCommerce.getText().isEmpty();

            if (isValid) {
                form.setTotalPurchaseVale(formTotalValueCommerce.getTextToDouble());
                form.setProductValue(formMountCommerce.getTextToDouble());
            }

        } else {
            // For vehicles, the typed fee is stored here as well, since the commit runnable may
            // not have run if focus never left the field.
            isValid = !formMoneyInitialFee.getText().isEmpty();

            if (isValid) {
                form.setInitialFee(formMoneyInitialFee.getTextToDouble());
            }
        }

        /*Validate the financing*/
        if (isValid) {
            // Field checks come first; the form's own completeness rule then has the final say
            // over term, plan and the other parts.
            isValid = form.isFinancingComplete();
        }

        return isValid;
    }


    @Override
    public void doAfterValidateForm() {
        // Marks the diligence fragment to save on resume, then returns the updated Form.
        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_financing",form);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers are ignored, and data is read only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PERCENTAGE) {
                // The percentage picker returns a money amount under "value" (0 if it is missing),
                // which becomes the fee; the percentage text is then recomputed from it.
                double result = data.getDoubleExtra("value", 0);

                form.setInitialFee(result);
                formMoneyInitialFee.setText(form.getInitialFeeString());
                formPercentageInitialFee.setText(form.getPercentageInitialFeeString());

            } else if (requestCode == REQUEST_CODE_PLAN) {
                Plan plan = data.getParcelableExtra("plan");
                form.setPlan(plan);
                // Assumes the picker put a non-null "plan" parcelable; the form's getter then
                // reads it back for display.
                formPlan.setText(form.getPlan().getName());
            } else if (requestCode == REQUEST_CODE_TERM) {
                Term term = data.getParcelableExtra("term");
                form.setTerm(term);
                formTerm.setText(form.getTerm().getMonthsString());

            } else if (requestCode == REQUEST_CODE_EXPERIENCE) {

                // A missing extra reads as false, that is, no credit experience.
                boolean hasExperience = data.getBooleanExtra("has_experience", false);

                form.setHasCreditLife(hasExperience);
                formHasExperience.setText(form.isHasCreditLifeString());
            }
        }
    }


    /*Go to Activities*/

    private void goToPercentage() {
        // Every picker receives the current Form and the commerce flag, so it can base its choices
        // on the same values this screen shows.
        Intent intent = new Intent(this, ActivityPercentage.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", Form.isCommerce);
        this.startActivityForResult(intent, REQUEST_CODE_PERCENTAGE);
    }

    private void goToPlan() {
        Intent intent = new Intent(this, ActivityPlan.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", Form.isCommerce);
        this.startActivityForResult(intent, REQUEST_CODE_PLAN);
    }

    private void goToTerms() {
        Intent intent = new Intent(this, ActivityTerms.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", Form.isCommerce);
        this.startActivityForResult(intent, REQUEST_CODE_TERM);
    }

    private void goToCreditExperience() {
        Intent intent = new Intent(this, ActivityExperienceCredit.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", Form.isCommerce);
        this.startActivityForResult(intent, REQUEST_CODE_EXPERIENCE);
    }

    @Override
    public void onResultPercentageLeaseFee(double value) {
        super.onResultPercentageLeaseFee(value);

        // A spoken percentage is dropped when there is no vehicle or its value is zero or
        // negative, since the fee is derived from that value.
        if (form.getVehicle() == null || form.getVehicle().getValue() <= 0)
            return;

        // The percentage is applied to the vehicle value and the cents are cut off by the int
        // cast: a value of 1,234,567 at 15 gives 185,185.05, stored as 185185.
        double result = (int) (form.getVehicle().getValue() * value / 100);

        form.setInitialFee(result);
        formMoneyInitialFee.setText(form.getInitialFeeString());
        formPercentageInitialFee.setText(form.getPercentageInitialFeeString());
    }

    @Override
    public void onResultValueLeaseFee(double value) {
        super.onResultValueLeaseFee(value);
        // A spoken money amount is taken as the fee itself; the percentage text is recomputed from
        // it.
        form.setInitialFee(value);
        formMoneyInitialFee.setText(form.getInitialFeeString());
        formPercentageInitialFee.setText(form.getPercentageInitialFeeString());
    }

    @Override
    public void onResultTerm(String term) {
        super.onResultTerm(term);
        // The spoken term text is not parsed here; it is sent to the terms service, which picks
        // the match.
        getTerms(term);
    }

    @Override
    public void onResultHasCreditExperience(boolean value) {
        super.onResultHasCreditExperience(value);
        form.setHasCreditLife(value);
        formHasExperience.setText(form.isHasCreditLifeString());
    }

    /*SERVICES*/

    private void getTerms(final String strTerm) {

        // The progress dialog is closed in both the success and the error listener, so every
        // request ends with it dismissed.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getTerms(strTerm, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                JSONArray termsJson = response.optJSONArray("terms");

                List<Term> list = Term.getListFromJSONArray(termsJson);

                // Only the first returned term is used; an empty list leaves the current term and
                // field unchanged.
                if (list.size() > 0) {
                    Term term = list.get(0);

                    form.setTerm(term);

                    formTerm.setText(form.getTerm().getMonthsString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // Failure shows a generic error toast, and the form's term stays as it was.
                showToastError();
            }
        });
    }

    private void getPlans(String plan) {
        // Same flow as getTerms but for plans: the first plan returned by the service becomes the
        // form's plan.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getPlans(plan, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                JSONArray plansJson = response.optJSONArray("plans");

                List<Plan> list = Plan.getListFromJSONArray(plansJson);

                // If the service returns no plans, the current plan stays.
                if (list.size() > 0) {
                    Plan plan = list.get(0);

                    form.setPlan(plan);

                    formPlan.setText(form.getPlan().getName());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();

                showToastError();
            }
        });
    }
}
