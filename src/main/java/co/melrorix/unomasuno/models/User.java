/*
 * Models a user built from a JSON object and carried between Android components as a Parcelable.
 * The JSON constructor delegates to updateFromJSONObject, which fills scalar fields and builds the
 * nested role, manager showcases, commerce and concessionaire only when the JSON holds them. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together. getConcessionaireAsociated derives a concessionaire from the direct field or
 * the first manager showcase, and only for users without a commerce.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class User implements Parcelable {

    private String id;
    private String name;
    private String email;
    private String phone;
    private String concessionaireId;
    private double goalComission;
    private boolean acceptedTerms = true;
    private String acceptedTermsAt;
    private Role role;
    private List<ManagerShowcase> managersShowcase;
    /**
     * Null means the user has no commerce; isCommerce and getConcessionaireAsociated both test for
     * it.
     */
    private Commerce commerce = null;
    private Concessionaire concessionaire;

    public User(JSONObject jsonObject) {
        super();
        updateFromJSONObject(jsonObject);
    }

    /**
     * isNull is true for a missing key as well as a JSON null, so phone and accepted_terms_at
     * become empty strings and concessionaire_id becomes Java null in both cases. Nested objects
     * are assigned only when present, so calling this again on an existing user keeps the earlier
     * role, showcases, commerce and concessionaire when the new JSON lacks them.
     */
    public void updateFromJSONObject(JSONObject baseJSONObject) {
        id = baseJSONObject.optString("id");
        name = baseJSONObject.optString("name");
        email = baseJSONObject.optString("email");
        phone = baseJSONObject.isNull("phone") ? "" : baseJSONObject.optString("phone");
        concessionaireId = baseJSONObject.isNull("concessionaire_id") ? null : baseJSONObject.optString("concessionaire_id");
        if (baseJSONObject.has("concessionaire")) {
            if(!baseJSONObject.isNull("concessionaire"))
                concessionaire = new Concessionaire(baseJSONObject.optJSONObject("concessionaire"));
        }
        // A missing or non-numeric goalCommission gives NaN rather than zero.
        goalComission = baseJSONObject.optDouble("goalCommission");
        // Any positive integer counts as accepted; a missing or non-numeric value reads as 0,
        // which gives false.
        acceptedTerms = baseJSONObject.optInt("accepted_terms") > 0;
        acceptedTermsAt = baseJSONObject.isNull("accepted_terms_at") ? "" : baseJSONObject.optString("accepted_terms_at");
        JSONObject roleObject = baseJSONObject.optJSONObject("role");
        if (roleObject != null) {
            role = new Role(roleObject);
        }
        JSONArray managersShowcasesArray = baseJSONObject.optJSONArray("managers_showcases");
        if (managersShowcasesArray != null) {
            managersShowcase = ManagerShowcase.getListFromJSONArray(managersShowcasesArray);
        }
        JSONObject commerceObject = baseJSONObject.optJSONObject("commerce");
        if (commerceObject != null) {
            commerce = new Commerce(commerceObject);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public double getGoalComission() {
        return goalComission;
    }

    public void setGoalComission( double goalComission ) {
        this.goalComission = goalComission;
    }

    public boolean isAcceptedTerms() {
        return acceptedTerms;
    }

    public String getAcceptedTermsAt() {
        return acceptedTermsAt;
    }

    public Role getRole() {
        return role;
    }

    public List<ManagerShowcase> getManagersShowcase() {
        return managersShowcase;
    }

    public String getConcessionaireId() {
        return concessionaireId;
    }

    public Commerce getCommerce() {
        return commerce;
    }

    /**
     * Returns null for any user with a commerce. Otherwise the directly set concessionaire wins;
     * failing that, only the first manager showcase is checked, so with showcases [A, B] where A's
     * showcase has no concessionaire, the result is null even if B's has one.
     */
    public Concessionaire getConcessionaireAsociated() {
        if ( commerce == null ) {
            if (concessionaire != null) {
                return concessionaire;
            } else if (managersShowcase != null && managersShowcase.size() > 0) {
                Showcase showcase = managersShowcase.get(0).getShowcase();
                if (showcase != null && showcase.getConcessionaire() != null) {
                    return showcase.getConcessionaire();
                }
            }
        }
        return null;
    }

    public boolean isCommerce() {
        return commerce != null ? true : false;
    }

    public boolean isManager() {
        return role != null ? role.isManager() : false;
    }

    public boolean isAdviser() {
        return role != null ? role.isAdviser() : false;
    }

    /**
     * Builds one User per array element, keeping index order.
     */
    public static List<User> getListFromJSONArray( JSONArray array ){
        List<User> users = new ArrayList<>();
        int size = array.length();

        for( int i = 0; i < size ; i++ )
            users.add(new User( array.optJSONObject( i ) ) );

        return users;
    }

    /**
     * Compares names ignoring case and keeps overwriting the match, so with duplicate names the
     * last matching user in the list is returned; null when nothing matches.
     */
    public static User search(List<User> users, String name) {
        User userReturn = null;
        for(User user: users) {
            if(user.getName().equalsIgnoreCase(name))
                userReturn = user;
        }
        return userReturn;
    }

    @Override
    public String toString() {
        return name;
    }

    /* Codigo para recuperar el objeto desde un Intent bundle */
    protected User(Parcel in) {
        // Parcel data carries no field names, so this read order must mirror writeToParcel exactly
        // or every later field is misread.
        id = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        concessionaireId = in.readString();
        goalComission = in.readDouble();
        // Pairs with the 1/0 byte written in writeToParcel.
        acceptedTerms = in.readByte() != 0;
        acceptedTermsAt = in.readString();
        role = in.readParcelable(Role.class.getClassLoader());
        // Pairs with writeTypedList; a null list written there comes back as null here.
        managersShowcase = in.createTypedArrayList(ManagerShowcase.CREATOR);
        commerce = in.readParcelable(Commerce.class.getClassLoader());
        concessionaire = in.readParcelable(Concessionaire.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(concessionaireId);
        dest.writeDouble(goalComission);
        dest.writeByte((byte) (acceptedTerms ? 1 : 0));
        dest.writeString(acceptedTermsAt);
        dest.writeParcelable(role, flags);
        dest.writeTypedList(managersShowcase);
        dest.writeParcelable(commerce, flags);
        dest.writeParcelable(concessionaire, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
