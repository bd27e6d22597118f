/*
 * Runs as the launch screen: one second after showing its layout it checks for an active network,
 * adjusts the Firebase topic subscriptions and requests the app settings from the server. A
 * successful response is stored in the Unomasuno singleton and compared with the app's version
 * code. An outdated app gets an update prompt and stays here; otherwise a signed-in user goes to
 * ActivityMain and anyone else to LoginActivity. A failed request shows a connection toast and
 * closes the screen.
 */
package co.melrorix.unomasuno;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import co.melrorix.unomasuno.models.Settings;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.interfaces.YesNoDecisive;

import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the Screen Design
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a network nothing else happens: no toast, no retry, and the splash stays
                // on screen.
                if(isNetworkAvailable()) {
                    // On each launch with a network, the device joins all_devices and leaves the
                    // manager and adviser topics.
                    FirebaseMessaging.getInstance().subscribeToTopic("all_devices");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("manager");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("adviser");
                    getSettings();
                }

            }
        }, 1000);

    }

    private void goToGeneralActivity(Settings settings){

        boolean isValid = validateVersion(settings);

        if (isValid) {
            Intent intent;
            // A user counts as signed in when one is stored and its id is non-empty. from_push is
            // always true here, which makes ActivityMain open its notifications tab.
            if (Unomasuno.getInstance().getUser() != null && !Unomasuno.getInstance().getUser().getId().isEmpty()) {
                intent = new Intent(this, ActivityMain.class);
                intent.putExtra("from_push", true);
            } else
                intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Finishing removes the splash so Back does not return to it.
            finish();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Checks only that an active network is reported, not that the server can be reached; the
        // request's error callback handles that case.
        return activeNetworkInfo != null;
    }

    private void getSettings(){
        // The dialog is closed in both the success and the error callback.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getSettings(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AndroUI.getInstance().stopProgressDialog();
                        // Settings are stored before the version check, so they are kept even when
                        // the check blocks navigation.
                        Settings settings = new Settings(response);
                        Unomasuno.getInstance().setSettings(settings);
                        goToGeneralActivity(settings);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroUI.getInstance().stopProgressDialog();
                        Services.getStringDataFromVolleyError(error);
                        AndroUI.showToast(ActivitySplash.this, getString(R.string.error_connection));
                        // On failure the splash closes instead of retrying.
                        finish();
                    }
                });
    }

    private boolean validateVersion(Settings settings){

        // The app's own version number is fixed here. A server versionCode of 325 makes 324 < 325
        // true, so the alert shows and false is returned; 324 or lower lets navigation go on.
        int curVersionCode = 324;
        if(curVersionCode < settings.getVersionCode()) {
            AndroUI.getInstance();
            AndroUI.showAlertMessage(this, getString(R.string.update), "Debes actualizar la aplicación antes de continuar",new YesNoDecisive() {
                @Override
                public void actionYes() {
                    // Opens the store page. The splash stays underneath, because
                    // goToGeneralActivity does not navigate after a false result.
                    ActivitySplash.updateAppAction(ActivitySplash.this);
                }

                @Override
                public void actionNo() {
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Static so any Context can open the store details page for this package.
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
     */
    public static void updateAppAction(Context context) {
        final String appPackageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
