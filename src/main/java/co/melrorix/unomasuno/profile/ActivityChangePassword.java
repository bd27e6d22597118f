/*
 * Lets the signed-in user change their password through three password fields and a save button.
 * Each field's keyboard action checks that field and moves focus forward. The save button, and a
 * valid confirm action, both run check_fields, which repeats every rule and shows a toast for the
 * first failure. Only when all rules pass does changePass send the current and new passwords
 * through Services, with a progress dialog shown until the response arrives. Success shows an
 * alert whose yes action closes the screen, and failure shows a toast chosen by HTTP status.
 */
package co.melrorix.unomasuno.profile;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.interfaces.YesNoDecisive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ActivityChangePassword extends UnomasunoActivity {


    @BindView(R.id.formCurrentPassword)
    FormLabelEditextView formCurrentPassword;
    @BindView(R.id.formNewPassword)
    FormLabelEditextView formNewPassword;
    @BindView(R.id.formNewPasswordConfirm)
    FormLabelEditextView formNewPasswordConfirm;

    /**
     * The save button; its id is the one clickListener compares against before saving.
     */
    @BindView(R.id.fab)
    ImageButton btnSaveChangePass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must run before configureUI, because until then every view field is null.
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(getString(R.string.change_password));

        configureUI();

    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        UnoMasUnoApplication.setColorImageButtonBorder(btnSaveChangePass);
    }

    private void configureUI() {
        // The password input type masks typed characters. The same setup is repeated for all three
        // fields, and each gets its own listener from editorActionListener.
        formCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        formCurrentPassword.setLabel(R.string.hint_editText2_change_pass);
        formCurrentPassword.setOnEditorActionListener(editorActionListener());
        formCurrentPassword.setVisibilityDivider(View.GONE);

        formNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        formNewPassword.setLabel(R.string.hint_editText3_change_pass);
        formNewPassword.setOnEditorActionListener(editorActionListener());
        formNewPassword.setVisibilityDivider(View.GONE);

        formNewPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        formNewPasswordConfirm.setLabel(R.string.hint_editText4_change_pass);
        formNewPasswordConfirm.setOnEditorActionListener(editorActionListener());
        formNewPasswordConfirm.setVisibilityDivider(View.GONE);

        btnSaveChangePass.setOnClickListener(clickListener());
    }

    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving starts only when check_fields passes; on failure that method has already
                // shown its toast.
                if (v.getId() == R.id.fab) {
                    if (check_fields()) {
                        changePass();
                    }
                }
            }
        };
    }


    private TextView.OnEditorActionListener editorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The listener compares v against each field's inner EditText, so the same code
                // works for whichever field it is attached to.
                if (v == formCurrentPassword.getEdittext()) {

                    // For the current password, an empty value keeps focus here with a toast; any
                    // other value moves focus to the new password without further checks.
                    if (formCurrentPassword.getText().equals("")) {
                        showToast(getString(R.string.write_the_password));
                        formCurrentPassword.requestFocusEditext();
                    } else {
                        formNewPassword.requestFocusEditext();
                    }

                } else if (v == formNewPasswordConfirm.getEdittext()) {

                    // On the confirm field, an empty or mismatched value keeps focus there. A
                    // matching value submits once the full check_fields pass holds.
                    if (formNewPasswordConfirm.getText().toString().equals("")) {
                        showToast(getString(R.string.repeat_the_new_password));
                        formNewPasswordConfirm.requestFocusEditext();
                    } else if (!formNewPassword.getText().toString().equals(
                            formNewPasswordConfirm.getText().toString())) {
                        showToast(getString(R.string.the_passwords_doesnt_match));
                        formNewPasswordConfirm.requestFocusEditext();

                    } else if (check_fields()) {
                        changePass();
                    }
                } else if (v == formNewPassword.getEdittext()) {

                    // The checks run in the same order as check_fields: first empty, then too
                    // short. For example, "abc12" has 5 characters, so focus stays here.
                    if (formNewPassword.getText().toString().equals("")) {
                        showToast(getString(R.string.write_the_new_password));
                        formNewPassword.requestFocusEditext();
                    } else if (formNewPassword.getText().length() < 6) {
                        showToast(getString(R.string.the_new_password_should_be_lenght));
                        formNewPassword.requestFocusEditext();
                    } else if (formNewPassword.getText().toString().matches("^[a-zA-Z0-9_.-]*$") && hasOnlyLettersDigitsAndSpaces(formNewPassword.getText())) {
                        showToast(getString(R.string.the_new_password_should_pattern));
                        formNewPassword.requestFocusEditext();

                    } else {

                        formNewPasswordConfirm.requestFocusEditext();
                    }
                }
                // Returning true consumes every editor action, so the keyboard's default handling
                // never runs for these fields.
                return true;

            }
        };
    }

    // True when the text holds only letters, digits and spaces
    private boolean hasOnlyLettersDigitsAndSpaces(String text) {

        // CASE_INSENSITIVE lets a-z also cover uppercase letters. find reports any character
        // outside letters, digits and space, so an empty string yields true.
        Pattern pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        return !matcher.find();
    }


    /**
     * The checks run in a fixed order: current password empty, new password empty, new password
     * too short, new password composition, confirm empty, mismatch. They stop at the first
     * failure, so only one toast appears.
     */
    private Boolean check_fields() {

        if (formCurrentPassword.getText().equals("")) {
            showToast(getString(R.string.write_the_current_password));
            return false;
        }
        if (formNewPassword.getText().equals("")) {
            showToast(getString(R.string.write_the_new_password));
            return false;
        }
        if (formNewPassword.getText().length() < 6) {
            showToast(getString(R.string.the_new_password_should_be_lenght));
            return false;
        }
        if (formNewPassword.getText().matches("^[a-zA-Z0-9_.-]*$")) {
            if (hasOnlyLettersDigitsAndSpaces(formNewPassword.getText())) {
                showToast(getString(R.string.the_new_password_should_pattern));
                return false;
            }
        }

        if (formNewPasswordConfirm.getText().toString().equals("")) {
            showToast(getString(R.string.repeat_the_new_password));
            return false;
        }

        // The match is an exact, case-sensitive string comparison.
        if (!formNewPassword.getText().equals(formNewPasswordConfirm.getText())) {
            showToast(getString(R.string.the_passwords_doesnt_match));
            return false;
        }

        return true;
    }


    private void changePass() {

        String current_password = formCurrentPassword.getText();
        String new_password = formNewPassword.getText();

        // The dialog opened here is closed in both the success callback and the error callback.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).changePassword(current_password, new_password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AndroUI.getInstance().stopProgressDialog();

                // Only the yes action finishes the activity; the no action leaves the screen open.
                AndroUI.getInstance().showAlertMessage(ActivityChangePassword.this, getString(R.string.password), getString(R.string.your_password_has_been_changed_successfully), new YesNoDecisive() {
                    @Override
                    public void actionYes() {
                        ActivityChangePassword.this.finish();
                    }

                    @Override
                    public void actionNo() {

                    }
                });


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Services.getStringDataFromVolleyError(error);
                AndroUI.getInstance().stopProgressDialog();

                // A 422 status gets the password-requirements message. Any other error, including
                // one with no network response at all, gets the generic failure message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
                    Services.parseVolleyError(error);
                    String message = getString(R.string.the_password_should_be_contain);
                    AndroUI.showToast(ActivityChangePassword.this, message);
                } else {

                    String message = getString(R.string.error_to_try_change_your_password);
                    AndroUI.showToast(ActivityChangePassword.this, message);
                }

            }
        });


    }

}
