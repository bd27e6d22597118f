/*
 * Drives the lead screens of the main screen under Robolectric against an in-process backend, then
 * reads that backend's JSON store to check what each screen saved. Each screen the app starts is
 * caught as a started intent and launched by hand with launch(waitStarted()). A finished screen's
 * result is routed back to its caller through giveBack, so each test walks a flow one screen at a
 * time. setUp gives every test a fresh backend, a signed-in session and a built main screen. Tests
 * that depend on the wall clock move the default time zone to reach a chosen hour or minute, and
 * restore it in a finally block.
 */
package co.melrorix.unomasuno.lead;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.adapters.AdapterLeads;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.Vehicle;

import org.json.JSONArray;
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
import java.util.Calendar;
import java.util.TimeZone;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idle;
import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-17: the lead's reference and vehicle, the closure rating and the follow-up. */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {

    /**
     * Made anew for each test; its db field is the live JSON the app's requests read and write, so
     * tests both seed it and check it there.
     */
    private Backend backend;
    /**
     * Kept so tests can hand the main screen a new intent, or rebuild it as a rotation would.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;

    @Before
    public void setUp() {
        backend = AppStart.startBackend();
        // Signing in comes before the main screen is built, so it opens with a session.
        AppStart.signIn("asesor@example.com", "asesor.123");
        // setup() takes the activity through create, start and resume, so its views are ready for
        // clicks.
        controller = Robolectric.buildActivity(ActivityMain.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)).setup();
        main = controller.get();
        // Takes the next started intent, if any, off the queue, so later waitStarted calls see
        // what the test's own clicks start.
        AppStart.nextStarted();
    }

    /**
     * Returns the server's stored object itself, so a change to it such as remove("vehicle")
     * changes what the app will load; returns null when no lead has the id.
     */
    private JSONObject lead(String id) throws Exception {
        JSONArray leads = backend.db.getJSONArray("leads");
        for (int i = 0; i < leads.length(); i++) {
            if (id.equals(leads.getJSONObject(i).getString("id"))) return leads.getJSONObject(i);
        }
        return null;
    }

    /** Opens a lead as a tap on the requests list does. */
    private void openLead(String id) {
        // getLeadDetail loads the lead asynchronously. The wait ends only once the shared
        // Unomasuno instance holds it as the current lead, and the idle after it lets the
        // follow-on work run.
        AdapterLeads.getLeadDetail(main, id);
        assertTrue(idleUntil(() -> id.equals(Unomasuno.getInstance().getLeadCurrent().getId())));
        idle(200);
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    private static void giveBack(Activity caller, Activity screen) {
        // The result is only final once the screen is finishing. receiveResult uses the screen's
        // own starting intent to find the request code the caller used, then calls the caller's
        // onActivityResult, which Robolectric does not do by itself.
        assertTrue(idleUntil(screen::isFinishing));
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(100);
    }

    /**
     * findViewsWithText also matches views that merely contain the text, ignoring case, so the
     * loop clicks only views whose whole text equals the string; if several match exactly, each
     * one is clicked.
     */
    private static void press(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(screen.getString(text))) view.performClick();
        }
    }

    /**
     * The menu option starts the reference screen, which is then launched from its captured
     * intent.
     */
    private ActivityIAVoiceLeadReference openReference() {
        main.findViewById(R.id.optionMenuReference).performClick();
        return launch(waitStarted());
    }

    /** Launches a step, waits for its list, types the query if any, and goes on. */
    private static void step(String query) {
        Activity screen = launch(waitStarted());
        // The step's list loads behind a dialog; the wait ends when the latest dialog is no longer
        // showing.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // setQuery with false filters the list without submitting it; a null query skips typing.
        if (query != null) ((SearchView) screen.findViewById(R.id.searchViewForm)).setQuery(query, false);
        // Next hands the choice on and starts the following step, which the next call launches.
        screen.findViewById(R.id.fab).performClick();
    }

    /** On the follow-up screen: picks a day, writes the note, saves, and answers the calendar. */
    private ActivityIAVoiceScheduleFollowing schedule(Calendar day, String note) {
        ActivityIAVoiceScheduleFollowing following = launch(waitStarted());
        // Tapping the date field opens a DatePickerDialog, fetched as the latest dialog.
        following.formDate.getEdittext().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, as DatePickerDialog expects, so the values pass straight
        // through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date to the form; the short idle lets that happen before
        // the note is written.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        following.formNote.setText(note);
        // Saving starts the calendar intent, which callers then pick up with waitStarted.
        press(following, R.string.layout_save);
        return following;
    }

    @Test
    public void leadReferenceCreatesANewLeadThenUpdatesIt() throws Exception {
        main.findViewById(R.id.imgUno).performClick();
        idle(200);
        // No lead is opened first, and the assertions below show that the continue then creates a
        // lead on the server.
        ActivityIAVoiceLeadReference ref = openReference();
        ref.formName.setText("Laura Gómez");
        ref.formNumberCelPhone.setText("3001112233");
        ref.formNumberEmail.setText("laura@example.com");
        ref.formSource.getEdittext().performClick();
        // Tapping the source field starts the source picker. Next is tapped with no row chosen,
        // and the assertions show the source with id 1 comes back.
        ActivitySelectSource sources = launch(waitStarted());
        assertTrue(idleUntil(() -> sources.sources != null));
        sources.findViewById(R.id.fab).performClick();
        giveBack(ref, sources);
        assertEquals("Vitrina", ref.formSource.getText());
        press(ref, R.string.continue_word);
        // Continue finishes the reference screen, and its result goes back to the main screen,
        // which sends the lead.
        giveBack(main, ref);
        // The send is asynchronous; the wait ends once the current lead reports a server record.
        assertTrue(idleUntil(() -> Unomasuno.getInstance().getLeadCurrent().wasCreatedInServer()));
        String id = Unomasuno.getInstance().getLeadCurrent().getId();
        assertEquals("Laura Gómez", lead(id).getString("name"));
        assertEquals("1", lead(id).getJSONObject("source").getString("id"));
        // Stored so the second pass can prove that it updated this lead instead of adding one.
        int count = backend.db.getJSONArray("leads").length();

        ref = openReference();
        // Reopening shows the fields of the current lead, so only the phone needs changing.
        assertEquals("laura@example.com", ref.formNumberEmail.getText());
        ref.formNumberCelPhone.setText("3009998877");
        press(ref, R.string.continue_word);
        giveBack(main, ref);
        assertTrue(idleUntil(() -> "3009998877".equals(lead(id).getString("phone"))));
        // The count is the same as before, so the second continue edited the lead rather than
        // creating another.
        assertEquals(count, backend.db.getJSONArray("leads").length());
    }

    @Test
    public void referenceRefusesABadEmailAnEmptyFieldAndAVehicleFirst() {
        main.findViewById(R.id.imgUno).performClick();
        idle(200);
        main.findViewById(R.id.optionMenuVehicle).performClick();
        // Before any reference is saved, the vehicle option answers with this toast.
        assertEquals(main.getString(R.string.you_must_complete_reference_first), ShadowToast.getTextOfLatestToast());
        ActivityIAVoiceLeadReference ref = openReference();
        ref.formName.setText("Laura Gómez");
        ref.formNumberCelPhone.setText("3001112233");
        ref.formNumberEmail.setText("laura@example");
        press(ref, R.string.continue_word);
        // The source field is still empty here, yet the email toast comes first, so the email
        // check runs before the check for empty fields.
        assertEquals(ref.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        ref.formNumberEmail.setText("laura@example.com");
        press(ref, R.string.continue_word);
        // With a valid address, the empty source field is what blocks the continue, and the screen
        // stays open.
        assertEquals(ref.getString(R.string.should_complete_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(ref.isFinishing());
    }

    @Test
    public void leadVehicleStepsSaveTheVehicleOnTheLead() throws Exception {
        // Removing the vehicle on the server before the lead is loaded makes the app see a lead
        // without one, so the vehicle option runs its steps.
        lead("1").remove("vehicle");
        openLead("1");
        main.findViewById(R.id.optionMenuVehicle).performClick();
        // There are five list steps: the first three filter by the typed text, and the last two go
        // on with the list as loaded. The sixth screen takes the value in a plain text field.
        step("Chevrolet");
        step("Onix");
        step("2024");
        step(null);
        step(null);
        Activity value = launch(waitStarted());
        ((EditText) value.findViewById(R.id.editFormEdittext)).setText("45000000");
        value.findViewById(R.id.fab).performClick();
        // The last step does not return a result. It starts the main screen again, and newIntent
        // delivers that intent to the existing main screen, which then saves the vehicle.
        controller.newIntent(waitStarted());
        assertTrue(idleUntil(() -> lead("1").has("vehicle")));
        JSONObject vehicle = lead("1").getJSONObject("vehicle");
        assertEquals("1", vehicle.getJSONObject("reference_vehicle").getString("id"));
        assertEquals(2024, vehicle.getJSONObject("model_vehicle").getInt("year"));
        // A delta of 0 requires the exact amount that was typed.
        assertEquals(45000000, vehicle.getDouble("value"), 0);
        // The lead is now complete: the closure rating follows.
        assertEquals(FormRatingDealClosureActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void closureRatingIsSentAndTheFollowUpSavedWithACalendarEvent() throws Exception {
        openLead("1");
        main.findViewById(R.id.optionMenuFollowing).performClick();
        // For lead 1, the following option starts the closure rating first.
        FormRatingDealClosureActivity rating = launch(waitStarted());
        rating.ratingBar.setRating(4);
        rating.findViewById(R.id.fab).performClick();
        giveBack(main, rating);
        // The rating is kept on the server lead under _rating as a number.
        assertEquals(4.0, lead("1").getDouble("_rating"), 0);

        // The clock reads an afternoon hour (15 h), where HOUR and HOUR_OF_DAY differ.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // This offset puts local time at 15 h. (15 - utcHour + 36) % 24 - 12 ranges from -12 to
        // 11; the +36 keeps the left side positive before the %. For utcHour 9 it is 42 % 24 - 12
        // = 6, giving GMT+6, and 9 + 6 = 15. For utcHour 20 it is 31 % 24 - 12 = -5, and 20 - 5 =
        // 15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
        // The finally block puts the original zone back, so later tests see the usual clock.
        try {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 2);
            // The hour is read before scheduling. The check below also accepts the next hour in
            // case the clock turns meanwhile, with 23 wrapping to 0.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            ActivityIAVoiceScheduleFollowing following = schedule(day, "Llamar al cliente");
            // This is the calendar intent that saving the follow-up started.
            Intent event = waitStarted();
            assertTrue(idleUntil(() -> lead("1").has("_followings")));
            JSONObject saved = lead("1").getJSONArray("_followings").getJSONObject(0);
            // %tF prints the day as year-month-day with hyphens, the form the server record holds.
            assertEquals(String.format("%tF", day), saved.getString("programmed_to"));
            assertEquals("Llamar al cliente", saved.getString("note"));
            // The event starts on the chosen day at the current hour of the day.
            assertEquals(Intent.ACTION_EDIT, event.getAction());
            // The title joins the note and the name of the lead's customer with a period.
            assertEquals("Llamar al cliente. Carlos Pérez", event.getStringExtra(CalendarContract.Events.TITLE));
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            assertEquals(day.get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
            assertTrue(begin.get(Calendar.HOUR_OF_DAY) == hour || begin.get(Calendar.HOUR_OF_DAY) == (hour + 1) % 24);

            // Plays the calendar app returning RESULT_OK. The screen then shows an alert, and
            // after its positive button the screen finishes and its result goes back to main.
            shadowOf(following).receiveResult(event, Activity.RESULT_OK, null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            giveBack(main, following);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void afterRegisteringTheRatingMayBeSkippedAndTheSuccessDialogFollowsTheFollowUp() throws Exception {
        lead("1").remove("vehicle");
        openLead("1");
        // org.json accepts unquoted keys and single quotes, so this literal parses.
        Vehicle vehicle = new Vehicle(new JSONObject("{reference_vehicle:{id:'1', name:'Onix'}, model_vehicle:{id:'2', year:2024},"
                + " destination:{id:'1'}, status_vehicle:{id:'1'}, value:45000000}"));
        // Delivering form_vehicle through a new intent does what the last vehicle step does, and
        // the main screen answers by starting the closure rating.
        controller.newIntent(new Intent(main, ActivityMain.class).putExtra("form_vehicle", vehicle));
        FormRatingDealClosureActivity rating = launch(waitStarted());
        // Omit closes the rating without a value, so nothing is saved under _rating.
        press(rating, R.string.layout_omit);
        giveBack(main, rating);
        assertFalse(lead("1").has("_rating"));

        // The follow-up screen comes after the rating; saving with its fields empty is refused
        // with a toast.
        ActivityIAVoiceScheduleFollowing following = launch(waitStarted());
        press(following, R.string.layout_save);
        assertEquals(main.getString(R.string.should_complete_all_fields), ShadowToast.getTextOfLatestToast());
        following.finish();
        // Once the follow-up screen is finished and its result handed back, the main screen shows
        // its success dialog.
        giveBack(main, following);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle);
        assertEquals(main.getString(R.string.successfully_register), title.getText().toString());
        // The screen turns: the lead screen is built again from its saved state and opens no second rating.
        controller.recreate();
        idle(500);
        // nextStarted returns null once the queue is empty, so the loop checks every screen
        // started since the rebuild.
        for (Intent next = AppStart.nextStarted(); next != null; next = AppStart.nextStarted()) {
            assertNotEquals(FormRatingDealClosureActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void followUpEventStartsAtTheCurrentMinute() throws Exception {
        openLead("1");
        main.findViewById(R.id.optionMenuFollowing).performClick();
        FormRatingDealClosureActivity rating = launch(waitStarted());
        press(rating, R.string.layout_omit);
        giveBack(main, rating);
        // The clock reads half past the hour, where a lost minute shows.
        TimeZone zone = TimeZone.getDefault();
        int utcMinute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
        // This offset puts local time at half past the hour. (90 - utcMinute) % 60 ranges from 0
        // to 59, always east of UTC. For utcMinute 10 it is 80 % 60 = 20, and 10 + 20 = 30. For 45
        // it is 45, and 45 + 45 = 90, which reads as minute 30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+00:%02d", (90 - utcMinute) % 60)));
        try {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 1);
            // The minute is read before scheduling. The check also accepts the next minute, with
            // 59 wrapping to 0.
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            schedule(day, "Llamar");
            Calendar begin = Calendar.getInstance();
            // The begin time comes from the calendar intent that saving started.
            begin.setTimeInMillis(waitStarted().getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            assertTrue(begin.get(Calendar.MINUTE) == minute || begin.get(Calendar.MINUTE) == (minute + 1) % 60);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void referenceWithoutALeadOpensTheSources() {
        // Launched straight, with no lead opened beforehand, yet the source field still starts the
        // picker.
        ActivityIAVoiceLeadReference ref = launch(new Intent(main, ActivityIAVoiceLeadReference.class));
        ref.formSource.getEdittext().performClick();
        assertEquals(ActivitySelectSource.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void aCommerceLeadCountsItsReferenceAloneInItsProgress() throws Exception {
        // This static flag is set before the lead opens, so the progress is counted the commerce
        // way.
        Form.isCommerce = true;
        // Reference and vehicle are complete, the new request is empty: of its 7 modules and the
        // lead's one, only the reference is filled, 1 of 8.
        openLead("1");
        // Integer division: 100 / 8 is 12.
        assertEquals(100 / 8, ((ProgressBar) main.findViewById(R.id.progressBarRequestt)).getProgress());
    }

    @Test
    public void theLeadsVehicleReachesTheFormWithoutABrandAndAPartOfAVehicleClones() throws Exception {
        openLead("2");
        // The reference as JSON without a brand object leaves it.
        Unomasuno.getInstance().getLeadCurrent().getVehicle().getReference().setBrand(null);
        // This opens the request form; the wait ends once its view exists, and by then the form
        // holds a copy of the lead's vehicle.
        main.findViewById(R.id.optionMenuOfert).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.mainApplicationView) != null));
        Vehicle copied = Unomasuno.getInstance().getLeadCurrent().getRequestt().getForm().getVehicle();
        assertEquals("3", copied.getReferenceId());
        // The brand removed from the lead's reference stays null in the copy.
        assertEquals(null, copied.getReference().getBrand());

        // A vehicle the server sent with its value alone copies as it is.
        Vehicle partial = new Vehicle(new JSONObject("{id:'9', value:1000}")).clone();
        // String concatenation prints a null reference as "null".
        assertEquals("9 1000 null", partial.getId() + " " + partial.getValueString() + " " + partial.getReference());
    }
}
