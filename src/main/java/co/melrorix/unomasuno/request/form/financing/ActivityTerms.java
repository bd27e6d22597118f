/*
 * Loads the financing terms from the service and shows them on a wheel. A progress dialog covers
 * the request. The response fills the wheel and restores the term already in the form; a failure
 * shows an error toast and closes the screen. Two commerce flags are in play: the static
 * Form.isCommerce chooses the step label and the next screen, while the is_commerce extra is only
 * read and passed on to that screen.
 */
package co.melrorix.unomasuno.request.form.financing;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Term;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityTerms extends FormWheelpickerActivity {
    Form form;
    boolean isCommerce;
    List<Term> terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, unlike on the sibling screens, so form and
        // isCommerce are already set while the base class builds the screen.
        Bundle bundle = getIntent().getExtras();
        form = bundle.getParcelable("form");
        isCommerce = bundle.getBoolean("is_commerce", false);

        super.onCreate(savedInstanceState);

        setTitleForm(R.string.term_financing);
        setTitleStep(getStepStringRes());
        setTitleToolbar(R.string.financing);
        getTerms();
    }

    private void getTerms() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getTerms(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray yields null when the response has no "terms" key; paint shows
                // nothing if the parsed list is null.
                JSONArray array = response.optJSONArray("terms");
                terms = Term.getListFromJSONArray(array);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    private void paint() {
        if (terms != null) {
            setData(terms);

            // Restores the term stored in the form by its index in the loaded list, so a user who
            // returns to this screen sees the earlier choice.
            if (form.getTerm() != null) {
                int index = indexOf(form.getTerm(), terms);
                wheelPicker.setSelectedItemPosition(index);
            }
        }
    }

    @Override
    public void onNext() {
        // Requires the list to have loaded with a term. Result mode returns the term under "term". Otherwise
        // the term is stored and the static Form.isCommerce picks the next screen: the plan for
        // commerce, credit experience otherwise.
        if (terms != null && !terms.isEmpty()) {
            int index = wheelPicker.getCurrentItemPosition();
            Term term = terms.get(index);

            if (isActivityForResult()) {
                setResult(term);
            } else {
                form.setTerm(term);
                if (Form.isCommerce) {
                    goToPlan();
                } else {
                    goToCreditExperience();
                }
            }
        }
    }

    private void setResult(Term term) {
        Intent intent = new Intent();
        intent.putExtra("term", term);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * On the non-commerce path the credit-experience screen comes next, and it in turn leads to
     * plan selection.
     */
    private void goToCreditExperience() {
        Intent intent = new Intent(this, ActivityExperienceCredit.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }

    private void goToPlan() {
        Intent intent = new Intent(this, ActivityPlan.class);
        intent.putExtra("form", form);
        intent.putExtra("is_commerce", isCommerce);
        startActivity(intent);
    }

    /**
     * On the commerce path terms are step three of four (total value, amount, terms, plan);
     * otherwise they are step two of four (initial fee, terms, credit experience, plan).
     */
    private int getStepStringRes() {
        return Form.isCommerce ? R.string.step_three_of_four : R.string.step_two_of_four;
    }
}
