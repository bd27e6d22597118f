/*
 * Runs a voice-driven form screen: it sets up a Dialogflow microphone button for Spanish with
 * start, stop and cancel sounds, and asks for audio-recording permission. onPostCreate does this
 * setup, then calls configureUI, applyCustomTheme and paint, which add nothing here beyond the
 * parent's theme. Each recognized response goes to onResult, which reads its parameters by key.
 * onResult strips JSON quotes, skips blank values, turns "Si" answers into booleans and numbers
 * into doubles, and calls one hook per field. The hooks here only log.
 */
package co.melrorix.unomasuno.ai_voice;

import ai.api.android.AIConfiguration;
import ai.api.model.AIError;
import ai.api.model.AIResponse;
import ai.api.ui.AIButton;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;

import com.google.gson.JsonElement;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;

import java.text.Normalizer;
import java.util.HashMap;

/**
 * Implementing the button's listener lets the button report onResult, onError and onCancelled back
 * to this activity.
 */
public class IAVoiceUnomasunoActivity extends UnomasunoActivity implements AIButton.AIButtonListener {


    private AIButton aiButton;
    /**
     * The permission result is matched against this code to tell this request from any other.
     */
    private static final int REQUEST_AUDIO_PERMISSIONS_ID = 33;
    private static final String TAG = "Unomasuno Voice AI";


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showToolbarBack();
        // The permission request is asynchronous, so the button is configured before the user has
        // answered.
        checkAudioRecordPermission();
        // Configuring AI Dialogflow
        configureAIVoiceAPI();
        // These run after configureAIVoiceAPI has found and set up the button.
        configureUI();
        applyCustomTheme();
        paint();
    }

    private void configureAIVoiceAPI(){

        final AIConfiguration config = new AIConfiguration(
                "YOUR_API_AI_CLIENT_ACCESS_TOKEN",
                ai.api.AIConfiguration.SupportedLanguages.Spanish, //This is the criterion that loads the Spanish model
                AIConfiguration.RecognitionEngine.System
        );
        // Each raw resource is opened as a file descriptor and handed to the configuration as the
        // sound for start, stop or cancel of listening.
        final AssetFileDescriptor voiceStartFileDescriptor = getResources().openRawResourceFd(R.raw.test_start);
        config.setRecognizerStartSound(voiceStartFileDescriptor);

        final AssetFileDescriptor stopVoiceFileDescriptor = getResources().openRawResourceFd(R.raw.test_stop);
        config.setRecognizerStopSound(stopVoiceFileDescriptor);

        final AssetFileDescriptor cancelVoiceFileDescriptor = getResources().openRawResourceFd(R.raw.test_cancel);
        config.setRecognizerCancelSound(cancelVoiceFileDescriptor);


        // The button must exist in the layout this screen uses, or initialize throws on null.
        // Registering this activity as listener routes every response into onResult.
        aiButton = findViewById(R.id.micButton);
        aiButton.initialize(config);
        aiButton.setResultsListener(this);
    }

    /**
     * Always true here, so onNext always goes straight to doAfterValidateForm.
     */
    public boolean validateForm() {
        return true;
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void onNext(View view) {
        if (validateForm()) {
            doAfterValidateForm();
        } else {
            // Reached only when validateForm returns false.
            showToast(getString(R.string.should_complete_all_fields));
        }
    }

    public void doAfterValidateForm() {

    }

    public void configureUI() {

    }

    public void paint() {
    }

    /**
     * Requests the audio recording permission if it has not been granted yet
     */
    protected void checkAudioRecordPermission() {
        // A request is made whenever the permission is missing, also when a rationale is due after
        // an earlier denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer comes back in onRequestPermissionsResult with
            // REQUEST_AUDIO_PERMISSIONS_ID.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_PERMISSIONS_ID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSIONS_ID:
                // The result arrays are empty when the request is interrupted. Only the first
                // entry is read, since just one permission was requested.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {

                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume runs after onPostCreate, so aiButton is already set by the time pause and
        // resume are forwarded.
        aiButton.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        aiButton.resume();
    }


    //Get results from AI API
    @Override
    public void onResult(final AIResponse response) {
        AndroUI.hideKeyboard(this);
        Log.e("response: ", response.getResult().getResolvedQuery());

        // Hooks are called on the UI thread so overrides can update views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the result has no parameters map, no hook is called.
                if (response != null && response.getResult().getParameters() != null) {
                    HashMap<String, JsonElement> hashParameters = response.getResult().getParameters();

                    // Hooks fire in the fixed order of these checks, not in the order of the
                    // parameters in the response.
                    if (hashParameters.containsKey("phone-number")) {
                        // A Gson string element prints as quoted JSON text, so removing every
                        // double quote turns "\"3001234567\"" into 3001234567.
                        String phone = hashParameters.get("phone-number").toString().replace("\"", "");
                        if (!phone.trim().isEmpty())
                            onResultPhone(phone);
                    }
                    if (hashParameters.containsKey("email")) {
                        String email = hashParameters.get("email").toString().replace("\"", "");
                        // NFD splits an accented letter into the base letter plus a combining
                        // mark, and the next line deletes the marks, so "é" becomes "e".
                        email = Normalizer.normalize(email, Normalizer.Form.NFD);
                        email = email.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
                        if (!email.trim().isEmpty())
                            onResultEmail(email);
                    }
                    if (hashParameters.containsKey("department")) {
                        String department = hashParameters.get("department").toString().replace("\"", "");
                        if (!department.trim().isEmpty())
                            onResultDepartment(department);
                    }
                    if (hashParameters.containsKey("city")) {
                        String city = hashParameters.get("city").toString().replace("\"", "");
                        if (!city.trim().isEmpty())
                            onResultCity(city);
                    }
                    if (hashParameters.containsKey("Dependants")) {
                        String dependent = hashParameters.get("Dependants").toString().replace("\"", "");
                        if (!dependent.trim().isEmpty())
                            onResultDependents(dependent);
                    }
                    if (hashParameters.containsKey("Housing")) {
                        String housing = hashParameters.get("Housing").toString().replace("\"", "");
                        if (!housing.trim().isEmpty())
                            onResultTypeHouse(housing);
                    }
                    if (hashParameters.containsKey("MaritalStatus")) {
                        String maritalStatus = hashParameters.get("MaritalStatus").toString().replace("\"", "");
                        if (!maritalStatus.trim().isEmpty())
                            onResultCivilStatus(maritalStatus);
                    }
                    if (hashParameters.containsKey("RentDeclarant")) {
                        // "Si" in any case gives true; any other value, including an empty one,
                        // gives false. No blank check is made, so the hook is called whenever the
                        // key exists.
                        boolean isRentPayer = hashParameters.get("RentDeclarant").toString().replace("\"", "").equalsIgnoreCase("Si") ? true : false;
                        onResultPayRent(isRentPayer);
                    }
                    if (hashParameters.containsKey("studies")) {
                        String study = hashParameters.get("studies").toString().replace("\"", "");
                        if (!study.trim().isEmpty())
                            onResultStudy(study);
                    }
                    if (hashParameters.containsKey("monthlyExpense")) {
                        // A list parameter prints as a JSON array: ["a","b"] loses its quotes to
                        // give [a,b], then its brackets to give a,b.
                        String montlyExpense = hashParameters.get("monthlyExpense").toString().replace("\"", "").replace("[", "").replace("]", "");
                        if (!montlyExpense.trim().isEmpty())
                            onResultMontlyExpense(montlyExpense);
                    }
                    if (hashParameters.containsKey("rentAmount")) {
                        String rentAmount = hashParameters.get("rentAmount").toString().replace("\"", "").replace("[", "").replace("]", "");
                        if (!rentAmount.trim().isEmpty())
                            onResultRentAmount(rentAmount);
                    }
                    if (hashParameters.containsKey("vehicleBrand")) {
                        String vehicleBrand = hashParameters.get("vehicleBrand").toString().replace("\"", "").replace("[", "").replace("]", "");
                        if (!vehicleBrand.trim().isEmpty())
                            onResultBrandVehicle(vehicleBrand);
                    }
                    if (hashParameters.containsKey("vehicleReference")) {
                        String vehicleReference = hashParameters.get("vehicleReference").toString().replace("\"", "").replace("[", "").replace("]", "");
                        if (!vehicleReference.trim().isEmpty())
                            onResultReferenceVehicle(vehicleReference);
                    }
                    if (hashParameters.containsKey("vehicleYear")) {
                        String vehicleYear = hashParameters.get("vehicleYear").toString().replace("\"", "");
                        if (!vehicleYear.trim().isEmpty())
                            onResultModelVehicle(vehicleYear);
                    }
                    if (hashParameters.containsKey("vehicleUse")) {
                        String vehicleUse = hashParameters.get("vehicleUse").toString().replace("\"", "");
                        if (!vehicleUse.trim().isEmpty())
                            onResultDestinationVehicle(vehicleUse);
                    }
                    if (hashParameters.containsKey("vehicleCondition")) {
                        String vehicleCondition = hashParameters.get("vehicleCondition").toString().replace("\"", "");
                        if (!vehicleCondition.trim().isEmpty())
                            onResultStatusVehicle(vehicleCondition);
                    }
                    if (hashParameters.containsKey("vehiclePrice")) {
                        String vehiclePrice = hashParameters.get("vehiclePrice").toString().replace("\"", "").replace("[", "").replace("]", "");
                        if (!vehiclePrice.trim().isEmpty())
                            onResultValueVehicle(vehiclePrice);
                    }
                    if (hashParameters.containsKey("isApplicantOwner")) {
                        boolean isApplicantOwner = hashParameters.get("isApplicantOwner").toString().replace("\"", "").equalsIgnoreCase("Si") ? true : false;
                        onResultIsOwner(isApplicantOwner);
                    }
                    if (hashParameters.containsKey("proprietaryName")) {
                        String proprietaryName = hashParameters.get("proprietaryName").toString().replace("\"", "");
                        if (!proprietaryName.trim().isEmpty())
                            onResultOwnerName(proprietaryName);
                    }
                    if (hashParameters.containsKey("NationalId")) {
                        // All whitespace is removed, so spoken digit groups such as "10 20 30"
                        // become "102030". Only a value that Util.isInteger accepts reaches the
                        // hook.
                        String nationalId = hashParameters.get("NationalId").toString().replace("\"", "").replaceAll("\\s", "");
                        if (!nationalId.trim().isEmpty() && Util.isInteger(nationalId))
                            onResultOwnerDocument(nationalId);
                    }
                    if(hashParameters.containsKey("financingPercentageDownPayment")){
                        // "\"15 %\"" becomes "15", which tryParseNumberToDouble turns into 15.0.
                        String financingPercentageDownPayment = hashParameters.get("financingPercentageDownPayment").toString().replace("\"", "").replace("%","").replace(" ","");
                        if(!financingPercentageDownPayment.trim().isEmpty())
                            onResultPercentageLeaseFee(tryParseNumberToDouble(financingPercentageDownPayment));
                    }
                    if(hashParameters.containsKey("financingCashDownPayment")){
                        String financingCashDownPayment = hashParameters.get("financingCashDownPayment").toString().replace("\"","");
                        if(!financingCashDownPayment.trim().isEmpty())
                            onResultValueLeaseFee(tryParseNumberToDouble(financingCashDownPayment));
                    }
                    if(hashParameters.containsKey("financingQuotes")){
                        String financingCotes = hashParameters.get("financingQuotes").toString().replace("\"","");
                        if(!financingCotes.trim().isEmpty())
                            onResultTerm(financingCotes);
                    }
                    if(hashParameters.containsKey("financingHasCreditHistory")){
                        // Same "Si" rule as RentDeclarant: an absent or any other answer gives
                        // false.
                        boolean financingHasCreditHistory = hashParameters.get("financingHasCreditHistory").toString().replace("\"","").equalsIgnoreCase("Si")?true:false;
                        onResultHasCreditExperience(financingHasCreditHistory);
                    }
                    if (hashParameters.containsKey("economicsActivities")) {
                        String economicsActivities = hashParameters.get("economicsActivities").toString().replace("\"", "");
                        if (!economicsActivities.trim().isEmpty())
                            onResultEconomicActivity(economicsActivities);
                    }
                    if(hashParameters.containsKey("economicsMonthsOfService")){
                        String economicsMonthsOfService = hashParameters.get("economicsMonthsOfService").toString().replace("\"","");
                        if(!economicsMonthsOfService.trim().isEmpty()) {
                            // A decimal such as "24.0" gives 24; words parse to 0 and are skipped.
                            int months = (int) tryParseNumberToDouble(economicsMonthsOfService);
                            if (months > 0)
                                onResultLaborOldMonths(months);
                        }
                    }
                    if(hashParameters.containsKey("economicsContractType")){
                        String economicsContractType = hashParameters.get("economicsContractType").toString().replace("\"","");
                        if(!economicsContractType.trim().isEmpty())
                            onResultContractType(economicsContractType);
                    }
                    if(hashParameters.containsKey("economicsJobDescription")){
                        String economicsJobDescription = hashParameters.get("economicsJobDescription").toString().replace("\"","");
                        if(!economicsJobDescription.trim().isEmpty())
                            onResultDescriptionJob(economicsJobDescription);
                    }
                    if(hashParameters.containsKey("economicsFixedSalary")){
                        String economicsFixedSalary = hashParameters.get("economicsFixedSalary").toString().replace("\"","");
                        // "$1,500,000" loses the dollar sign and commas in tryParseNumberToDouble
                        // and arrives as 1500000.0.
                        if(!economicsFixedSalary.trim().isEmpty())
                            onResultFixedIncome(tryParseNumberToDouble(economicsFixedSalary));
                    }
                    if(hashParameters.containsKey("economicsVariableSalary")){
                        String economicsVariableSalary = hashParameters.get("economicsVariableSalary").toString().replace("\"","");
                        if(!economicsVariableSalary.trim().isEmpty())
                            onResultVariableIncome(tryParseNumberToDouble(economicsVariableSalary));
                    }
                    // Feeds the same hook as economicsJobDescription; when both keys are present,
                    // this value arrives second.
                    if(hashParameters.containsKey("economicsLaborActivityDescription")){
                        String economicsLaborActivityDescription = hashParameters.get("economicsLaborActivityDescription").toString().replace("\"","");
                        if(!economicsLaborActivityDescription.trim().isEmpty())
                            onResultDescriptionJob(economicsLaborActivityDescription);
                    }
                    if(hashParameters.containsKey("economicProfession")){
                        String economicProfession = hashParameters.get("economicProfession").toString().replace("\"","");
                        if(!economicProfession.trim().isEmpty())
                            onResultJobProfession(economicProfession);
                    }
                    if(hashParameters.containsKey("economicsSaleCosts")){
                        String economicsSaleCosts = hashParameters.get("economicsSaleCosts").toString().replace("\"","");
                        if(!economicsSaleCosts.trim().isEmpty())
                            onResultAmountSales(tryParseNumberToDouble(economicsSaleCosts));
                    }
                    if(hashParameters.containsKey("economicsExpensesAmount")){
                        String economicsExpensesAmount = hashParameters.get("economicsExpensesAmount").toString().replace("\"","");
                        if(!economicsExpensesAmount.trim().isEmpty())
                            onResultExpenses(tryParseNumberToDouble(economicsExpensesAmount));
                    }
                }
            }
        });
    }

    @Override
    public void onError(final AIError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroUI.hideKeyboard(IAVoiceUnomasunoActivity.this);
                // The error text is shown as a toast and logged; no hook is called.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                Log.e("onError: ", error.toString());
            }
        });
    }

    @Override
    public void onCancelled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroUI.hideKeyboard(IAVoiceUnomasunoActivity.this);
                // A cancelled recognition only hides the keyboard and logs.
                Log.e("onCancelled", "onCancelled");
            }
        });
    }


    //Entity methods
    public void onResultEmail(String email) {
        // Each hook below only logs at debug level under TAG; overriding one is how a screen puts
        // that value into its form.
        Log.d(TAG, "Email:" + email);
    }

    public void onResultPhone(String phone) {
        Log.d(TAG, "Phone:" + phone);
    }

    public void onResultDepartment(String department) {
        Log.d(TAG, "Department:" + department);
    }

    public void onResultCity(String city) {
        Log.d(TAG, "City:" + city);
    }

    public void onResultDependents(String dependents) {
        Log.d(TAG, "Dependents:" + dependents);
    }

    public void onResultTypeHouse(String type) {
        Log.d(TAG, "Type House:" + type);
    }

    public void onResultCivilStatus(String civilStatus) {
        Log.d(TAG, "CivilStatus:" + civilStatus);
    }

    public void onResultPayRent(boolean payRent) {
        // Receives false both for a "no" answer and for any value other than "Si".
        Log.d(TAG, "PayRent:" + payRent);
    }

    public void onResultStudy(String study) {
        Log.d(TAG, "Study:" + study);
    }

    public void onResultMontlyExpense(String montlyExpense) {
        // The value arrives as text with quotes and brackets removed, and it is not parsed as a
        // number.
        Log.d(TAG, "MontlyExpense:" + montlyExpense);
    }

    public void onResultRentAmount(String rentAmount) {
        Log.d(TAG, "RentAmount:" + rentAmount);
    }

    public void onResultBrandVehicle(String brand) {
        Log.d(TAG, "BrandVehicle:" + brand);
    }

    public void onResultReferenceVehicle(String reference) {
        Log.d(TAG, "ReferenceVehicle:" + reference);
    }

    public void onResultModelVehicle(String model) {
        Log.d(TAG, "ModelVehicle:" + model);
    }

    public void onResultDestinationVehicle(String destination) {
        Log.d(TAG, "DestinationVehicle:" + destination);
    }

    public void onResultStatusVehicle(String status) {
        Log.d(TAG, "StatusVehicle:" + status);
    }

    public void onResultValueVehicle(String value) {
        // Passed as text, unlike the lease and income amounts, which arrive as doubles.
        Log.d(TAG, "ValueVehicle:" + value);
    }

    public void onResultIsOwner(boolean isOwner) {
        Log.d(TAG, "IsOwner Vehicle:" + isOwner);
    }

    public void onResultOwnerName(String name) {
        Log.d(TAG, "OwnerName:" + name);
    }

    public void onResultOwnerDocument(String document) {
        // Holds digits only, since whitespace was removed and the value passed the integer check.
        Log.d(TAG, "OwnerDocument:" + document);
    }


    public void onResultPercentageLeaseFee(double percentage) {
        // 0.0 can mean either a spoken zero or text that did not parse.
        Log.d(TAG, "Percentage:" + percentage);
    }


    public void onResultValueLeaseFee(double value) {
        Log.d(TAG, "ValueLeaseFee:" + value);
    }


    public void onResultTerm(String term) {
        Log.d(TAG, "Term:" + term);
    }


    public void onResultHasCreditExperience(boolean hasCredit) {
        Log.d(TAG, "HasCreditExperience:" + hasCredit);
    }


    public void onResultEconomicActivity(String activity) {
        Log.d(TAG, "EconomicActivity:" + activity);
    }


    public void onResultLaborOldMonths(int months) {
        // Always greater than zero, because onResult skips zero and unparseable months.
        Log.d(TAG, "LaborOldMonths:" + months);
    }


    public void onResultContractType(String contract) {
        Log.d(TAG, "ContractType:" + contract);
    }


    public void onResultDescriptionJob(String description) {
        Log.d(TAG, "DescriptionJob:" + description);
    }


    public void onResultFixedIncome(double income) {
        Log.d(TAG, "FixedIncome:" + income);
    }


    public void onResultVariableIncome(double income) {
        Log.d(TAG, "VariableIncome:" + income);
    }


    public void onResultJobProfession(String profession) {
        Log.d(TAG, "JobProfession:" + profession);
    }

    public void onResultAmountSales(double value) {
        Log.d(TAG, "AmountSales:" + value);
    }


    public void onResultExpenses(double expenses) {
        Log.d(TAG, "Expenses:" + expenses);
    }


    /**
     * Removes quotes, commas, spaces and dollar signs, then parses what remains. "$ 2,500,000"
     * gives 2500000.0. A decimal comma is dropped as well, so "2,5" gives 25.0.
     */
    public static double tryParseNumberToDouble(String value) {
        value = value.replace("\"","");
        value = value.replace(",","");
        value = value.replace(" ","");
        value = value.replace("$","");
        // Returned unchanged when parsing fails, so "doce" yields 0.0.
        double toReturn = 0;

        try {
            toReturn = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // A parse failure is logged under TAG instead of being thrown, so callers always get a
            // number.
            Log.e(TAG,e.toString());
        }
        return toReturn;
    }

}
