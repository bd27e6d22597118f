/*
 * Runs each voice screen end to end: a faked recognition result goes into the screen's mic button,
 * the test checks the fields it fills, and then the saved record is read back from the backend's
 * JSON database. Most tests share one path. openForm signs in, records the request's updated_at
 * and walks the main screen to a lead's sections. mic opens a section's voice screen. next returns
 * its intent to the main screen, and saved polls until updated_at changes. The main controller and
 * the stamp are shared fields, so openForm must run before mic, next and saved. A few tests launch
 * a voice screen directly with a form in its extras, or set static state first, to check single
 * parsing rules.
 */
package co.melrorix.unomasuno.ai_voice;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import ai.api.GsonFactory;
import ai.api.model.AIResponse;
import ai.api.ui.AIButton;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.adapters.AdapterLeads;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceContact;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceEconomic;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceOwner;
import co.melrorix.unomasuno.lead.ActivityIAVoiceScheduleFollowing;
import co.melrorix.unomasuno.models.EconomicActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Source;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomics;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: the voice screens fill their fields from a recognized answer and save like the typed steps. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    /**
     * Its db is the live JSON the app reads and writes, so tests both seed it and assert against
     * it.
     */
    private Backend backend;
    /**
     * The main screen's controller, created by openForm or by a test itself. mic and next pause,
     * stop and restart it around each voice screen.
     */
    private ActivityController<ActivityMain> main;
    /**
     * The request's updated_at as it was before any edit. saved() compares against it, so it is
     * only valid after openForm.
     */
    private String stamp;

    @Before
    public void setUp() {
        backend = AppStart.startBackend();
        // Grants audio, camera and storage permissions before any screen opens.
        // microphoneIsAskedForAgainAfterADenial revokes audio for its own case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Hands a recognized answer to the screen's mic button, as the SDK's speech service does. */
    static void speak(Activity screen, String parameters) {
        // The parameters text is spliced in raw, so it must be a valid JSON object. The SDK's own
        // Gson turns the whole string into the same response type that onResult receives.
        AIResponse response = GsonFactory.getDefaultFactory().getGson().fromJson(
                "{\"result\":{\"resolvedQuery\":\"voz\",\"parameters\":" + parameters + "}}", AIResponse.class);
        ((AIButton) screen.findViewById(R.id.micButton)).onResult(response);
    }

    static String field(Activity screen, int id) {
        // Reads the displayed text of a labelled form field. An empty field gives "", and tests
        // compare against that.
        return ((FormLabelEditextView) screen.findViewById(id)).getText();
    }

    /** Taps the button showing the given text. */
    static void click(Activity screen, int text) {
        // Searches the whole window for views whose text matches the string resource and taps the
        // first one. It fails with an index error if none is found, and the assertion fails if the
        // view has no click listener.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
    }

    static void waitFor(Callable<Boolean> condition) {
        // Fails the test if idleUntil gives up before the condition holds.
        assertTrue(idleUntil(condition));
    }

    /** Signs in as the adviser, opens the lead as the requests list does, then its main applicant's sections. */
    private void openForm(String leadId) throws Exception {
        // Records the stamp before anything changes, so that saved() can tell when the form has
        // been written.
        stamp = requestt(leadId).getString("updated_at");
        AppStart.signIn("asesor@example.com", "asesor.123");
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        // Opens the lead the way a tap in the leads list does. The waits that follow poll until
        // each screen's views exist, because every step loads data from the backend before it
        // draws.
        AdapterLeads.getLeadDetail(main.get(), leadId);
        waitFor(() -> main.get().findViewById(R.id.optionMenuOfert) != null);
        main.get().findViewById(R.id.optionMenuOfert).performClick();
        waitFor(() -> main.get().findViewById(R.id.applicantItemContainer) != null);
        main.get().findViewById(R.id.applicantItemContainer).performClick();
        waitFor(() -> main.get().findViewById(R.id.optionContact) != null);
    }

    /** Taps the microphone of a section and opens the voice screen it starts. */
    private Activity mic(int option) {
        // The mic icon sits inside each section row, so it is looked up within the row given by
        // option.
        main.get().findViewById(option).findViewById(R.id.imageMic).performClick();
        Intent voice = nextStarted();
        // Moves the main screen to the background before the voice screen appears, as a real start
        // would. next later restarts it.
        main.pause().stop();
        return launch(voice);
    }

    /** Taps Next and brings the intent it sends back to the main screen, which saves the section. */
    private void next(Activity screen) {
        click(screen, R.string.lay_next);
        Intent back = nextStarted();
        // Next must return to the main screen and close the voice screen. Delivering the intent
        // through newIntent and restart is what makes the main screen save the section.
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        main.newIntent(back).restart().resume();
    }

    private JSONObject requestt(String leadId) throws Exception {
        // Leads are stored in id order, so id "2" is index 1. A non-numeric id throws here.
        return backend.db.getJSONArray("leads").getJSONObject(Integer.parseInt(leadId) - 1).getJSONObject("requestt");
    }

    /** Waits until the stand-in has saved the request's form (it stamps updated_at last), and returns the form. */
    private JSONObject saved(String leadId) throws Exception {
        // Polls until updated_at differs from the stamp taken in openForm. A save that leaves the
        // stamp unchanged would make this wait fail.
        waitFor(() -> !stamp.equals(requestt(leadId).getString("updated_at")));
        return requestt(leadId).getJSONObject("form");
    }

    @Test
    public void contactBySpeech() throws Exception {
        openForm("2");
        Activity voice = mic(R.id.optionContact);
        // paint looks the stored town up again by its name, and keeps it once the answer is in.
        AppStart.idle(500);
        // Before any speech, the field shows the town stored for lead 2.
        assertEquals("Bogotá", field(voice, R.id.formCity));
        // The spoken email carries accents. The assertion further down expects them removed.
        speak(voice, "{\"phone-number\":\"3109998877\",\"email\":\"josé.pérez@example.com\",\"department\":\"valle\"}");
        // The department is resolved from the spoken word "valle" to its full name, so this waits
        // for that lookup before the city is spoken, because the city's choices depend on it.
        waitFor(() -> field(voice, R.id.formDepartment).equals("Valle del Cauca"));
        speak(voice, "{\"city\":\"cali\"}");
        waitFor(() -> field(voice, R.id.formCity).equals("Cali"));
        assertEquals("3109998877", field(voice, R.id.formNumberCelPhone));
        assertEquals("jose.perez@example.com", field(voice, R.id.formNumberEmail));

        next(voice);
        JSONObject f = saved("2");
        // The form stores the phone and email as plain text and the town as a nested object with
        // its id.
        assertEquals("3109998877 jose.perez@example.com 5", f.get("phone") + " " + f.get("email") + " " + f.getJSONObject("town").get("id"));
    }

    @Test
    public void classificationBySpeech() throws Exception {
        openForm("2");
        Activity voice = mic(R.id.optionClasification);
        speak(voice, "{\"studies\":\"universitario\",\"MaritalStatus\":\"casado\",\"Housing\":\"arrendada\",\"Dependants\":\"2\",\"RentDeclarant\":\"Si\"}");
        // The four fields fill from separate lookups, so all four must be non-empty before reading
        // them.
        waitFor(() -> !field(voice, R.id.formStudy).isEmpty() && !field(voice, R.id.formCivilStatus).isEmpty()
                && !field(voice, R.id.formTypeHouse).isEmpty() && !field(voice, R.id.formNumberDependants).isEmpty());
        assertEquals("Universitario Casado Arrendada 2", field(voice, R.id.formStudy) + " " + field(voice, R.id.formCivilStatus)
                + " " + field(voice, R.id.formTypeHouse) + " " + field(voice, R.id.formNumberDependants));

        next(voice);
        JSONObject f = saved("2");
        // Each spoken choice is saved as the id of its catalogue entry, and the rent answer "Si"
        // is saved as a flat value.
        assertEquals("4 2 2 3 1", f.getJSONObject("study").get("id") + " " + f.getJSONObject("civil_status").get("id") + " "
                + f.getJSONObject("type_property").get("id") + " " + f.getJSONObject("dependent").get("id") + " " + f.get("rent"));
    }

    @Test
    public void familiarExpenseBySpeech() throws Exception {
        openForm("3");
        Activity voice = mic(R.id.optionFamiliarExpense);
        speak(voice, "{\"monthlyExpense\":[\"2000000\"]}");
        // The field is shown formatted. tryParse drops dots before parsing, so a field shown as
        // "2.000.000" compares as 2000000.
        assertEquals(2000000, tryParse(field(voice, R.id.formFamiliarExpense)), 0);

        next(voice);
        assertEquals(2000000, saved("3").getDouble("family_expense"), 0);
    }

    @Test
    public void vehicleBySpeech() throws Exception {
        openForm("2");
        Activity voice = mic(R.id.optionVehicle);
        // The screen opens on the lead's saved vehicle: wait for the reference and model that the speech looks up.
        String reference = field(voice, R.id.formVehicleReference);
        String model = field(voice, R.id.formVehicleModel);
        speak(voice, "{\"vehicleReference\":\"duster\",\"vehicleYear\":\"2024\",\"vehicleUse\":\"particular\",\"vehicleCondition\":\"nuevo\",\"vehiclePrice\":\"65000000\"}");
        waitFor(() -> !field(voice, R.id.formVehicleReference).equals(reference) && !field(voice, R.id.formVehicleModel).equals(model)
                && !field(voice, R.id.formVehicleDestiny).isEmpty() && !field(voice, R.id.formVehicleStatus).isEmpty());
        // Only the reference was spoken, yet the brand is filled too, taken from the reference
        // that was found.
        assertEquals("Renault Duster 2024 Particular Nuevo", field(voice, R.id.formVehicleBrand) + " " + field(voice, R.id.formVehicleReference)
                + " " + field(voice, R.id.formVehicleModel) + " " + field(voice, R.id.formVehicleDestiny) + " " + field(voice, R.id.formVehicleStatus));

        next(voice);
        JSONObject v = saved("2").getJSONObject("vehicle");
        assertEquals("4 2 1 1", v.getJSONObject("reference_vehicle").get("id") + " " + v.getJSONObject("model_vehicle").get("id") + " "
                + v.getJSONObject("destination").get("id") + " " + v.getJSONObject("status_vehicle").get("id"));
        // The spoken price lands on the vehicle's value.
        assertEquals(65000000, v.getDouble("value"), 0);
    }

    @Test
    public void ownerBySpeech() throws Exception {
        openForm("3");
        Activity voice = mic(R.id.optionProperty);
        // The spoken document has spaces, and the filled field expects only its digits.
        speak(voice, "{\"isApplicantOwner\":\"No\",\"proprietaryName\":\"Pedro Gómez\",\"NationalId\":\"80 123 456\"}");
        assertEquals("Pedro Gómez 80123456", field(voice, R.id.formOwnerName) + " " + field(voice, R.id.formOwnerId));

        next(voice);
        JSONObject f = saved("3");
        // "No" is saved as is_owner 0.
        assertEquals("0 Pedro Gómez 80123456", f.get("is_owner") + " " + f.get("owner_name") + " " + f.get("owner_document"));
    }

    @Test
    public void financingBySpeech() throws Exception {
        openForm("3");
        Activity voice = mic(R.id.optionFinancing);
        speak(voice, "{\"financingPercentageDownPayment\":\"20 %\",\"financingQuotes\":\"48\",\"financingHasCreditHistory\":\"No\"}");
        // The term field is read only after it shows the spoken 48 quotas. The initial fee is
        // derived from the 20 % down payment and is checked after that.
        waitFor(() -> field(voice, R.id.formTerm).contains("48"));
        assertEquals(11600000, tryParse(field(voice, R.id.formMoneyInitialFee)), 0);

        next(voice);
        JSONObject f = saved("3");
        // The term is saved by catalogue id, and the "No" credit-history answer as 0.
        assertEquals("4 0", f.getJSONObject("term").get("id") + " " + f.get("has_credit_life"));
        assertEquals(11600000, f.getDouble("initial_fee"), 0);
    }

    @Test
    public void economicActivityBySpeech() throws Exception {
        openForm("2");
        // The economics section opens a list screen instead of the voice screen, so this test
        // walks the chain by hand instead of using mic.
        main.get().findViewById(R.id.optionEconomics).findViewById(R.id.imageMic).performClick();
        Intent list = nextStarted();
        // receiveResult finds a request by its intent, and the later return to the list looks the same.
        int code = shadowOf(main.get()).getNextStartedActivityForResult().requestCode;
        main.pause().stop();
        // The list screen is built from the intent the main screen sent, so it sees the same
        // extras.
        ActivityController<ActivityEconomics> economics = Robolectric.buildActivity(ActivityEconomics.class, list).setup();
        waitFor(() -> economics.get().findViewById(R.id.buttonPlus) != null);
        economics.get().findViewById(R.id.buttonPlus).performClick();
        Intent add = nextStarted();
        economics.pause().stop();
        Activity voice = launch(add);
        speak(voice, "{\"economicsActivities\":\"empleado\"}");
        // The activity type must settle before the second answer, since the employee fields it
        // fills only apply to that type.
        waitFor(() -> field(voice, R.id.formTypeActivity).equals("Empleado"));
        speak(voice, "{\"economicsMonthsOfService\":\"24\",\"economicsContractType\":\"Indefinido\",\"economicsJobDescription\":\"Analista\",\"economicsFixedSalary\":\"3500000\"}");
        // "Indefinido" is shown as the longer label "Término Indefinido".
        assertEquals("24 Término Indefinido Analista", field(voice, R.id.formLaborOld) + " " + field(voice, R.id.formTypeContract)
                + " " + field(voice, R.id.formDescriptionJob));
        assertEquals(3500000, tryParse(field(voice, R.id.formFixedIncome)), 0);

        // Next goes back to the list, which adds the entry; its own Next hands the form to the sections.
        click(voice, R.string.lay_next);
        Intent back = nextStarted();
        assertEquals(ActivityEconomics.class.getName(), back.getComponent().getClassName());
        // The voice screen's intent goes back to the list, which adds the new entry as it resumes.
        economics.newIntent(back).restart().resume();
        // The list's floating button sets its result, and that result is then handed to the main
        // screen under the original request code.
        economics.get().findViewById(R.id.fab).performClick();
        main.restart();
        shadowOf(main.get()).callOnActivityResult(code, Activity.RESULT_OK, shadowOf(economics.get()).getResultIntent());
        main.resume();
        JSONObject e = saved("2").getJSONArray("forms_economic_activities").getJSONObject(0);
        // The entry is saved with the catalogue id of "Empleado", the months and the fixed income.
        // The contract type is saved as an id.
        assertEquals("1 24 2 3500000", e.getJSONObject("economic_activity").get("id") + " " + e.get("labor_old") + " "
                + e.get("type_contract") + " " + e.getLong("income_fixed"));
    }

    @Test
    public void leadReferenceBySpeech() throws Exception {
        AppStart.signIn("asesor@example.com", "asesor.123");
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        // Opens the new-lead screen directly, so no existing lead or stamp is involved.
        main.get().showNewLeadScreen();
        waitFor(() -> main.get().findViewById(R.id.optionMenuReference) != null);
        main.get().findViewById(R.id.optionMenuReference).performClick();
        Intent open = nextStarted();
        Activity voice = launch(open);
        speak(voice, "{\"proprietaryName\":\"Luisa Fernández\",\"phone-number\":\"3125550000\",\"email\":\"luisa.fernández@example.com\"}");
        assertEquals("Luisa Fernández 3125550000 luisa.fernandez@example.com", field(voice, R.id.formName) + " "
                + field(voice, R.id.formNumberCelPhone) + " " + field(voice, R.id.formNumberEmail));
        // The source comes from its picker, as on the typed path.
        voice.findViewById(R.id.formSource).findViewById(R.id.autoCompleteTextView).performClick();
        // Answers the picker that the tap started with a chosen source, as if the user had picked
        // one.
        shadowOf(voice).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra("source", new Source(new JSONObject("{\"id\":\"2\",\"name\":\"Referido\"}"))));

        click(voice, R.string.continue_word);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        // The voice screen's result is passed back to the main screen under the intent it was
        // opened with. The main screen then creates the lead.
        shadowOf(main.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(voice).getResultIntent());
        JSONArray leads = backend.db.getJSONArray("leads");
        // Waits for the leads array to reach nine entries, so the new lead is the ninth, at index
        // 8.
        waitFor(() -> leads.length() == 9);
        JSONObject lead = leads.getJSONObject(8);
        assertEquals("Luisa Fernández 3125550000 luisa.fernandez@example.com 2", lead.get("name") + " " + lead.get("phone") + " "
                + lead.get("email") + " " + lead.getJSONObject("source").get("id"));
    }

    @Test
    public void followingTakesSpeechAndSaves() throws Exception {
        AppStart.signIn("asesor@example.com", "asesor.123");
        Lead lead = new Lead(new JSONObject("{\"id\":\"3\",\"name\":\"Jorge Ramírez\"}"));
        Activity voice = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityIAVoiceScheduleFollowing.class).putExtra("lead", lead));
        // Its hooks only log: a spoken phone or email fills nothing here.
        speak(voice, "{\"phone-number\":\"3001234567\",\"email\":\"jorge@example.com\"}");
        // Both fields are still empty, because concatenating them gives "".
        assertEquals("", field(voice, R.id.formDate) + field(voice, R.id.formNote));
        voice.findViewById(R.id.formDate).findViewById(R.id.autoCompleteTextView).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 0 is January. The field shows the date as day-month-year, and
        // the server stores it as year-month-day.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> field(voice, R.id.formDate).equals("15-01-2030"));
        ((FormLabelEditextView) voice.findViewById(R.id.formNote)).setText("Llamar");

        click(voice, R.string.layout_save);
        // The calendar event is offered once the server has the follow-up.
        assertEquals(Intent.ACTION_EDIT, AppStart.waitStarted().getAction());
        // Lead id 3 is index 2, by the same id-order rule as requestt.
        JSONObject following = backend.db.getJSONArray("leads").getJSONObject(2).getJSONArray("_followings").getJSONObject(0);
        assertEquals("2030-01-15 Llamar", following.get("programmed_to") + " " + following.get("note"));
    }

    @Test
    public void parameterRules() {
        Form form = new Form();
        form.setPhone("3000000000");
        Activity contact = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityIAVoiceContact.class).putExtra("form", form));
        // Quotes are stripped, a blank value is skipped, and an email loses its accents.
        speak(contact, "{\"phone-number\":\"  \",\"email\":\"JOSÉ.Núñez@example.com\"}");
        // The blank phone keeps the form's stored number. The email keeps its capitals and only
        // loses its accents.
        assertEquals("3000000000 JOSE.Nunez@example.com", field(contact, R.id.formNumberCelPhone) + " " + field(contact, R.id.formNumberEmail));

        form.setOwner(true);
        Activity owner = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityIAVoiceOwner.class).putExtra("form", form));
        // A yes/no answer other than "Si" is a no, even when empty; a document that is not a number is skipped.
        speak(owner, "{\"isApplicantOwner\":\"\",\"NationalId\":\"ochenta\"}");
        // The owner document stays empty, so the line ends with the space before it.
        assertEquals("No ", field(owner, R.id.formIsOwnerVehicle) + " " + field(owner, R.id.formOwnerId));

        // The quotes, dollar sign and comma separators are ignored, and 1,500,000 parses to
        // 1500000. Text with no number gives 0.
        assertEquals(1500000, IAVoiceUnomasunoActivity.tryParseNumberToDouble("\"$1,500,000\""), 0);
        assertEquals(0, IAVoiceUnomasunoActivity.tryParseNumberToDouble("mucho"), 0);
    }

    @Test
    public void aSpokenReferenceOfTwoWordsIsFound() throws Exception {
        JSONArray references = backend.db.getJSONArray("references_vehicles");
        // Copies entry 4 through its string form, so the new "Mazda 3" keeps every other field of
        // entry 4 without sharing nested objects with it. It is added before openForm so that the
        // screen loads it.
        references.put(new JSONObject(references.getJSONObject(4).toString()).put("id", "7").put("name", "Mazda 3"));
        openForm("2");
        Activity voice = mic(R.id.optionVehicle);
        // The screen may open on the form's saved vehicle: wait for the one that the speech looks up.
        String shown = field(voice, R.id.formVehicleReference);
        // Cut at the space, "mazda" would find the Mazda 2 first.
        speak(voice, "{\"vehicleReference\":\"mazda 3\"}");
        waitFor(() -> !field(voice, R.id.formVehicleReference).equals(shown));
        assertEquals("Mazda Mazda 3", field(voice, R.id.formVehicleBrand) + " " + field(voice, R.id.formVehicleReference));
    }

    private static double tryParse(String text) {
        // Removes dots first, because the fields group thousands with them and the parser would
        // not read "3.500.000" as 3500000.
        return IAVoiceUnomasunoActivity.tryParseNumberToDouble(text.replace(".", ""));
    }

    @Test
    public void economicSpeechTakesDecimalMonthsAndTheCompanyPhone() throws Exception {
        // The screen is launched without extras and reads static state, so the commerce flag and
        // the entry under edit are set first.
        Form.isCommerce = true;
        FormEconomicActivity entry = new FormEconomicActivity();
        entry.setEconomicActivity(new EconomicActivity(new JSONObject("{\"id\":\"1\",\"name\":\"Empleado\"}")));
        entry.setPhoneCompany("6011111111");
        ActivityEconomics.formEconomic = entry;
        Activity voice = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityIAVoiceEconomic.class));
        // Months may come as a decimal number; words are no number and leave the field as it is.
        speak(voice, "{\"economicsMonthsOfService\":24.0,\"phone-number\":\"3104445566\"}");
        speak(voice, "{\"economicsMonthsOfService\":\"dos años\"}");
        assertEquals("24 3104445566", field(voice, R.id.formLaborOld) + " " + field(voice, R.id.formPhoneCompany));
        click(voice, R.string.lay_next);
        // Next writes the fields back into the same entry object that was put in the static field.
        assertEquals("24 3104445566", entry.getLaborOld() + " " + entry.getPhoneCompany());
    }

    @Test
    public void microphoneIsAskedForAgainAfterADenial() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Denied once: a rationale is now due, and the request is still made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        Activity contact = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityIAVoiceContact.class).putExtra("form", new Form()));
        // The audio permission is the first one in the last request the screen made.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
    }
}
