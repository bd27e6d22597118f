/*
 * Assigns FragmentForm's five view fields by id from the root view passed in; unbind clears them
 * all and the target.
 */
package co.melrorix.unomasuno.request.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.ApplicantItemView;

public class FragmentForm_ViewBinding implements Unbinder {
  private FragmentForm target;

  @UiThread
  public FragmentForm_ViewBinding(FragmentForm target, View source) {
    this.target = target;

    target.linearAddicionalApplicants = Utils.findRequiredViewAsType(source, R.id.linearAddicionalApplicants, "field 'linearAddicionalApplicants'", LinearLayout.class);
    // The id mainApplicationView is bound to the field mainApplicantView, so the id and the field
    // name differ.
    target.mainApplicantView = Utils.findRequiredViewAsType(source, R.id.mainApplicationView, "field 'mainApplicantView'", ApplicantItemView.class);
    target.buttonAddAplicant = Utils.findRequiredViewAsType(source, R.id.buttonAddAplicant, "field 'buttonAddAplicant'", ImageButton.class);
    target.textAddApplicant = Utils.findRequiredViewAsType(source, R.id.textAddApplicant, "field 'textAddApplicant'", TextView.class);
    // Each lookup throws if its id is absent or has another type, so fragment_form must hold all
    // five.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentForm target = this.target;
    // unbind works only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearAddicionalApplicants = null;
    target.mainApplicantView = null;
    target.buttonAddAplicant = null;
    target.textAddApplicant = null;
    target.btnSend = null;
  }
}
