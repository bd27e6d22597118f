/*
 * Connects ActivityBank's recyclerView field to the view with id reciclador, and clears it again
 * on unbind.
 */
package co.melrorix.unomasuno.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ActivityBank_ViewBinding implements Unbinder {
  private ActivityBank target;

  @UiThread
  public ActivityBank_ViewBinding(ActivityBank target) {
    // Searches the whole window starting from its decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBank_ViewBinding(ActivityBank target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view with that id is present, so a layout without it
    // fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reciclador, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBank target = this.target;
    // target is nulled here, so unbind may run only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
