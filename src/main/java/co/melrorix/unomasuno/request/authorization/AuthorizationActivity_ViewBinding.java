/*
 * Connects the views of AuthorizationActivity's layout to its fields and later clears them. The
 * one-argument constructor searches the window's decor view; the two-argument one looks up each id
 * in source and fails if a view is missing or has the wrong type. unbind works only once: a second
 * call throws IllegalStateException because target is already null.
 */
package co.melrorix.unomasuno.request.authorization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.OptionMenuView;

public class AuthorizationActivity_ViewBinding implements Unbinder {
  private AuthorizationActivity target;

  @UiThread
  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationActivity_ViewBinding(AuthorizationActivity target, View source) {
    this.target = target;

    // Each lookup names the field it fills, so an error for a missing or mistyped view says which
    // field could not be bound.
    target.linearLayoutCapture = Utils.findRequiredViewAsType(source, R.id.linearLayoutCapture, "field 'linearLayoutCapture'", LinearLayout.class);
    target.linearLayoutOptions = Utils.findRequiredViewAsType(source, R.id.linearLayoutOptions, "field 'linearLayoutOptions'", LinearLayout.class);
    target.optionSeeAuthorization = Utils.findRequiredViewAsType(source, R.id.optionSeeAuthorization, "field 'optionSeeAuthorization'", OptionMenuView.class);
    target.optionCaptureAgain = Utils.findRequiredViewAsType(source, R.id.optionCaptureAgain, "field 'optionCaptureAgain'", OptionMenuView.class);
    target.optionCaptureDigital = Utils.findRequiredViewAsType(source, R.id.optionCaptureDigital, "field 'optionCaptureDigital'", OptionMenuView.class);
    target.buttonCaptureAuth = Utils.findRequiredViewAsType(source, R.id.buttonCaptureAuth, "field 'buttonCaptureAuth'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.linearLayoutCapture = null;
    target.linearLayoutOptions = null;
    target.optionSeeAuthorization = null;
    target.optionCaptureAgain = null;
    target.optionCaptureDigital = null;
    target.buttonCaptureAuth = null;
  }
}
