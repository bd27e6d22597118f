/*
 * Binds the seven FormLabelEditextView fields of ActivityIAVoiceClassification to their layout
 * views by id, and clears them again on unbind. The one-argument constructor uses the activity's
 * window as the search root. unbind may run once per binding; the target reference is dropped so a
 * second call fails.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceClassification_ViewBinding implements Unbinder {
  private ActivityIAVoiceClassification target;

  @UiThread
  public ActivityIAVoiceClassification_ViewBinding(ActivityIAVoiceClassification target) {
    // The window's decor view is the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceClassification_ViewBinding(ActivityIAVoiceClassification target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name goes into the message.
    target.formStudy = Utils.findRequiredViewAsType(source, R.id.formStudy, "field 'formStudy'", FormLabelEditextView.class);
    target.formCivilStatus = Utils.findRequiredViewAsType(source, R.id.formCivilStatus, "field 'formCivilStatus'", FormLabelEditextView.class);
    target.formTypeHouse = Utils.findRequiredViewAsType(source, R.id.formTypeHouse, "field 'formTypeHouse'", FormLabelEditextView.class);
    target.formNumberDependants = Utils.findRequiredViewAsType(source, R.id.formNumberDependants, "field 'formNumberDependants'", FormLabelEditextView.class);
    target.formDeclareRent = Utils.findRequiredViewAsType(source, R.id.formDeclareRent, "field 'formDeclareRent'", FormLabelEditextView.class);
    target.formTotalActives = Utils.findRequiredViewAsType(source, R.id.formTotalActives, "field 'formTotalActives'", FormLabelEditextView.class);
    target.formTotalPassives = Utils.findRequiredViewAsType(source, R.id.formTotalPassives, "field 'formTotalPassives'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceClassification target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formStudy = null;
    target.formCivilStatus = null;
    target.formTypeHouse = null;
    target.formNumberDependants = null;
    target.formDeclareRent = null;
    target.formTotalActives = null;
    target.formTotalPassives = null;
  }
}
