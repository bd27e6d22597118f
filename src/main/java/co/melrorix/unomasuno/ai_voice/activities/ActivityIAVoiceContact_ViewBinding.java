/*
 * Looks up the seven contact form fields of an ActivityIAVoiceContact by view id under a source
 * view and stores them on the activity's fields. unbind later sets those same fields back to null.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceContact_ViewBinding implements Unbinder {
  private ActivityIAVoiceContact target;

  @UiThread
  public ActivityIAVoiceContact_ViewBinding(ActivityIAVoiceContact target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceContact_ViewBinding(ActivityIAVoiceContact target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not a
    // FormLabelEditextView; the quoted field name appears in that error message.
    target.formNumberCelPhone = Utils.findRequiredViewAsType(source, R.id.formNumberCelPhone, "field 'formNumberCelPhone'", FormLabelEditextView.class);
    target.formNumberEmail = Utils.findRequiredViewAsType(source, R.id.formNumberEmail, "field 'formNumberEmail'", FormLabelEditextView.class);
    target.formDepartment = Utils.findRequiredViewAsType(source, R.id.formDepartment, "field 'formDepartment'", FormLabelEditextView.class);
    target.formCity = Utils.findRequiredViewAsType(source, R.id.formCity, "field 'formCity'", FormLabelEditextView.class);
    target.formAddress = Utils.findRequiredViewAsType(source, R.id.formAddress, "field 'formAddress'", FormLabelEditextView.class);
    target.formNeighboardhood = Utils.findRequiredViewAsType(source, R.id.formNeighboardhood, "field 'formNeighboardhood'", FormLabelEditextView.class);
    target.formTelephone = Utils.findRequiredViewAsType(source, R.id.formTelephone, "field 'formTelephone'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceContact target = this.target;
    // Clearing target before nulling the fields makes each binding single-use, so a second unbind
    // call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formNumberCelPhone = null;
    target.formNumberEmail = null;
    target.formDepartment = null;
    target.formCity = null;
    target.formAddress = null;
    target.formNeighboardhood = null;
    target.formTelephone = null;
  }
}
