/*
 * Signs a user in with email and password, then sends them through terms acceptance to the
 * commerce logo screen. A successful login stores the user and token in the shared Unomasuno
 * singleton and in Services, sets the static theme and commerce flag, and subscribes the device to
 * a Firebase topic chosen by role. A user who has not accepted the terms is sent to
 * ActivityTermsConditions for a result; the answer is posted to the server, and only an acceptance
 * continues to goToNextStep. The screen also remembers the username in preferences, offers a
 * password reset dialog and opens the tutorial on first run.
 */
package co.melrorix.unomasuno;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.ShowcaseManagerSetting;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.UnomasunoTheme;
import co.melrorix.unomasuno.models.User;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.tutorial.ActivityTutorial;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class LoginActivity extends UnomasunoActivity {
    /**
     * Request code that ties the terms screen's result back to onActivityResult.
     */
    public static final int REQUEST_CODE_TERMS = 1;

    @BindView(R.id.btnNext) Button btnNext;
    @BindView(R.id.txtUsuario) EditText txtUser;
    @BindView(R.id.txtPass) EditText txtPass;
    @BindView(R.id.checkUsername) CheckBox checkBoxUsername;
    @BindView(R.id.btnForgetPass) TextView btnForgetPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics crash reporting before the layout is inflated.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        btnForgetPass.setOnClickListener(clickListener());
        // Done on the password keyboard runs the same checks and sign-in as tapping Next;
        // returning true marks the action as handled.
        txtPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnNext.performClick();
                    isDone = true;
                }

                return isDone;
            }
        });

        btnNext.setOnClickListener(clickListener());

        // Prefills the user field and the remember checkbox from preferences.
        checkForRestoreUsername();

        // The tutorial opens on top of this screen whenever the is_tutorial_done preference is not
        // true.
        if (!AndroUI.getPreferenceBoolean(this, "is_tutorial_done")) {
            onTutorial(null);
        }
    }

    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnNext:
                        // si algún campo no está vacío...
                        if (!txtUser.getText().toString().equals("") || !txtPass.getText().toString().equals("")) {
                            // valida campo usuario para que sea un email válido
                            if (Util.isValidEmail(txtUser.getText().toString())) {
                                // Reached only when the user field holds a valid email; otherwise
                                // the click does nothing.
                                signIn();
                            }
                        }
                        break;

                    case R.id.btnForgetPass:
                        alert_forget_pass(null);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sends the credentials together with the Firebase device token; on success it fills the
     * shared session state and then picks the next screen from the user's terms flag.
     */
    private void signIn() {
        AndroUI.getInstance().startProgressDialog(this);
        String username = txtUser.getText().toString();
        String password = txtPass.getText().toString();
        // FirebaseInstanceId.getToken returns null until a token has been issued; the value is
        // passed on unchanged.
        String deviceToken = FirebaseInstanceId.getInstance().getToken();

        Services.getInstance(this).login(username, password, deviceToken, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The username is saved only after the server accepts the credentials, so a failed
                // login leaves the stored name as it was.
                checkForSaveUsername();

                JSONObject jsonUser = response.optJSONObject("user");
                // The user must be stored in the singleton before goToActivityLogo, which reads
                // the commerce and concessionaire back from it.
                User user = new User(jsonUser);
                Unomasuno.getInstance().setUser(user);

                // Commerce users take their commerce's theme; every other user gets a fresh
                // default theme, which replaces any theme left from an earlier login.
                Form.isCommerce = user.isCommerce();
                if (Form.isCommerce) {
                    UnoMasUnoApplication.theme = user.getCommerce().getTheme();
                } else {
                    UnoMasUnoApplication.theme = new UnomasunoTheme(LoginActivity.this);
                }

                // The token is nested as token.token and is given to both Services and the
                // singleton.
                String token = response.optJSONObject("token").optString("token");
                Services.getInstance(LoginActivity.this).setToken(token);
                Unomasuno.getInstance().setToken(token);

                if (user.isManager()) {
                    FirebaseMessaging.getInstance().subscribeToTopic("manager");
                } else {
                    FirebaseMessaging.getInstance().subscribeToTopic("adviser");
                }

                AndroUI.getInstance().stopProgressDialog();

                // isNull is true for a missing key and for JSON null alike, so the stored showcase
                // setting is only replaced when the response carries one.
                if (!response.isNull("showcase_manager")) {
                    JSONObject jsonShowcase = response.optJSONObject("showcase_manager");
                    ShowcaseManagerSetting showcaseSetting = new ShowcaseManagerSetting(jsonShowcase);
                    Unomasuno.getInstance().setSetttingShowcaseAdviserManager(showcaseSetting);
                }

                // Users who have not accepted the terms open the terms screen with is_login=true,
                // so their answer is posted to the server on return.
                if (user.isAcceptedTerms()) {
                    goToNextStep();
                } else {
                    goToAcceptTerms(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Services.getStringDataFromVolleyError(error);
                AndroUI.hideKeyboard(LoginActivity.this);
                AndroUI.getInstance().stopProgressDialog();
                // No network response means the server was not reached; a 401 means wrong
                // credentials and gets a dialog, and any other status gets the same toast as a
                // lost connection.
                if (error.networkResponse == null) {
                    AndroUI.showToast(LoginActivity.this, getString(R.string.conection_error));
                } else if (error.networkResponse.statusCode == 401) {
                    AndroUI.showAlertMessage(LoginActivity.this, getString(R.string.error), getString(R.string.username_or_password_wrong));
                } else {
                    AndroUI.showToast(LoginActivity.this, getString(R.string.conection_error));
                }
            }
        });
    }

    /**
     * Opened from the layout, this shows the terms read-only (is_login=false), so the answer that
     * comes back is ignored.
     */
    public void onTerms(View v) {
        goToAcceptTerms(false);
    }

    public void onTutorial(View v) {
        startActivity(new Intent(LoginActivity.this, ActivityTutorial.class));
    }

    private void goToAcceptTerms(boolean isFromLogin) {
        Intent intent = new Intent(LoginActivity.this, ActivityTermsConditions.class);
        intent.putExtra("is_login", isFromLogin);
        startActivityForResult(intent, REQUEST_CODE_TERMS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an answer from the post-login terms screen counts, and only while Services still
        // holds a session. Example: leaving a read-only terms view returns is_login=false, so
        // nothing is sent.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TERMS) {
            boolean isFromLogin = data.getBooleanExtra("is_login", false);
            boolean accepted = data.getBooleanExtra("accepted", false);
            if (isFromLogin) {
                if (Services.getInstance(this).isLogged()) {
                    updateAgreeTermsState(accepted);
                }
            }
        }
    }

    /**
     * Posts the answer to the server. Acceptance continues to the logo screen, while refusal shows
     * a message and keeps the user here. A failed request only closes the progress dialog.
     */
    private void updateAgreeTermsState(final boolean accepted) {
        AndroUI.getInstance().startProgressDialog(LoginActivity.this);
        Services.getInstance(LoginActivity.this).updateAgreeTermsState(accepted, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                if (accepted) {
                    goToNextStep();
                } else {
                    AndroUI.showAlertMessage(LoginActivity.this, getString(R.string.terms_and_conditions), getString(R.string.you_should_agree_terms_for_app_user));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
            }
        });
    }

    /**
     * An unchecked box stores an empty string, which checkForRestoreUsername reads as "do not
     * remember".
     */
    private void checkForSaveUsername() {
        if (checkBoxUsername.isChecked()) {
            // save username on preferences
            String username = txtUser.getText().toString().trim();
            AndroUI.setPreferenceString(this, "username", username);
        } else {
            AndroUI.setPreferenceString(this, "username", "");
        }
    }

    /**
     * There are three stored states. null (never saved) checks the box and leaves the field as is.
     * A name checks the box and fills it in. An empty string unchecks the box and clears the
     * field.
     */
    private void checkForRestoreUsername() {
        String username = AndroUI.getPreferenceString(LoginActivity.this, "username");
        if (username == null) {
            checkBoxUsername.setChecked(true);
        } else if (!username.isEmpty()) {
            checkBoxUsername.setChecked(true);
            txtUser.setText(username);
        } else {
            checkBoxUsername.setChecked(false);
            txtUser.setText("");
        }
    }

    /**
     * Asks for an email for a password reset. A valid entry calls forgotPassword; an invalid one
     * reopens the dialog with message shown as the field's error. message is null on the first
     * showing.
     */
    private void alert_forget_pass(String message){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        alertDialogBuilder.setTitle(R.string.forgot_your_password);
        alertDialogBuilder.setMessage(R.string.message_forget_pass);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_edittex_popup, null, false);
        alertDialogBuilder.setView(view);

        final EditText editText = view.findViewById(R.id.edittextNameFile);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.write_the_email_user);
        if (message != null) {
            editText.setError(message);
        }
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String email = editText.getText().toString();
                if (Util.isValidEmail(email)) {
                    forgotPassword(email);
                } else {
                    alert_forget_pass(getString(R.string.invalid_email));
                }
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Every successful login or terms acceptance comes through here and leads to the logo screen.
     */
    private void goToNextStep() {
        goToActivityLogo();
    }

    private void goToActivityLogo() {
        // Finishing first drops the login screen from the back stack; startActivity still runs
        // because finish only takes effect after this method returns.
        finish();
        Intent intent = new Intent(LoginActivity.this, ActivityLogoCommerce.class);
        // Both extras come from the user stored during signIn.
        intent.putExtra("commerce", Unomasuno.getInstance().getUser().getCommerce());
        intent.putExtra("concessionaire", Unomasuno.getInstance().getUser().getConcessionaireAsociated());
        startActivity(intent);
    }

    /**
     * Requests a reset link for email; success names the address the link went to, and failure
     * shows a toast.
     */
    private void forgotPassword(final String email) {
        AndroUI.getInstance().startProgressDialog(LoginActivity.this);
        Services.getInstance(LoginActivity.this).forgotPassword(
                email, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AndroUI.getInstance().stopProgressDialog();
                        AndroUI.getInstance().showAlertMessage(LoginActivity.this, getString(R.string.email),
                                getString(R.string.has_sent_a_link_to_your_link, email));

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Services.getStringDataFromVolleyError(error);
                        AndroUI.getInstance().stopProgressDialog();
                        showToast(getString(R.string.error_to_try_restore_password));
                    }
                });
    }
}
