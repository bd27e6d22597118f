/*
 * Shows the financial plans of one bank chosen on the previous screen. onCreate reads the Bank
 * parcelable from the launch extras, titles the toolbar with its name and requests the bank detail
 * through Services. The success callback takes bank.financial_plans from the response, parses it
 * into FinancialPlan objects and hands them, with the bank name, to an AdapterPlans on the
 * RecyclerView. A progress dialog covers the request and is closed in both callbacks.
 */
package co.melrorix.unomasuno.tools;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterPlans;
import co.melrorix.unomasuno.models.Bank;
import co.melrorix.unomasuno.models.FinancialPlan;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBank extends UnomasunoActivity {

    @BindView(R.id.reciclador)
    RecyclerView recyclerView;

    Bank bank;
    List<FinancialPlan> financialPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);
        showToolbarBack();
        Bundle extras = getIntent().getExtras();
        // Without extras no request is made and the list never gets an adapter. With extras, a
        // "bank" entry is needed, since its name and id are read straight away.
        if(extras != null) {
            bank = extras.getParcelable("bank");
            setTitleToolbar(bank.getName());
            getBankDetail();
        }
    }

    private void getBankDetail(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getBankDetail(bank.getId()
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJson) {
                AndroUI.getInstance().stopProgressDialog();
                JSONArray jsonArray = responseJson.optJSONObject("bank").optJSONArray("financial_plans");
                financialPlans = FinancialPlan.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the error text from the response is shown in a toast, and the screen
                // stays open with an empty list.
                String message = Services.getStringDataFromVolleyError(volleyError);
                AndroUI.getInstance().stopProgressDialog();
                showToast(message);
            }
        });
    }

    private void paint(){
        // paint only runs from the success callback; a null list leaves the RecyclerView without
        // an adapter.
        if(financialPlans != null){
            AdapterPlans adapterPlans = new AdapterPlans(this, financialPlans, bank.getName());
            recyclerView.setAdapter(adapterPlans);
        }
    }

}
