/*
 * Binds ReferenceFragment's reference and vehicle menu fields by id under the given root view, and
 * sets them to null on unbind. A missing or mistyped view makes the constructor throw. A second
 * unbind throws IllegalStateException.
 */
package co.melrorix.unomasuno.lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.OptionMenuView;

public class ReferenceFragment_ViewBinding implements Unbinder {
  private ReferenceFragment target;

  @UiThread
  public ReferenceFragment_ViewBinding(ReferenceFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message if the view is missing or has the
    // wrong type.
    target.optionMenuReference = Utils.findRequiredViewAsType(source, R.id.optionMenuReference, "field 'optionMenuReference'", OptionMenuView.class);
    target.optionMenuVehicle = Utils.findRequiredViewAsType(source, R.id.optionMenuVehicle, "field 'optionMenuVehicle'", OptionMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionMenuReference = null;
    target.optionMenuVehicle = null;
  }
}
