/*
 * Models one economic-activity entry of an applicant's form: fixed and variable income, sales
 * cost, expense, contract type, job, activity category and, for commerce, company phone, town,
 * founding date and employee count. It is built from a server JSON object or left empty and filled
 * through setters. It moves between Android components as a Parcelable. toString() serialises it
 * back as a JSON string that refers to nested objects by their ids only. isComplete() picks a rule
 * set from the activity kind (salaried, pensioner, independent) and from the static
 * Form.isCommerce flag.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormEconomicActivity implements Parcelable {
    public static final Creator<FormEconomicActivity> CREATOR = new Creator<FormEconomicActivity>() {
        @Override
        public FormEconomicActivity createFromParcel(Parcel in) {
            return new FormEconomicActivity(in);
        }

        @Override
        public FormEconomicActivity[] newArray(int size) {
            return new FormEconomicActivity[size];
        }
    };
    private String id;
    /**
     * Contract code: 1 and 2 have labels in getTypeContactString(). It is 0 when the JSON lacks
     * it, which the salaried completeness rule treats as not filled.
     */
    private int typeContract;
    private String descriptionJob;
    private double incomeFixed;
    private double incomeVariable;
    private double costSale;
    private double expense;
    /**
     * Must be above zero in every branch of isComplete(), so the default 0 always leaves the form
     * incomplete.
     */
    private int laborOld;
    private Job job;
    private EconomicActivity economicActivity;
    //for commerce
    private EconomicActivityCompany economicActivityCompany;
    /**
     * Never null after JSON parsing, because the constructor substitutes "". It can still become
     * null through setPhoneCompany or a parcel.
     */
    private String phoneCompany;
    private Town townCompany;
    /**
     * Kept as a "yyyy-MM-dd" string. The Calendar getter and setter convert through that same
     * pattern, so values round-trip.
     */
    private String dateConstitutionCompany;
    private int countEmployess;

    /**
     * optString yields "" for a missing id, and optInt yields 0 for missing ints. optDouble yields
     * NaN for a missing number, and NaN fails every "> 0" check in isComplete().
     */
    public FormEconomicActivity(JSONObject json) {
        id = json.optString("id");
        typeContract = json.optInt("type_contract");
        descriptionJob = json.optString("description_job");
        incomeFixed = json.optDouble("income_fixed");
        incomeVariable = json.optDouble("income_variable");
        costSale = json.optDouble("cost_sale");
        expense = json.optDouble("expense");
        laborOld = json.optInt("labor_old");
        // Each nested object is built only when its key holds a JSON object; otherwise the field
        // stays null and the completeness checks see it as missing.
        JSONObject jsonJob = json.optJSONObject("job");
        if(jsonJob != null)
            job = new Job(json.optJSONObject("job"));
        JSONObject jsonEconomicActivity = json.optJSONObject("economic_activity");
        if(jsonEconomicActivity != null)
            economicActivity = new EconomicActivity(json.optJSONObject("economic_activity"));
        JSONObject jsonEconomicActivityCompany = json.optJSONObject("economic_activity_company");
        if(jsonEconomicActivityCompany != null)
            economicActivityCompany = new EconomicActivityCompany(json.optJSONObject("economic_activity_company"));
        // isNull is true both for an absent key and for JSON null, so either case stores ""
        // instead of null.
        phoneCompany = json.isNull("phone_office")?"":json.optString("phone_office");
        JSONObject cityCompanyJSON = json.optJSONObject("city_company");
        if(cityCompanyJSON != null)
            townCompany = new Town(cityCompanyJSON);
        // Left null when absent, so the commerce rule for independents stays unmet until
        // setDateConstitutionCompany is called.
        dateConstitutionCompany =  json.isNull("date_constitution_company")?null:json.optString("date_constitution_company");
        countEmployess =  json.isNull("count_employess")?0:json.optInt("count_employess");
    }

    public FormEconomicActivity() {
    }

    /**
     * An id that is empty or null means the server has not stored this entry yet; JSON without an
     * id gives "".
     */
    public boolean wasSavedRemote(){
        return (id!=null && !id.isEmpty());
    }

    public boolean isSalaried(){
        return (economicActivity!=null && economicActivity.isSalaried());
    }

    public boolean isPensioner(){
        return (economicActivity!=null && economicActivity.isPensioner());
    }

    /**
     * The first matching activity kind decides the rule; an entry with no activity or an unknown
     * kind is never complete. Example: salaried, non-commerce, laborOld 3, typeContract 2,
     * description "x", incomeFixed 1000 gives true; with typeContract 0 it gives false.
     */
    public boolean isComplete(){
        if(isSalaried()){
            boolean basicComplete = laborOld > 0 && typeContract > 0 && descriptionJob != null && !descriptionJob.isEmpty() && incomeFixed > 0;
            // Commerce salaried entries also need a town, a company activity and a non-null phone;
            // an empty phone string still passes here.
            if(Form.isCommerce)
                return basicComplete && townCompany!=null && economicActivityCompany!=null && phoneCompany!=null;
            else
                return basicComplete;
        }else if(isPensioner()){
            // Pensioners need no contract type or job, only seniority, a description and a
            // positive fixed income.
            return laborOld > 0 && descriptionJob!=null && !descriptionJob.isEmpty() && incomeFixed > 0;
        }else if(isIndependent()){
            // Independents are judged on variable income and need a job, but their contract type
            // is not checked.
            boolean basicComplete = laborOld > 0 && job!=null && descriptionJob!=null && !descriptionJob.isEmpty() && incomeVariable > 0;
            if(Form.isCommerce)
                return basicComplete && dateConstitutionCompany!=null && !dateConstitutionCompany.isEmpty() && phoneCompany!=null && !phoneCompany.isEmpty() && townCompany!=null;
            else
                return basicComplete;
        }
        return false;
    }

    public boolean isIndependent(){
        return (economicActivity!=null && economicActivity.isIndependent());
    }

    public String getId() {
        return id;
    }

    public int getTypeContract() {
        return typeContract;
    }

    /**
     * Maps code 1 and code 2 to their display labels; any other code, including the default 0,
     * gives null.
     */
    public String getTypeContactString() {
        if(typeContract == 1)
            return "Término Fijo";
        else if(typeContract == 2)
            return "Término Indefinido";
        else
            return null;
    }

    public String getDescriptionJob() {
        return descriptionJob;
    }

    public double getIncomeFixed() {
        return incomeFixed;
    }

    public String getIncomeFixedCurrency() {
        return Util.formattCurrency(incomeFixed);
    }

    public double getIncomeVariable() {
        return incomeVariable;
    }

    public String getIncomeVariableCurrency() {
        return Util.formattCurrency(incomeVariable);
    }

    /**
     * Example: fixed 1000 plus variable 250 gives 1250. If either part came from a missing JSON
     * key it is NaN, and so is the total.
     */
    public double getTotalIncome(){
        return incomeVariable + incomeFixed;
    }

    public String getIncomeTotalCurrency(){
        return Util.formattCurrency(getTotalIncome());
    }

    public double getCostSale() {
        return costSale;
    }

    public String getCostSaleCurrency() {
        return Util.formattCurrency(costSale);
    }

    public double getExpense() {
        return expense;
    }

    public String getExpenseCurrency() {
        return Util.formattCurrency(expense);
    }

    public int getLaborOld() {
        return laborOld;
    }

    public Job getJob() {
        return job;
    }

    public EconomicActivity getEconomicActivity() {
        return economicActivity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeContract(int typeContract) {
        this.typeContract = typeContract;
    }

    public void setDescriptionJob(String descriptionJob) {
        this.descriptionJob = descriptionJob;
    }

    public void setIncomeFixed(double incomeFixed) {
        this.incomeFixed = incomeFixed;
    }

    public void setIncomeVariable(double incomeVariable) {
        this.incomeVariable = incomeVariable;
    }

    public void setCostSale(double costSale) {
        this.costSale = costSale;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setLaborOld(int laborOld) {
        this.laborOld = laborOld;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public void setEconomicActivity(EconomicActivity economicActivity) {
        this.economicActivity = economicActivity;
    }

    public EconomicActivityCompany getEconomicActivityCompany() {
        return economicActivityCompany;
    }

    public String getPhoneCompany() {
        // Returns "" instead of null so callers can show or compare it without a null check.
        return phoneCompany==null?"":phoneCompany;
    }

    public Town getTownCompany() {
        return townCompany;
    }

    public String getDateConstitutionCompany() {
        return dateConstitutionCompany;
    }

    public Calendar getDateConstitutionCompanyCalendar() {
        return Util.stringFormatToCalendar(dateConstitutionCompany, "yyyy-MM-dd");
    }

    public void setDateConstitutionCompany(Calendar calendar) {
        // The stored value is whatever Util.calendarToFormat produces for the given Calendar with
        // this pattern.
        this.dateConstitutionCompany = Util.calendarToFormat(calendar,"yyyy-MM-dd");
    }


    public int getCountEmployess() {
        return countEmployess;
    }

    public void setEconomicActivityCompany(EconomicActivityCompany economicActivityCompany) {
        this.economicActivityCompany = economicActivityCompany;
    }

    public void setPhoneCompany(String phoneCompany) {
        this.phoneCompany = phoneCompany;
    }

    public void setTownCompany(Town townCompany) {
        this.townCompany = townCompany;
    }

    public void setCountEmployess(int countEmployess) {
        this.countEmployess = countEmployess;
    }

    /**
     * jsonArray must be non-null. Each element is passed to the JSON constructor, so elements are
     * expected to be objects.
     */
    public static List<FormEconomicActivity> getListFromJSONArray(JSONArray jsonArray){
        List<FormEconomicActivity> items = new ArrayList<>();
        for (int i = 0, count = jsonArray.length(); i < count; i++)
            items.add(new FormEconomicActivity(jsonArray.optJSONObject(i)));
        return items;
    }

    @Override
    public String toString(){
        JsonObject json = new JsonObject();
        json.addProperty("description_job", descriptionJob);
        json.addProperty("income_fixed", incomeFixed);
        json.addProperty("income_variable", incomeVariable);
        json.addProperty("labor_old", laborOld);
        json.addProperty("cost_sale", costSale);
        json.addProperty("expense", expense);
        json.addProperty("type_contract", typeContract);
        json.addProperty("job_id", job==null?null:job.getId());
        json.addProperty("economic_id", economicActivity==null?null:economicActivity.getId());
        json.addProperty("date_constitution_company", dateConstitutionCompany);
        json.addProperty("count_employess", countEmployess);
        json.addProperty("phone_office", phoneCompany);
        json.addProperty("economic_activity_company_id", economicActivityCompany==null?null:economicActivityCompany.getId());
        json.addProperty("city_company_id", townCompany==null?null:townCompany.getId());
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; any
        // reordering or added field must be changed in both.
        dest.writeString(id);
        dest.writeInt(typeContract);
        dest.writeString(descriptionJob);
        dest.writeDouble(incomeFixed);
        dest.writeDouble(incomeVariable);
        dest.writeDouble(costSale);
        dest.writeDouble(expense);
        dest.writeInt(laborOld);
        dest.writeParcelable(job, flags);
        dest.writeParcelable(economicActivity, flags);
        dest.writeParcelable(economicActivityCompany, flags);
        dest.writeString(phoneCompany);
        dest.writeParcelable(townCompany, flags);
        dest.writeString(dateConstitutionCompany);
        dest.writeInt(countEmployess);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; nested Parcelables need their class
     * loaders to be recreated.
     */
    protected FormEconomicActivity(Parcel in) {
        id = in.readString();
        typeContract = in.readInt();
        descriptionJob = in.readString();
        incomeFixed = in.readDouble();
        incomeVariable = in.readDouble();
        costSale = in.readDouble();
        expense = in.readDouble();
        laborOld = in.readInt();
        job = in.readParcelable(Job.class.getClassLoader());
        economicActivity = in.readParcelable(EconomicActivity.class.getClassLoader());
        economicActivityCompany = in.readParcelable(EconomicActivityCompany.class.getClassLoader());
        phoneCompany = in.readString();
        townCompany = in.readParcelable(Town.class.getClassLoader());
        dateConstitutionCompany = in.readString();
        countEmployess = in.readInt();
    }
}
