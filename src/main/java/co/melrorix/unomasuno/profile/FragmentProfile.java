/*
 * Shows the profile screen: a logout button and four rows that each open a separate settings
 * activity. onCreateView inflates the layout, binds the views, and sends every clickable view's
 * clicks to this fragment, whose onClick picks the action by comparing view ids. Logout goes
 * through a yes/no dialog, clears the stored user, and restarts at the login screen in a new task.
 */
package co.melrorix.unomasuno.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.LoginActivity;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.views.ItemProfileView;

import com.gyros.androutils.AndroUI;
import com.gyros.androutils.interfaces.YesNoDecisive;

public class FragmentProfile extends FragmentUnomasuno implements View.OnClickListener {
    @BindView(R.id.buttonLogout) Button buttonLogout;
    @BindView(R.id.itemProfilePhone) ItemProfileView itemProfilePhone;
    @BindView(R.id.itemProfilePassword) ItemProfileView itemProfilePassword;
    @BindView(R.id.itemEnableDisable) ItemProfileView itemEnableDisable;
    @BindView(R.id.itemChangeShowcase) ItemProfileView itemChangeShowcase;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Binding must come before the listener and configureUI calls below, since until then the
        // view fields are null.
        ButterKnife.bind(this,view);

        buttonLogout.setOnClickListener(this);

        configureUI();

        return view;
    }

    /**
     * Gives each row its label and routes its clicks to onClick, the same listener the logout
     * button uses.
     */
    private void configureUI(){
        itemProfilePhone.setText(R.string.phone_number);
        itemProfilePhone.setOnClickListener(this);

        itemProfilePassword.setText(R.string.change_password);
        itemProfilePassword.setOnClickListener(this);

        itemEnableDisable.setText(R.string.enable_disable_notifications);
        itemEnableDisable.setOnClickListener(this);

        itemChangeShowcase.setText(R.string.change_showcase_following);
        itemChangeShowcase.setOnClickListener(this);
    }

    /**
     * Needs the bound views, since it colors buttonLogout; the base theme is applied first, then
     * the title text and the logout button fill.
     */
    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        setTextColorTextView(R.id.titleProfile);
        UnoMasUnoApplication.setColorButtonFill(buttonLogout);

    }

    /**
     * Only a yes answer logs out; a no answer just closes the dialog with the user still signed
     * in.
     */
    private void confirmLogout(){
        AndroUI.showYesNoDialog(getActivity(), getString(R.string.exit), getString(R.string.are_you_sure_logout_app), new YesNoDecisive() {
            @Override
            public void actionYes() {
                logout();
            }

            @Override
            public void actionNo() {

            }
        });


    }


    /**
     * The user is cleared before navigation, so the login screen starts with no stored user.
     */
    private void logout(){
        Unomasuno.getInstance().cleanUser();

        goToLoginActivity();
    }

    private void goToLoginActivity() {
        getActivity().finish();
        Intent intent_logingIn = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK makes the login screen the only activity of a fresh task, so
        // back from it cannot reach the profile or main screens.
        intent_logingIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent_logingIn);
    }

    /**
     * Redirect to activity change password
     */
    private void goToChangePassword(){
        Intent intentChangePassword = new Intent(getActivity(), ActivityChangePassword.class);
        startActivity(intentChangePassword);
    }

    /**
     * Redirect to activity change telephone
     */
    private void goToChangePhoneNumber(){
        Intent intentChangePhone = new Intent(getActivity(), ActivityChangePhone.class);
        startActivity(intentChangePhone);
    }

    /**
     * Redirect to activity enable or disable push notifications.
     */
    private void goToEnableDisablePushNotifications(){
        Intent intentEnableDisablePush = new Intent(getActivity(), EnablePushNotificationsActivity.class);
        startActivity(intentEnableDisablePush);
    }

    /**
     * Redirect to activity change showcase default.
     */
    private void goToChangeShowcaseGDN(){
        Intent intentChangeShowcaseGDN = new Intent(getActivity(), ChangeShowcaseDefaultActivity.class);
        startActivity(intentChangeShowcaseGDN);
    }

    @Override
    public void onClick(View view) {
        // The first matching id wins; a click from a view not listed here does nothing.
        if(view.getId() ==  buttonLogout.getId()){
            confirmLogout();
        }
        else if (view.getId() == itemProfilePassword.getId()){
            goToChangePassword();
        }
        else if (view.getId() == itemProfilePhone.getId()){
            goToChangePhoneNumber();
        }
        else if (view.getId() == itemEnableDisable.getId()) {
            goToEnableDisablePushNotifications();
        }
        else if (view.getId() == itemChangeShowcase.getId()){
            goToChangeShowcaseGDN();
        }
    }
}
