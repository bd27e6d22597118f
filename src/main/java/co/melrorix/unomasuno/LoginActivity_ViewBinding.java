/*
 * Butter Knife binding for LoginActivity: the constructor resolves its five annotated view fields
 * from the decor view or a given root, and unbind clears them again. findRequiredViewAsType fails
 * when an id is missing or has the wrong view type, so the login layout must hold all five ids
 * with matching types. The one-argument constructor reads the window's decor view, so
 * setContentView must already have run.
 */
package co.melrorix.unomasuno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.txtUser = Utils.findRequiredViewAsType(source, R.id.txtUsuario, "field 'txtUser'", EditText.class);
    target.txtPass = Utils.findRequiredViewAsType(source, R.id.txtPass, "field 'txtPass'", EditText.class);
    target.checkBoxUsername = Utils.findRequiredViewAsType(source, R.id.checkUsername, "field 'checkBoxUsername'", CheckBox.class);
    target.btnForgetPass = Utils.findRequiredViewAsType(source, R.id.btnForgetPass, "field 'btnForgetPass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.txtUser = null;
    target.txtPass = null;
    target.checkBoxUsername = null;
    target.btnForgetPass = null;
  }
}
