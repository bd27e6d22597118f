/*
 * Lets the user pick a showcase from a list loaded from the server, narrowed by the search box,
 * and passes the choice on. onCreate reads either a form or a showcase from the intent extras and
 * then calls getShowcases, which fetches the list behind a progress dialog. On success, paint
 * builds the adapter and pre-fills the query with the current showcase's name. On failure, the
 * screen closes. onNext matches the query text against the loaded list: with a form, it stores the
 * match on the form and moves on; without one, it returns the match as the activity result.
 */
package co.melrorix.unomasuno.request.form.following;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterShowcases;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Showcase;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFollowingStep1 extends FormListSearchviewActivity{
    private AdapterShowcases adapter;

    /**
     * Stays null until the showcase request succeeds, and onNext passes it to Showcase.search as
     * it stands.
     */
    List<Showcase> showcases = null;

    Form form;
    Showcase showcase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // When both extras are present, only the form is read, so paint places the form's
            // showcase and the passed one is ignored.
            if(extras.containsKey("form")){
                form = extras.getParcelable("form");
            }else if(extras.containsKey("showcase")){
                showcase = extras.getParcelable("showcase");
            }
        }

        setTitleForm(R.string.showcase_request);
        setTitleToolbar(R.string.following);

        searchViewForm.setQueryHint(getString(R.string.search_keyword));
        // Started last because paint, run from the response, writes into the search view
        // configured above.
        getShowcases();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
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
        TextView textView = view.findViewById(R.id.txtState);
        // The tapped row's txtState text becomes the query, and that text is what onNext later
        // matches by name.
        searchViewForm.setQuery(textView.getText().toString(), true);
    }

    @Override
    public void onNext() {
        String name = searchViewForm.getQuery().toString();

        if(!name.isEmpty()){
            // A null result means no showcase matched the query; onNext then does nothing and the
            // user stays here.
            Showcase newShocase = Showcase.search(showcases, name);

            if(form != null) {
                if (newShocase != null) {
                    form.setShowcase(newShocase);

                    // The static Form.isCommerce flag chooses the route: commerce forms finish
                    // here, others go on to pick an adviser or manager.
                    if (Form.isCommerce) {
                        // Set before leaving, so the flag is already raised when
                        // FragmentFormDiligence resumes.
                        FragmentFormDiligence.saveAtResume = true;
                        goToMainActivity("form_following", form);
                    } else {
                        // Step 2 gets the showcase separately because its requests read the
                        // showcase from that extra, not from the form.
                        goToAsesorManager(newShocase);
                    }
                }

            }else if(newShocase != null){
                // Without a form, a match goes back to the caller as the result.
                Intent intent = new Intent();
                intent.putExtra("showcase", newShocase);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void goToAsesorManager(Showcase showcase) {
        Intent intent = new Intent(this, ActivityFollowingStep2.class);
        intent.putExtra("showcase", showcase);
        intent.putExtra("form", form);
        startActivity(intent);
    }

    private void getShowcases() {
        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(this).getShowcases(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optJSONArray yields null when the key is missing or is not an array.
                JSONArray showcasesJArray = response.optJSONArray("showcases");
                showcases = Showcase.getListFromJSONArray(showcasesJArray);
                AndroUI.getInstance().stopProgressDialog();
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // After a failed load, the screen closes instead of showing an empty list.
                finish();
            }
        });
    }

    private void paint() {
        // If no list was parsed, no adapter is set, so onQueryTextChange keeps ignoring input.
        if(showcases != null){
            adapter = new AdapterShowcases(this, showcases);
            listView.setAdapter(adapter);

            Showcase showcaseToPlace = null;

            if(form != null){
                showcaseToPlace = form.getShowcase();
            }else if(showcase != null){
                showcaseToPlace = showcase;
            }

            if(showcaseToPlace != null){
                // Submitting the earlier choice lets the user press next unchanged and keep it.
                searchViewForm.setQuery(showcaseToPlace.getName(), true);
            }
        }
    }
}
