/*
 * Drives the profile tab of the main screen, and the screens it opens, under Robolectric against a
 * fresh in-process backend whose JSON users the tests read to see what each screen saved. Screens
 * are reached either through the tab, where open checks which screen each item starts, or launched
 * straight after sign-in. Picker screens are driven by pickFrom and staysOn. Robolectric does not
 * route results, so each picker's result intent is handed to the calling screen with
 * receiveResult. alert, toast and clickNext read the dialog, the latest toast and the Next button
 * that a screen shows.
 */
package co.melrorix.unomasuno.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.LoginActivity;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.following.ActivityFollowingStep1;
import co.melrorix.unomasuno.request.form.following.ActivityFollowingStep2;
import co.melrorix.unomasuno.views.FormLabelEditextView;
import co.melrorix.unomasuno.views.ItemProfileView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-12: the profile tab of the main screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Fresh for each test; its db holds the users whose fields, such as _password and _notify, the
     * screens write.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppStart.startBackend();
    }

    /** Signs in as the adviser, opens the main screen and its profile tab. */
    private static ActivityMain profileTab() {
        AppStart.signIn("asesor@example.com", "asesor.123");
        ActivityMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        // Discards the next started intent, so the waitStarted in open sees the item's screen.
        AppStart.nextStarted();
        // The idle lets the profile items draw before they are clicked.
        main.findViewById(R.id.imgTres).performClick();
        AppStart.idle(100);
        return main;
    }

    /** Clicks a profile item and launches the screen it opens. */
    private <T extends Activity> T open(ActivityMain main, int item, Class<T> type) {
        main.findViewById(item).performClick();
        Intent next = waitStarted();
        // Fails if the item starts a different screen than the one expected, before anything is
        // launched.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** The user as the server holds it. */
    private JSONObject user(String id) throws Exception {
        // A linear search that returns the stored object itself, so a put on it changes what the
        // server will send; returns null when no user has the id.
        for (int i = 0; i < backend.db.getJSONArray("users").length(); i++) {
            JSONObject user = backend.db.getJSONArray("users").getJSONObject(i);
            if (id.equals(user.getString("id"))) {
                return user;
            }
        }
        return null;
    }

    /** The alert showing, other than a progress dialog, or null. */
    private static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog, so the latest alert may be a loading dialog; that, and
        // a dismissed dialog, both count as no alert here.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    private static void click(int which) {
        // Needs an alert to be showing; the idle lets the button's handler run.
        alert().getButton(which).performClick();
        AppStart.idle(100);
    }

    private static void type(Activity screen, int id, String text) {
        ((FormLabelEditextView) screen.findViewById(id)).setText(text);
    }

    private static boolean toast(Activity screen, int message) {
        // Returns false when no toast has been shown, since equals(null) is false.
        return screen.getString(message).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutAfterConfirmingClearsSessionAndOpensLogin() {
        ActivityMain main = profileTab();
        main.findViewById(R.id.buttonLogout).performClick();
        // The logout asks first, and only the positive button signs out.
        click(DialogInterface.BUTTON_POSITIVE);

        Intent next = waitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(Unomasuno.getInstance().getUser());
        // Both the shared user and the services' session are cleared.
        assertFalse(Services.getInstance(main).isLogged());
    }

    @Test
    public void changePasswordIsSentAndConfirmed() throws Exception {
        ActivityChangePassword screen = open(profileTab(),
                R.id.itemProfilePassword, ActivityChangePassword.class);
        type(screen, R.id.formCurrentPassword, "asesor.123");
        type(screen, R.id.formNewPassword, "nueva_clave");
        type(screen, R.id.formNewPasswordConfirm, "nueva_clave");
        screen.findViewById(R.id.fab).performClick();

        // The answer arrives asynchronously; the success alert shows once the server has stored
        // the new password.
        assertTrue(idleUntil(() -> alert() != null));
        assertEquals(screen.getString(R.string.your_password_has_been_changed_successfully),
                shadowOf(alert()).getMessage().toString());
        assertEquals("nueva_clave", user("1").getString("_password"));
        // The alert's positive button closes the screen.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePhoneIsSavedOnServerAndUser() throws Exception {
        ActivityChangePhone screen = open(profileTab(),
                R.id.itemProfilePhone, ActivityChangePhone.class);
        EditText field = screen.findViewById(R.id.editFormEdittext);
        // The field opens with the phone that the server holds for the user.
        assertEquals("3001112233", field.getText().toString());
        // Spaces are typed around the number, and the saved value shows they are trimmed before
        // sending.
        field.setText(" 3159990000 ");
        screen.findViewById(R.id.fab).performClick();

        assertTrue(idleUntil(screen::isFinishing));
        assertTrue(toast(screen, R.string.phone_changed));
        assertEquals("3159990000", user("1").getString("phone"));
        // The shared user is updated too, not only the server.
        assertEquals("3159990000", Unomasuno.getInstance().getUser().getPhone());
    }

    @Test
    public void pushPreferencesLoadAndSaveTheChosenStatuses() throws Exception {
        EnablePushNotificationsActivity screen = open(profileTab(),
                R.id.itemEnableDisable, EnablePushNotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewListEnablePush);
        // The seeded statuses give five rows.
        assertTrue(idleUntil(() -> list.getChildCount() == 5));
        // Statuses 1 and 5 are on: turn 5 off and 6 on.
        assertTrue(((SwitchCompat) list.getChildAt(1).findViewById(R.id.switchAvaibility)).isChecked());
        // performClick toggles each switch: row 1 goes off and row 2 goes on.
        list.getChildAt(1).findViewById(R.id.switchAvaibility).performClick();
        list.getChildAt(2).findViewById(R.id.switchAvaibility).performClick();
        // This screen's Next is wired in the layout, so it is found by walking the views.
        clickNext(screen);

        assertTrue(idleUntil(screen::isFinishing));
        assertTrue(toast(screen, R.string.settings_saved_successfully));
        // The saved array holds the statuses left on, in row order.
        assertEquals("[\"1\",\"6\"]", user("1").getJSONArray("_notify").toString());
    }

    @Test
    public void defaultShowcaseAndManagerArePickedAndSaved() throws Exception {
        ChangeShowcaseDefaultActivity screen = open(profileTab(),
                R.id.itemChangeShowcase, ChangeShowcaseDefaultActivity.class);
        FormLabelEditextView showcase = screen.findViewById(R.id.formShowcaseSelect);
        // The screen opens on the showcase that the server holds for the user.
        assertEquals("Vitrina Norte", showcase.getText());
        showcase.getEdittext().performClick();
        Intent pick = waitStarted();
        ActivityFollowingStep1 step1 = pickFrom(launch(pick), "Centro");
        // The picker's result is handed back by hand. It sets the showcase, and the screen then
        // starts the person picker at once.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
        assertEquals("Vitrina Centro", showcase.getText());

        Intent pickUser = waitStarted();
        assertEquals(ActivityFollowingStep2.class.getName(), pickUser.getComponent().getClassName());
        // The search narrows the list to the wanted person before the first row is taken.
        ActivityFollowingStep2 step2 = pickFrom(launch(pickUser), "Andr");
        shadowOf(screen).receiveResult(pickUser, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        clickNext(screen);

        assertTrue(idleUntil(screen::isFinishing));
        assertTrue(toast(screen, R.string.settings_saved_successfully));
        JSONObject saved = user("1").getJSONObject("_showcase_manager");
        assertEquals("2", saved.getJSONObject("showcase").getString("id"));
        assertEquals("2", saved.getJSONObject("manager").getString("id"));
        // The shared settings object holds the new showcase as well.
        assertEquals("2", Unomasuno.getInstance().getSetttingShowcaseAdviserManager().getShowcase().getId());
    }

    /** Signs in as the adviser and opens the change password screen directly. */
    private static ActivityChangePassword passwordScreen() {
        // Launching straight skips the main screen, so nothing else is started first.
        AppStart.signIn("asesor@example.com", "asesor.123");
        return launch(new Intent(RuntimeEnvironment.getApplication(), ActivityChangePassword.class));
    }

    /**
     * Sets all three fields each time, so a case never keeps text from the one before.
     */
    private static void fill(Activity screen, String current, String password, String confirm) {
        type(screen, R.id.formCurrentPassword, current);
        type(screen, R.id.formNewPassword, password);
        type(screen, R.id.formNewPasswordConfirm, confirm);
    }

    @Test
    public void passwordRulesAreCheckedInOrderBeforeSending() throws Exception {
        ActivityChangePassword screen = passwordScreen();
        // Each row is the current password, the new one, the confirmation and the expected toast.
        // Each case passes every check that earlier cases failed, so the sequence shows the order:
        // current, new present, length, pattern, confirmation present, match. "abcdef1" has the
        // same length as "abc-def", which passes, yet fails the pattern. "Abc-def" differs only in
        // case, so the match is case-sensitive.
        Object[][] cases = {{"", "abc-def", "abc-def", R.string.write_the_current_password},
                {"asesor.123", "", "", R.string.write_the_new_password},
                {"asesor.123", "ab-c", "ab-c", R.string.the_new_password_should_be_lenght},
                {"asesor.123", "abcdef1", "abcdef1", R.string.the_new_password_should_pattern},
                {"asesor.123", "abc-def", "", R.string.repeat_the_new_password},
                {"asesor.123", "abc-def", "Abc-def", R.string.the_passwords_doesnt_match}};
        for (Object[] c : cases) {
            fill(screen, (String) c[0], (String) c[1], (String) c[2]);
            screen.findViewById(R.id.fab).performClick();
            assertTrue(toast(screen, (Integer) c[3]));
        }
        AppStart.idle(300);
        // Nothing was sent: no alert is showing, and the stored password is still the sign-in one.
        assertNull(alert());
        assertEquals("asesor.123", user("1").getString("_password"));
    }

    @Test
    public void keyboardMovesThroughThePasswordFieldsAndDoneSends() throws Exception {
        ActivityChangePassword screen = passwordScreen();
        FormLabelEditextView current = screen.findViewById(R.id.formCurrentPassword);
        FormLabelEditextView password = screen.findViewById(R.id.formNewPassword);
        FormLabelEditextView confirm = screen.findViewById(R.id.formNewPasswordConfirm);
        fill(screen, "asesor.123", "abcdef1", "abc-deg");
        // Next on the current field moves focus to the new password.
        current.getEdittext().onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(password.getEdittext().hasFocus());
        // Next on the new password checks it first; a bad pattern shows its toast and keeps the
        // focus there.
        password.getEdittext().onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(toast(screen, R.string.the_new_password_should_pattern));
        assertTrue(password.getEdittext().hasFocus());
        password.setText("abc-def");
        password.getEdittext().onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(confirm.getEdittext().hasFocus());
        // Done on the confirmation runs the match check, so a mismatch shows its toast.
        confirm.getEdittext().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(toast(screen, R.string.the_passwords_doesnt_match));

        confirm.setText("abc-def");
        // With every field valid, Done sends the form just as the fab does.
        confirm.getEdittext().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(idleUntil(() -> alert() != null));
        assertEquals("abc-def", user("1").getString("_password"));
    }

    @Test
    public void serverRefusalOfThePasswordShowsItsRules() throws Exception {
        ActivityChangePassword screen = passwordScreen();
        // A wrong current password is answered 422.
        fill(screen, "otra.123", "abc-def", "abc-def");
        screen.findViewById(R.id.fab).performClick();
        assertTrue(idleUntil(() -> toast(screen, R.string.the_password_should_be_contain)));
        // A static host, so every later request in this test goes to this address. The test
        // expects that send to fail and the generic error toast to show.
        Services.HOST_URL = "http://127.0.0.1:1/api/";
        screen.findViewById(R.id.fab).performClick();
        assertTrue(idleUntil(() -> toast(screen, R.string.error_to_try_change_your_password)));
        assertNull(alert());
        // Neither failure changed the stored password.
        assertEquals("asesor.123", user("1").getString("_password"));
    }

    @Test
    public void showcaseComesBeforeThePersonAndManagersPickAdvisers() {
        ChangeShowcaseDefaultActivity screen = showcaseScreen("gerente");
        ((FormLabelEditextView) screen.findViewById(R.id.formGNDSelect)).getEdittext().performClick();
        // Choosing the person before a showcase is refused.
        assertTrue(toast(screen, R.string.must_select_a_showcase_first));
        clickNext(screen);
        // Next with both fields empty asks for complete data.
        assertTrue(toast(screen, R.string.must_be_complete_data_to_continue));

        FormLabelEditextView showcase = screen.findViewById(R.id.formShowcaseSelect);
        showcase.getEdittext().performClick();
        Intent pick = waitStarted();
        ActivityFollowingStep1 step1 = pickFrom(launch(pick), "Centro");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
        // Choosing the showcase starts the person picker directly.
        ActivityFollowingStep2 step2 = launch(waitStarted());
        assertTrue(idleUntil(() -> step2.listView.getChildCount() > 0));
        // For this user the person picker is titled for advisers and lists a single row.
        assertEquals(screen.getString(R.string.adviser_request), step2.textTitle.getText().toString());
        assertEquals(1, step2.listView.getCount());
    }

    @Test
    public void pickersStayOnTextThatMatchesNoOne() {
        ChangeShowcaseDefaultActivity screen = showcaseScreen("asesor");
        ((FormLabelEditextView) screen.findViewById(R.id.formShowcaseSelect)).getEdittext().performClick();
        Intent pick = waitStarted();
        // The text matches no showcase, so Next leaves the picker open.
        ActivityFollowingStep1 step1 = staysOn(launch(pick), "Marte");
        // Clearing the query brings the full list back before a real pick.
        step1.searchViewForm.setQuery("", false);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(pickFrom(step1, "Centro")).getResultIntent());
        // The person picker also stays open on unmatched text.
        ActivityFollowingStep2 step2 = staysOn(launch(waitStarted()), "Marte");
    }

    /** Signs in as that user and opens the default showcase screen directly. */
    private static ChangeShowcaseDefaultActivity showcaseScreen(String user) {
        // The email and password are built from the user name, so this works only for seeded users
        // whose credentials follow that form.
        AppStart.signIn(user + "@example.com", user + ".123");
        return launch(new Intent(RuntimeEnvironment.getApplication(), ChangeShowcaseDefaultActivity.class));
    }

    /** Types text that matches no one of the picker's list and taps Next: the picker stays open. */
    private static <T extends FormListSearchviewActivity> T staysOn(T picker, String search) {
        // Waits for the loaded rows, so the filter acts on the full list.
        assertTrue(idleUntil(() -> picker.listView.getChildCount() > 0));
        picker.searchViewForm.setQuery(search, false);
        // With no row left to pick, Next must not finish the picker.
        picker.findViewById(R.id.fab).performClick();
        assertFalse(picker.isFinishing());
        return picker;
    }

    /** Searches a picker's list, taps the first row left and Next. */
    private static <T extends FormListSearchviewActivity> T pickFrom(T picker, String search) {
        assertTrue(idleUntil(() -> picker.listView.getChildCount() > 0));
        picker.searchViewForm.setQuery(search, false);
        // The short idle lets the filter update the rows before row 0 is clicked.
        AppStart.idle(100);
        // Clicks the first visible row, at position 0 with id 0; Next then returns the choice and
        // finishes the picker.
        picker.listView.performItemClick(picker.listView.getChildAt(0), 0, 0);
        picker.findViewById(R.id.fab).performClick();
        assertTrue(picker.isFinishing());
        return picker;
    }

    /** Clicks the screen's Next button (wired by android:onClick). */
    private static void clickNext(Activity screen) {
        List<View> views = new ArrayList<>();
        views.add(screen.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // SwitchCompat and check boxes are CompoundButtons, which extend Button, so they are
            // skipped. The first other Button in breadth-first order is taken as Next; if there is
            // none, nothing is clicked.
            if (view instanceof Button && !(view instanceof CompoundButton)) {
                view.performClick();
                return;
            }
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
    }

    @Test
    public void aScrolledListOfPushPreferencesSavesThemUnchanged() throws Exception {
        // Starts the on-list with 1 and 5, as seeded, and the loop adds the even new ids.
        JSONArray on = new JSONArray().put("1").put("5");
        // Adds 25 statuses, ids 20 to 44, and turns on the 13 even ones, so the list has to be
        // scrolled to reach its end.
        for (int id = 20; id < 45; id++) {
            backend.db.getJSONArray("statuses").put(new JSONObject().put("id", String.valueOf(id)).put("name", "Estado " + id));
            if (id % 2 == 0) on.put(String.valueOf(id));
        }
        // The server now returns this array as the user's choices.
        user("1").put("_notify", on);
        EnablePushNotificationsActivity screen = open(profileTab(),
                R.id.itemEnableDisable, EnablePushNotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewListEnablePush);
        assertTrue(idleUntil(() -> list.getChildCount() > 0));
        // Scrolling recycles rows, and the save must still report each status as it was loaded.
        AppStart.scrollToEnd(list);
        clickNext(screen);
        assertTrue(idleUntil(screen::isFinishing));
        // The saved array is unchanged: the same ids in the same order.
        assertEquals(on.toString(), user("1").getJSONArray("_notify").toString());
    }

    @Test
    public void profileItemMadeInCodeShowsItsText() {
        // Built in code with only a context rather than inflated from a layout, it still has its
        // text view.
        ItemProfileView item = new ItemProfileView(RuntimeEnvironment.getApplication());
        item.setText("Cambiar vitrina");
        assertEquals("Cambiar vitrina", ((TextView) item.findViewById(R.id.txtProfileName)).getText().toString());
    }
}
