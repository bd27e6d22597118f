/*
 * Connects ActivityChangePassword's four annotated fields to views in its layout by id;
 * ButterKnife.bind(this) in that activity does its work through this class. The constructor fills
 * the fields from the window's decor view. unbind clears them and the stored target, so a second
 * unbind throws.
 */
package co.melrorix.unomasuno.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityChangePassword_ViewBinding implements Unbinder {
    private ActivityChangePassword target;

    @UiThread
    public ActivityChangePassword_ViewBinding(ActivityChangePassword target) {
        // The one-argument form searches the whole window, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityChangePassword_ViewBinding(ActivityChangePassword target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing or the view has a different type.
        target.formCurrentPassword = Utils.findRequiredViewAsType(source, R.id.formCurrentPassword, "field 'formCurrentPassword'", FormLabelEditextView.class);
        target.formNewPassword = Utils.findRequiredViewAsType(source, R.id.formNewPassword, "field 'formNewPassword'", FormLabelEditextView.class);
        target.formNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.formNewPasswordConfirm, "field 'formNewPasswordConfirm'", FormLabelEditextView.class);
        target.btnSaveChangePass = Utils.findRequiredViewAsType(source, R.id.fab, "field 'btnSaveChangePass'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityChangePassword target = this.target;
        // Nulling target right after this check turns it into a one-time guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formCurrentPassword = null;
        target.formNewPassword = null;
        target.formNewPasswordConfirm = null;
        target.btnSaveChangePass = null;
    }
}
