/*
 * Holds the app-wide session state in one shared instance: settings, the logged-in user, the
 * token, the current lead, and a showcase/manager setting used to prefill requests. The token is
 * mirrored into the static Services.token when an instance is installed, and cleared there on
 * logout. Whenever the current lead is replaced, the showcase and manager from the setting are
 * copied into the lead's request form if its following data is incomplete.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.network.Services;

public class Unomasuno implements Parcelable {

    private Settings settings;
    private User user;
    private String token;
    /**
     * Starts as a fresh Lead, so getRequesttCurrent has a lead to ask from the start.
     */
    private Lead leadCurrent = new Lead();
    private ShowcaseManagerSetting setttingShowcaseAdviserManager;
    private static Unomasuno instance;

    /**
     * Creates an empty instance on first use, so callers get a non-null object even before
     * setInstance runs.
     */
    public static Unomasuno getInstance() {
        if(instance == null) {
            instance = new Unomasuno();
        }
        return instance;
    }

    /**
     * Accepts null. Services.token is overwritten only when the new instance has a token, so
     * installing one without a token leaves the previous network token in place.
     */
    public static void setInstance(Unomasuno unomasuno) {
        Unomasuno.instance = unomasuno;
        if(Unomasuno.instance != null && Unomasuno.instance.getToken() != null) {
            Services.token = Unomasuno.instance.getToken();
        }
    }

    public Unomasuno() {

    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public User getUser() {
        return user;
    }

    public Lead getLeadCurrent() {
        return leadCurrent;
    }

    /**
     * Null when no lead is set. Otherwise it returns whatever request the lead holds, which may
     * itself be null.
     */
    public Requestt getRequesttCurrent() {
        if(leadCurrent != null) {
            return leadCurrent.getRequestt();
        }
        return null;
    }

    public void setLeadCurrent(Lead leadCurrent) {
        this.leadCurrent = leadCurrent;
        setFollowingDataToRequestt(this.leadCurrent);
    }

    public void createNewRequestt() {
        leadCurrent = new Lead();;
        setFollowingDataToRequestt(leadCurrent);
    }

    /**
     * Does nothing unless the lead, its request and the showcase setting all exist and the
     * request's following data is incomplete. In that case it overwrites the form's showcase and
     * follow user with the values from the setting.
     */
    public void setFollowingDataToRequestt(Lead lead) {
        if(lead != null && lead.getRequestt() != null && !lead.getRequestt().isFollowingComplete() && this.setttingShowcaseAdviserManager != null) {
            lead.getRequestt().getForm().setShowcase(setttingShowcaseAdviserManager.getShowcase());
            lead.getRequestt().getForm().setFollowUser(this.setttingShowcaseAdviserManager.getManagerAdviser());
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ShowcaseManagerSetting getSetttingShowcaseAdviserManager() {
        return setttingShowcaseAdviserManager;
    }

    public void setSetttingShowcaseAdviserManager(ShowcaseManagerSetting setttingShowcaseAdviserManager) {
        this.setttingShowcaseAdviserManager = setttingShowcaseAdviserManager;
    }

    /**
     * Clears the setting before createNewRequestt, so the fresh lead is not prefilled with the
     * previous user's showcase and manager.
     */
    public void cleanUser() {
        setToken(null);
        Services.token = null;
        this.user = null;
        this.setttingShowcaseAdviserManager = null;
        createNewRequestt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order settings, user, token, setting, lead must match the Parcel constructor
        // exactly.
        dest.writeParcelable(this.settings, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.token);
        dest.writeParcelable(this.setttingShowcaseAdviserManager, flags);
        dest.writeParcelable(this.leadCurrent, flags);
    }

    protected Unomasuno(Parcel in) {
        this.settings = in.readParcelable(Settings.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.token = in.readString();
        this.setttingShowcaseAdviserManager = in.readParcelable(ShowcaseManagerSetting.class.getClassLoader());
        this.leadCurrent = in.readParcelable(Requestt.class.getClassLoader());
    }

    public static final Parcelable.Creator<Unomasuno> CREATOR = new Parcelable.Creator<Unomasuno>() {
        @Override
        public Unomasuno createFromParcel(Parcel source) {
            return new Unomasuno(source);
        }

        @Override
        public Unomasuno[] newArray(int size) {
            return new Unomasuno[size];
        }
    };
}
