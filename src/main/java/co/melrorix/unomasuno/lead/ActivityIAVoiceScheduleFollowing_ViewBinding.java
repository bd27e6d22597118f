/*
 * Connects formDate and formNote of ActivityIAVoiceScheduleFollowing to their layout views by id,
 * and sets them back to null on unbind.
 */
package co.melrorix.unomasuno.lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceScheduleFollowing_ViewBinding implements Unbinder {
  private ActivityIAVoiceScheduleFollowing target;

  @UiThread
  public ActivityIAVoiceScheduleFollowing_ViewBinding(ActivityIAVoiceScheduleFollowing target) {
    // The single-argument form looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceScheduleFollowing_ViewBinding(ActivityIAVoiceScheduleFollowing target,
      View source) {
    this.target = target;

    // Throws if either id is missing or is not a FormLabelEditextView. The message names the
    // field.
    target.formDate = Utils.findRequiredViewAsType(source, R.id.formDate, "field 'formDate'", FormLabelEditextView.class);
    target.formNote = Utils.findRequiredViewAsType(source, R.id.formNote, "field 'formNote'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceScheduleFollowing target = this.target;
    // Clearing the target first makes any later unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formDate = null;
    target.formNote = null;
  }
}
