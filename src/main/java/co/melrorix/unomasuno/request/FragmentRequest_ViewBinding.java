/*
 * Binds the request fragment's back button, title text and progress bar from the given root view,
 * and nulls those three fields on unbind. Each lookup throws, naming the field, if the id is
 * missing or the view has another type. A second unbind call throws, because target was already
 * set to null.
 */
package co.melrorix.unomasuno.request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class FragmentRequest_ViewBinding implements Unbinder {
  private FragmentRequest target;

  @UiThread
  public FragmentRequest_ViewBinding(FragmentRequest target, View source) {
    this.target = target;

    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.buttonBack, "field 'buttonBack'", ImageButton.class);
    target.textTitleRequestt = Utils.findRequiredViewAsType(source, R.id.textTitleRequestt, "field 'textTitleRequestt'", TextView.class);
    target.progressBarRequestt = Utils.findRequiredViewAsType(source, R.id.progressBarRequestt, "field 'progressBarRequestt'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRequest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textTitleRequestt = null;
    target.progressBarRequestt = null;
  }
}
