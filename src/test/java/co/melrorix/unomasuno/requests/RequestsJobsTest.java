/*
 * Drives the requests tab of the signed-in main screen as a user would, against a fresh backend
 * for each test, and checks what the list shows and what the server keeps. Each test opens the tab
 * with requestsTab. It then acts through reload, which waits for the tab to build a new adapter
 * after a click, a status pick or an advanced search. ids reads the filtered leads back. Results
 * of the advanced search screen are handed to the main activity by giveBack, because the screens
 * are launched one by one. Deletions are checked directly in the backend's data through lead.
 */
package co.melrorix.unomasuno.requests;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.lead.ListLeadsFilteredActivity;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.StatusRequestt;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idle;
import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-20: the requests list with its filters, deleting leads, searching leads without request. */
@RunWith(RobolectricTestRunner.class)
public class RequestsJobsTest {

    /**
     * The ids in the order the unfiltered list shows them, as the first assertion of the filter
     * test checks; several tests expect this list again after their filters are cleared.
     */
    private static final List<String> ALL = Arrays.asList("1", "2", "3", "4", "5");
    /**
     * Reset by setUp for each test; lead reads its db to prove that a deletion reached the server.
     */
    private Backend backend;
    private ActivityMain main;

    @Before
    public void setUp() {
        // startBackend resets the data and the app's session, so every test starts signed out with
        // the same five leads.
        backend = AppStart.startBackend();
        AppStart.signIn("asesor@example.com", "asesor.123");
        main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        // Takes the intent that the main screen asks to start, if any, so that a later waitStarted
        // returns only what the test's own clicks start.
        AppStart.nextStarted();
    }

    /** Opens the requests tab and waits for its first list. */
    private FragmentRequests requestsTab() {
        main.findViewById(R.id.imgDos).performClick();
        // adapterLeads stays null until the tab has built its first list from the server's answer,
        // so this waits for that answer and not only for the fragment.
        assertTrue(idleUntil(() -> tab() != null && tab().adapterLeads != null));
        return tab();
    }

    private FragmentRequests tab() {
        // Null while another fragment fills the container, as after a lead is opened and
        // FragmentRequest takes its place.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.contenedor_general);
        return f instanceof FragmentRequests ? (FragmentRequests) f : null;
    }

    /** Runs the action and returns the ids of the leads listed from the server's answer. */
    private static List<String> reload(FragmentRequests tab, Runnable action) {
        // Only the reference is compared: the wait below relies on the tab building a new adapter
        // for each answer. An action that brings no new adapter makes idleUntil give up after 20 s
        // and fails the assertion.
        Object before = tab.adapterLeads;
        action.run();
        assertTrue(idleUntil(() -> tab.adapterLeads != before));
        return ids(tab);
    }

    /**
     * Reads filterLeads, the leads left after the tab's filters, in the order they are listed.
     */
    private static List<String> ids(FragmentRequests tab) {
        List<String> ids = new ArrayList<>();
        for (Lead lead : tab.filterLeads) {
            ids.add(lead.getId());
        }
        return ids;
    }

