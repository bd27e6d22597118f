/*
 * Hosts the app's main screen. Each of five tab images opens a newly created fragment in
 * contenedor_general through changeFragment, which also tints the chosen tab with the theme accent
 * and records it in currentFragment. onCreate initialises the GeniusScan library from the stored
 * settings, sends users without a session to LoginActivity, asks for camera and storage
 * permissions and picks the first tab from the from_push extra. The last instance of the request,
 * requests and notifications fragments is kept so that onNewIntent and the public update and
 * refresh methods can reach it, and the current lead lives in the shared Unomasuno singleton.
 */
package co.melrorix.unomasuno;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.notifications.FragmentNotifications;
import co.melrorix.unomasuno.profile.FragmentProfile;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.requests.FragmentRequests;
import co.melrorix.unomasuno.tools.FragmentPlans;

import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.InitializationException;

public class ActivityMain extends UnomasunoActivity {

    /**
     * Tab images in bar order; changeFragment clears the tint on all five and tints only the one
     * passed to it.
     */
    @BindView(R.id.imgUno)
    ImageView btnNewRequest;
    @BindView(R.id.imgDos)
    ImageView btnRequest;
    @BindView(R.id.imgTres)
    ImageView btnCommissions;
    @BindView(R.id.imgCuatro)
    ImageView btnPlans;
    @BindView(R.id.imgCinco)
    ImageView btnNotifications;

