/*
 * Binds the three owner fields of ActivityIAVoiceOwner to views from the layout and clears them
 * again. Lookup uses the window's decor view unless a source view is given. Each id must resolve
 * to a FormLabelEditextView, or Utils throws with the field name in its message.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceOwner_ViewBinding implements Unbinder {
  private ActivityIAVoiceOwner target;

  @UiThread
  public ActivityIAVoiceOwner_ViewBinding(ActivityIAVoiceOwner target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceOwner_ViewBinding(ActivityIAVoiceOwner target, View source) {
    this.target = target;

    target.formIsOwnerVehicle = Utils.findRequiredViewAsType(source, R.id.formIsOwnerVehicle, "field 'formIsOwnerVehicle'", FormLabelEditextView.class);
    target.formOwnerId = Utils.findRequiredViewAsType(source, R.id.formOwnerId, "field 'formOwnerId'", FormLabelEditextView.class);
    target.formOwnerName = Utils.findRequiredViewAsType(source, R.id.formOwnerName, "field 'formOwnerName'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceOwner target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formIsOwnerVehicle = null;
    target.formOwnerId = null;
    target.formOwnerName = null;
  }
}
