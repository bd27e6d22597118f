/*
 * Exercises the screen that lists a request's per-bank statuses, both through a live backend and
 * through requests built in memory. Some tests sign in as the commerce, go from its requests tab
 * to the statuses, and read what the app sent straight from the backend's JSON leads. The other
 * tests open the screen directly from a Requestt made by status and open, then set Form.isCommerce
 * before opening. They read each row's three controls as a bit string produced by shown. The
 * approval-hour test also changes the default time zone and puts it back in a finally block.
 */
package co.melrorix.unomasuno.requests;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.lead.LeadFragment;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.BankStatus;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.request.form.ActivityConfirmMessage;
import co.melrorix.unomasuno.request.form.FragmentForm;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.attachments.ActivityAttachment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idle;
import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: a request's bank statuses, and the rules of their controls; a commerce's data-required
 * request is edited from them.
 */
@RunWith(RobolectricTestRunner.class)
public class BankStatusesTest {

    private Backend backend;

    @Before
    public void setUp() {
        // A new backend per test keeps the edits to leads "4" and "8" made below from carrying
        // over into other tests.
        backend = AppStart.startBackend();
    }

    /**
     * Scans the backend's leads array and returns the matching live object, so a put or remove on
     * it changes what the backend serves next. It returns null when no lead has that id.
     */
    private JSONObject lead(String id) throws Exception {
        JSONArray leads = backend.db.getJSONArray("leads");
        for (int i = 0; i < leads.length(); i++) {
            if (id.equals(leads.getJSONObject(i).getString("id"))) return leads.getJSONObject(i);
        }
        return null;
    }

