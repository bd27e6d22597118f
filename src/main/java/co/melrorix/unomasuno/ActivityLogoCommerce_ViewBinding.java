/*
 * Binds ActivityLogoCommerce's coordinatorLayout and imageLogo fields to views found by ID and
 * clears them on unbind. Each binding can be unbound only once, because unbind nulls its target.
 */
package co.melrorix.unomasuno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityLogoCommerce_ViewBinding implements Unbinder {
  private ActivityLogoCommerce target;

  @UiThread
  public ActivityLogoCommerce_ViewBinding(ActivityLogoCommerce target) {
    // With no explicit source view, the whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLogoCommerce_ViewBinding(ActivityLogoCommerce target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, and the
    // quoted field name appears in that error message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLogoCommerce target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.imageLogo = null;
  }
}
