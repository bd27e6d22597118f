/*
 * Tests the identity-document screen and provides the shared helpers that other job tests import.
 * The helpers launch the app and reach a lead's applicants, open form options, hand results back
 * between activities, and follow an image through to the scanner. Each helper takes started
 * activities from Robolectric's shadow queue and launches them itself, so callers must consume
 * them in the order the app starts them. The tests check the typed document against the backend's
 * JSON or the result intent. They also check the validation toasts, the date picker's day range,
 * the refused barcode and image-processing branches, and how a retaken front photo replaces the
 * first one.
 */
package co.melrorix.unomasuno.request.document;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.Document;
import co.melrorix.unomasuno.request.form.FormJobsTest;
import co.melrorix.unomasuno.request.scan.ScanActivity;
import co.melrorix.unomasuno.request.scan.processing.BorderDetectionActivity;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.microblink.activity.Pdf417ScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idle;
import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: the identity document, typed in with its pickers and checks; its licensed branches. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    private Backend backend;

    @Before
    public void setUp() {
        // A backend is started before each test, and requestt reads its db to see what the app
        // saved.
        backend = AppStart.startBackend();
    }

    /**
     * Starts the app (the splash loads the settings and their licence keys), signs in as the
     * adviser and opens the applicants of the lead with that id from the requests list.
     */
    public static ActivityMain openApplicants(String leadId) {
        // The launcher intent starts the app's first screen, as tapping its icon would.
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The app must finish its startup before signing in.
        AppStart.waitStarted();
        AppStart.signIn("asesor@example.com", "asesor.123");
        ActivityMain main = launch(new Intent(splash, ActivityMain.class));
        AppStart.nextStarted();
        main.findViewById(R.id.imgDos).performClick();
        // The list fills asynchronously, so the test waits until the view exists and has at least
        // one row.
        assertTrue(idleUntil(() -> main.findViewById(R.id.recyclerViewRequests) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerViewRequests)).getChildCount() > 0));
        RecyclerView leads = main.findViewById(R.id.recyclerViewRequests);
        // Rows are matched by the id they display, not by position. Each position is scrolled into
        // view and given time to lay out, because findViewHolderForAdapterPosition only returns
        // rows that are laid out. If no row matches, nothing is clicked and the wait below fails.
        for (int i = 0; i < leads.getAdapter().getItemCount(); i++) {
            leads.scrollToPosition(i);
            idle(50);
            View row = leads.findViewHolderForAdapterPosition(i).itemView;
            if (leadId.equals(((TextView) row.findViewById(R.id.textIdRequestt)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        // Opening a lead shows its menu asynchronously, and the offer option then leads to the
        // applicants view.
        assertTrue(idleUntil(() -> main.findViewById(R.id.optionMenuOfert) != null));
        main.findViewById(R.id.optionMenuOfert).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.mainApplicationView) != null));
        return main;
    }

    /** Opens an applicant's form (main applicant when null) unless open, clicks one of its options, returns what it started. */
    public static ShadowActivity.IntentForResult openOption(ActivityMain main, View applicant, int option) {
        // If the option is already on screen, the form is open, so the applicant row is clicked
        // only when the option is absent.
        if (main.findViewById(option) == null) {
            (applicant != null ? applicant : main.findViewById(R.id.mainApplicationView))
                    .findViewById(R.id.applicantItemContainer).performClick();
        }
        assertTrue(idleUntil(() -> main.findViewById(option) != null));
        main.findViewById(option).performClick();
        // Returns the next activity the main screen started for a result. This is null if the
        // click started nothing.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The request of the lead with that id, as the backend stand-in holds it. */
    public static JSONObject requestt(Backend backend, String leadId) throws Exception {
        // Works on the backend's live db. The returned object is the nested instance itself, so
        // later saves show up in it, and edits to it change what the backend serves.
        JSONArray leads = backend.db.getJSONArray("leads");
        for (int i = 0; i < leads.length(); i++) {
            if (leadId.equals(leads.getJSONObject(i).getString("id"))) return leads.getJSONObject(i).getJSONObject("requestt");
        }
        // Returns null when no lead has that id, so the caller's next call on the result throws.
        return null;
    }

    /** Hands the screen's result back to the caller that started it. */
    public static void giveBack(Activity caller, ShadowActivity.IntentForResult asked, Activity screen) {
        // Delivers exactly the result code and intent the screen set, so the caller runs its
        // normal onActivityResult path.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Opens the picker the caller started, lets the action set it, presses next, hands the result back. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> void answer(Activity caller, Action<T> action) throws Exception {
        // Assumes the caller's next started-for-result activity is the picker that the preceding
        // click opened.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        T screen = (T) launch(asked.intent);
        action.run(screen);
        // On each picker screen, the fab is the next button that sets its result.
        screen.findViewById(R.id.fab).performClick();
        giveBack(caller, asked, screen);
    }

    /**
     * A custom interface lets the lambdas throw checked exceptions, which
     * java.util.function.Consumer does not allow.
     */
    interface Action<T> {
        void run(T screen) throws Exception;
    }

    /**
     * The month is given 1-based, but the wheel position is 0-based, so date(2010, 6, 15) selects
     * month position 5.
     */
    static Action<Activity> date(int year, int month, int day) {
        return s -> {
            ((WheelYearPicker) s.findViewById(R.id.wheelYearPicker)).setSelectedYear(year);
            ((WheelPicker) s.findViewById(R.id.wheelPickerMonth)).setSelectedItemPosition(month - 1);
            ((WheelDayPicker) s.findViewById(R.id.wheelDayPicker)).setSelectedDay(day);
        };
    }

    static FormLabelEditextView field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Types the document: type, number and dates through their pickers, names by hand. */
    static void typeDocument(DocumentActivity doc) throws Exception {
        doc.findViewById(R.id.buttonEnterData).performClick();
        field(doc, R.id.formDocumentType).getEdittext().performClick();
        answer(doc, (ActivityFormDocumentStep1 s) -> {
            // The document types load asynchronously. Selecting a position before the list is set
            // would not pick the type that the text check at the end expects.
            assertTrue(idleUntil(() -> s.documentTypes != null));
            s.wheelPicker.setSelectedItemPosition(2);
        });
        // The number and names are set directly on their fields. Only the type, the dates and the
        // gender go through their pickers.
        field(doc, R.id.formNumberDocument).setText("79123456");
        field(doc, R.id.formDateExpedition).getEdittext().performClick();
        answer(doc, date(2010, 6, 15));
        field(doc, R.id.formFirstName).setText("Luis");
        field(doc, R.id.formFirstSurname).setText("Gómez");
        field(doc, R.id.formDateBirth).getEdittext().performClick();
        answer(doc, date(1990, 3, 4));
        field(doc, R.id.formGender).getEdittext().performClick();
        // Gender wheel position 1 is saved as "F", as the save test below shows.
        answer(doc, (ActivityFormDocumentStep5 s) -> s.wheelPicker.setSelectedItemPosition(1));
        // Dates come back as day-month-year, so date(2010, 6, 15) shows as 15-06-2010.
        assertTrue(AppStart.texts(doc).contains("Pasaporte\nNúmero de documento\n79123456\nFecha de expedición\n15-06-2010"));
    }

    /** Whether the activity started for a result (the last one, app-wide) is of that class. */
    static boolean names(ShadowActivity.IntentForResult started, Class<?> type) {
        // peekNextStartedActivityForResult returns null until something has been started, and an
        // intent may have no component, so both are checked before comparing class names.
        return started != null && started.intent.getComponent() != null
                && started.intent.getComponent().getClassName().equals(type.getName());
    }

    /**
     * Chooses the image source in the caller's dialog (0 camera, 1 gallery) and follows the image
     * as far as the unlicensed engine goes: the processing screen says so and hands back nothing.
     */
    public static void refusedAtScanner(Activity caller, int source) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
        // Choosing a source in the dialog makes the caller start an activity for a result.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        Activity scanner = caller;
        // Camera branch: the scan screen is checked by name, a camera 0 with default info is
        // registered so the screen has a camera to open, and then the capture button is pressed.
        if (source == 0) {
            assertEquals(ScanActivity.class.getName(), asked.intent.getComponent().getClassName());
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            scanner = launch(asked.intent);
            scanner.findViewById(R.id.captureButton).performClick();
        } else {
            // Gallery branch: no gallery screen is launched. An 8×8 JPEG is written to the cache
            // directory and returned as the picked Uri, so processing is started by the caller
            // itself, and scanner stays set to the caller.
            File picked = new File(caller.getCacheDir(), "foto.jpg");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(caller).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        ShadowActivity shadowScanner = shadowOf(scanner);
        // Waits until the scanning activity, either the camera screen or the caller, has queued
        // border detection. Peeking leaves that entry in the queue for the next line to take.
        assertTrue(idleUntil(() -> names(shadowScanner.peekNextStartedActivityForResult(), BorderDetectionActivity.class)));
        ShadowActivity.IntentForResult processing = shadowScanner.getNextStartedActivityForResult();
        Activity detection = launch(processing.intent);
        // The processing screen finishes by itself, then shows the toast and leaves
        // RESULT_CANCELED.
        assertTrue(idleUntil(detection::isFinishing));
        assertEquals("No se pudo procesar la imagen del documento", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detection).getResultCode());
        giveBack(scanner, processing, detection);
        // After the refusal the screen stays open, so the user can choose a source again.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void additionalApplicantTypesTheDocumentAndItIsSaved() throws Exception {
        ActivityMain main = openApplicants("3");
        main.findViewById(R.id.buttonAddAplicant).performClick();
        // The positive button of the confirm dialog adds the applicant row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup rows = main.findViewById(R.id.linearAddicionalApplicants);
        assertTrue(idleUntil(() -> rows.getChildCount() == 1));
        // The new row at index 0 is the first additional applicant, and it maps to index 0 of
        // additional_applicants below.
        ShadowActivity.IntentForResult asked = openOption(main, rows.getChildAt(0), R.id.optionDocument);
        DocumentActivity doc = launch(asked.intent);
        typeDocument(doc);
        doc.findViewById(R.id.fab).performClick();
        assertTrue(doc.isFinishing());
        giveBack(main, asked, doc);
        JSONObject applicant = requestt(backend, "3").getJSONArray("additional_applicants").getJSONObject(0);
        // The save reaches the backend asynchronously, so the test waits until the document key
        // appears.
        assertTrue(idleUntil(() -> applicant.has("document")));
        JSONObject saved = applicant.getJSONObject("document");
        // Dates are saved as year-month-day. Gender position 1 becomes "F", and type position 2 is
        // saved with id "3".
        assertEquals("79123456 Luis Gómez 1990-03-04 2010-06-15 F 3", saved.getString("id") + " " + saved.getString("first_name") + " "
                + saved.getString("first_surname") + " " + saved.getString("birthdate") + " " + saved.getString("expedition")
                + " " + saved.getString("gender") + " " + saved.getJSONObject("document_type").getString("id"));
    }

    @Test
    public void checksRequiredFieldsBirthBeforeExpeditionAndAge() {
        // With ask_captures false, no photo steps follow, so a valid form finishes the screen
        // directly.
        DocumentActivity doc = launch(new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("ask_captures", false));
        doc.findViewById(R.id.buttonEnterData).performClick();
        View next = doc.findViewById(R.id.fab);
        next.performClick();
        // Pressing next with every field empty is refused before any date check runs.
        assertEquals("Debes completar todos los campos", ShadowToast.getTextOfLatestToast());
        field(doc, R.id.formNumberDocument).setText("1234");
        field(doc, R.id.formFirstName).setText("Ana");
        field(doc, R.id.formFirstSurname).setText("Gil");
        field(doc, R.id.formDateExpedition).setText("01-01-2010");
        // Dates are day-month-year, so the birth date of 02-01-2010 falls one day after the
        // expedition date of 01-01-2010 and is rejected.
        field(doc, R.id.formDateBirth).setText("02-01-2010");
        next.performClick();
        assertEquals("La fecha de expedición debe ser posterior a la fecha de nacimiento", ShadowToast.getTextOfLatestToast());
        // The age check uses the current year. Born on 1 January of year - 17 and issued this
        // year, the applicant passes the order check but is refused as under age. Born in year -
        // 19, the applicant is accepted.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        field(doc, R.id.formDateBirth).setText("01-01-" + (year - 17));
        field(doc, R.id.formDateExpedition).setText("01-01-" + year);
        // The toast record is reset so the assertion reads only a toast shown by this press.
        ShadowToast.reset();
        next.performClick();
        assertEquals("El solicitante debe ser mayor de edad", ShadowToast.getTextOfLatestToast());
        assertFalse(doc.isFinishing());
        // Of age: the document goes back to the caller as typed.
        field(doc, R.id.formDateBirth).setText("01-01-" + (year - 19));
        next.performClick();
        assertTrue(doc.isFinishing());
        Document document = shadowOf(doc).getResultIntent().getParcelableExtra("document");
        assertTrue(document.isComplete());
        // The birth date comes back in year-month-day form, while the form shows day-month-year.
        assertEquals((year - 19) + "-01-01 Ana", document.getBirthDate() + " " + document.getFirstName());
    }

    @Test
    public void datePickerOffersTheDaysOfTheMonthItOpensOn() throws Exception {
        DocumentActivity doc = launch(new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("ask_captures", false));
        doc.findViewById(R.id.buttonEnterData).performClick();
        field(doc, R.id.formDateBirth).setText("10-04-1990");
        field(doc, R.id.formDateBirth).getEdittext().performClick();
        // The user turns the day wheel to its last day: April has 30.
        answer(doc, (Activity s) -> FormJobsTest.swipe(s.findViewById(R.id.wheelDayPicker), 40));
        // The picker opened on April 1990, so swiping the day wheel stops at the 30th.
        assertEquals("30-04-1990", field(doc, R.id.formDateBirth).getText());
    }

    @Test
    public void barcodeScanIsRefusedByItsLicence() throws Exception {
        ActivityMain main = openApplicants("2");
        DocumentActivity doc = launch(openOption(main, null, R.id.optionDocument).intent);
        doc.findViewById(R.id.buttonCapture).performClick();
        // Capture first asks for the expedition date, then starts the barcode scan. Picking
        // date(2012, 2, 10) fills 10-02-2012.
        answer(doc, date(2012, 2, 10));
        ShadowActivity.IntentForResult scan = shadowOf(doc).getNextStartedActivityForResult();
        assertEquals(Pdf417ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The key passed to the scanner comes from the settings loaded at start, and with it the
        // scanner finishes at once.
        assertEquals("sin-licencia", scan.intent.getStringExtra("EXTRAS_LICENSE_KEY"));
        Activity scanner = launch(scan.intent);
        assertTrue(scanner.isFinishing());
        assertEquals("La licencia del lector de códigos PDF417 no es válida", ShadowToast.getTextOfLatestToast());
        giveBack(doc, scan, scanner);
        assertFalse(doc.isFinishing());
        // After the refusal, the capture-or-type choice is still shown and the picked expedition
        // date is kept.
        assertEquals(View.VISIBLE, doc.findViewById(R.id.linearLayoutCapture).getVisibility());
        assertEquals("10-02-2012", field(doc, R.id.formDateExpedition).getText());
    }

    @Test
    public void mainApplicantPhotosAreRefusedAtTheScanner() throws Exception {
        ActivityMain main = openApplicants("2");
        DocumentActivity doc = launch(openOption(main, null, R.id.optionDocument).intent);
        typeDocument(doc);
        doc.findViewById(R.id.fab).performClick();
        // With captures asked, a valid typed document starts the front photo capture instead of
        // finishing.
        ShadowActivity.IntentForResult front = shadowOf(doc).getNextStartedActivityForResult();
        CapturePhotoActivity capture = launch(front.intent);
        capture.findViewById(R.id.buttonCapture).performClick();
        refusedAtScanner(capture, 0);
        capture.findViewById(R.id.buttonCapture).performClick();
        refusedAtScanner(capture, 1);
        // Backing out of the capture returns the document screen to its form.
        capture.onBackPressed();
        giveBack(doc, front, capture);
        assertFalse(doc.isFinishing());
        assertEquals(View.VISIBLE, doc.findViewById(R.id.linearLayoutForm).getVisibility());
    }

    /** Hands a photo back to the capture the document screen started. */
    private static void photo(DocumentActivity doc, int result, String file) {
        ShadowActivity.IntentForResult capture = shadowOf(doc).getNextStartedActivityForResult();
        assertEquals(CapturePhotoActivity.class.getName(), capture.intent.getComponent().getClassName());
        Attachment attachment = new Attachment();
        attachment.setFile(file);
        // A null file sends no data intent, as a cancelled capture does.
        shadowOf(doc).receiveResult(capture.intent, result, file == null ? null : new Intent().putExtra("attachment", attachment));
    }

    @Test
    public void aRetakenFrontPhotoReplacesTheFirstOne() {
        DocumentActivity doc = launch(new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("ask_captures", true));
        doc.findViewById(R.id.buttonEnterData).performClick();
        field(doc, R.id.formNumberDocument).setText("1234");
        field(doc, R.id.formFirstName).setText("Ana");
        field(doc, R.id.formFirstSurname).setText("Gil");
        field(doc, R.id.formDateExpedition).setText("01-01-2010");
        field(doc, R.id.formDateBirth).setText("01-01-1990");
        // The front is taken, the back is given up, then the front is taken again and the back too.
        doc.findViewById(R.id.fab).performClick();
        // The cancelled back photo returns to the form, so next must be pressed again to restart
        // with the front.
        photo(doc, Activity.RESULT_OK, "frente-1.jpg");
        photo(doc, Activity.RESULT_CANCELED, null);
        doc.findViewById(R.id.fab).performClick();
        photo(doc, Activity.RESULT_OK, "frente-2.jpg");
        photo(doc, Activity.RESULT_OK, "reverso.jpg");
        assertTrue(doc.isFinishing());
        Document document = shadowOf(doc).getResultIntent().getParcelableExtra("document");
        // A count of 2 shows that the second front photo replaced the first one instead of being
        // added beside it.
        assertEquals("frente-2.jpg reverso.jpg 2", document.getFrontAttachment().getFile() + " "
                + document.getBackAttachment().getFile() + " " + document.getAttachments().size());
    }

    @Test
    public void aDocumentWhoseExpeditionIsNullIsNotComplete() throws Exception {
        // The backend object is changed before the app loads it. JSONObject.NULL keeps the key
        // with a null value, while put with a Java null would remove the key.
        requestt(backend, "3").getJSONObject("document").put("expedition", JSONObject.NULL);
        ActivityMain main = openApplicants("3");
        DocumentActivity doc = launch(openOption(main, null, R.id.optionDocument).intent);
        // Incomplete, the document opens on the capture-or-type choice, not on the form.
        assertEquals(View.VISIBLE, doc.findViewById(R.id.linearLayoutCapture).getVisibility());
        // The form shows an empty expedition date, not the text "null".
        assertEquals("", field(doc, R.id.formDateExpedition).getText());
    }
}
