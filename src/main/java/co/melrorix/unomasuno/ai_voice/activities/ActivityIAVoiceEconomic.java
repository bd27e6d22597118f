/*
 * Drives a voice-assisted form that edits the FormEconomicActivity held by ActivityEconomics.
 * configureUI sets input types and click listeners, then showForm chooses the visible fields from
 * the activity type (salaried, pensioner or independent) and Form.isCommerce. paint copies the
 * model into the fields, and validateForm copies non-empty fields back and returns isComplete().
 * Picker screens return through onActivityResult, while the voice onResult* callbacks write the
 * model and fields directly. Some callbacks query Services and keep the first match.
 * doAfterValidateForm returns to ActivityEconomics.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.EconomicActivity;
import co.melrorix.unomasuno.models.EconomicActivityCompany;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.models.Job;
import co.melrorix.unomasuno.models.Town;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomicCityCompany;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomicCompany;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomicProfession;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomicStep1;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomicTypeContract;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomics;
import co.melrorix.unomasuno.utils.NumberTextWatcher;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

public class ActivityIAVoiceEconomic extends IAVoiceUnomasunoActivity {

  /**
   * Each request code identifies one picker screen in onActivityResult, so the five values must
   * stay distinct.
   */
  public static final int REQUEST_CODE_TYPE_ACTIVITY = 50;
  public static final int REQUEST_CODE_TYPE_CONTRACT = 51;
  public static final int REQUEST_CODE_PROFESSION = 52;
  public static final int REQUEST_CODE_COMPANY_ACTIVITY = 53;
  public static final int REQUEST_CODE_COMPANY_CITY = 54;

  @BindView(R.id.formTypeActivity)
  FormLabelEditextView formTypeActivity;

  @BindView(R.id.formLaborOld)
  FormLabelEditextView formLaborOld;

  @BindView(R.id.formTypeContract)
  FormLabelEditextView formTypeContract;

  @BindView(R.id.formDescriptionJob)
  FormLabelEditextView formDescriptionJob;

  @BindView(R.id.formProfession)
  FormLabelEditextView formProfession;

  @BindView(R.id.formSalesAmount)
  FormLabelEditextView formSalesAmount;

  @BindView(R.id.formFixedIncome)
  FormLabelEditextView formFixedIncome;

  @BindView(R.id.formVariableIncome)
  FormLabelEditextView formVariableIncome;

  @BindView(R.id.formExpenses)
  FormLabelEditextView formExpenses;

  @BindView(R.id.formEconomicActivityCompany)
  FormLabelEditextView formEconomicActivityCompany;

  @BindView(R.id.formDateConstitutionCompany)
  FormLabelEditextView formDateConstitutionCompany;

  @BindView(R.id.formPhoneCompany)
  FormLabelEditextView formPhoneCompany;

  @BindView(R.id.formCityCompany)
  FormLabelEditextView formCityCompany;

  @BindView(R.id.formNumberEmploysCompany)
  FormLabelEditextView formNumberEmploysCompany;

  /**
   * Points to the same object as ActivityEconomics.formEconomic, so every setter called here
   * changes the model that ActivityEconomics holds.
   */
  FormEconomicActivity formEconomicActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ia_voice_economic);
    ButterKnife.bind(this);

    setTitleToolbar(R.string.economics);

    getIntent().getExtras();

    // ActivityEconomics.formEconomic must be set before this screen opens, because showForm and
    // paint call methods on it without a null check.
    formEconomicActivity = ActivityEconomics.formEconomic;
  }

  @Override
  public void configureUI() {
    super.configureUI();

    // The phone input type brings up a numeric keypad for the labor-old count, which validateForm
    // reads with getTextToInt.
    formLaborOld.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);

    // The multi-line type is set through the wrapper, but the single-line and width settings go on
    // the inner EditText so that long descriptions wrap.
    formDescriptionJob.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    formDescriptionJob.getEdittext().setSingleLine(false);
    formDescriptionJob.getEdittext().setEms(100);

    formFixedIncome.setInputType(InputType.TYPE_CLASS_PHONE);
    // Money fields get a NumberTextWatcher on their inner EditText. paint writes currency strings
    // into them, and validateForm reads them back with getTextToDouble.
    formFixedIncome.getEdittext().
      addTextChangedListener(new NumberTextWatcher(formFixedIncome.getEdittext()));

    formVariableIncome.setInputType(InputType.TYPE_CLASS_PHONE);
    formVariableIncome.getEdittext().
      addTextChangedListener(new NumberTextWatcher(formVariableIncome.getEdittext()));
    formPhoneCompany.setInputType(InputType.TYPE_CLASS_PHONE);

    formSalesAmount.setInputType(InputType.TYPE_CLASS_PHONE);
    formSalesAmount.getEdittext().
      addTextChangedListener(new NumberTextWatcher(formSalesAmount.getEdittext()));

    formExpenses.setInputType(InputType.TYPE_CLASS_PHONE);
    formExpenses.getEdittext().
      addTextChangedListener(new NumberTextWatcher(formExpenses.getEdittext()));

    formNumberEmploysCompany.setInputType(InputType.TYPE_CLASS_PHONE);

    // Taps on these inner EditTexts open a picker screen for a result instead of accepting typed
    // input.
    formTypeActivity.getEdittext().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToActivityType();
      }
    });

    formTypeContract.getEdittext().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToTypeContract();
      }
    });

    formProfession.getEdittext().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToSelectProfesion();
      }
    });

    formEconomicActivityCompany.getEdittext().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToEconomicActivitiesCompany();
      }
    });

    formCityCompany.getEdittext().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToCityCompanyActivity();
      }
    });

    // Runs last so that field visibility matches the activity type stored in the model when the
    // screen is built.
    showForm();
  }

  /**
   * Derives visibility from the current model. For example, salaried with isCommerce shows
   * contract type, fixed income, company activity, phone and city. Independent with isCommerce
   * shows profession, expenses, constitution date, employee count, phone and city.
   */
  private void showForm(){

    // Hides every optional field first, so a change of activity type never leaves fields from the
    // previous branch visible.
    hideForm();

    // Labels are reset on every call because the independent branch replaces these two labels.
    formVariableIncome.setLabel(R.string.wich_is_your_variable_income);
    formExpenses.setLabel(R.string.value_of_expensives);

    // If none of the three types matches, for example before an activity is chosen, only the
    // fields hideForm leaves alone keep their layout visibility: type, labor old, description and
    // variable income.
    if (formEconomicActivity.isSalaried()){
      formLaborOld.setLabel(R.string.wich_is_your_labor_old);

      formTypeContract.setVisibility(View.VISIBLE);
      formFixedIncome.setVisibility(View.VISIBLE);

      // Form.isCommerce is a static flag; when it is true, salaried users also get the company
      // fields.
      if (Form.isCommerce){
        formEconomicActivityCompany.setVisibility(View.VISIBLE);

        formPhoneCompany.setVisibility(View.VISIBLE);

        formCityCompany.setVisibility(View.VISIBLE);
      }

    }else if (formEconomicActivity.isPensioner()){
      formLaborOld.setLabel(R.string.how_many_time_is_pensioner);

      formFixedIncome.setVisibility(View.VISIBLE);

    }else if (formEconomicActivity.isIndependent()){

      formLaborOld.setLabel(R.string.wich_is_your_labor_old);
      formVariableIncome.setLabel(R.string.wich_is_your_month_income);
      formExpenses.setLabel(R.string.which_is_amount_sales_expenses);

      formProfession.setVisibility(View.VISIBLE);
      formExpenses.setVisibility(View.VISIBLE);

      if (Form.isCommerce){
        formDateConstitutionCompany.setVisibility(View.VISIBLE);
        formNumberEmploysCompany.setVisibility(View.VISIBLE);

        formPhoneCompany.setVisibility(View.VISIBLE);

        formCityCompany.setVisibility(View.VISIBLE);
      }

    }
  }

  private void hideForm(){

    formTypeContract.setVisibility(View.GONE);
    formProfession.setVisibility(View.GONE);
    formSalesAmount.setVisibility(View.GONE);
    formFixedIncome.setVisibility(View.GONE);
    formExpenses.setVisibility(View.GONE);

    formEconomicActivityCompany.setVisibility(View.GONE);
    formDateConstitutionCompany.setVisibility(View.GONE);

    formPhoneCompany.setVisibility(View.GONE);

    formCityCompany.setVisibility(View.GONE);

    formNumberEmploysCompany.setVisibility(View.GONE);
  }

  @Override
  public void paint() {

    // Null checks leave a field's existing text in place when the model has no value for it.
    if (formEconomicActivity.getEconomicActivity() != null){
      formTypeActivity.setText(formEconomicActivity.getEconomicActivity().getName());
    }

    // A labor-old value of 0 is shown as an empty field rather than "0".
    String laborOld = formEconomicActivity.getLaborOld() == 0 ? "" : String.valueOf(formEconomicActivity.getLaborOld());
    formLaborOld.setText(laborOld);

    if (formEconomicActivity.getTypeContactString() != null){
      formTypeContract.setText(formEconomicActivity.getTypeContactString());
    }

    if (formEconomicActivity.getDescriptionJob() != null){
      formDescriptionJob.setText(formEconomicActivity.getDescriptionJob());
    }

    if (formEconomicActivity.getJob() != null){
      formProfession.setText(formEconomicActivity.getJob().getName());
    }

    // The sales, fixed and variable amounts are written without a check. Expenses and employee
    // count are written only when they are greater than 0.
    formSalesAmount.setText(formEconomicActivity.getCostSaleCurrency());

    formFixedIncome.setText(formEconomicActivity.getIncomeFixedCurrency());

    formVariableIncome.setText(formEconomicActivity.getIncomeVariableCurrency());

    if (formEconomicActivity.getExpense() > 0){
      formExpenses.setText(formEconomicActivity.getExpenseCurrency());
    }

    if (formEconomicActivity.getEconomicActivityCompany() != null){
      formEconomicActivityCompany.setText(formEconomicActivity.getEconomicActivityCompany().getName());
    }

    if (formEconomicActivity.getDateConstitutionCompany() != null){
      formDateConstitutionCompany.setText(formEconomicActivity.getDateConstitutionCompany());
    }

    if (formEconomicActivity.getPhoneCompany() != null){
      formPhoneCompany.setText(formEconomicActivity.getPhoneCompany());
    }

    if (formEconomicActivity.getTownCompany() != null){
      formCityCompany.setText(formEconomicActivity.getTownCompany().getName());
    }

    if (formEconomicActivity.getCountEmployess() > 0){
      formNumberEmploysCompany.setText(String.valueOf(formEconomicActivity.getCountEmployess()));
    }


  }

  /**
   * Copies non-empty field values into the model. An empty field leaves the value the model
   * already had.
   */
  @Override
  public boolean validateForm() {
    if (!formLaborOld.getText().isEmpty()){
      formEconomicActivity.setLaborOld(formLaborOld.getTextToInt());
    }

    if (!formDescriptionJob.getText().trim().isEmpty()){
      formEconomicActivity.setDescriptionJob(formDescriptionJob.getText());
    }

    // For independents, a non-empty sales amount stores a cost sale of 0 instead of the typed
    // value.
    if (!formSalesAmount.getText().isEmpty()){
      if (formEconomicActivity.isIndependent()){
        formEconomicActivity.setCostSale(0);
      }else{
        formEconomicActivity.setCostSale(formSalesAmount.getTextToDouble());
      }

    }

    double variableIncome = formVariableIncome.getTextToDouble();

    // The first two clauses are covered by the last three. In effect, salaried and pensioner users
    // always store the variable income, even 0, while independents store it only when it is above
    // 0.
    if ((Form.isCommerce && formEconomicActivity.isSalaried()) ||
      (Form.isCommerce && formEconomicActivity.isIndependent() && variableIncome>0) ||
      formEconomicActivity.isSalaried() ||
      formEconomicActivity.isPensioner() ||
      (formEconomicActivity.isIndependent() && variableIncome>0) ){

      formEconomicActivity.setIncomeVariable(variableIncome);

    }



    double fixedIncome = formFixedIncome.getTextToDouble();

    // && binds tighter than ||, so this reads ((salaried or pensioner) and fixed > 0) or
    // independent. An independent's value is always written, even from the field showForm hides
    // for that type.
    if ((formEconomicActivity.isSalaried() ||
      formEconomicActivity.isPensioner()) && fixedIncome>0 ||
      formEconomicActivity.isIndependent()){

      formEconomicActivity.setIncomeFixed(fixedIncome);
    }

    if (!formExpenses.getText().isEmpty()){
      formEconomicActivity.setExpense(formExpenses.getTextToDouble());

      // A non-empty expenses field also forces cost sale to 0 for independents, whatever the sales
      // branch above stored.
      if (formEconomicActivity.isIndependent()){
        formEconomicActivity.setCostSale(0);
      }
    }

    if (!formPhoneCompany.getText().isEmpty()){
      formEconomicActivity.setPhoneCompany(formPhoneCompany.getText());
    }

    if (!formNumberEmploysCompany.getText().isEmpty()){
      formEconomicActivity.setCountEmployess(formNumberEmploysCompany.getTextToInt());
    }


    // Whether the form may proceed depends only on the model's isComplete() after the copies
    // above.
    return formEconomicActivity.isComplete();
  }

  @Override
  public void doAfterValidateForm() {
    super.doAfterValidateForm();
    // The static flag is set before navigating away, so it is already true when later screens
    // resume.
    FragmentFormDiligence.saveAtResume = true;
    goToEconomicActivities();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled pickers are ignored and the model is left unchanged. On RESULT_OK each branch
    // reads its extra from data without a null check.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_CODE_TYPE_ACTIVITY) {
        EconomicActivity economicActivity = data.getParcelableExtra("economic_activity");
        formEconomicActivity.setEconomicActivity(economicActivity);
        formTypeActivity.setText(economicActivity.getName());

        // Changing the activity type can change which fields apply, so visibility is recomputed
        // here.
        showForm();
      } else if (requestCode == REQUEST_CODE_TYPE_CONTRACT) {
        // Contract types are 1-based and default to 1. For example, type 2 displays
        // type_contracts[1], so the returned value must lie between 1 and the array length.
        int type = data.getIntExtra("type_contract", 1);
        formEconomicActivity.setTypeContract(type);
        String[] type_contracts = getResources().getStringArray(R.array.type_contracts);
        formTypeContract.setText(type_contracts[type - 1]);
      } else if (requestCode == REQUEST_CODE_PROFESSION) {
        Job job = data.getParcelableExtra("job");
        formEconomicActivity.setJob(job);
        formProfession.setText(job.getName());
      } else if (requestCode == REQUEST_CODE_COMPANY_ACTIVITY) {
        EconomicActivityCompany economicActivityCompany = data.getParcelableExtra("economic_activity_company");
        formEconomicActivity.setEconomicActivityCompany(economicActivityCompany);
        formEconomicActivityCompany.setText(economicActivityCompany.getName());
      } else if (requestCode == REQUEST_CODE_COMPANY_CITY) {
        Town town = data.getParcelableExtra("town");
        formEconomicActivity.setTownCompany(town);
        formCityCompany.setText(town.getName());
      }
    }
  }

  private void goToActivityType() {
    Intent intent = new Intent(this, ActivityEconomicStep1.class);
    startActivityForResult(intent, REQUEST_CODE_TYPE_ACTIVITY);
  }

  private void goToTypeContract(){
    Intent intent = new Intent(this, ActivityEconomicTypeContract.class);
    startActivityForResult(intent, REQUEST_CODE_TYPE_CONTRACT);
  }

  private void goToSelectProfesion(){
    Intent intent = new Intent(this, ActivityEconomicProfession.class);
    startActivityForResult(intent, REQUEST_CODE_PROFESSION);
  }

  private void goToEconomicActivitiesCompany(){
    Intent intent = new Intent(this, ActivityEconomicCompany.class);
    startActivityForResult(intent, REQUEST_CODE_COMPANY_ACTIVITY);
  }

  private void goToCityCompanyActivity(){
    Intent intent = new Intent(this, ActivityEconomicCityCompany.class);
    startActivityForResult(intent, REQUEST_CODE_COMPANY_CITY);
  }

  @Override
  public void goToEconomicActivities() {
    // With CLEAR_TOP and SINGLE_TOP, an existing ActivityEconomics in the task is brought forward
    // and the screens above it are removed. The "aivoice" action marks the intent as coming from
    // this flow.
    Intent intent = new Intent(this, ActivityEconomics.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setAction("aivoice");
    startActivity(intent);
    // Finishing keeps this screen from staying behind ActivityEconomics.
    finish();
  }

  @Override
  public void onResultEconomicActivity(String query) {
    super.onResultEconomicActivity(query);
    // Unlike most callbacks, this lookup runs whatever fields are visible, because the chosen
    // activity type decides what is shown.
    getEconomicActivities(query);
  }

  @Override
  public void onResultContractType(String type) {
    super.onResultContractType(type);
    // Voice input for a hidden field is ignored; per showForm, the contract field is visible only
    // for salaried users.
    if (formTypeContract.getVisibility()==View.VISIBLE) {
      getContractTypes(type);
    }
  }

  @Override
  public void onResultDescriptionJob(String description) {
    super.onResultDescriptionJob(description);
    formDescriptionJob.setText(description);
  }

  @Override
  public void onResultFixedIncome(double amount) {
    super.onResultFixedIncome(amount);
    // Not gated by visibility, so fixed income is stored even when its field is hidden. The field
    // then shows the model's currency string.
    formEconomicActivity.setIncomeFixed((amount));
    formFixedIncome.setText(formEconomicActivity.getIncomeFixedCurrency());
  }

  @Override
  public void onResultVariableIncome(double amount) {
    super.onResultVariableIncome(amount);
    formEconomicActivity.setIncomeVariable((amount));
    formVariableIncome.setText(formEconomicActivity.getIncomeVariableCurrency());
  }

  @Override
  public void onResultJobProfession(String query) {
    super.onResultJobProfession(query);
    if (formProfession.getVisibility()==View.VISIBLE) {
      getJobs(query);
    }
  }

  @Override
  public void onResultExpenses(double amount) {
    super.onResultExpenses(amount);
    formEconomicActivity.setExpense(amount);
    formExpenses.setText(formEconomicActivity.getExpenseCurrency());
  }

  @Override
  public void onResultCity(String query) {
    super.onResultCity(query);
    if (formCityCompany.getVisibility()==View.VISIBLE) {
      getCities(query);
    }
  }

  @Override
  public void onResultPhone(String phone) {
    super.onResultPhone(phone);
    if (formPhoneCompany.getVisibility() == View.VISIBLE){
      formEconomicActivity.setPhoneCompany(phone);
      formPhoneCompany.setText(phone);
    }
  }

  @Override
  public void onResultLaborOldMonths(int months) {
    super.onResultLaborOldMonths(months);
    if (formLaborOld.getVisibility() == View.VISIBLE){
      // Only the field text changes here; the model receives the value when validateForm reads the
      // field.
      formLaborOld.setText(months+"");
    }
  }

  @Override
  public void onResultAmountSales(double amount) {
    super.onResultAmountSales(amount);
    if (formSalesAmount.getVisibility() == View.VISIBLE) {
      // Stores the amount in the model and shows its currency string, but only while the sales
      // field is visible.
      formEconomicActivity.setCostSale(amount);
      formSalesAmount.setText(formEconomicActivity.getCostSaleCurrency());
    }
  }

  /**
   * Shows a progress dialog that both callbacks close. The first activity returned is applied and
   * the form is redrawn; an empty list leaves everything unchanged.
   */
  private void getEconomicActivities(String query){
    AndroUI.getInstance().startProgressDialog(this);
    Services.getInstance(this).getEconomicActivities(query, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        AndroUI.getInstance().stopProgressDialog();
        List<EconomicActivity> economicActivities = EconomicActivity.getListFromJSONArray(response.optJSONArray("activities"));
        if (economicActivities.size() > 0){
          EconomicActivity economicActivity = economicActivities.get(0);
          formEconomicActivity.setEconomicActivity(economicActivity);
          formTypeActivity.setText(economicActivity.getName());

          showForm();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AndroUI.getInstance().stopProgressDialog();
        // On a network error the model is not touched and only an error toast is shown.
        showToastError();
      }
    });
  }

  /**
   * Matches the spoken text as a case-sensitive substring of each contract label. The loop does
   * not break, so the last match wins: if entries 1 and 3 both match, the type becomes 3. An empty
   * query matches every entry.
   */
  private void getContractTypes(String query){
    String[] type_contracts = getResources().getStringArray(R.array.type_contracts);
    for (int i=0; i< type_contracts.length; i++){
      if (type_contracts[i].contains(query)){
        formEconomicActivity.setTypeContract(i+1);
        formTypeContract.setText(type_contracts[i]);
      }
    }
  }

  /**
   * Reads the "jobs" array and takes the first job as the profession. With no results, the
   * previous job is kept.
   */
  private void getJobs(String query) {
    AndroUI.getInstance().startProgressDialog(this);
    Services.getInstance(this).getJobs(query, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        AndroUI.getInstance().stopProgressDialog();
        List<Job> jobs = Job.getListFromJSONArray(response.optJSONArray("jobs"));
        if (jobs.size() > 0){
          Job job = jobs.get(0);
          formEconomicActivity.setJob(job);
          formProfession.setText(job.getName());

        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AndroUI.getInstance().stopProgressDialog();
        showToastError();
      }
    });
  }

  /**
   * Reads the "town" array and takes the first town as the company city. With no results, the
   * previous city is kept.
   */
  private void getCities(String query) {
    AndroUI.getInstance().startProgressDialog(this);
    Services.getInstance(this).getTownsQuery(query, new com.android.volley.Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        AndroUI.getInstance().stopProgressDialog();
        List<Town> towns = Town.getListFromJSONArray(response.optJSONArray("town"));
        if (towns.size() > 0) {
          Town town = towns.get(0);
          formEconomicActivity.setTownCompany(town);
          formCityCompany.setText(town.getName());
        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AndroUI.getInstance().stopProgressDialog();
        showToastError();
      }
    });
  }

}
