/*
 * Binds the financing screen's seven FormLabelEditextView fields by id from a root view and nulls
 * them on unbind. Each field must exist in the layout even when the activity hides it, because
 * every lookup is required. unbind may be called only once after construction.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceFinancing_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is nulled in unbind() to mark the bindings as
   * cleared.
   */
  private ActivityIAVoiceFinancing target;

  @UiThread
  public ActivityIAVoiceFinancing_ViewBinding(ActivityIAVoiceFinancing target) {
    // Uses the window's decor view, so setContentView must already have run on the target.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceFinancing_ViewBinding(ActivityIAVoiceFinancing target, View source) {
    this.target = target;

    // Both commerce and vehicle fields are looked up, so the layout must contain all seven ids;
    // any missing one throws IllegalStateException here.
    target.formTotalValueCommerce = Utils.findRequiredViewAsType(source, R.id.formTotalValueCommerce, "field 'formTotalValueCommerce'", FormLabelEditextView.class);
    target.formMountCommerce = Utils.findRequiredViewAsType(source, R.id.formMountCommerce, "field 'formMountCommerce'", FormLabelEditextView.class);
    target.formPercentageInitialFee = Utils.findRequiredViewAsType(source, R.id.formPercentageInitialFee, "field 'formPercentageInitialFee'", FormLabelEditextView.class);
    target.formMoneyInitialFee = Utils.findRequiredViewAsType(source, R.id.formMoneyInitialFee, "field 'formMoneyInitialFee'", FormLabelEditextView.class);
    target.formTerm = Utils.findRequiredViewAsType(source, R.id.formTerm, "field 'formTerm'", FormLabelEditextView.class);
    target.formHasExperience = Utils.findRequiredViewAsType(source, R.id.formHasExperience, "field 'formHasExperience'", FormLabelEditextView.class);
    target.formPlan = Utils.findRequiredViewAsType(source, R.id.formPlan, "field 'formPlan'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceFinancing target = this.target;
    // Throws on a second unbind() rather than ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the activity must not touch these fields after unbind.
    target.formTotalValueCommerce = null;
    target.formMountCommerce = null;
    target.formPercentageInitialFee = null;
    target.formMoneyInitialFee = null;
    target.formTerm = null;
    target.formHasExperience = null;
    target.formPlan = null;
  }
}
