/*
 * Lists leads fetched from the server, filtered by values passed as intent extras. onCreate binds
 * the views and calls updateListLeads. That method shows a progress dialog, reads the optional
 * date-range and name extras, and requests leads. On success the callback stores the leads in
 * allLeads, and paint puts them into the RecyclerView through AdapterLeadsSimple. On error the
 * dialog closes, a toast appears, and the list stays unchanged.
 */
package co.melrorix.unomasuno.lead;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterLeadsSimple;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListLeadsFilteredActivity extends UnomasunoActivity {

    @BindView(R.id.recyclerViewRequests)
    RecyclerView recyclerViewRequests;

    AdapterLeadsSimple adapterLeads;
    /**
     * Null until the first successful response. paint does nothing while it is null.
     */
    List<Lead> allLeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_list_leads);
        ButterKnife.bind(this);

        showToolbarBack();
        setTitleToolbar(R.string.advanced_search);

      updateListLeads();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
    }

    public void updateListLeads() {
        AndroUI.getInstance().startProgressDialog(this);

        // Each filter stays null when the intent has no extras or the key is absent, because
        // Bundle.getString returns null for a missing key.
        String dateFrom = null;
        String dateTo = null;
        String names = null;
        String surnames = null;
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            dateFrom = extras.getString("date_from");
            dateTo = extras.getString("date_to");
            names = extras.getString("names");
            surnames = extras.getString("surnames");
        }

        // Only the date and name filters vary with the intent. The other arguments are fixed for
        // this screen.
        Services.getInstance(this).getLeads(null,null,  dateFrom,  dateTo,  names,  surnames,  null,null, true,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray returns null when "leads" is missing or is not an array. What
                // Lead.getListFromJSONArray does with that decides whether paint shows anything.
                JSONArray leadsJSONArray = response.optJSONArray("leads");
                allLeads = Lead.getListFromJSONArray(leadsJSONArray);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                AndroUI.showToast(getBaseContext(), "Error al obtener los leads");
            }
        });
    }

    private void paint() {
        if (allLeads != null) {
            // A new adapter is built on each call, so a reload replaces the whole list rather than
            // merging into it.
            adapterLeads = new AdapterLeadsSimple(this, allLeads);
            recyclerViewRequests.setAdapter(adapterLeads);
        }
    }

}
