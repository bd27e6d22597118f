/*
 * Drives the credit request screens under Robolectric the way a user would: sign in, open a lead's
 * applicants from the main screen, then step through each section's chain of screens, and finally
 * check what the Backend stored in its db for that lead. Every test shares `main`, the main screen
 * that hosts the fragments, and `front`, the screen currently resumed. `open` pauses and stops
 * `front` before launching the next step, and `back`/`toMain` hand a started intent to a screen
 * that is already running and make it `front` again. `walk` answers successive steps, and `next`
 * taps Next until some screen is started. Assertions then wait with `idleUntil` for the stored
 * JSON or the views to change.
 */
package co.melrorix.unomasuno.request.form;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.activities.FormListSearchviewActivity;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.adapters.AdapterLeads;
import co.melrorix.unomasuno.lead.LeadFragment;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.models.OptionMenu;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.models.Town;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomicCityCompany;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomics;
import co.melrorix.unomasuno.request.form.familiarExpense.ActivityFamiliarExpenseStep1;
import co.melrorix.unomasuno.request.form.familiarExpense.ActivityFamiliarExpenseStep2;
import co.melrorix.unomasuno.request.form.financing.ActivityPercentage;
import co.melrorix.unomasuno.request.form.financing.ActivityTerms;
import co.melrorix.unomasuno.views.OptionMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.nextStarted;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22-29, 33 and 34: the credit request, from the lead's offer option through the applicants
 * and each section's steps, as a user goes through them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    /**
     * Reassigned before every test. Its db holds named JSON lists that `byId` reads and that tests
     * edit directly to set up what the server holds.
     */
    private Backend backend;
    /**
     * Set only by `openApplicants`, so `shown`, `toMain` and `checked` work only after that call.
     */
    private ActivityController<ActivityMain> main;
    /** The screen in front that the steps put in the background. */
    private ActivityController<? extends Activity> front;

    @Before
    public void setUp() {
        // JUnit runs this before each test method, so the field points at the Backend that
        // `startBackend` returns before any sign-in or db edit.
        backend = AppStart.startBackend();
    }

    /**
     * Signs in, opens the lead as the requests list does and taps its offer option. The user has
     * already granted the camera and storage, so the main screen asks for nothing.
     */
    private FragmentForm openApplicants(String email, String leadId) {
        // The password is the text before '@' with ".123" appended. An address without '@' would
        // make indexOf return -1, and substring would throw.
        AppStart.signIn(email, email.substring(0, email.indexOf('@')) + ".123");
        // Granting these before the main screen is built keeps permission requests out of its
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() drives create, start, resume and visible, so the main screen is in the
        // foreground.
        main = Robolectric.buildActivity(ActivityMain.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)).setup();
        // Starts as `main` so that the first `open` pauses and stops it.
        front = main;
        // Calls the adapter's static detail loader instead of tapping a list row. The fragment
        // arrives later, hence the wait below.
        AdapterLeads.getLeadDetail(main.get(), leadId);
        assertTrue(idleUntil(() -> shown() instanceof LeadFragment));
        // The offer option of the lead screen is what leads to the applicants' FragmentForm.
        shown().getView().findViewById(R.id.optionMenuOfert).performClick();
        assertTrue(idleUntil(() -> shown() instanceof FragmentForm));
        return (FragmentForm) shown();
    }

    /** Opens the main applicant's sections. */
    private FragmentFormDiligence openSections(String email, String leadId) {
        // Chains the two navigations and returns the sections fragment of the main applicant.
        return sections(openApplicants(email, leadId));
    }

    private FragmentFormDiligence sections(FragmentForm form) {
        // The main applicant's row holds the container whose click opens that applicant's
        // sections.
        form.getView().findViewById(R.id.mainApplicationView).findViewById(R.id.applicantItemContainer).performClick();
        assertTrue(idleUntil(() -> shown() instanceof FragmentFormDiligence));
        return (FragmentFormDiligence) shown();
    }

    private Fragment shown() {
        // Whatever fragment currently sits in mainContainer. Callers wait for the expected type
        // after each navigation before casting or reading views.
        return main.get().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Taps a section of the applicant and returns the screen that it starts. */
    private Intent tap(int optionId) {
        // Clicks a view of the current fragment, so the sections fragment must be shown.
        shown().getView().findViewById(optionId).performClick();
        // Only the intent is returned; nothing is launched. The caller decides whether to open it,
        // walk it, or build a controller from it.
        return waitStarted();
    }

    /**
     * Opens each step in turn and answers it: a number turns the wheel, a text is written in the
     * search box or the field, null takes what is shown. Returns where the last step goes.
     */
    private Intent walk(Intent intent, List<String> visited, Object... answers) {
        // Each answer uses exactly one step, so the count of answers equals the count of screens
        // opened. The result is the intent the last step started, usually handed to `toMain` or
        // `back`.
        for (Object answer : answers) {
            Activity step = open(intent);
            visited.add(step.getClass().getSimpleName());
            // An Integer answer assumes a wheel step and would fail the cast on any other screen.
            // For example, 3, 1, 1, 0, 0 sets five wheels in turn.
            if (answer instanceof Integer) {
                intent = next(step, () -> ((FormWheelpickerActivity) step).wheelPicker.setSelectedItemPosition((Integer) answer));
            } else if (step instanceof FormListSearchviewActivity) {
                // Waiting for the adapter makes the query filter a loaded list rather than an
                // empty one.
                assertTrue(idleUntil(() -> ((FormListSearchviewActivity) step).listView.getAdapter() != null));
                intent = next(step, () -> ((FormListSearchviewActivity) step).searchViewForm.setQuery((String) answer, false));
            } else {
                // A null answer also ends up here, even on a wheel or list step. Nothing is set,
                // so Next takes what the step shows, which is how a saved value is kept.
                intent = next(step, () -> {
                    // Only a non-null text is written into the field.
                    if (answer != null) {
                        ((EditText) step.findViewById(R.id.editFormEdittext)).setText((String) answer);
                    }
                });
            }
        }
        return intent;
    }

    private Intent walk(Intent intent, Object... answers) {
        // For callers that don't check which screens were visited, the names go to a list that is
        // thrown away.
        return walk(intent, new ArrayList<>(), answers);
    }

    /** Opens the screen that the intent names, the screen in front going to the background. */
    private Activity open(Intent intent) {
        // The previous screen is paused and stopped first, as Android does when another activity
        // covers it.
        toBackground();
        return launch(intent);
    }

    private void toBackground() {
        // Null means nothing is in front any more, so a second call does nothing.
        if (front != null) {
            front.pause().stop();
            // Cleared so the same controller is never paused or stopped twice.
            front = null;
        }
    }

    /** Taps Next (again while the step's list is still coming) until a screen is started. */
    private Intent next(Activity step, Runnable answer) {
        // A one-element array lets the lambda hand the started intent out of the loop.
        Intent[] started = new Intent[1];
        // Each idle pass applies the answer again and taps Next again, because Next may start
        // nothing while the step's list is still loading. A false result from idleUntil fails the
        // test.
        assertTrue(idleUntil(() -> {
            answer.run();
            step.findViewById(R.id.fab).performClick();
            // The assignment stores the intent and tests it in one step.
            return (started[0] = nextStarted()) != null;
        }));
        return started[0];
    }

    /** A started screen that is already running (singleTask, or CLEAR_TOP) gets the intent. */
    private void back(ActivityController<? extends Activity> screen, Intent intent) {
        // The intent must name the class of the running screen, or delivering it there would not
        // match the navigation.
        assertEquals(screen.get().getClass().getName(), intent.getComponent().getClassName());
        // Brings the stopped screen back to the foreground with the new intent, as a singleTask or
        // CLEAR_TOP return would.
        screen.newIntent(intent).restart().resume();
        front = screen;
    }

    private void toMain(Intent intent) {
        // Used when a section's last step goes back to the main screen that hosts the fragments.
        back(main, intent);
    }

    private static void answerYes() {
        // Assumes a dialog has just been shown; with none, the result is null and the click
        // throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The backend's stored item of that list with that id. */
    private JSONObject byId(String list, String id) throws Exception {
        // A linear scan that returns the first item whose "id" string matches, or null. An item
        // without "id" makes getString throw.
        JSONArray items = backend.db.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        // Callers such as `lead` dereference this result, so an unknown id ends in a
        // NullPointerException.
        return null;
    }

    private JSONObject lead(String id) throws Exception {
        // Leads are looked up by string id, as stored.
        return byId("leads", id);
    }

    private JSONObject savedForm(String leadId) throws Exception {
        // Throws while the lead has no "requestt", which is why the waits test `has("requestt")`
        // first.
        return lead(leadId).getJSONObject("requestt").getJSONObject("form");
    }

    private boolean checked(int optionId) {
        // A section counts as done when its check image is visible in the current fragment.
        return shown().getView().findViewById(optionId).findViewById(R.id.imageCheck).getVisibility() == View.VISIBLE;
    }

    @Test
    public void job22AddFillAndRemoveAdditionalApplicant() throws Exception {
        // Lead 2 starts with no additional applicants, as the counts of 1 and 0 below show.
        FragmentForm form = openApplicants("asesor@example.com", "2");
        // Adding asks for confirmation first, answered by `answerYes`.
        form.getView().findViewById(R.id.buttonAddAplicant).performClick();
        answerYes();
        // This same array object is read again below, so the checks expect the server to change it
        // in place.
        JSONArray applicants = lead("2").getJSONObject("requestt").getJSONArray("additional_applicants");
        // Waits for the new row on screen. By then the server's list must hold the applicant.
        assertTrue(idleUntil(() -> form.linearAddicionalApplicants.getChildCount() == 1));
        assertEquals(1, applicants.length());

        // An additional applicant fills only document, authorization, contact, classification
        // and economic activities; its contact is saved on it.
        form.linearAddicionalApplicants.getChildAt(0).findViewById(R.id.applicantItemContainer).performClick();
        assertTrue(idleUntil(() -> shown() instanceof FragmentFormDiligence));
        // Vehicle and financing are hidden for an additional applicant.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.optionVehicle).getVisibility());
        assertEquals(View.GONE, shown().getView().findViewById(R.id.optionFinancing).getVisibility());
        // Four answers for four contact steps: the two first are typed, and the last two pick from
        // searchable lists.
        toMain(walk(tap(R.id.optionContact), "3104445566", "pablo@example.com", "Valle del Cauca", "Cali"));
        // Waits until the town lands on this applicant's own form rather than the lead's.
        assertTrue(idleUntil(() -> applicants.getJSONObject(0).getJSONObject("form").has("town")));
        assertEquals("pablo@example.com", applicants.getJSONObject(0).getJSONObject("form").getString("email"));

        // Going back builds a new FragmentForm, so the earlier reference is not reused.
        main.get().findViewById(R.id.buttonBack).performClick();
        assertTrue(idleUntil(() -> shown() instanceof FragmentForm));
        FragmentForm again = (FragmentForm) shown();
        // The row's action button removes the applicant after a confirmation.
        again.linearAddicionalApplicants.getChildAt(0).findViewById(R.id.imageButtonAction).performClick();
        answerYes();
        assertTrue(idleUntil(() -> again.linearAddicionalApplicants.getChildCount() == 0));
        assertEquals(0, applicants.length());
    }

    @Test
    public void job23ContactSavesTheRequestOnReturn() throws Exception {
        openSections("asesor@example.com", "1");
        // The same four contact steps as for the additional applicant, here for lead 1's main
        // applicant.
        toMain(walk(tap(R.id.optionContact), "3001112233", "carlos@example.com", "Antioquia", "Envigado"));

        // Lead 1 may have no request yet, so its existence is checked before reading the form.
        assertTrue(idleUntil(() -> lead("1").has("requestt") && savedForm("1").has("town")));
        JSONObject saved = savedForm("1");
        assertEquals("3001112233", saved.getString("phone"));
        // The town is stored as its catalog object and checked by id.
        assertEquals("2", saved.getJSONObject("town").getString("id"));
        // After `toMain`, the sections fragment shows contact as done.
        assertTrue(checked(R.id.optionContact));
    }

    /** A copy of a catalog entry of the backend, as it stores one on a form. */
    private JSONObject item(String catalog, String id) throws Exception {
        // Parsing the text builds an independent copy, so putting it on a form never shares the
        // catalog's object.
        return new JSONObject(byId(catalog, id).toString());
    }

    /** Gives lead 2's request a complete classification, with a leased home. */
    private void classifyLead2() throws Exception {
        // Writes straight into the server's stored form, as if saved earlier. It relies on lead 2
        // already having a request with a form; put returns the same object, so the calls chain.
        savedForm("2").put("study", item("studies", "2")).put("civil_status", item("civilStatus", "1"))
                .put("type_property", item("types", "2")).put("dependent", item("dependents", "1"));
    }

    @Test
    public void job24ClassificationSavesTheAnswers() throws Exception {
        openSections("asesor@example.com", "2");
        // Five wheel positions for the five classification steps, counted from row 0.
        toMain(walk(tap(R.id.optionClasification), 3, 1, 1, 0, 0));

        assertTrue(idleUntil(() -> savedForm("2").has("study")));
        JSONObject saved = savedForm("2");
        assertEquals("4", saved.getJSONObject("study").getString("id"));
        assertEquals("2", saved.getJSONObject("civil_status").getString("id"));
        // The property type shown as leased comes with rent set to 1.
        assertEquals("Arrendada", saved.getJSONObject("type_property").getString("type"));
        assertEquals(1, saved.getInt("rent"));
        assertTrue(checked(R.id.optionClasification));
    }

    @Test
    public void job25EconomicActivitiesAddEditDelete() throws Exception {
        openSections("asesor@example.com", "2");
        // Started for a result over the main screen, so it is built as a controller instead of
        // being opened.
        Intent started = tap(R.id.optionEconomics);
        ActivityController<ActivityEconomics> economics = economics(started);
        RecyclerView list = economics.get().findViewById(R.id.reciclador);

        // Separate lists keep each branch's visited screens apart for the comparisons below.
        List<String> salaried = new ArrayList<>();
        List<String> pensioner = new ArrayList<>();
        // The first wheel row 0 picks the salaried branch. Then come years, contract wheel,
        // description, fixed and variable income: six answers, six steps.
        add(economics, salaried, 0, "24", 0, "Vendedor", "2.000.000", "0");
        // Row 1 takes the branch without the contract step: five answers.
        add(economics, pensioner, 1, "10", "Docente", "1.500.000", "0");
        // `steps` strips the shared class prefix, so the names read as Step1, LaborOld and so on.
        assertEquals("Step1 LaborOld TypeContract DescriptionJob FixedIncome VariableIncome", steps(salaried));
        assertEquals("Step1 LaborOld DescriptionJob FixedIncome VariableIncome", steps(pensioner));
        // A profession that is not in the list doesn't move on.
        economics.get().findViewById(R.id.buttonPlus).performClick();
        // Walks the type wheel and the years, then opens the profession step that follows.
        FormListSearchviewActivity profession = (FormListSearchviewActivity) open(walk(waitStarted(), 2, "12"));
        assertTrue(idleUntil(() -> profession.listView.getAdapter() != null));
        profession.searchViewForm.setQuery("Astronauta", false);
        // Next is tapped once, by hand, because `next` would keep retrying.
        profession.findViewById(R.id.fab).performClick();
        assertNull(nextStarted());
        // The profession step is abandoned, and the list screen returns to the foreground without
        // an intent.
        economics.restart().resume();
        front = economics;
        // The count of rows once the list is drawn again.
        assertTrue(idleUntil(() -> list.getChildCount() == 3));
        // Deletes the row at index 1; the salaried activity is what remains in the saved result.
        list.getChildAt(1).findViewById(R.id.deleteEconomic).performClick();
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        // Tapping a row reopens its steps with new answers, and the last step returns to the list.
        list.getChildAt(0).performClick();
        back(economics, walk(waitStarted(), 0, "36", 0, "Vendedor senior", "2.500.000", "0"));

        // The saved list holds one activity, carrying the edited values.
        JSONArray saved = closeEconomics(economics, started);
        assertEquals(1, saved.length());
        assertEquals("Vendedor senior", saved.getJSONObject(0).getString("description_job"));
        assertEquals(36, saved.getJSONObject(0).getInt("labor_old"));
        assertEquals("Empleado", saved.getJSONObject(0).getJSONObject("economic_activity").getString("name"));
    }

    /** The economic activities screen, started for a result over the main screen. */
    private ActivityController<ActivityEconomics> economics(Intent started) {
        // Main is stopped first, as when a result activity covers it.
        toBackground();
        // Built from the started intent so the result can later be matched to that request.
        ActivityController<ActivityEconomics> economics = Robolectric.buildActivity(ActivityEconomics.class, started).setup();
        front = economics;
        return economics;
    }

    /** Taps the plus row and answers the steps of a new activity, back to the list. */
    private void add(ActivityController<ActivityEconomics> economics, List<String> visited, Object... answers) {
        // The plus row exists only once the list has been drawn.
        assertTrue(idleUntil(() -> economics.get().findViewById(R.id.buttonPlus) != null));
        economics.get().findViewById(R.id.buttonPlus).performClick();
        // The last step's intent returns to the list screen, which is still running.
        back(economics, walk(waitStarted(), visited, answers));
    }

    /** Taps Next on the list: its result reaches the main screen, which saves; the saved list. */
    private JSONArray closeEconomics(ActivityController<ActivityEconomics> economics, Intent started) throws Exception {
        // The lead id comes from the app's current lead, so no id needs to be passed.
        String leadId = Unomasuno.getInstance().getLeadCurrent().getId();
        // An earlier section's save may have left a list already: wait for the one that this save writes.
        String before = savedActivities(leadId);
        // Next on the list sets a result and finishes the screen, as the assertion checks.
        economics.get().findViewById(R.id.fab).performClick();
        assertTrue(economics.get().isFinishing());
        // The order follows a return to a stopped activity: restart, then the result is delivered
        // for the started request, then resume.
        main.restart();
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_OK, shadowOf(economics.get()).getResultIntent());
        main.resume();
        front = main;
        // Objects.equals also covers the case where both texts are null, before any list is
        // stored.
        assertTrue(idleUntil(() -> !Objects.equals(before, savedActivities(leadId))));
        return savedForm(leadId).getJSONArray("forms_economic_activities");
    }

    /** The economic activities the server holds for the lead, as text; null before any. */
    private String savedActivities(String leadId) throws Exception {
        // optString with a null default yields null when the list is missing; the request is
        // checked first because `savedForm` throws without it.
        return lead(leadId).has("requestt") ? savedForm(leadId).optString("forms_economic_activities", null) : null;
    }

    @Test
    public void job26FamilyExpensesAfterClassificationWithLeaseFee() throws Exception {
        // The classification must exist before family expense is allowed, and a leased home makes
        // the lease-fee step come first.
        classifyLead2();
        openSections("asesor@example.com", "2");
        // Neither amount was saved yet: the server sends none, and the fields open empty.
        Intent started = tap(R.id.optionFamiliarExpense);
        // The first screen is Step1, the lease fee, because the home is leased.
        assertEquals(ActivityFamiliarExpenseStep1.class.getName(), started.getComponent().getClassName());
        // Two typed amounts: lease fee, then family expense.
        toMain(walk(started, "800.000", "1.200.000"));

        assertTrue(idleUntil(() -> savedForm("2").has("family_expense")));
        // "800.000" uses dots as thousands separators and is stored as the number 800000.
        assertEquals(800000, savedForm("2").getDouble("lease_fee"), 0);
        assertEquals(1200000, savedForm("2").getDouble("family_expense"), 0);
        assertTrue(checked(R.id.optionFamiliarExpense));
    }

    @Test
    public void job27VehicleSavesEachStep() throws Exception {
        openSections("asesor@example.com", "1");
        // Three search answers (brand, reference, year), two wheel rows, then the typed value.
        toMain(walk(tap(R.id.optionVehicle), "Mazda", "CX-30", "2025", 2, 1, "80.000.000"));

        assertTrue(idleUntil(() -> lead("1").has("requestt") && savedForm("1").has("vehicle")));
        JSONObject vehicle = savedForm("1").getJSONObject("vehicle");
        assertEquals("CX-30", vehicle.getJSONObject("reference_vehicle").getString("name"));
        assertEquals(2025, vehicle.getJSONObject("model_vehicle").getInt("year"));
        assertEquals("Productivo", vehicle.getJSONObject("destination").getString("type"));
        assertEquals("Usado", vehicle.getJSONObject("status_vehicle").getString("status"));
        // "80.000.000" is stored as 80000000.
        assertEquals(80000000, vehicle.getDouble("value"), 0);
    }

    @Test
    public void job28OwnerOtherThanApplicant() throws Exception {
        openSections("asesor@example.com", "2");
        // Wheel row 1 leads to the owner's document and name steps, and the form ends with
        // is_owner 0.
        toMain(walk(tap(R.id.optionProperty), 1, "71234567", "Rosa Rodríguez"));

        assertTrue(idleUntil(() -> savedForm("2").has("owner_name")));
        assertEquals("Rosa Rodríguez", savedForm("2").getString("owner_name"));
        assertEquals("71234567", savedForm("2").getString("owner_document"));
        assertEquals(0, savedForm("2").getInt("is_owner"));
        assertTrue(checked(R.id.optionProperty));
    }

    @Test
    public void job29FinancingByPercentage() throws Exception {
        openSections("asesor@example.com", "2");
        // Row 0 of the first financing step leads to ActivityPercentage, which is opened by hand
        // so its wheel can be dragged.
        Intent started = walk(tap(R.id.optionFinancing), 0);
        Activity percentage = open(started);
        // The user turns the wheel up twenty rows: 20 % of the lead's 64.000.000 vehicle.
        swipe(((ActivityPercentage) percentage).wheelPicker, 20);
        assertTrue(AppStart.texts(percentage).contains("12.800.000"));
        // The empty answer keeps the wheel where the drag left it; three more wheels follow for
        // term, credit life and plan.
        toMain(walk(next(percentage, () -> { }), 2, 0, 1));

        assertTrue(idleUntil(() -> savedForm("2").has("plan")));
        JSONObject saved = savedForm("2");
        // The fee stored is the 12.800.000 shown on the percentage step.
        assertEquals(12800000, saved.getDouble("initial_fee"), 0);
        assertEquals(36, saved.getJSONObject("term").getInt("months"));
        assertEquals(1, saved.getInt("has_credit_life"));
        assertEquals("Plan Cuota Baja", saved.getJSONObject("plan").getString("name"));
        assertTrue(checked(R.id.optionFinancing));
    }

    /** A finger drag upwards over the wheel, by whole rows. */
    public static void swipe(View wheel, int rows) {
        // One row is taken as twice 20 sp in pixels. At a scale of 1 pixel per sp this is 40 px.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, wheel.getResources().getDisplayMetrics());
        // The drag starts `rows` rows below y = 10, so moving to y = 10 covers exactly `rows`
        // rows. For example, 20 rows at 40 px start at y = 810.
        float y = rows * row + 10;
        // Down, move and up all use time 0, x = 10 and meta state 0, so only the vertical distance
        // matters.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void job33SaveButtonShowsWhatTheServerStillMisses() throws Exception {
        openSections("asesor@example.com", "2");
        // Lead 2's request is incomplete, so saving reports what is missing.
        shown().getView().findViewById(R.id.btnSaveForm).performClick();

        // Saving answers later, and an earlier dialog may still be the latest, so the wait also
        // checks the title.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Solicitud Incompleta".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        // The message names the item the server reports as missing.
        assertEquals("Faltan la información del Documento", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A changed updated_at shows the request was written to the server even though it is
        // incomplete.
        assertTrue(!"2024-05-07 09:30:00".equals(lead("2").getJSONObject("requestt").getString("updated_at")));
    }

    @Test
    public void job34RadicateCompleteRequestIsConfirmed() throws Exception {
        // Lead 3's request is complete, which makes the send button visible.
        FragmentForm form = openApplicants("asesor@example.com", "3");
        assertEquals(View.VISIBLE, form.btnSend.getVisibility());
        form.btnSend.performClick();

        // Sending starts the confirmation screen, which is then launched to read its text.
        Intent confirm = waitStarted();
        assertEquals(ActivityConfirmMessage.class.getName(), confirm.getComponent().getClassName());
        Activity message = launch(confirm);
        assertTrue(AppStart.texts(message).contains(message.getString(R.string.request_succesfull_send)));
        JSONObject request = lead("3").getJSONObject("requestt");
        // The stored request is marked as sent, with a radication number filled in.
        assertEquals("SENT", request.getString("remission_status"));
        assertEquals("RAD-103", request.getString("portal_process_rad_number"));
    }

    // The rules that the jobs rest on.

    @Test
    public void partialRequestMarksItsDoneSectionsAndHidesRadicate() throws Exception {
        FragmentForm form = openApplicants("asesor@example.com", "2");
        // The send button stays hidden while the request is partial.
        assertEquals(View.GONE, form.btnSend.getVisibility());
        sections(form);
        // Contact comes from the server, the vehicle from the lead; the rest is still to do.
        assertTrue(checked(R.id.optionContact));
        assertTrue(checked(R.id.optionVehicle));
        for (int option : new int[]{R.id.optionDocument, R.id.optionAuthorization, R.id.optionClasification,
                R.id.optionEconomics, R.id.optionFamiliarExpense, R.id.optionProperty, R.id.optionFinancing}) {
            assertFalse(checked(option));
        }
        assertEquals(View.GONE, shown().getView().findViewById(R.id.btnSendForm).getVisibility());
        // 22 is consistent with two done sections out of the nine modules of a non-commerce
        // request: 2 × 100 / 9 = 22.2, cut to 22.
        assertEquals(22, Unomasuno.getInstance().getLeadCurrent().getRequestt().getProgress());
    }

    @Test
    public void commerceFormNeedsMoreInContactClassificationAndFinancing() throws Exception {
        // No screen is involved: the completeness rules are checked on a bare Form.
        Form form = new Form();
        form.setPhone("3001112233");
        form.setEmail("a@example.com");
        form.setTown(new Town(item("town", "1")));
        assertTrue(form.isContactComplete());
        // isCommerce is static and changes the rules for every Form. It is set back to false at
        // the end so later tests see the default.
        Form.isCommerce = true;
        assertFalse(form.isContactComplete());
        form.setAddress("Calle 1");
        form.setNeighbordhood("Centro");
        form.setFixedPhone("6041234567");
        assertTrue(form.isContactComplete());
        // Commerce contact and classification each have seven steps, and a commerce request has
        // seven modules.
        assertEquals(7, Form.stepsContact());
        assertEquals(7, Form.stepsClassification());
        assertEquals(7, new Requestt().getNumberModules());
        // Commerce financing asks for the purchase and the amount instead of a vehicle.
        assertFalse(form.isFinancingComplete());
        assertFalse(form.isVehicleComplete());
        Form.isCommerce = false;
        // With the flag off, a request has nine modules.
        assertEquals(9, new Requestt().getNumberModules());
    }

    @Test
    public void economicIndependentBranch() throws Exception {
        openSections("asesor@example.com", "2");
        Intent started = tap(R.id.optionEconomics);
        ActivityController<ActivityEconomics> economics = economics(started);
        List<String> independent = new ArrayList<>();
        // Row 2 is the independent branch: years, profession, description, variable income and
        // expenses follow, six answers in all.
        add(economics, independent, 2, "12", "Comerciante", "Venta de ropa", "3.000.000", "500.000");

        assertEquals("Step1 LaborOld Profession DescriptionJob VariableIncome Expenses", steps(independent));
        JSONArray saved = closeEconomics(economics, started);
        assertEquals(1, saved.length());
        // The chosen profession is stored under "job".
        assertEquals("Comerciante", saved.getJSONObject(0).getJSONObject("job").getString("name"));
        assertEquals(500000, saved.getJSONObject(0).getDouble("expense"), 0);
    }

    private static String steps(List<String> visited) {
        // For example, "ActivityEconomicStep1 ActivityEconomicLaborOld" becomes "Step1 LaborOld".
        return String.join(" ", visited).replace("ActivityEconomic", "");
    }

    @Test
    public void commerceSectionsAskTheirOwnSteps() throws Exception {
        // A commerce user and lead, which hide vehicle and property.
        openSections("comercio@example.com", "7");
        assertEquals(View.GONE, shown().getView().findViewById(R.id.optionVehicle).getVisibility());
        assertEquals(View.GONE, shown().getView().findViewById(R.id.optionProperty).getVisibility());
        shown().getView().findViewById(R.id.btnSaveForm).performClick();
        // With nothing filled in, saving shows a toast instead of a dialog.
        assertEquals(main.get().getString(R.string.fill_some_items_items_form), ShadowToast.getTextOfLatestToast());

        // The step's root is the coordinator that the theme colours: the commerce's background shows.
        Activity phone = open(tap(R.id.optionContact));
        // The first child of the content frame is the root of the step's layout.
        View root = ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(UnoMasUnoApplication.theme.getColorBackground(), ((ColorDrawable) root.getBackground()).getColor());
        // The phone is typed through `next`, and six more answers cover e-mail, department, town,
        // address, neighbourhood and landline.
        toMain(walk(next(phone, () -> ((EditText) phone.findViewById(R.id.editFormEdittext)).setText("3135556677")),
                "diego@example.com", "Antioquia", "Medellín", "Calle 80 # 45-10", "Belén", "6042223344"));
        assertTrue(idleUntil(() -> lead("7").has("requestt") && savedForm("7").has("landline")));
        // Five wheels and two amounts: seven steps, matching `stepsClassification`.
        toMain(walk(tap(R.id.optionClasification), 1, 0, 0, 0, 1, "200.000.000", "50.000.000"));
        // Commerce financing asks two typed amounts (purchase and product value), then two wheels.
        toMain(walk(tap(R.id.optionFinancing), "30.000.000", "20.000.000", 0, 2));
        assertTrue(idleUntil(() -> savedForm("7").has("plan")));
        JSONObject saved = savedForm("7");
        assertEquals("Belén", saved.getString("neighborhood"));
        assertEquals(200000000, saved.getDouble("total_assets"), 0);
        assertEquals(50000000, saved.getDouble("other_passives"), 0);
        assertEquals(30000000, saved.getDouble("total_value_purchase"), 0);
        assertEquals(20000000, saved.getDouble("product_value"), 0);
        assertEquals("Plan Joven", saved.getJSONObject("plan").getString("name"));
        assertTrue(checked(R.id.optionContact) && checked(R.id.optionClasification) && checked(R.id.optionFinancing));

        Intent started = tap(R.id.optionEconomics);
        ActivityController<ActivityEconomics> economics = economics(started);
        List<String> salaried = new ArrayList<>();
        List<String> independent = new ArrayList<>();
        // Commerce salaried activities add company, company phone and company city after the
        // income steps.
        add(economics, salaried, 0, "24", 0, "Cajero", "1.800.000", "0", "Transporte", "6045556677", "Envigado");
        // The null answer keeps what the constitution-date step shows.
        add(economics, independent, 2, "60", "Comerciante", "Tienda", "4.000.000", "1.000.000", null, "3", "6041112233", "Medellín");
        assertEquals("Step1 LaborOld TypeContract DescriptionJob FixedIncome VariableIncome Company PhoneCompany CityCompany", steps(salaried));
        assertEquals("Step1 LaborOld Profession DescriptionJob VariableIncome Expenses DateConstitutionCompany "
                + "CountEmployeesCompany PhoneCompany CityCompany", steps(independent));
        JSONArray activities = closeEconomics(economics, started);
        assertEquals("Transporte", activities.getJSONObject(0).getJSONObject("economic_activity_company").getString("name"));
        // The key is read as the server stores it.
        assertEquals(3, activities.getJSONObject(1).getInt("count_employess"));
        assertTrue(checked(R.id.optionEconomics));
    }

    @Test
    public void sectionsWaitForTheirPrerequisites() throws Exception {
        openSections("asesor@example.com", "2");
        shown().getView().findViewById(R.id.optionFamiliarExpense).performClick();
        // Opening family expense before classification only shows this toast.
        assertEquals(main.get().getString(R.string.fill_before_classification), ShadowToast.getTextOfLatestToast());
        // An own home skips the lease fee: the family expense is the first of its steps.
        toMain(walk(tap(R.id.optionClasification), 0, 0, 0, 0, 1));
        Intent started = tap(R.id.optionFamiliarExpense);
        // Without the lease-fee step, the chain starts at Step2.
        assertEquals(ActivityFamiliarExpenseStep2.class.getName(), started.getComponent().getClassName());
        // Step2 then labels itself as the first of two steps.
        assertTrue(AppStart.texts(open(started)).contains(main.get().getString(R.string.step_one_of_two)));
    }

    @Test
    public void financingKeepsTheSavedFeeOrTakesAnAmount() throws Exception {
        openSections("asesor@example.com", "2");
        // No fee saved yet: Next without turning the wheel takes the 0 % shown.
        toMain(walk(tap(R.id.optionFinancing), 0, null, null, null, null));
        assertTrue(idleUntil(() -> savedForm("2").has("plan")));
        assertEquals(0, savedForm("2").getDouble("initial_fee"), 0);
        assertTrue(checked(R.id.optionFinancing));

        // Row 1 of the first step leads to typing an amount instead of a percentage.
        Activity amount = open(walk(tap(R.id.optionFinancing), 1));
        ((EditText) amount.findViewById(R.id.editFormEdittext)).setText("15000000");
        // 15.000.000 / 64.000.000 = 23.4 %, shown as 23 %.
        assertTrue(AppStart.texts(amount).contains("15.000.000\nCorresponde al 23% del valor del vehículo"));
        // The three remaining steps keep what they show.
        toMain(walk(next(amount, () -> { }), new ArrayList<>(), null, null, null));
        assertTrue(idleUntil(() -> savedForm("2").getDouble("initial_fee") == 15000000));

        // 15.000.000 of the 64.000.000 vehicle: the wheel rests on 23 %, and Next keeps the fee.
        Activity percentage = open(walk(tap(R.id.optionFinancing), 0));
        // The saved fee puts the wheel at row 23.
        assertEquals(23, ((ActivityPercentage) percentage).wheelPicker.getCurrentItemPosition());
        // The last wheel row 2 picks the plan stored with id "3".
        toMain(walk(next(percentage, () -> { }), new ArrayList<>(), null, null, 2));
        assertTrue(idleUntil(() -> savedForm("2").getJSONObject("plan").getString("id").equals("3")));
        // The fee stays 15.000.000 and is not recomputed from 23 %, which would be 14.720.000.
        assertEquals(15000000, savedForm("2").getDouble("initial_fee"), 0);
    }

    @Test
    public void radicateRefusedWithTheServersMissingItems() throws Exception {
        // With this key removed from the stored request, the server refuses the sending.
        lead("3").getJSONObject("requestt").remove("_front");
        FragmentForm form = openApplicants("asesor@example.com", "3");
        form.btnSend.performClick();

        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Error al enviar la solicitud".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        assertEquals("Falta la información del Documento", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused sending leaves the request's status as saved.
        assertEquals("SAVED", lead("3").getJSONObject("requestt").getString("remission_status"));
    }

    @Test
    public void stepsTakeTypingBeforeTheirListsLoad() throws Exception {
        openSections("asesor@example.com", "1");
        // The brand step is opened directly from the section.
        typeBeforeTheListLoads(tap(R.id.optionVehicle), "Maz");
        // The year step follows brand and reference.
        typeBeforeTheListLoads(walk(tap(R.id.optionVehicle), "Mazda", "CX-30"), "20");
        // The e-mail step asks the keyboard for text.
        Activity email = open(walk(tap(R.id.optionContact), "3001112233"));
        EditText field = email.findViewById(R.id.editFormEdittext);
        // Only the class bits of the input type are compared, so variation flags don't matter.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        // The town step follows e-mail and department.
        typeBeforeTheListLoads(walk(next(email, () -> field.setText("carlos@example.com")), "Antioquia"), "Env");
        // The static economic form is set before the city step is opened on its own, outside the
        // economic chain.
        ActivityEconomics.formEconomic = new FormEconomicActivity();
        typeBeforeTheListLoads(new Intent(main.get(), ActivityEconomicCityCompany.class), "Env");
    }

    /** Opens the step and types while the server still holds its list back; the list then comes. */
    private void typeBeforeTheListLoads(Intent intent, String text) {
        FormListSearchviewActivity step;
        // Opening and typing happen while this test holds the backend's lock; once the block ends,
        // the list reply can arrive.
        synchronized (backend) {
            step = (FormListSearchviewActivity) open(intent);
            step.searchViewForm.setQuery(text, false);
        }
        // The list must still load after the early query.
        assertTrue(idleUntil(() -> step.listView.getAdapter() != null));
    }

    @Test
    public void financingStepsWithNoBaseAmountOrNoTerms() throws Exception {
        // Signs in without building the main screen; the step is launched directly with its
        // extras.
        AppStart.signIn("asesor@example.com", "asesor.123");
        // A commerce form with a fee saved but neither a product value nor a vehicle.
        Form form = new Form();
        // A fee is saved, but no product value or vehicle gives a base to divide it by.
        form.setInitialFee(5000000);
        ActivityPercentage percentage = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityPercentage.class)
                .putExtra("form", form).putExtra("is_commerce", true));
        // Without a base amount, the wheel stays at row 0.
        assertEquals(0, percentage.wheelPicker.getCurrentItemPosition());
        // The server offers no term: Next stays on the step.
        backend.db.put("terms", new JSONArray());
        percentage.findViewById(R.id.fab).performClick();
        Intent started = waitStarted();
        assertEquals(ActivityTerms.class.getName(), started.getComponent().getClassName());
        Activity terms = launch(started);
        // Waits for the loading dialog to close before tapping Next.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        terms.findViewById(R.id.fab).performClick();
        // Nothing is started, and the step stays open.
        assertNull(nextStarted());
        assertFalse(terms.isFinishing());
    }

    @Test
    public void applicantRemovalFailingAfterTheUserLeftIsDropped() throws Exception {
        FragmentForm form = openApplicants("asesor@example.com", "2");
        form.getView().findViewById(R.id.buttonAddAplicant).performClick();
        answerYes();
        assertTrue(idleUntil(() -> form.linearAddicionalApplicants.getChildCount() == 1));
        // The server no longer has the applicant, and the user goes back before it answers.
        lead("2").getJSONObject("requestt").put("additional_applicants", new JSONArray());
        form.linearAddicionalApplicants.getChildAt(0).findViewById(R.id.imageButtonAction).performClick();
        // Holding the backend delays the server's answer until the user is back on the lead
        // screen.
        synchronized (backend) {
            answerYes();
            main.get().findViewById(R.id.buttonBack).performClick();
            assertTrue(idleUntil(() -> shown() instanceof LeadFragment));
        }
        // Toasts are cleared after leaving, so only a toast from the late answer would count.
        ShadowToast.reset();
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The failure after leaving shows no toast and leaves the lead screen in place.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof LeadFragment);
    }

    @Test
    public void economicActivityTappedTwiceToDeleteGoesOnce() throws Exception {
        // Lead 3 starts with two economic activities.
        openSections("asesor@example.com", "3");
        ActivityController<ActivityEconomics> economics = economics(tap(R.id.optionEconomics));
        RecyclerView list = economics.get().findViewById(R.id.reciclador);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        View delete = list.getChildAt(0).findViewById(R.id.deleteEconomic);
        delete.performClick();
        // A second tap on the same delete view, before the list redraws.
        delete.performClick();
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        // Both the drawn rows and the adapter's count drop by exactly one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void sectionOptionMadeInCodeShowsItsTitleAndMicrophone() {
        // Built in code with only a context, not inflated from a layout.
        OptionMenuView option = new OptionMenuView(RuntimeEnvironment.getApplication());
        option.setOptionMenu(new OptionMenu("Vehículo"));
        // Setting the microphone listener is what the visibility check below relies on.
        option.setOnMicrophoneClickListener(view -> { });
        assertEquals("Vehículo", ((TextView) option.findViewById(R.id.textNameForm)).getText().toString());
        assertEquals(View.VISIBLE, option.findViewById(R.id.imageMic).getVisibility());
    }
}
