/*
 * Lists the banks returned by the server in a ListView. onCreate binds the views, titles the
 * toolbar and starts the request at once. The success callback parses the "banks" array with
 * Bank.getListFromJSONArray and installs an AdapterBanks. A failure shows a generic error toast
 * and closes the screen.
 */
package co.melrorix.unomasuno.tools;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterBanks;
import co.melrorix.unomasuno.models.Bank;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBanks extends UnomasunoActivity {

    @BindView(R.id.listViewBanks)
    ListView listViewBanks;
    List<Bank> banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.banks);
        getBanks();
    }

    private void getBanks(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getBanks(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJson) {
                AndroUI.getInstance().stopProgressDialog();
                JSONArray jsonArray = responseJson.optJSONArray("banks");
                banks = Bank.getListFromJSONArray(jsonArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // finish() returns to the previous screen instead of leaving an empty list open.
                finish();
            }
        });
    }

    private void paint(){
        // A null list from the parser leaves the ListView without an adapter.
        if(banks != null) {
            AdapterBanks adapterBanks = new AdapterBanks(this, banks);
            listViewBanks.setAdapter(adapterBanks);
        }
    }
}
