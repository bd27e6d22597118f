/*
 * Binds the six vehicle fields of ActivityIAVoiceVehicle to FormLabelEditextView views found by
 * id, and clears them in unbind. The one-argument constructor searches the activity's decor view,
 * so it must run after setContentView has put the layout in place. A missing id, or a view of
 * another type, makes Utils throw with the field name in the message. ActivityIAVoiceVehicle keeps
 * this order by calling ButterKnife.bind right after setContentView.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceVehicle_ViewBinding implements Unbinder {
  private ActivityIAVoiceVehicle target;

  @UiThread
  public ActivityIAVoiceVehicle_ViewBinding(ActivityIAVoiceVehicle target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceVehicle_ViewBinding(ActivityIAVoiceVehicle target, View source) {
    this.target = target;

    target.formVehicleBrand = Utils.findRequiredViewAsType(source, R.id.formVehicleBrand, "field 'formVehicleBrand'", FormLabelEditextView.class);
    target.formVehicleReference = Utils.findRequiredViewAsType(source, R.id.formVehicleReference, "field 'formVehicleReference'", FormLabelEditextView.class);
    target.formVehicleModel = Utils.findRequiredViewAsType(source, R.id.formVehicleModel, "field 'formVehicleModel'", FormLabelEditextView.class);
    target.formVehicleDestiny = Utils.findRequiredViewAsType(source, R.id.formVehicleDestiny, "field 'formVehicleDestiny'", FormLabelEditextView.class);
    target.formVehicleStatus = Utils.findRequiredViewAsType(source, R.id.formVehicleStatus, "field 'formVehicleStatus'", FormLabelEditextView.class);
    target.formVehiclePrice = Utils.findRequiredViewAsType(source, R.id.formVehiclePrice, "field 'formVehiclePrice'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceVehicle target = this.target;
    // Only one unbind per binding: target is nulled before the fields, so a repeat call throws
    // IllegalStateException instead of touching the released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formVehicleBrand = null;
    target.formVehicleReference = null;
    target.formVehicleModel = null;
    target.formVehicleDestiny = null;
    target.formVehicleStatus = null;
    target.formVehiclePrice = null;
  }
}
