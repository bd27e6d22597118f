/*
 * Robolectric tests that drive the sign-in, password reset, terms, tutorial, logo and main screens
 * against an in-process Backend whose db JSON the tests read and edit. AppStart helpers launch
 * activities, wait for started intents and idle the looper, so asynchronous service replies are
 * awaited before checks. Several tests hand results between screens by hand with receiveResult, or
 * round-trip objects and saved state through a Parcel as the system would.
 */
package co.melrorix.unomasuno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.models.Commerce;
import co.melrorix.unomasuno.models.Settings;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.User;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.notifications.FragmentNotifications;
import co.melrorix.unomasuno.profile.ActivityChangePhone;
import co.melrorix.unomasuno.profile.FragmentProfile;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.requests.FragmentRequests;
import co.melrorix.unomasuno.tools.FragmentPlans;
import co.melrorix.unomasuno.tutorial.ActivityTutorial;

import com.gyros.androutils.AndroUI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idle;
import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.nextStarted;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-7: sign in, forgot password, terms, tutorial, logo screen and main screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend for each test, so db edits made by one test do not leak into the next.
        backend = AppStart.startBackend();
        // Marks the tutorial as seen so login goes straight on; only the tutorial test clears it.
        AndroUI.setPreferenceBoolean(RuntimeEnvironment.getApplication(), "is_tutorial_done", true);
    }

    /**
     * Each call launches a new LoginActivity, so tests can see what it reloads from preferences.
     */
    private static LoginActivity login() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Types the credentials and taps Next. */
    private static void typeAndNext(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.txtUsuario)).setText(email);
        ((EditText) login.findViewById(R.id.txtPass)).setText(password);
        // Credentials are set before the click, so the request uses them.
        login.findViewById(R.id.btnNext).performClick();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Linear scan of the backend's users array by email; it returns null when nobody matches, and
     * the callers then fail on getInt.
     */
    private JSONObject user(String email) throws Exception {
        for (int i = 0; i < backend.db.getJSONArray("users").length(); i++) {
            JSONObject user = backend.db.getJSONArray("users").getJSONObject(i);
            if (email.equals(user.getString("email"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * True only if the newest AlertDialog is still showing and its message equals the text
     * exactly.
     */
    private static boolean alertSays(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
    }

    // Job 2
    @Test
    public void signInStoresSessionAndOpensLogoScreen() {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.txtUsuario)).setText("asesor@example.com");
        EditText pass = login.findViewById(R.id.txtPass);
        pass.setText("asesor.123");
        // Pressing Done on the password field is expected to submit just as the Next button does.
        pass.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits for login's service reply and returns the intent it starts.
        Intent next = waitStarted();

        assertEquals(ActivityLogoCommerce.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("concessionaire"));
        assertTrue(login.isFinishing());
        // The session is checked both in the Unomasuno singleton and in the static Services.token
        // it must mirror.
        assertEquals("1", Unomasuno.getInstance().getUser().getId());
        assertNotNull(Services.token);
        assertEquals(Services.token, Unomasuno.getInstance().getToken());
    }

    // Job 3
    @Test
    public void forgotPasswordSendsTheLink() {
        LoginActivity login = login();
        login.findViewById(R.id.btnForgetPass).performClick();
        // The reset prompt is the latest dialog right after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextNameFile)).setText("gerente@example.com");
        ok(dialog);

        String sent = login.getString(R.string.has_sent_a_link_to_your_link, "gerente@example.com");
        // Polls until the confirmation alert appears, since the request is answered
        // asynchronously.
        assertTrue(idleUntil(() -> alertSays(sent)));
    }

    /**
     * The prompt is a support-library AlertDialog, so the cast reaches getButton for the positive
     * button.
     */
    private static void ok(Dialog dialog) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // Job 4
    @Test
    public void termsAcceptedAfterSignInAreSentAndGoOn() throws Exception {
        LoginActivity login = login();
        typeAndNext(login, "nuevo@example.com", "nuevo.123");
        Intent next = waitStarted();
        assertEquals(ActivityTermsConditions.class.getName(), next.getComponent().getClassName());

        // The agree button text is passed in, so one helper serves both accepting and refusing.
        ActivityTermsConditions terms = answerTerms(login, next, R.string.layout_agree);

        assertEquals(ActivityLogoCommerce.class.getName(), waitStarted().getComponent().getClassName());
        // Accepting must reach the backend: the stored flag goes from 0 to 1.
        assertEquals(1, user("nuevo@example.com").getInt("accepted_terms"));
        // The WebView must have loaded the page markup, not just the screen.
        assertTrue(AppStart.page(terms.webViewTerms).contains("<"));
    }

    /** Opens the terms screen, waits for the page, taps the button and hands the result to login. */
    private static ActivityTermsConditions answerTerms(LoginActivity login, Intent intent, int button) {
        ActivityTermsConditions terms = launch(intent);
        // Waits for the terms HTML to load, because the buttons are pressed only after that.
        idleUntil(() -> shadowOf(terms.webViewTerms).getLastLoadData() != null);
        clickText(terms, string(button));
        assertTrue(terms.isFinishing());
        // Robolectric does not return results between activities by itself, so the terms result is
        // delivered to login here.
        shadowOf(login).receiveResult(intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        return terms;
    }

    /**
     * findViewsWithText also matches text that merely contains the string, so contentEquals keeps
     * exact matches only, and every exact match is clicked.
     */
    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    // Job 5
    @Test
    public void tutorialShowsSixPagesOnFirstLaunchOnly() {
        AndroUI.setPreferenceBoolean(RuntimeEnvironment.getApplication(), "is_tutorial_done", false);
        login();
        // The tutorial starts from login without any sign-in once the flag is false.
        Intent next = nextStarted();
        assertEquals(ActivityTutorial.class.getName(), next.getComponent().getClassName());

        ActivityTutorial tutorial = launch(next);
        ViewPager pager = tutorial.findViewById(R.id.viewPager);
        Button button = tutorial.findViewById(R.id.txtContinuar);
        assertEquals(6, pager.getAdapter().getCount());
        // Five clicks move through pages 1 to 5; a sixth, on the last page, finishes.
        for (int page = 1; page < 6; page++) {
            button.performClick();
            // Idles before reading the current item so the page change has taken effect.
            idle(500);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(string(R.string.finish), button.getText().toString());
        button.performClick();
        assertTrue(tutorial.isFinishing());

        login();
        // The finished tutorial set its flag, so a second login starts nothing.
        assertNull(nextStarted());
    }

    // Job 6
    @Test
    public void logoScreenShowsTheLogoThenTheMainScreen() {
        Intent next = AppStart.signIn("comercio@example.com", "comercio.123");
        ActivityLogoCommerce logo = launch(next);
        assertNotNull(next.getParcelableExtra("commerce"));
        ImageView image = logo.findViewById(R.id.imageLogo);
        assertTrue(idleUntil(() -> image.getDrawable() != null));
        // The commerce's splash colour from the backend paints the screen background.
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) logo.findViewById(R.id.coordinatorLayout).getBackground()).getColor());
        // Once the logo is shown, the screen moves on to the main screen by itself and finishes.
        Intent main = waitStarted();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    // Job 7
    @Test
    public void mainScreenRefusesScannerLicenceAndSwitchesTabs() throws Exception {
        AppStart.signIn("asesor@example.com", "asesor.123");
        // The backend's settings are loaded so the main screen checks the scanner licence, which
        // the test expects to be refused.
        Unomasuno.getInstance().setSettings(new Settings(backend.db.getJSONObject("settings")));
        ActivityMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        idle(200);
        assertTrue(alertSays(string(R.string.invalid_genius_key_licence)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the refusal leaves the main screen open on the request tab.
        assertFalse(main.isFinishing());
        assertTrue(current(main) instanceof FragmentRequest);

        // Paired by index with fragments; the last tab, imgUno, returns to FragmentRequest so the
        // first tab is also reached by a click.
        int[] tabs = {R.id.imgDos, R.id.imgTres, R.id.imgCuatro, R.id.imgCinco, R.id.imgUno};
        Class<?>[] fragments = {FragmentRequests.class, FragmentProfile.class, FragmentPlans.class, FragmentNotifications.class,
                FragmentRequest.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(300);
            assertTrue(fragments[i].isInstance(current(main)));
        }
    }

    private static Fragment current(ActivityMain main) {
        // The fragment now in the shared container, which is the one tab switches replace.
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_general);
    }

    @Test
    public void wrongPasswordSaysSoAndStaysOnLogin() {
        LoginActivity login = login();
        typeAndNext(login, "asesor@example.com", "otra.123");
        assertTrue(idleUntil(() -> alertSays(string(R.string.username_or_password_wrong))));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        // A failed sign-in leaves no token behind.
        assertNull(Services.token);
    }

    @Test
    public void usernameIsRememberedOnlyWithTheCheckbox() {
        LoginActivity login = login();
        CheckBox check = login.findViewById(R.id.checkUsername);
        // The checkbox starts ticked on a fresh login.
        assertTrue(check.isChecked());
        typeAndNext(login, "asesor@example.com", "asesor.123");
        waitStarted();
        login = login();
        assertEquals("asesor@example.com", ((EditText) login.findViewById(R.id.txtUsuario)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.checkUsername)).isChecked());

        ((CheckBox) login.findViewById(R.id.checkUsername)).setChecked(false);
        typeAndNext(login, "asesor@example.com", "asesor.123");
        waitStarted();
        login = login();
        assertEquals("", ((EditText) login.findViewById(R.id.txtUsuario)).getText().toString());
        assertFalse(((CheckBox) login.findViewById(R.id.checkUsername)).isChecked());
    }

    @Test
    public void refusedTermsKeepTheUserOnLoginWithTheExplanation() throws Exception {
        LoginActivity login = login();
        typeAndNext(login, "nuevo@example.com", "nuevo.123");
        Intent next = waitStarted();
        // Terms opened after sign-in carry is_login true, which shows the accept buttons.
        assertTrue(next.getBooleanExtra("is_login", false));
        answerTerms(login, next, R.string.layout_disagree);

        assertTrue(idleUntil(() -> alertSays(string(R.string.you_should_agree_terms_for_app_user))));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        // Refusing sends no acceptance, so the stored flag stays 0.
        assertEquals(0, user("nuevo@example.com").getInt("accepted_terms"));

        // Read from the login link: nothing to accept.
        clickText(login, string(R.string.terms_and_conditions));
        ActivityTermsConditions terms = launch(nextStarted());
        // Opened from the login link, the terms screen hides its buttons.
        assertEquals(View.GONE, terms.findViewById(R.id.buttonsContainer).getVisibility());
    }

    @Test
    public void forgotPasswordRefusesInvalidAndUnknownEmails() {
        LoginActivity login = login();
        login.findViewById(R.id.btnForgetPass).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.edittextNameFile)).setText("no-es-correo");
        ok(first);
        idle(100);
        Dialog again = ShadowDialog.getLatestDialog();
        // An invalid email reopens the prompt as a new dialog whose field shows the error.
        assertTrue(again != first && again.isShowing());
        EditText field = again.findViewById(R.id.edittextNameFile);
        assertEquals(string(R.string.invalid_email), field.getError().toString());

        field.setText("nadie@example.com");
        ok(again);
        // A well-formed but unknown email is refused by the backend and shown as a toast.
        assertTrue(idleUntil(() -> string(R.string.error_to_try_restore_password).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void mainScreenFromAPushShowsTheNotificationsTab() {
        AppStart.signIn("asesor@example.com", "asesor.123");
        ActivityMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("from_push", true));
        idle(300);
        assertTrue(current(main) instanceof FragmentNotifications);
        // Only the notifications tab is highlighted.
        int accent = UnoMasUnoApplication.theme.getColorAccent();
        // PorterDuffColorFilter equality compares colour and mode, so an unhighlighted tab is
        // expected to carry colour 0.
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP), main.btnNotifications.getColorFilter());
        assertEquals(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP), main.btnNewRequest.getColorFilter());
    }

    @Test
    public void aScreenMadeAgainFromItsOlderStateKeepsTheNewerSession() {
        AppStart.signIn("asesor@example.com", "asesor.123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class);
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        Bundle state = new Bundle();
        // State is saved the way the system saves it before stopping an activity.
        main.pause().saveInstanceState(state).stop();
        // The system keeps the saved state as a parcel.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading the bundle back from a parcel forces every stored value through its Parcelable
        // code.
        Bundle saved = Bundle.CREATOR.createFromParcel(parcel);
        saved.setClassLoader(ActivityMain.class.getClassLoader());
        // The phone is changed on a later screen, then the main screen is made again from its state.
        ActivityChangePhone phone = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityChangePhone.class));
        ((EditText) phone.findViewById(R.id.editFormEdittext)).setText("3159990000");
        phone.findViewById(R.id.fab).performClick();
        assertTrue(idleUntil(phone::isFinishing));
        // The main screen is rebuilt from state saved before the phone change.
        Robolectric.buildActivity(ActivityMain.class, intent).setup(saved);
        // Restoring the old state must not bring back the earlier phone in the session.
        assertEquals("3159990000", Unomasuno.getInstance().getUser().getPhone());
    }

    @Test
    public void termsWithColoursAndPercentagesShowWhole() throws Exception {
        // The markup holds a '#' colour and a '%' sign, which must reach the WebView unchanged.
        String html = "<p style=\"color:#1565C0\">Interés desde 1,1% M.V.</p>";
        backend.db.put("terms_html", html);
        ActivityTermsConditions terms = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityTermsConditions.class)
                .putExtra("is_login", false));
        assertTrue(idleUntil(() -> shadowOf(terms.webViewTerms).getLastLoadData() != null));
        assertEquals(html, AppStart.page(terms.webViewTerms));
    }

    /** Writes the item to a parcel and reads it back, as Android does between screens. */
    private static <T extends Parcelable> T throughParcel(Parcelable item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Returns the parcel to the pool once the copy is built.
        parcel.recycle();
        return copy;
    }

    // Jobs 2 and 6: the signed-in user and the commerce handed to the logo screen keep their data through a parcel.
    @Test
    public void signedInUserAndCommerceKeepTheirDataThroughAParcel() throws Exception {
        Intent next = AppStart.signIn("comercio@example.com", "comercio.123");
        // The commerce and user are checked after the round trip, so fields lost in Parcelable
        // code would fail here.
        Commerce commerce = throughParcel(next.getParcelableExtra("commerce"), Commerce.CREATOR);
        assertEquals(Color.parseColor("#1565C0"), commerce.getTheme().getColorSplash());
        assertTrue(throughParcel(Unomasuno.getInstance().getUser(), User.CREATOR).isCommerce());

        // An adviser with a direct concessionaire and no showcase keeps the concessionaire.
        user("asesor@example.com").remove("managers_showcases");
        AppStart.signIn("asesor@example.com", "asesor.123");
        User adviser = throughParcel(Unomasuno.getInstance().getUser(), User.CREATOR);
        assertEquals("Autos del Valle", adviser.getConcessionaireAsociated().getName());
    }
}
