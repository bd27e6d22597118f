/*
 * Lets the user pick the company's town for the economic-activity form from a searchable list
 * loaded from the server. onCreate binds the shared form object from
 * ActivityEconomics.formEconomic, sets the titles and starts getTowns. The response fills towns,
 * and paint builds the filtering adapter and prefills the search box with any town already stored.
 * Tapping a row copies its name into the search query. onNext resolves that text back to a Town,
 * stores it in the shared form, and either returns it to the caller or calls
 * goToEconomicActivities.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterTowns;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.models.Town;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityEconomicCityCompany extends FormListSearchviewActivity {
    private AdapterTowns adapter;
    FormEconomicActivity formEconomicActivity;

    /**
     * Stays null until the town request succeeds, and paint builds no adapter while it is null.
     */
    List<Town> towns = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The form is held in a static field, so every screen of this flow reads and writes the
        // same object; it must be bound before getStringStep and paint use it.
        formEconomicActivity = ActivityEconomics.formEconomic;
        setTitleForm(getString(R.string.which_is_the_city_company));
        setTitleStep(getStringStep());
        setTitleToolbar(R.string.economic_activity);
        searchViewForm.setQueryHint(getString(R.string.search_town));

        getTowns();
    }

    @Override
    public void onNext() {
        String townString = searchViewForm.getQuery().toString();
        if (!townString.isEmpty()) {

            // Text that Town.search does not resolve to a loaded town leaves the screen open with
            // nothing saved.
            Town town = Town.search(towns, townString);
            if (town != null) {
                formEconomicActivity.setTownCompany(town);
                // Set only on the success path, after the town is stored.
                FragmentFormDiligence.saveAtResume = true;
                // When the screen was opened for a result, the town goes back to the caller
                // instead of the flow continuing.
                if (isActivityForResult())
                    setResult(town);
                else
                    goToEconomicActivities();

            }
        }
    }

    /**
     * Sends the chosen town back under the "town" extra with RESULT_OK and closes this screen.
     */
    private void setResult(Town town) {
        Intent result = new Intent();
        result.putExtra("town", town);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists only once the list has loaded; until then, text changes are ignored.
        if (adapter != null)
            adapter.filter(newText);
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtTown = view.findViewById(R.id.txtState);
        // Copies the tapped row's name into the search box, where onNext later matches it against
        // towns.
        searchViewForm.setQuery(txtTown.getText().toString(), true);
    }

    private void getTowns() {
        // The progress dialog opened here is closed in both the success and the error callback.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getTownsQuery(null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = response.optJSONArray("town");
                towns = Town.getListFromJSONArray(array);

                AndroUI.getInstance().stopProgressDialog();
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // Without the list no town can be chosen, so the screen closes after the error
                // toast.
                showToastError();
                finish();
            }
        });
    }

    private void paint() {
        if (towns != null) {
            adapter = new AdapterTowns(this, towns);
            listView.setAdapter(adapter);

            // Reopening this step shows the town already stored in the form.
            Town town = formEconomicActivity.getTownCompany();
            if (town != null)
                searchViewForm.setQuery(town.getName(), true);
        }
    }

    /**
     * Salaried applicants reach this screen as step 8 and independents as step 9, each out of its
     * own total; for example, a salaried form shows "8/" followed by Form.stepsEconomicSalaried().
     */
    private String getStringStep() {
        if (formEconomicActivity.isSalaried())
            return "8/" + Form.stepsEconomicSalaried();
        else
            return "9/" + Form.stepsEconomicIndependent();
    }

    /**
     * Submitting does nothing here; a choice is confirmed only through onNext.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

}