    /**
     * The row at the position must be laid out on screen, or the view holder lookup yields null
     * and this throws.
     */
    private static View row(Activity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerBankStatuses);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Signs in as the commerce and opens its requests tab, once it lists leads. */
    private static ActivityMain commerceRequests() {
        // Signing in comes before launch so that the main screen starts as the commerce.
        AppStart.signIn("comercio@example.com", "comercio.123");
        ActivityMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        // Consumes the activity that main starts on launch, so that waitStarted later returns the
        // intent produced by the test's own clicks.
        AppStart.nextStarted();
        main.findViewById(R.id.imgDos).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.recyclerViewRequests) != null));
        RecyclerView leads = main.findViewById(R.id.recyclerViewRequests);
        // Waits for both an adapter and at least one child, because the tab's leads arrive from
        // the backend after the view exists.
        assertTrue(idleUntil(() -> leads.getAdapter() != null && leads.getChildCount() > 0));
        return main;
    }

    @Test
    public void commercePicksTheApprovedBankAndAttachesFiles() throws Exception {
        // Sets lead 4's _user field to "3" in the backend before signing in, so the request list
        // shown to the commerce reflects it.
        lead("4").put("_user", "3");
        RecyclerView leads = commerceRequests().findViewById(R.id.recyclerViewRequests);
        for (int i = 0; i < leads.getChildCount(); i++) {
            View link = leads.getChildAt(i).findViewById(R.id.textLinksSeeStatus);
            // Only rows whose status link is visible can open the statuses screen, and the first
            // such row is used.
            if (link.getVisibility() == View.VISIBLE) { link.performClick(); break; }
        }
        Intent next = waitStarted();
        assertEquals(ActivityBankStatuses.class.getName(), next.getComponent().getClassName());
        ActivityBankStatuses screen = launch(next);
        idle(100);
        String texts = AppStart.texts(screen);
        assertTrue(texts, texts.contains("Banco Andino\nAprobado") && texts.contains("Financiera del Sur\nDatos requeridos"));

        row(screen, 0, R.id.checkboxApproval).performClick();
        screen.findViewById(R.id.buttonSendApproval).performClick();
        // The screen finishes only after the approval is accepted, so polling isFinishing waits
        // for the send.
        assertTrue(idleUntil(screen::isFinishing));
        assertEquals("Banco elegido enviado", ShadowToast.getTextOfLatestToast());
        JSONArray statuses = lead("4").getJSONObject("requestt").getJSONArray("bank_statuses");
        // Exactly the checked bank, at index 0, gets an approved_at value, and the other one stays
        // null.
        assertFalse(statuses.getJSONObject(0).isNull("approved_at"));
        assertTrue(statuses.getJSONObject(1).isNull("approved_at"));

        // A file for the data-required status: the scanner refuses its licence (job 32), so the
        // attachment screen's result is handed back with a local file; it is uploaded under status 42.
        screen = launch(next);
        idle(100);
        row(screen, 1, R.id.imageButtonAttachment).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityAttachment.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(51, forResult.requestCode);
        // Discards the attachment screen's start so that waitStarted after the result returns the
        // confirmation screen.
        AppStart.nextStarted();
        BankStatus status = forResult.intent.getParcelableExtra("bank_status");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "carta.png");
        // Writes a real 8 by 8 PNG, because the upload path reads the file from disk.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<Attachment> attachments = forResult.intent.getParcelableArrayListExtra("attachments");
        Attachment attachment = new Attachment();
        attachment.setTitle("Carta laboral");
        attachment.setFile(file.getAbsolutePath());
        attachments.add(attachment);
        // The result echoes back the bank_status extra that the screen sent out, and adds the
        // local attachment to the list it passed.
        shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK,
                new Intent().putExtra("attachments", attachments).putExtra("bank_status", status));
        next = waitStarted();
        assertEquals(ActivityConfirmMessage.class.getName(), next.getComponent().getClassName());
        JSONArray stored = lead("4").getJSONObject("requestt").getJSONArray("attachments");
        assertEquals("Carta laboral", stored.getJSONObject(0).getString("title"));
        // The uploaded file is stored against bank status 42 rather than against the request
        // alone.
        assertEquals("42", stored.getJSONObject(0).getString("_bank_status"));
    }

    /**
     * The bank id reuses the status row id, and the status name is "E" plus its id. For example,
     * status("1", "5", "C1", null) gives id "1", status {id "5", name "E5"}, bank {id "1", name
     * "Banco 1"}, id_case_portal "C1" and approved_at JSON null. Null arguments are stored as
     * JSONObject.NULL, so the keys are present but isNull holds.
     */
    private static JSONObject status(String id, String statusId, String casePortal, String approvedAt) throws Exception {
        return new JSONObject().put("id", id).put("status", new JSONObject().put("id", statusId).put("name", "E" + statusId))
                .put("bank", new JSONObject().put("id", id).put("name", "Banco " + id))
                .put("id_case_portal", casePortal == null ? JSONObject.NULL : casePortal)
                .put("approved_at", approvedAt == null ? JSONObject.NULL : approvedAt);
    }

    private static ActivityBankStatuses open(JSONObject... statuses) throws Exception {
        // Every screen opened here sees request "104", with the given statuses in the order
        // passed.
        Requestt requestt = new Requestt(new JSONObject().put("id", "104").put("bank_statuses", new JSONArray(statuses)));
        ActivityBankStatuses screen = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityBankStatuses.class)
                .putExtra("requestt", requestt));
        // The short idle lets the list lay out its rows before row() looks them up.
        idle(100);
        return screen;
    }

    /**
     * Returns one digit per control, in the order attachment, edit, approval, with 1 for VISIBLE
     * and 0 for anything else. For example, "101" means attachment and approval are shown but edit
     * is not.
     */
    private static String shown(Activity screen, int position) {
        String out = "";
        for (int id : new int[]{R.id.imageButtonAttachment, R.id.imageButtonEdit, R.id.checkboxApproval}) {
            out += row(screen, position, id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return out;
    }

    @Test
    public void eachStatusShowsItsControls() throws Exception {
        // Adviser: attachments where the bank has a case, no approval, no edit, no send.
        JSONObject[] statuses = {status("1", "5", "C1", null), status("2", "10", "C2", null), status("3", "6", null, null)};
        ActivityBankStatuses screen = open(statuses);
        // Status ids 5 and 10 with a case portal show only attachments. Status 6 without a case
        // shows nothing.
        assertEquals("100 100 000", shown(screen, 0) + " " + shown(screen, 1) + " " + shown(screen, 2));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonSendApproval).getVisibility());
        // Commerce: approval on the approved one, edit instead of it on the data-required one.
        Form.isCommerce = true;
        screen = open(statuses);
        // For the commerce, status 5 adds approval to attachment ("101"), and status 10 adds edit
        // instead ("110").
        assertEquals("101 110 000", shown(screen, 0) + " " + shown(screen, 1) + " " + shown(screen, 2));
        // A disbursed request shows no control at all.
        screen = open(status("1", "5", "C1", null), status("2", "7", "C2", null));
        assertEquals("000 000", shown(screen, 0) + " " + shown(screen, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonSendApproval).getVisibility());
    }

    /** Opens a section step, types the answer and taps Next; where the step goes. */
    private static Intent answer(Intent step, String text) {
        Activity screen = launch(step);
        ((EditText) screen.findViewById(R.id.editFormEdittext)).setText(text);
        screen.findViewById(R.id.fab).performClick();
        return waitStarted();
    }

    @Test
    public void commerceEditsTheDataRequiredRequestAndRadicatesIt() throws Exception {
        AppStart.signIn("comercio@example.com", "comercio.123");
        // A controller is used instead of launch so that main can be paused, stopped, given a new
        // intent and resumed, the way it would be when another screen covers it.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)).setup();
        // Reads whichever fragment currently fills the main container, so the polls below can wait
        // for each screen change.
        Callable<Fragment> shownIn = () -> main.get().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        main.get().findViewById(R.id.imgDos).performClick();
        assertTrue(idleUntil(() -> main.get().findViewById(R.id.recyclerViewRequests) != null));
        RecyclerView leads = main.get().findViewById(R.id.recyclerViewRequests);
        // Waits for exactly two leads, because the second row's link is clicked next by its index.
        assertTrue(idleUntil(() -> leads.getAdapter() != null && leads.getChildCount() == 2));
        leads.getChildAt(1).findViewById(R.id.textLinksSeeStatus).performClick();
        main.pause().stop();
        ActivityBankStatuses screen = launch(waitStarted());
        idle(100);
        assertTrue(AppStart.texts(screen).contains("Banco Andino\nDatos requeridos"));

        // Edit opens the lead in the main screen, which offers its request again.
        row(screen, 0, R.id.imageButtonEdit).performClick();
        // The edit tap finishes the statuses screen and sends an intent back to main. main is
        // delivered that intent and brought back to the foreground.
        main.newIntent(waitStarted()).restart().resume();
        assertTrue(screen.isFinishing());
        assertTrue(idleUntil(() -> shownIn.call() instanceof LeadFragment));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.optionMenuOfert).getVisibility());
        main.get().findViewById(R.id.optionMenuOfert).performClick();
        assertTrue(idleUntil(() -> shownIn.call() instanceof FragmentForm));
        main.get().findViewById(R.id.applicantItemContainer).performClick();
        assertTrue(idleUntil(() -> shownIn.call() instanceof FragmentFormDiligence));
        // While the request is still incomplete, the vehicle option and the send button are
        // hidden.
        assertEquals(View.GONE, main.get().findViewById(R.id.optionVehicle).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.btnSendForm).getVisibility());

        // The family expense is what it asks: the lease fee, then the expense.
        main.get().findViewById(R.id.optionFamiliarExpense).performClick();
        Intent step = waitStarted();
        main.pause().stop();
        // The inner call answers the lease-fee step with "900.000" and returns the expense step.
        // The outer call answers that step with "1.500.000" and returns the intent that brings
        // main back.
        main.newIntent(answer(answer(step, "900.000"), "1.500.000")).restart().resume();
        JSONObject request = lead("8").getJSONObject("requestt");
        // The saved form reaches the backend asynchronously, so the test polls for lease_fee to
        // appear in the lead's form.
        assertTrue(idleUntil(() -> request.getJSONObject("form").has("lease_fee")));
        main.get().findViewById(R.id.btnSaveForm).performClick();
        // The send button is checked only after this completion dialog appears, so it stays hidden
        // until the save succeeds.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Solicitud Completa!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.btnSendForm).getVisibility());
        main.get().findViewById(R.id.btnSendForm).performClick();
        Activity confirm = launch(waitStarted());
        assertTrue(AppStart.texts(confirm).contains(confirm.getString(R.string.request_succesfull_send)));
        JSONArray statuses = request.getJSONArray("bank_statuses");
        // Sending the request sets every bank status's status_id to "1" on the server.
        for (int i = 0; i < statuses.length(); i++) assertEquals("1", statuses.getJSONObject(i).getString("status_id"));
    }

    @Test
    public void onlyOneApprovalIsChosen() throws Exception {
        Form.isCommerce = true;
        ActivityBankStatuses screen = open(status("1", "5", null, null), status("2", "5", null, null));
        screen.findViewById(R.id.buttonSendApproval).performClick();
        // Sending with no bank checked is refused with a toast.
        assertEquals("Elige el banco aprobado", ShadowToast.getTextOfLatestToast());
        row(screen, 0, R.id.checkboxApproval).performClick();
        idle(100);
        // Checking row 1 after row 0 must clear row 0, so at most one bank is marked. The idle
        // after each tap lets the list redraw.
        row(screen, 1, R.id.checkboxApproval).performClick();
        idle(100);
        assertFalse(((CheckBox) row(screen, 0, R.id.checkboxApproval)).isChecked());
        assertTrue(((CheckBox) row(screen, 1, R.id.checkboxApproval)).isChecked());
        // A choice already made is shown, locked, with nothing to send.
        screen = open(status("1", "5", null, null), status("2", "5", null, "2024-05-21 10:00:00"));
        CheckBox chosen = (CheckBox) row(screen, 1, R.id.checkboxApproval);
        assertTrue(chosen.isChecked() && !chosen.isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.buttonSendApproval).getVisibility());
    }

    @Test
    public void aScrolledListShowsEachStatusItsOwnControls() throws Exception {
        Form.isCommerce = true;
        JSONObject[] statuses = new JSONObject[30];
        for (int i = 0; i < statuses.length; i++) {
            // Even positions get status 10 and odd positions get status 6, with no case portal, so
            // the expected bits alternate between "010" and "000".
            statuses[i] = status(String.valueOf(i + 1), i % 2 == 0 ? "10" : "6", null, null);
        }
        ActivityBankStatuses screen = open(statuses);
        RecyclerView list = screen.findViewById(R.id.recyclerBankStatuses);
        // Scrolling 30 rows recycles view holders between the two kinds of status, so a control
        // left over from a previous row would fail the check below.
        AppStart.scrollToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            assertEquals(position % 2 == 0 ? "010" : "000", shown(screen, position));
        }
    }

    @Test
    public void anAfternoonApprovalKeepsItsHour() throws Exception {
        // The clock reads an afternoon hour (15 h), where a 12-hour clock reads 03.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset that makes the local hour 15. For utcHour 9, (15 - 9 + 36) %
        // 24 - 12 = 6 gives GMT+6, and 9 + 6 = 15. For utcHour 20, 31 % 24 - 12 = -5 gives GMT-5.
        // The + 36 keeps the remainder non-negative, and the result lies between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
        try {
            Form.isCommerce = true;
            ActivityBankStatuses screen = open(status("1", "5", null, null));
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            row(screen, 0, R.id.checkboxApproval).performClick();
            // approved_at is read as "yyyy-MM-dd HH:mm:ss", so characters 11 to 13 are the hour. A
            // value such as "2024-05-21 15:00:00" yields 15.
            int approvedHour = Integer.parseInt(screen.requestt.getStatuses().get(0).getApprovedAt().substring(11, 13));
            // The next hour is also accepted, in case the clock rolls over between reading the
            // hour and tapping, and the % 24 covers 23 rolling to 0.
            assertTrue(approvedHour == hour || approvedHour == (hour + 1) % 24);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aBankStatusSentWithoutItsStatusStillListsTheCommercesRequests() throws Exception {
        // Removes the whole status object from the second bank status of lead 8 before the list is
        // fetched.
        lead("8").getJSONObject("requestt").getJSONArray("bank_statuses").getJSONObject(1).remove("status");
        ActivityMain main = commerceRequests();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerViewRequests)).getChildCount());
        // The other bank still asks for data; the status-less one is neither that nor disbursed.
        FragmentRequests tab = (FragmentRequests) main.getSupportFragmentManager().findFragmentById(R.id.contenedor_general);
        // Lead 8 is looked for only among the first two filtered leads. If the first entry is not
        // lead 8, the second is taken, and the next assertion confirms its id.
        Lead listed = tab.filterLeads.get(tab.filterLeads.get(0).getId().equals("8") ? 0 : 1);
        assertEquals("8", listed.getId());
        // The remaining bank status still makes lead 8 count as data-required, and the one without
        // a status does not count as disbursed.
        assertTrue(listed.isDataRequiredData());
        assertFalse(listed.getRequestt().hasDisbursedBankStatus());
    }
}
