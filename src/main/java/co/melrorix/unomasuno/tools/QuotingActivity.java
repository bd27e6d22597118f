/*
 * Lets the user build a quote from two independent choices and shows both in one line under the
 * list. The term comes from a list filled by the server's quoting terms. The extra fee comes back
 * as the result of ExtraFeeQuotingActivity. A failed load of the terms closes the screen.
 */
package co.melrorix.unomasuno.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.QuotingExtraFee;
import co.melrorix.unomasuno.models.QuotingTerm;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

/**
 * The quote: a term picked from the server's quoting terms and the extra fees picked in
 * ExtraFeeQuotingActivity. The choices are shown below the terms.
 */
public class QuotingActivity extends UnomasunoActivity {

    /**
     * Identifies the extra-fee screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_EXTRA_FEE = 1;

    ListView listTerms;
    TextView textChoices;

    /**
     * Null until the server answers; the list has no adapter before then, so no item click can
     * read it early.
     */
    List<QuotingTerm> terms;
    /**
     * Null means not chosen and is shown as the quoting_none text; the same holds for
     * quotingExtraFee.
     */
    QuotingTerm quotingTerm = null;
    QuotingExtraFee quotingExtraFee = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quoting);
        showToolbarBack();
        setTitleToolbar(R.string.quoting);
        listTerms = findViewById(R.id.listTerms);
        textChoices = findViewById(R.id.textChoices);
        listTerms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes terms, because the adapter was built from this same
                // list.
                quotingTerm = terms.get(position);
                paintChoices();
            }
        });
        // Painted before the request so the line reads "none" for both choices while the terms
        // load.
        paintChoices();
        getQuotingTerms();
    }

    private void getQuotingTerms() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getQuotingTerms(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJson) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray yields null when the reply has no "quotingTerms" key.
                terms = QuotingTerm.getListFromJSONArray(responseJson.optJSONArray("quotingTerms"));
                // The single-choice row layout shows a radio mark, and each row's text comes from
                // the term's toString.
                listTerms.setAdapter(new ArrayAdapter<>(QuotingActivity.this,
                        android.R.layout.simple_list_item_single_choice, terms));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // Without terms there is nothing to quote, so the screen closes after the error
                // toast.
                finish();
            }
        });
    }

    public void onExtraFees(View view) {
        startActivityForResult(new Intent(this, ExtraFeeQuotingActivity.class), REQUEST_CODE_EXTRA_FEE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EXTRA_FEE && resultCode == RESULT_OK) {
            // Any earlier fee is replaced, and a cancelled return keeps the previous choice.
            quotingExtraFee = data.getParcelableExtra("extra_fee");
            paintChoices();
        }
    }

    private void paintChoices() {
        String none = getString(R.string.quoting_none);
        // Fills quoting_choices with two values: a term of value 12 becomes quoting_months
        // formatted with "12", and the fee is shown as its raw value.
        textChoices.setText(getString(R.string.quoting_choices,
                quotingTerm == null ? none : getString(R.string.quoting_months, String.valueOf(quotingTerm.getValue())),
                quotingExtraFee == null ? none : String.valueOf(quotingExtraFee.getValue())));
    }
}
