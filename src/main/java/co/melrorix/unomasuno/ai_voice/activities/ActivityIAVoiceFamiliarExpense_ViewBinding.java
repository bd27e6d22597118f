/*
 * Binds the family-expense screen's lease and expense fields by id and clears them on unbind. The
 * activity must exist before construction, and unbind may run only once.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceFamiliarExpense_ViewBinding implements Unbinder {
  private ActivityIAVoiceFamiliarExpense target;

  @UiThread
  public ActivityIAVoiceFamiliarExpense_ViewBinding(ActivityIAVoiceFamiliarExpense target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceFamiliarExpense_ViewBinding(ActivityIAVoiceFamiliarExpense target, View source) {
    this.target = target;

    target.formFamiliarLease = Utils.findRequiredViewAsType(source, R.id.formFamiliarLease, "field 'formFamiliarLease'", FormLabelEditextView.class);
    target.formFamiliarExpense = Utils.findRequiredViewAsType(source, R.id.formFamiliarExpense, "field 'formFamiliarExpense'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceFamiliarExpense target = this.target;
    // Repeated unbind() throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formFamiliarLease = null;
    target.formFamiliarExpense = null;
  }
}
