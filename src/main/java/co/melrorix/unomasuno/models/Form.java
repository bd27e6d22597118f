/*
 * Holds the data of one form, covering contact, household classification, property ownership,
 * financing, vehicle, economic activities and follow-up. A Form is built empty, from a JSON
 * object, or from a Parcel, and it is written back to a Parcel in the exact field order that the
 * Parcel constructor reads. Screens edit it through setters and through the set* methods, each of
 * which copies one section's fields from another Form. Per-section completeness checks combine
 * into isFormComplete and hasSomething. The static isCommerce flag is shared by every instance and
 * switches which fields those checks and the steps* counts require.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Parcelable so a Form can be passed between Android components; field order in
 * writeToParcel and the Parcel constructor must stay in step.
 */
public class Form implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild a Form through the protected Parcel constructor,
     * and newArray to size arrays of Forms.
     */
    public static final Parcelable.Creator<Form> CREATOR = new Parcelable.Creator<Form>() {

        @Override
        public Form createFromParcel(Parcel in) {
            return new Form(in);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }

    };
    /**
     * One value for all forms, not per instance, so it must be set before any completeness check
     * or steps* call. It changes the rules of the contact, classification, financing and following
     * checks, and picks which full-form check runs.
     */
    public static boolean isCommerce;
    private String id;
    private String phone, email;
    private String address, neighbordhood, fixedPhone;
    private boolean payRent;
    private double leaseFee;
    private double familyExpense;
    private boolean isOwner;
    private String ownerName;
    private String ownerDocument;
    private double initialFee;
    private boolean hasCreditLife;
    /**
     * Starts as an empty list, so the JSON constructor leaves it empty when
     * "forms_economic_activities" is missing; isEconomicsComplete then reports false.
     */
    private List<FormEconomicActivity> formEconomicActivities = new ArrayList<FormEconomicActivity>();

    private Term term;
    private TypeProperty typeProperty;
    private Dependent dependent;
    private User followUser;
    private Vehicle vehicle;
    private Town town;
    private Showcase showcase;
    private Study study;
    private CivilStatus civilStatus;
    private Plan plan;

    /**
     * -1 marks a product value that was never given; the commerce financing check needs it above
     * 0, so the default fails.
     */
    private double productValue = -1;
    private double totalPurchaseVale = 0;
    /**
     * These totals default to 0 here but become -1 when the JSON has null or no value; either way
     * the commerce classification check, which needs both above 0, fails.
     */
    private double totalActives = 0;
    private double totalPassive = 0;

    /**
     * Phone and email start as empty strings, so hasPhone and hasEmail return false. The vehicle
     * starts non-null, so vehicle checks go through Vehicle.isComplete instead of stopping at
     * null. Other references such as town and term start null.
     */
    public Form() {
        this.phone = "";
        this.email = "";
        this.formEconomicActivities = new ArrayList<FormEconomicActivity>();
        this.vehicle = new Vehicle();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added in one place must
     * be added at the same position in the other, or every later read is misaligned. Booleans
     * travel as one byte, and any non-zero byte reads as true.
     */
    protected Form(Parcel in) {
        id = in.readString();
        phone = in.readString();
        email = in.readString();
        payRent = in.readByte() != 0x00;
        leaseFee = in.readDouble();
        familyExpense = in.readDouble();
        isOwner = in.readByte() != 0x00;
        ownerName = in.readString();
        ownerDocument = in.readString();
        initialFee = in.readDouble();
        hasCreditLife = in.readByte() != 0x00;
        formEconomicActivities = in.createTypedArrayList(FormEconomicActivity.CREATOR);
        term = in.readParcelable(Term.class.getClassLoader());
        typeProperty = in.readParcelable(TypeProperty.class.getClassLoader());
        dependent = in.readParcelable(Dependent.class.getClassLoader());
        followUser = in.readParcelable(User.class.getClassLoader());
        vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        town = in.readParcelable(Town.class.getClassLoader());
        address = in.readString();
        neighbordhood = in.readString();
        fixedPhone = in.readString();
        showcase = in.readParcelable(Showcase.class.getClassLoader());
        study = in.readParcelable(Study.class.getClassLoader());
        civilStatus = in.readParcelable(CivilStatus.class.getClassLoader());
        plan = in.readParcelable(Plan.class.getClassLoader());
        productValue = in.readDouble();
        totalPurchaseVale = in.readDouble();
        totalActives = in.readDouble();
        totalPassive = in.readDouble();
    }

    /**
     * Missing numeric keys read through optDouble come back as NaN, so leaseFee, familyExpense and
     * initialFee are NaN when absent. NaN fails every > and >= comparison used by the checks.
     * Integer flags become true only above 0; for example "rent": 1 sets payRent, while 0, a
     * negative number or a missing key leaves it false.
     */
    public Form(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        // isNull is true both for a missing key and for JSON null, so either case stores "" here
        // instead of the text "null".
        this.phone = jsonObject.isNull("phone") ? "" : jsonObject.optString("phone", "");
        this.email = jsonObject.isNull("email") ? "" : jsonObject.optString("email", "");
        this.payRent = jsonObject.optInt("rent") > 0 ? true : false;
        this.leaseFee = jsonObject.optDouble("lease_fee");
        this.familyExpense = jsonObject.optDouble("family_expense");
        this.isOwner = jsonObject.optInt("is_owner") > 0 ? true : false;
        this.ownerName = jsonObject.isNull("owner_name") ? "" : jsonObject.optString("owner_name", "");
        this.ownerDocument = jsonObject.isNull("owner_document") ? "" : jsonObject.optString("owner_document", "");
        this.initialFee = jsonObject.optDouble("initial_fee");
        this.hasCreditLife = jsonObject.optInt("has_credit_life") > 0 ? true : false;
        this.address = jsonObject.isNull("address") ? "" : jsonObject.optString("address");
        this.neighbordhood = jsonObject.isNull("neighborhood") ? "" : jsonObject.optString("neighborhood");
        this.fixedPhone = jsonObject.isNull("landline") ? "" : jsonObject.optString("landline");
        // A null or missing purchase total becomes 0, which still fails the commerce financing
        // check that needs it above 0.
        this.totalPurchaseVale = jsonObject.isNull("total_value_purchase") ? 0 : jsonObject.optDouble("total_value_purchase");

        // Any value other than a JSON array leaves the initial empty list in place.
        JSONArray jsonFormEconomicActivities = jsonObject.optJSONArray("forms_economic_activities");
        if (jsonFormEconomicActivities != null) {
            this.formEconomicActivities = FormEconomicActivity.getListFromJSONArray(jsonFormEconomicActivities);
        }

        // Each nested object stays null when its key is missing or holds something other than a
        // JSON object.
        JSONObject jsonTerm = jsonObject.optJSONObject("term");
        if (jsonTerm != null)
            this.term = new Term(jsonTerm);


        JSONObject jsonTypeProperty = jsonObject.optJSONObject("type_property");
        if (jsonTypeProperty != null)
            this.typeProperty = new TypeProperty(jsonTypeProperty);


        JSONObject jsonDependent = jsonObject.optJSONObject("dependent");
        if (jsonDependent != null)
            this.dependent = new Dependent(jsonDependent);


        JSONObject jsonFollowUser = jsonObject.optJSONObject("follow_user");
        if (jsonFollowUser != null)
            this.followUser = new User(jsonFollowUser);

        // Unlike the no-argument constructor, this constructor does not create a default Vehicle,
        // so the vehicle stays null when the key is absent and isVehicleComplete returns false.
        JSONObject jsonVehicle = jsonObject.optJSONObject("vehicle");
        if (jsonVehicle != null)
            this.vehicle = new Vehicle(jsonVehicle);

        JSONObject jsonTown = jsonObject.optJSONObject("town");
        if (jsonTown != null)
            this.town = new Town(jsonTown);

        JSONObject jsonShowcase = jsonObject.optJSONObject("showcase");
        if (jsonShowcase != null)
            this.showcase = new Showcase(jsonShowcase);

        JSONObject jsonStudy = jsonObject.optJSONObject("study");
        if (jsonStudy != null)
            this.study = new Study(jsonStudy);


        JSONObject jsonCivilStatus = jsonObject.optJSONObject("civil_status");
        if (jsonCivilStatus != null)
            this.civilStatus = new CivilStatus(jsonCivilStatus);

        JSONObject jsonPlan = jsonObject.optJSONObject("plan");
        if (jsonPlan != null)
            this.plan = new Plan(jsonPlan);


        // Null or missing values become -1. A present non-numeric value becomes NaN from
        // optDouble, and NaN also fails the "above 0" checks.
        this.productValue = jsonObject.isNull("product_value") ? -1 : jsonObject.optDouble("product_value");
        this.totalActives = jsonObject.isNull("total_assets") ? -1 : jsonObject.optDouble("total_assets");
        this.totalPassive = jsonObject.isNull("other_passives") ? -1 : jsonObject.optDouble("other_passives");
    }

    public String getId() {
        return this.id;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * Trims first, so a phone of only spaces counts as absent here, although isContactComplete,
     * which does not trim, would accept it.
     */
    public boolean hasPhone() {
        if (this.phone != null && !this.phone.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    public String getEmail() {
        return email;
    }

    public boolean hasEmail() {
        if (this.email != null && !this.email.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    public String getAddress() {
        return address;
    }

    public String getNeighbordhood() {
        return neighbordhood;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNeighbordhood(String neighbordhood) {
        this.neighbordhood = neighbordhood;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public boolean isPayRent() {
        return payRent;
    }

    /**
     * Returns display text "Si" or "No" instead of the boolean; isPayRent gives the raw value.
     */
    public String getPayRent() {
        return (this.payRent ? "Si" : "No");
    }

    public double getLeaseFee() {
        return leaseFee;
    }

    public String getLeaseFeeCurrency() {
        return Util.formattCurrency(leaseFee);
    }

    public double getFamilyExpense() {
        return familyExpense;
    }

    public String getFamilyExpenseCurrency() {
        return Util.formattCurrency(familyExpense);
    }

    public boolean isOwner() {
        return isOwner;
    }

    public String isOwnerString() {
        return (this.isOwner ? "Si" : "No");
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerDocument() {
        return ownerDocument;
    }

    public double getInitialFee() {
        return initialFee;
    }

    public String getInitialFeeString() {
        return Util.formattCurrency(this.initialFee);
    }

    /**
     * Gives the initial fee as a percentage of the vehicle value. For example, a fee of 10,000,000
     * on a vehicle worth 50,000,000 gives 0.2 * 100 = 20, passed to Util.round with 2. A null
     * vehicle or a value of 0 or less returns 0, which avoids dividing by zero.
     */
    public double getPercentageInitialFeeDouble() {
        if (this.vehicle != null && this.vehicle.getValue() > 0) {
            return Util.round((this.initialFee / this.vehicle.getValue()) * 100, 2);
        }

        return 0;
    }

    /**
     * String.valueOf on the double gives text such as "20.0%", not a localized number.
     */
    public String getPercentageInitialFeeString() {
        return String.valueOf(this.getPercentageInitialFeeDouble()) + "%";
    }

    public boolean isHasCreditLife() {
        return hasCreditLife;
    }

    public String isHasCreditLifeString() {
        return (this.hasCreditLife ? "Si" : "No");
    }

    public List<FormEconomicActivity> getFormEconomicActivities() {
        return this.formEconomicActivities;
    }

    /**
     * Joins each activity's toString() with commas inside brackets. Two activities a and b give
     * "[a,b]", and a null or empty list gives "[]". The result is only as valid as each element's
     * toString output.
     */
    public String getFormEconomicActivitiesJson() {
        StringBuilder sb = new StringBuilder("[");

        if (this.formEconomicActivities != null) {
            for (FormEconomicActivity formEA : this.formEconomicActivities) {
                if (sb != null) {
                    sb.append(formEA.toString() + ",");
                }
            }
        }

        // drop the trailing comma, keeping the opening bracket of an empty list
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.replace(sb.length() - 1, sb.length(), "");
        }

        sb.append("]");

        return sb.toString();
    }

    public double getProductValue() {
        return productValue;
    }

    public void setProductValue(double productValue) {
        this.productValue = productValue;
    }

    public double getTotalPurchaseVale() {
        return totalPurchaseVale;
    }

    public void setTotalPurchaseVale(double totalPurchaseVale) {
        this.totalPurchaseVale = totalPurchaseVale;
    }

    /**
     * The default of -1 is passed to the formatter too when no product value was set.
     */
    public String getProductValueString() {
        return Util.formattCurrency(this.productValue);
    }

    public String getTotalPurchaseValueString() {
        return Util.formattCurrency(totalPurchaseVale);
    }

    public Term getTerm() {
        return this.term;
    }

    public TypeProperty getTypeProperty() {
        return this.typeProperty;
    }

    public Dependent getDependent() {
        return this.dependent;
    }

    public User getFollowUser() {
        return this.followUser;
    }

    public Vehicle getVehicle() {
        return this.vehicle;
    }

    public Town getTown() {
        return this.town;
    }

    public Showcase getShowcase() {
        return this.showcase;
    }

    public Study getStudy() {
        return this.study;
    }

    public CivilStatus getCivilStatus() {
        return this.civilStatus;
    }

    public Plan getPlan() {
        return this.plan;
    }


    // SETTERS

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPayRent(boolean payRent) {
        this.payRent = payRent;
    }

    public void setLeaseFee(double leaseFee) {
        this.leaseFee = leaseFee;
    }

    public void setFamilyExpense(double familyExpense) {
        this.familyExpense = familyExpense;
    }

    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerDocument(String ownerDocument) {
        this.ownerDocument = ownerDocument;
    }

    public void setInitialFee(double initialFee) {
        this.initialFee = initialFee;
    }

    public void setHasCreditLife(boolean hasCreditLife) {
        this.hasCreditLife = hasCreditLife;
    }

    public void setFormEconomicActivities(List<FormEconomicActivity> formEconomicActivities) {
        this.formEconomicActivities = formEconomicActivities;
    }

    public void setTerm(Term term) {
        this.term = term;
    }

    public void setTypeProperty(TypeProperty typeProperty) {
        this.typeProperty = typeProperty;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public void setFollowUser(User followUser) {
        this.followUser = followUser;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setTown(Town town) {
        this.town = town;
    }

    public void setShowcase(Showcase showcase) {
        this.showcase = showcase;
    }

    public void setStudy(Study study) {
        this.study = study;
    }

    public void setCivilStatus(CivilStatus civilStatus) {
        this.civilStatus = civilStatus;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public double getTotalActives() {
        return totalActives;
    }

    public String getTotalActivesString() {
        return Util.formattCurrency(this.totalActives);
    }

    public void setTotalActives(double totalActives) {
        this.totalActives = totalActives;
    }

    public double getTotalPassive() {
        return totalPassive;
    }

    public String getTotalPassiveString() {
        return Util.formattCurrency(totalPassive);
    }

    public void setTotalPassive(double totalPassive) {
        this.totalPassive = totalPassive;
    }

    /**************************
     * VALIDATIONS
     ********************************/

    public boolean isContactComplete() {
        // Without commerce, a phone, an email and a town are required. With commerce, address,
        // neighborhood and fixed phone must also be non-empty. Strings are not trimmed, so spaces
        // alone pass.
        return isCommerce
                ? (this.phone != null && !this.phone.isEmpty()
                && this.email != null && !this.email.isEmpty() && this.town != null
                && this.address != null && !this.address.isEmpty()
                && this.neighbordhood != null && !this.neighbordhood.isEmpty()
                && this.fixedPhone != null && !this.fixedPhone.isEmpty())
                :
                (this.phone != null && !this.phone.isEmpty()
                        && this.email != null && !this.email.isEmpty() && this.town != null);
    }

    /**
     * Copies references, so both forms then share the same town object; a null otherForm leaves
     * this form unchanged.
     */
    public void setContact(Form otherForm) {
        if (otherForm != null) {
            this.phone = otherForm.phone;
            this.email = otherForm.email;
            this.town = otherForm.town;
            this.address = otherForm.address;
            this.neighbordhood = otherForm.neighbordhood;
            this.fixedPhone = otherForm.fixedPhone;
        }
    }

    /**
     * Returns 7 when isCommerce is set and 4 otherwise.
     */
    public static int stepsContact() {
        return isCommerce ? 7 : 4;
    }

    /**
     * The four classification references are always required. Commerce also needs both totals
     * above 0, which the JSON default of -1 and a NaN both fail.
     */
    public boolean isClassificationComplete() {
        boolean preValidation = (this.study != null && this.civilStatus != null
                && this.typeProperty != null && this.dependent != null);
        return isCommerce ? (preValidation && this.totalPassive > 0 && this.totalActives > 0) : preValidation;
    }

    /**
     * Also copies payRent and the two totals, but not leaseFee, which setFamiliarExpenses copies.
     */
    public void setClassiffication(Form otherForm) {
        if (otherForm != null) {
            this.study = otherForm.study;
            this.civilStatus = otherForm.civilStatus;
            this.typeProperty = otherForm.typeProperty;
            this.dependent = otherForm.dependent;
            this.payRent = otherForm.payRent;
            this.totalActives = otherForm.totalActives;
            this.totalPassive = otherForm.totalPassive;
        }
    }

    /**
     * Returns 7 when isCommerce is set and 5 otherwise.
     */
    public static int stepsClassification() {
        return isCommerce ? 7 : 5;
    }

    /**
     * Requires classification first, which already guarantees typeProperty is non-null. A leased
     * property also needs leaseFee above 0, so a NaN fee from JSON fails. familyExpense is never
     * checked.
     */
    public boolean isFamiliarExpenseComplete() {
        return (this.isClassificationComplete()
                && ((this.typeProperty != null && !this.typeProperty.isLeased()) ||
                (this.typeProperty != null && this.typeProperty.isLeased() && this.leaseFee > 0)));
    }

    /**
     * Copies only the two amounts; the lease state itself comes from typeProperty, which
     * setClassiffication copies.
     */
    public void setFamiliarExpenses(Form otherForm) {
        if (otherForm != null) {
            this.familyExpense = otherForm.familyExpense;
            this.leaseFee = otherForm.leaseFee;
        }
    }

    /**
     * Returns 4 whatever isCommerce holds.
     */
    public static int stepsFinanciation() {
        return 4;
    }

    /**
     * An owner is complete at once. A non-owner needs both the owner's document and name
     * non-empty, and null or "" fails.
     */
    public boolean isOwnerComplete() {
        return this.isOwner
                || (!this.isOwner
                && this.ownerDocument != null && !this.ownerDocument.isEmpty()
                && this.ownerName != null && !this.ownerName.isEmpty());
    }

    /**
     * Copies the flag together with the name and document, so a form switched to owner keeps
     * whatever owner details the other form had.
     */
    public void setOwner(Form otherForm) {
        if (otherForm != null) {
            this.isOwner = otherForm.isOwner;
            this.ownerDocument = otherForm.ownerDocument;
            this.ownerName = otherForm.ownerName;
        }
    }

    /**
     * Commerce needs term, plan, and a product value and purchase total above 0. Otherwise the
     * initial fee may be 0 but not negative or NaN, and the vehicle, term and plan must be
     * complete. hasCreditLife is not checked in either case.
     */
    public boolean isFinancingComplete() {
        return (isCommerce ?
                (this.term != null && this.plan != null
                        && productValue > 0
                        && totalPurchaseVale > 0)
                :
                (this.initialFee >= 0 && isVehicleComplete() && this.term != null && this.plan != null));
    }

    /**
     * Copies the fields of both variants regardless of isCommerce, so switching the flag later
     * still finds them filled in.
     */
    public void setFinancing(Form otherForm) {
        if (otherForm != null) {
            this.initialFee = otherForm.initialFee;
            this.term = otherForm.term;
            this.plan = otherForm.plan;
            this.hasCreditLife = otherForm.hasCreditLife;
            this.productValue = otherForm.productValue;
            this.totalPurchaseVale = otherForm.totalPurchaseVale;
        }
    }

    /**
     * Commerce needs only a showcase; otherwise a follow user is required as well.
     */
    public boolean isFollowingComplete() {
        return isCommerce ? showcase != null : (this.followUser != null && this.showcase != null);
    }

    public void setFollowing(Form otherForm) {
        if (otherForm != null) {
            this.followUser = otherForm.followUser;
            this.showcase = otherForm.showcase;
        }
    }

    /**
     * Returns 9 when isCommerce is set and 5 otherwise.
     */
    public static int stepsEconomicIndependent() {
        return isCommerce ? 9 : 5;
    }

    /**
     * Returns 8 when isCommerce is set and 5 otherwise.
     */
    public static int stepsEconomicSalaried() {
        return isCommerce ? 8 : 5;
    }

    /**
     * Returns 4 whatever isCommerce holds.
     */
    public static int stepsEconomicPensioned() {
        return 4;
    }

    /**
     * Counts only whether at least one activity exists; the contents of each activity are not
     * inspected.
     */
    public boolean isEconomicsComplete() {
        return (this.formEconomicActivities != null && this.formEconomicActivities.size() > 0);
    }

    /**
     * Relies on Vehicle.isComplete for the actual field rules; a null vehicle is incomplete.
     */
    public boolean isVehicleComplete() {
        return (this.vehicle != null && this.vehicle.isComplete());
    }

    /**
     * Picks one of the two full checks from the static flag, so the same form can pass or fail
     * depending on isCommerce at the moment of the call.
     */
    public boolean isFormComplete() {
        if (isCommerce) {
            return isFormCompleteForRadicateCommerce();
        } else {
            return isFormCompleteForRadicateVehicles();
        }
    }

    /**
     * The vehicle is checked here directly and again inside isFinancingComplete, which in this
     * mode also calls isVehicleComplete.
     */
    public boolean isFormCompleteForRadicateVehicles() {
        return (isContactComplete()
                && isVehicleComplete()
                && isClassificationComplete()
                && isFamiliarExpenseComplete()
                && isOwnerComplete()
                && isFinancingComplete()
                && isEconomicsComplete()
                && isFollowingComplete());
    }

    /**
     * This variant has no vehicle check, and commerce financing does not look at the vehicle
     * either, so a missing vehicle does not block it.
     */
    public boolean isFormCompleteForRadicateCommerce() {
        return (isContactComplete()
                && isClassificationComplete()
                && isFamiliarExpenseComplete()
                && isOwnerComplete()
                && isFinancingComplete()
                && isEconomicsComplete()
                && isFollowingComplete());
    }

    /**
     * True as soon as any one section is complete; evaluation stops at the first true. A form with
     * isOwner set is therefore reported as having something even when every other section is
     * empty.
     */
    public boolean hasSomething() {
        return (isContactComplete()
                || isVehicleComplete()
                || isClassificationComplete()
                || isFamiliarExpenseComplete()
                || isOwnerComplete()
                || isFinancingComplete()
                || isEconomicsComplete()
                || isFollowingComplete());
    }

    /**
     * Returns 0 because the written fields hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeByte((byte) (payRent ? 0x01 : 0x00));
        dest.writeDouble(leaseFee);
        dest.writeDouble(familyExpense);
        dest.writeByte((byte) (isOwner ? 0x01 : 0x00));
        dest.writeString(ownerName);
        dest.writeString(ownerDocument);
        dest.writeDouble(initialFee);
        dest.writeByte((byte) (hasCreditLife ? 0x01 : 0x00));
        // Written as a typed list so the Parcel constructor can read it back with
        // createTypedArrayList and FormEconomicActivity.CREATOR.
        dest.writeTypedList(formEconomicActivities);
        dest.writeParcelable(term, flags);
        dest.writeParcelable(typeProperty, flags);
        dest.writeParcelable(dependent, flags);
        dest.writeParcelable(followUser, flags);
        dest.writeParcelable(vehicle, flags);
        dest.writeParcelable(town, flags);
        dest.writeString(address);
        dest.writeString(neighbordhood);
        dest.writeString(fixedPhone);
        dest.writeParcelable(showcase, flags);
        dest.writeParcelable(study, flags);
        dest.writeParcelable(civilStatus, flags);
        dest.writeParcelable(plan, flags);
        dest.writeDouble(productValue);
        dest.writeDouble(totalPurchaseVale);
        dest.writeDouble(totalActives);
        dest.writeDouble(totalPassive);
    }
}
