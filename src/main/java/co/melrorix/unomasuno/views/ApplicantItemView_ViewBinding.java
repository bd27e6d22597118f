/*
 * Assigns ApplicantItemView's five annotated fields by id from a source view and sets them back to
 * null on unbind. The one-argument constructor uses the item view itself as the search root, so
 * the ids must belong to the layout it inflated into itself. Each lookup fails with an error
 * naming the field if the id is absent or the view has another type.
 */
package co.melrorix.unomasuno.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ApplicantItemView_ViewBinding implements Unbinder {
  private ApplicantItemView target;

  @UiThread
  public ApplicantItemView_ViewBinding(ApplicantItemView target) {
    this(target, target);
  }

  @UiThread
  public ApplicantItemView_ViewBinding(ApplicantItemView target, View source) {
    this.target = target;

    target.textLabelApplicant = Utils.findRequiredViewAsType(source, R.id.textLabelApplicant, "field 'textLabelApplicant'", TextView.class);
    target.textNameApplicant = Utils.findRequiredViewAsType(source, R.id.textNameApplicant, "field 'textNameApplicant'", TextView.class);
    target.textLabelApplicantEmpty = Utils.findRequiredViewAsType(source, R.id.textLabelApplicantEmpty, "field 'textLabelApplicantEmpty'", TextView.class);
    target.buttonAction = Utils.findRequiredViewAsType(source, R.id.imageButtonAction, "field 'buttonAction'", ImageButton.class);
    target.applicantItemContainer = Utils.findRequiredViewAsType(source, R.id.applicantItemContainer, "field 'applicantItemContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicantItemView target = this.target;
    // Because target is cleared first, unbinding twice throws rather than repeating quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLabelApplicant = null;
    target.textNameApplicant = null;
    target.textLabelApplicantEmpty = null;
    target.buttonAction = null;
    target.applicantItemContainer = null;
  }
}
