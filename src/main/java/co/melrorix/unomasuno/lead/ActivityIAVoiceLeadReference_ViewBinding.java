/*
 * Connects the four FormLabelEditextView fields of ActivityIAVoiceLeadReference to their layout
 * views by id, and sets them back to null on unbind.
 */
package co.melrorix.unomasuno.lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceLeadReference_ViewBinding implements Unbinder {
  private ActivityIAVoiceLeadReference target;

  @UiThread
  public ActivityIAVoiceLeadReference_ViewBinding(ActivityIAVoiceLeadReference target) {
    // The single-argument form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceLeadReference_ViewBinding(ActivityIAVoiceLeadReference target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The message
    // names the field, such as "field 'formNumberCelPhone'".
    target.formNumberCelPhone = Utils.findRequiredViewAsType(source, R.id.formNumberCelPhone, "field 'formNumberCelPhone'", FormLabelEditextView.class);
    target.formNumberEmail = Utils.findRequiredViewAsType(source, R.id.formNumberEmail, "field 'formNumberEmail'", FormLabelEditextView.class);
    target.formName = Utils.findRequiredViewAsType(source, R.id.formName, "field 'formName'", FormLabelEditextView.class);
    target.formSource = Utils.findRequiredViewAsType(source, R.id.formSource, "field 'formSource'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceLeadReference target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so the fields are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formNumberCelPhone = null;
    target.formNumberEmail = null;
    target.formName = null;
    target.formSource = null;
  }
}
