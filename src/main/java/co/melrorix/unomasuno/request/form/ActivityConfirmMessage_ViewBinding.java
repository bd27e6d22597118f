/*
 * Looks up the txtMessage view and assigns it to the activity's field; unbind clears that field
 * and drops the activity.
 */
package co.melrorix.unomasuno.request.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ActivityConfirmMessage_ViewBinding implements Unbinder {
  private ActivityConfirmMessage target;

  @UiThread
  public ActivityConfirmMessage_ViewBinding(ActivityConfirmMessage target) {
    // The window's decor view is the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityConfirmMessage_ViewBinding(ActivityConfirmMessage target, View source) {
    this.target = target;

    // Throws if the id is absent or isn't a TextView, naming the field in the message.
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityConfirmMessage target = this.target;
    // A null target marks bindings as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
  }
}
