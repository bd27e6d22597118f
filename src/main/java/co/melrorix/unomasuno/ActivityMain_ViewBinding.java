/*
 * Assigns ActivityMain's five tab ImageViews from the layout IDs imgUno to imgCinco and clears
 * them on unbind. A binding supports a single unbind, because the first call nulls its target.
 */
package co.melrorix.unomasuno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityMain_ViewBinding implements Unbinder {
  private ActivityMain target;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target) {
    // Uses the window's decor view as the root of every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the ID is missing or is not an ImageView, so
    // every tab must exist in the layout.
    target.btnNewRequest = Utils.findRequiredViewAsType(source, R.id.imgUno, "field 'btnNewRequest'", ImageView.class);
    target.btnRequest = Utils.findRequiredViewAsType(source, R.id.imgDos, "field 'btnRequest'", ImageView.class);
    target.btnCommissions = Utils.findRequiredViewAsType(source, R.id.imgTres, "field 'btnCommissions'", ImageView.class);
    target.btnPlans = Utils.findRequiredViewAsType(source, R.id.imgCuatro, "field 'btnPlans'", ImageView.class);
    target.btnNotifications = Utils.findRequiredViewAsType(source, R.id.imgCinco, "field 'btnNotifications'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMain target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNewRequest = null;
    target.btnRequest = null;
    target.btnCommissions = null;
    target.btnPlans = null;
    target.btnNotifications = null;
  }
}