    /** Picks the status filter option at the given position. */
    private static void pickStatus(FragmentRequests tab, int position) {
        // The title opens the status list as a support-library AlertDialog; the list click stands
        // for the user's tap on that row.
        tab.textViewTitle.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** Opens the advanced search from the list, lets the user fill it, and hands its result back. */
    private AdvancedSearchActivity search(FragmentRequests tab, int button, String... texts) {
        // The search icon starts AdvancedSearchActivity; it is created here from the intent the
        // tab asked to start.
        tab.imgSearch.performClick();
        AdvancedSearchActivity search = launch(waitStarted());
        // texts fill these fields in this order, so a fifth text would overflow the array. An
        // empty string clears its field, which lets a caller skip the names and surnames.
        int[] fields = {R.id.formNames, R.id.formSurnames, R.id.formDocument, R.id.formNumberRequest};
        for (int i = 0; i < texts.length; i++) {
            ((FormLabelEditextView) search.findViewById(fields[i])).setText(texts[i]);
        }
        // With button 0 the form stays open, so the caller can pick dates or read its fields
        // before submitting.
        if (button != 0) {
            search.findViewById(button).performClick();
            giveBack(search);
        }
        return search;
    }

    /** Hands the finished search's result to the requests list, as Android does. */
    private void giveBack(AdvancedSearchActivity search) {
        // The result code and data are final only once the screen finishes, so the button must
        // have closed it.
        assertTrue(search.isFinishing());
        // Robolectric does not deliver results between activities that were launched separately.
        // The search's own starting intent, its result code and its data are fed to main, which
        // hosts the tab.
        shadowOf(main).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * The month is zero-based as DatePickerDialog takes it: (2024, 4, 3) shows as 03-05-2024.
     * idle(50) lets the dialog's listener write the field.
     */
    private static void pickDate(FormLabelEditextView field, int year, int month, int day) {
        field.getEdittext().performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    private JSONObject lead(String id) throws Exception {
        // A linear scan of the backend's stored leads; null means the id is gone, which is how the
        // delete test proves removal on the server.
        JSONArray leads = backend.db.getJSONArray("leads");
        for (int i = 0; i < leads.length(); i++) {
            if (id.equals(leads.getJSONObject(i).getString("id"))) return leads.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void requestsListFiltersByStatusAndOpensALead() {
        FragmentRequests tab = requestsTab();
        assertEquals(ALL, ids(tab));
        // Local remission statuses come first (Todos, Guardados, Enviados, Enviados con errores), then the server's.
        assertEquals(Arrays.asList("4"), reload(tab, () -> pickStatus(tab, 5)));
        assertEquals("Aprobado", tab.textViewTitle.getText().toString());
        // Position 1 is the local Guardados status, which lists leads 2 and 3.
        assertEquals(Arrays.asList("2", "3"), reload(tab, () -> pickStatus(tab, 1)));

        RecyclerView list = tab.recyclerViewRequests;
        // Gives the RecyclerView time to lay out its rows; before that getChildAt(0) is null.
        idle(200);
        list.getChildAt(0).performClick();
        // The first row now is lead 2, the first of the Guardados filter; opening it makes it the
        // current lead and replaces the tab with FragmentRequest.
        assertTrue(idleUntil(() -> "2".equals(Unomasuno.getInstance().getLeadCurrent().getId())));
        idle(200);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenedor_general) instanceof FragmentRequest);
    }

    @Test
    public void deleteOneByItsButtonAndSeveralByLongPressAfterConfirming() throws Exception {
        FragmentRequests tab = requestsTab();
        RecyclerView list = tab.recyclerViewRequests;
        idle(200);
        // Row 0 is lead 1 in the unfiltered list; its own delete button asks for confirmation
        // before anything is sent.
        list.getChildAt(0).findViewById(R.id.buttonDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.delete_request), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list drops lead 1 only after the server's answer, and the backend no longer holds it
        // either.
        assertTrue(idleUntil(() -> !ids(tab).contains("1")));
        assertEquals(null, lead("1"));

        idle(200);
        // A long press starts the selection on row 0, now lead 2, and a tap adds row 1, lead 3.
        // The toolbar's delete then asks once for both.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        idle(100);
        main.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Four leads minus the two selected leaves two: 4 and 5.
        assertTrue(idleUntil(() -> ids(tab).size() == 2));
        assertEquals(Arrays.asList("4", "5"), ids(tab));
        assertEquals(null, lead("2"));
        assertEquals(null, lead("3"));
    }

    @Test
    public void searchLeadsWithoutRequestFromTheLeadScreenAndOpenOne() throws Exception {
        // A complete lead that the server does not hold yet offers the search instead of the offer.
        JSONObject json = new JSONObject("{name:'Nuevo', phone:'3001234567', email:'n@example.com', source:{id:'1', name:'Vitrina'},"
                + " vehicle:{reference_vehicle:{id:'1'}, model_vehicle:{id:'1'}, destination:{id:'1'}, status_vehicle:{id:'1'}, value:1000}}");
        // The lead is built with no id, which is what the lead screen takes as not yet on the
        // server.
        Unomasuno.getInstance().setLeadCurrent(new Lead(json));
        main.findViewById(R.id.imgUno).performClick();
        idle(300);
        main.findViewById(R.id.optionMenuOfert).performClick();
        Intent intent = waitStarted();
        // The offer option starts the search screen by this action instead of naming a class.
        assertEquals("activity_search", intent.getAction());
        AdvancedSearchActivity search = launch(intent);
        // Started this way, the form hides the document field.
        assertEquals(View.GONE, search.findViewById(R.id.formDocument).getVisibility());
        ((FormLabelEditextView) search.findViewById(R.id.formNames)).setText("Carlos");
        search.findViewById(R.id.buttonSearch).performClick();
        Intent found = waitStarted();
        // The typed names travel to the result screen as the "names" extra.
        assertEquals("Carlos", found.getStringExtra("names"));
        ListLeadsFilteredActivity screen = launch(found);
        RecyclerView list = screen.findViewById(R.id.recyclerViewRequests);
        // Only one lead matches "Carlos"; the adapter is set after the server answers, so both
        // conditions are awaited.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        Intent back = waitStarted();
        // Choosing the row goes back to the main screen with lead 1 as the current lead.
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
        assertEquals("1", Unomasuno.getInstance().getLeadCurrent().getId());
    }

    @Test
    public void advancedSearchDatesReachTheServerAndClearingRestoresAll() {
        FragmentRequests tab = requestsTab();
        AdvancedSearchActivity search = search(tab, 0);
        // Month 4 is May, so the range is 3 to 12 May 2024, which matches leads 2 and 3.
        pickDate(search.formDateFrom, 2024, 4, 3);
        pickDate(search.formDateTo, 2024, 4, 12);
        assertEquals("03-05-2024", search.formDateFrom.getText());
        // The submit and the hand-back run inside reload, so the list is read after the answer to
        // the dated search.
        assertEquals(Arrays.asList("2", "3"), reload(tab, () -> {
            search.findViewById(R.id.buttonSearch).performClick();
            giveBack(search);
        }));
        // Opened again, the form shows the filters in force; clearing them lists every lead.
        assertEquals(ALL, reload(tab, () -> {
            // Reopened with button 0, the form shows the filters still in force; buttonClear then
            // sends a search with none.
            AdvancedSearchActivity again = search(tab, 0);
            assertEquals("12-05-2024", again.formDateTo.getText());
            again.findViewById(R.id.buttonClear).performClick();
            giveBack(again);
        }));
    }

    @Test
    public void advancedSearchTextFieldsNarrowTheListAndTheAllStatusClearsThem() {
        FragmentRequests tab = requestsTab();
        // Names and surnames fill the first two fields; together they match only lead 3.
        assertEquals(Arrays.asList("3"), reload(tab, () -> search(tab, R.id.buttonSearch, "Jorge Andrés", "Ramírez Ortiz")));
        // Sent whole, a two-word name no lead has finds none: cut at the space, it would find Jorge's.
        assertEquals(Arrays.asList(), reload(tab, () -> search(tab, R.id.buttonSearch, "Jorge Pérez")));
        // Empty names and surnames, then document 43215678 and request number RAD-104, narrow the
        // list to lead 4.
        assertEquals(Arrays.asList("4"), reload(tab, () -> search(tab, R.id.buttonSearch, "", "", "43215678", "RAD-104")));
        assertEquals(ALL, reload(tab, () -> pickStatus(tab, 0)));
        // The cleared filters are no longer offered by the form.
        AdvancedSearchActivity again = search(tab, 0);
        assertEquals("", again.formDocument.getText());
    }

    @Test
    public void theFilterOffersLocalRemissionStatusesThenTheServersViabilityOnes() {
        FragmentRequests tab = requestsTab();
        List<String> kinds = new ArrayList<>();
        // Each status is marked R for remission and V for viability; a status flagged both ways
        // would read RV and fail the comparison. Four local remission statuses come first, then
        // five from the server.
        for (StatusRequestt status : tab.statuses) {
            kinds.add((status.isStatusRemmission() ? "R" : "") + (status.isStatusViability() ? "V" : ""));
        }
        assertEquals(Arrays.asList("R", "R", "R", "R", "V", "V", "V", "V", "V"), kinds);
    }
}