    /**
     * Each is set only when its tab is opened and is kept even after another tab replaces it on
     * screen. updateRequest, updateNotifications and onNewIntent null-check them before use.
     */
    private FragmentRequest request_fragment;
    private FragmentNotifications notifications_fragment;
    private FragmentRequests requests_fragment;
    /**
     * The fragment last handed to changeFragment; onNewLead and refreshCurrentFragment branch on
     * its runtime type.
     */
    private FragmentUnomasuno currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);

        // Skipped when no settings have been loaded yet. A key that the library rejects shows a
        // dialog instead of stopping the activity.
        initGeniusSDK();

        // finish() inside goToLogin does not end this method, so the permission request and
        // first-tab selection below still run before the activity closes.
        if(Unomasuno.getInstance().getUser() == null || !Services.getInstance(this).isLogged()) {
            goToLogin();
        }

        if (!checkIfAlreadyhavePermission())
            requestForSpecificPermission();

        checkFromPushNotification();

    }

    /**
     * Only a from_push extra set to true opens the notifications tab; no extras, a missing flag or
     * false all open the request tab. ActivitySplash always sets the flag to true for a signed-in
     * user, so that launch lands on notifications.
     */
    private void checkFromPushNotification() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("from_push", false)) {
                if (extras.getBoolean("from_push")) {
                    notifications_fragment = new FragmentNotifications();
                    changeFragment(notifications_fragment, btnNotifications);
                } else {
                    request_fragment = new FragmentRequest();
                    changeFragment(request_fragment, btnNewRequest);
                }
            } else {
                request_fragment = new FragmentRequest();
                changeFragment(request_fragment, btnNewRequest);
            }
        } else {
            request_fragment = new FragmentRequest();
            changeFragment(request_fragment, btnNewRequest);
        }
    }

    /**
     * The dialog appears only when the request tab is the one showing and the current lead already
     * exists on the server; from any other tab the request tab reopens directly. getLeadCurrent
     * must be non-null while the request tab shows, since the && evaluates it only after the
     * instanceof check passes.
     */
    public void onNewLead(View view){
        Lead leadCurrent = Unomasuno.getInstance().getLeadCurrent();
        if(currentFragment instanceof FragmentRequest && leadCurrent.wasCreatedInServer()) {
            message();
        }else{
            showCurrentLead();
        }
    }

    /**
     * Rebuilds the request tab without changing the lead stored in the singleton.
     */
    private void showCurrentLead(){
        request_fragment = new FragmentRequest();
        changeFragment(request_fragment, btnNewRequest);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the presence of tab_selected matters, not its value. check_for_old_lead defaults to
        // true, which takes the onNewLead path with its possible dialog; false reopens the request
        // tab directly. Intents without tab_selected go to the last request fragment, if one was
        // ever created.
        if (intent.hasExtra("tab_selected")) {
            if (intent.getBooleanExtra("check_for_old_lead", true)) {
                onNewLead(null);
            } else {
                showCurrentLead();
            }
        } else if (request_fragment != null) {
            request_fragment.onNewIntent(intent);
        }
    }

    public void onRequests(View view){
        requests_fragment = new FragmentRequests();
        changeFragment(requests_fragment, btnRequest);
    }

    public void onProfile(View view){
        FragmentProfile fragmentProfile = new FragmentProfile();
        changeFragment(fragmentProfile, btnCommissions);
    }

    public void onPlans(View view){
        FragmentPlans fragmentPlans = new FragmentPlans();
        changeFragment(fragmentPlans, btnPlans);
    }

    public void onNotifications(View view){
        notifications_fragment = new FragmentNotifications();
        changeFragment(notifications_fragment, btnNotifications);
    }

    /**
     * Stores the lead in the singleton before building the fragment, so a later onNewLead check
     * sees this lead as the current one.
     */
    public void showCurrentLead(Lead lead){
        Unomasuno.getInstance().setLeadCurrent(lead);
        request_fragment = new FragmentRequest();
        changeFragment(request_fragment, btnNewRequest);
    }

    private void initGeniusSDK() {
        try {
            if(Unomasuno.getInstance().getSettings()!=null)
                GeniusScanLibrary.init(this, Unomasuno.getInstance().getSettings().getGeniusKey());
        } catch (InitializationException e) {
            // Shown when the library rejects the key; pressing OK only closes the dialog and the
            // activity carries on.
            new AlertDialog.Builder(this).setMessage(R.string.invalid_genius_key_licence)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing means Back from the login screen cannot return here.
        finish();
    }

    ////////////////////RUNTIME PERMISSIONS///////////////////////////
    private boolean checkIfAlreadyhavePermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted; one denial gives -1 and two give -2.
        int result =  ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestForSpecificPermission() {
        // Request code 1 is the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads data only for the requests or notifications tab; any other tab is left as it is.
     */
    public void refreshCurrentFragment(){
        if(currentFragment instanceof FragmentRequests){
            ((FragmentRequests) currentFragment).updateListLeads();
        }else if(currentFragment instanceof FragmentNotifications){
            ((FragmentNotifications) currentFragment).getNotifications();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Only the first result, for the camera, decides the outcome; the two storage
                // results are not read. An empty array, as when the request is interrupted, counts
                // as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("Uno mas Uno", "Permisos Concedidos");
                } else {
                    Toast.makeText(this, getString(R.string.no_permission_granted), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * The color 0 is fully transparent, so passing it removes the visible tint from each tab
     * before btn gets the accent. With a null fragment only the tints change. The transaction is
     * never added to the back stack, and commit() schedules it rather than running it at once.
     */
    private void changeFragment(FragmentUnomasuno fragment, ImageView btn){
        currentFragment = fragment;
        //limpiar filtros
        btnNewRequest.setColorFilter(0);
        btnRequest.setColorFilter(0);
        btnCommissions.setColorFilter(0);
        btnPlans.setColorFilter(0);
        btnNotifications.setColorFilter(0);

        //filtrar el que se seleccionó
        btn.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null)
            fragmentManager.beginTransaction().replace(R.id.contenedor_general, fragment).commit();
    }

    /**
     * Refreshes the last notifications fragment created, whether or not it is on screen; does
     * nothing before that tab has been opened.
     */
    public void updateNotifications(){
        if (notifications_fragment != null)
            notifications_fragment.getNotifications();
    }

    /**
     * Same rule for the requests list: it acts on the last instance created, and only if there is
     * one.
     */
    public void updateRequest(){
        if (requests_fragment != null)
            requests_fragment.updateListLeads();
    }

    /**
     * Offers two choices while a lead that exists on the server is being edited: create a new
     * request, which calls createNewRequestt on the singleton before rebuilding the tab, or
     * continue with the current lead in a fresh request tab.
     */
    private void message(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.editing_requestt_title));
        builder.setMessage(getString(R.string.already_edit_request));
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton(getString(R.string.create_new), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showNewLeadScreen();
            }
        });
        builder.setNegativeButton(getString(R.string.continue_word), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                request_fragment = new FragmentRequest();
                changeFragment(request_fragment, btnNewRequest);
                dialog.cancel();
            }

        });

        builder.create().show();
    }

    public void showNewLeadScreen(){
        Unomasuno.getInstance().createNewRequestt();
        request_fragment = new FragmentRequest();
        changeFragment(request_fragment, btnNewRequest);
    }

    @Override
    public void onBackPressed() {
        // Fragment swaps are never put on the back stack, so Back ends this screen instead of
        // stepping between tabs.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
