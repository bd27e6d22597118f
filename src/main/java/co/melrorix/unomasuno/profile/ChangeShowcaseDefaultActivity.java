/*
 * Lets the user pick a default showcase and, unless Form.isCommerce is set, a manager user for it,
 * then saves both to the server. The current choices come from the ShowcaseManagerSetting held by
 * Unomasuno. Each field opens a selection step for a result, and onActivityResult stores the
 * returned Showcase or User and updates the field text. Picking a showcase leads straight into the
 * user step, and choosing a different showcase clears the earlier user. onNextButton checks the
 * choices and calls setFollowingData, which replaces the stored setting with the server's answer
 * and closes the screen.
 */
package co.melrorix.unomasuno.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Showcase;
import co.melrorix.unomasuno.models.ShowcaseManagerSetting;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.User;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.following.ActivityFollowingStep1;
import co.melrorix.unomasuno.request.form.following.ActivityFollowingStep2;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import org.json.JSONObject;

public class ChangeShowcaseDefaultActivity extends UnomasunoActivity {

    @BindView(R.id.formShowcaseSelect)
    FormLabelEditextView formShowcaseSelect;
    @BindView(R.id.formGNDSelect)
    FormLabelEditextView formGNDSelect;

    /**
     * Request codes route results in onActivityResult: 101 for the showcase step, 102 for the user
     * step.
     */
    private static final int REQUEST_CODE_SHOWCASE = 101;
    private static final int REQUEST_CODE_GND = 102;

    /**
     * Current choices. Both stay null when no setting is stored, and userSelected is cleared
     * whenever a different showcase is picked.
     */
    Showcase showcaseSelected = null;
    User userSelected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_showcase_default);
        ButterKnife.bind(this);
        showToolbarBack();

        // Advisers get the gdn title and label; all other users get the adn ones.
        if (Unomasuno.getInstance().getUser().isAdviser()) {
            setTitleToolbar(R.string.showcase_gdn);
        } else {
            setTitleToolbar(R.string.showcase_adn);
        }

        ShowcaseManagerSetting setttingShowcaseAdviserManager = Unomasuno.getInstance().getSetttingShowcaseAdviserManager();

        if (setttingShowcaseAdviserManager != null) {
            showcaseSelected = setttingShowcaseAdviserManager.getShowcase();
            userSelected = setttingShowcaseAdviserManager.getManagerAdviser();
        }

        configureUI();
    }

    private void configureUI() {

        // In commerce mode the user field is hidden and never required.
        if (Form.isCommerce) {
            formGNDSelect.setVisibility(View.GONE);
        } else {
            formGNDSelect.setVisibility(View.VISIBLE);
        }
        // FormShowcase
        formShowcaseSelect.setLabel(getString(R.string.showcase_singular));
        // With touch focus turned off, a tap does not start editing; it reaches the click listener
        // and opens the picker instead.
        formShowcaseSelect.getEdittext().setFocusableInTouchMode(false);
        formShowcaseSelect.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current showcase is passed as the picker's starting value.
                goToSelectShowcase(showcaseSelected);
            }
        });

        // Form GND
        if (Unomasuno.getInstance().getUser().isAdviser()) {
            formGNDSelect.setLabel(getString(R.string.gnd));
        } else {
            formGNDSelect.setLabel(getString(R.string.adn));
        }
        formGNDSelect.getEdittext().setFocusableInTouchMode(false);
        formGNDSelect.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectGND(showcaseSelected, userSelected);
            }
        });


        if (showcaseSelected != null) {
            formShowcaseSelect.setText(showcaseSelected.getName());
        }
        if (userSelected != null) {
            formGNDSelect.setText(userSelected.toString());
        }

    }


    private void goToSelectShowcase(Showcase showcase) {
        Intent intent = new Intent(this, ActivityFollowingStep1.class);
        intent.putExtra("showcase", showcase);
        startActivityForResult(intent, REQUEST_CODE_SHOWCASE);
    }

    private void goToSelectGND(Showcase showcase, User userSelected) {

        // This checks the field, not the parameter. Both call sites pass showcaseSelected, so the
        // two always agree.
        if(showcaseSelected == null){
            showToast(getString(R.string.must_select_a_showcase_first));
        }else{
            // In commerce mode, once a showcase is selected this method does nothing.
            if (!Form.isCommerce) {
                Intent intent = new Intent(this, ActivityFollowingStep2.class);
                intent.putExtra("showcase", showcase);
                intent.putExtra("user", userSelected);
                startActivityForResult(intent, REQUEST_CODE_GND);
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled step leaves the previous choices unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SHOWCASE) {
                Bundle extras = data.getExtras();
                Showcase showcaseResult = extras.getParcelable("showcase");
                // Example: if showcase id "7" is replaced by "9", the user is cleared; picking "7"
                // again keeps the user. With no earlier showcase, the user is kept as is.
                if (showcaseSelected != null && showcaseResult != null) {
                    if (!TextUtils.equals(showcaseSelected.getId(), showcaseResult.getId())) {
                        // si se ha cambiado el showcase, se anula el usuario que se haya seleccionado
                        userSelected = null;
                    }
                }
                showcaseSelected = showcaseResult;
                formShowcaseSelect.setText(showcaseSelected.getName());
                // After a showcase is picked, the user step opens right away with whatever user
                // was kept above.
                goToSelectGND(showcaseSelected, userSelected);

            } else if (requestCode == REQUEST_CODE_GND) {
                Bundle extras = data.getExtras();
                userSelected = extras.getParcelable("user");
                formGNDSelect.setText(userSelected.toString());

            }
        }

    }

    public void onNextButton(View view) {

        // Commerce mode needs only a showcase and sends a null user id; otherwise both choices are
        // required.
        if(Form.isCommerce && showcaseSelected == null){

            showToast(getString(R.string.must_select_a_showcase));

        }else if(!Form.isCommerce && (showcaseSelected == null || userSelected == null)){

            showToast(getString(R.string.must_be_complete_data_to_continue));

        }else{

            setFollowingData(showcaseSelected.getId(), userSelected == null ? null : userSelected.getId());

        }

    }

    private void setFollowingData(String idShowcase, String idUser){

        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(ChangeShowcaseDefaultActivity.this)
                .setFollowingDataSettings(idShowcase, idUser, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AndroUI.getInstance().stopProgressDialog();
                        JSONObject managerJsonObject = response.optJSONObject("showcase_manager");

                        // The server's showcase_manager object becomes the new stored setting,
                        // which onCreate reads the next time this screen opens.
                        Unomasuno.getInstance().setSetttingShowcaseAdviserManager(new ShowcaseManagerSetting(managerJsonObject));
                        showToast(getString(R.string.settings_saved_successfully));
                        ChangeShowcaseDefaultActivity.this.finish();

                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroUI.getInstance().stopProgressDialog();
                        showToast(getString(R.string.error_to_save_settings));
                    }
                });
    }
}
