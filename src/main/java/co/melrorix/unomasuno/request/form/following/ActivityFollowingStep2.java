/*
 * Lets the user pick a person to follow up a showcase: advisers when the signed-in user is a
 * manager, managers otherwise. onCreate reads the showcase, an optional form and an optional
 * preselected user from the extras. It then starts one of two requests, and both fill
 * usersFollowing and call paint. paint builds the adapter and pre-fills the query. onNext matches
 * the query against usersFollowing. With a form, it stores the user as the form's follow user,
 * raises the save flag and calls goToMainActivity; without one, it returns the user as the
 * activity result.
 */
package co.melrorix.unomasuno.request.form.following;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.adapters.AdapterUsers;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Showcase;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.User;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFollowingStep2 extends FormListSearchviewActivity {
    private AdapterUsers adapter;

    /**
     * Null until one of the two requests succeeds; both requests write it, and only one runs per
     * screen.
     */
    List<User> usersFollowing = null;
    Showcase showcase;
    /**
     * Preselection used only when no form came in, because paint prefers the form's follow user.
     */
    User userSelected;

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read without a null check, so callers must always send at least the showcase.
        Bundle extras = getIntent().getExtras();


        // Required, since both requests build their query from this showcase's id.
        showcase = extras.getParcelable("showcase");

        if (extras.containsKey("form"))
            form = extras.getParcelable("form");

        userSelected = extras.getParcelable("user");

        // The signed-in user's role decides which list is loaded and which title is shown.
        User user = Unomasuno.getInstance().getUser();

        setTitleToolbar(R.string.following);
        searchViewForm.setQueryHint(getString(R.string.search_keyword));

        if (user.isManager()) {
            setTitleForm(R.string.adviser_request);
            getAdivisers();
        } else {
            setTitleForm(R.string.manager_request);
            getManagers();
        }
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
        searchViewForm.setQuery(textView.getText().toString(), true);
    }

    @Override
    public void onNext() {
        String name = searchViewForm.getQuery().toString();

        if(!name.isEmpty()){
            // A null result means no name matched; onNext then does nothing and the user stays
            // here.
            User newUser = User.search(usersFollowing, name);

            if (form != null) {
                if (newUser != null) {
                    // Only the follow user changes here; the showcase set on the form in step 1
                    // stays as it was.
                    form.setFollowUser(newUser);
                    FragmentFormDiligence.saveAtResume = true;
                    goToMainActivity("form_following", form);
                }
            } else if (newUser != null) {
                // Without a form, a match goes back to the caller as the result.
                Intent intent = new Intent();
                intent.putExtra("user", newUser);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    private void getAdivisers() {
        AndroUI.getInstance().startProgressDialog(this);

        // The id becomes a string by concatenation, for example 42 becomes "42".
        Services.getInstance(this).getAdvisersByShowcase(
                showcase.getId() + "",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Advisers arrive under the "advisers" key, while managers use "managers"
                        // in getManagers.
                        JSONArray usersJArray = response.optJSONArray("advisers");
                        usersFollowing = User.getListFromJSONArray(usersJArray);
                        paint();
                        AndroUI.getInstance().stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroUI.getInstance().stopProgressDialog();
                        showToastError();
                        // A failed load closes the screen, returning the user to the previous
                        // screen.
                        finish();
                    }
                });
    }


    private void getManagers() {
        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(this).getManagersByShowcase(showcase.getId() + "",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray usersJArray = response.optJSONArray("managers");
                        usersFollowing = User.getListFromJSONArray(usersJArray);
                        paint();
                        AndroUI.getInstance().stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same steps as the adviser error path in a different order; both end by
                        // closing the screen.
                        showToastError();
                        AndroUI.getInstance().stopProgressDialog();
                        finish();
                    }
                });

    }

    private void paint() {
        if(usersFollowing != null){
            adapter = new AdapterUsers(this, usersFollowing);
            listView.setAdapter(adapter);

            User userToPlace = null;

            // The form's follow user wins over the user extra when both exist.
            if(form != null){
                userToPlace = form.getFollowUser();
            }else if(userSelected != null){
                userToPlace = userSelected;
            }

            if(userToPlace != null){
                // Submitting the stored name restores the earlier choice, so next can be pressed
                // unchanged.
                searchViewForm.setQuery(userToPlace.getName(), true);
            }
        }

    }
}
