/*
 * Lets the user pick one extra fee on the wheel picker inherited from FormWheelpickerActivity and
 * returns it to the caller. onCreate sets the titles and requests the fee list. The success
 * callback parses "extraQuotas" into QuotingExtraFee objects and passes them to setData, while a
 * failure shows an error toast and closes the screen. onNext returns the fee at the wheel's
 * current position as the "extra_fee" extra with RESULT_OK.
 */
package co.melrorix.unomasuno.tools;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.QuotingExtraFee;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraFeeQuotingActivity extends FormWheelpickerActivity {

    /**
     * Starts as an empty list rather than null, so onNext returns nothing before the response
     * arrives.
     */
    List<QuotingExtraFee> extraFees = new ArrayList<>();
    /**
     * When not null, paint moves the wheel to this fee after the list is loaded.
     */
    QuotingExtraFee quotingExtraFee = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleToolbar(R.string.quoting);
        setTitleForm(R.string.quoting_extra_fees);
        getExtraFees();
    }

    private void getExtraFees(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getQuotingExtra(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJson) {
                AndroUI.getInstance().stopProgressDialog();
                JSONArray jsonArray = responseJson.optJSONArray("extraQuotas");
                extraFees = QuotingExtraFee.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                finish();
            }
        });
    }

    private void paint(){
        if(extraFees != null){
            setData(extraFees);
            if(quotingExtraFee != null){
                // The position is looked up in the same list just given to setData, so it matches
                // the wheel's items.
                int indexPosition = indexOf(quotingExtraFee, extraFees);
                wheelPicker.setSelectedItemPosition(indexPosition);
            }
        }
    }

    @Override
    public void onNext() {
        // Nothing to pick until the server has sent at least one fee.
        if(extraFees != null && !extraFees.isEmpty()){
            // The wheel position indexes extraFees directly, which holds because paint handed this
            // same list to setData.
            int positionSelected = wheelPicker.getCurrentItemPosition();
            QuotingExtraFee extraFeeSelected = extraFees.get(positionSelected);
            Intent returnIntent = new Intent();
            // The caller reads the chosen fee from the "extra_fee" extra of the result.
            returnIntent.putExtra("extra_fee", extraFeeSelected);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
