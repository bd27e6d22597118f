/*
 * Binds the economic-activity screen's fourteen FormLabelEditextView fields to views looked up by
 * id, and clears them again on unbind. A constructor fills every field from a root view. unbind()
 * runs once: it drops the stored target and nulls each field, so unbind must follow construction
 * and cannot be repeated.
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ActivityIAVoiceEconomic_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the activity's fields; it is set to null on unbind, which
   * marks the bindings as cleared.
   */
  private ActivityIAVoiceEconomic target;

  @UiThread
  public ActivityIAVoiceEconomic_ViewBinding(ActivityIAVoiceEconomic target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIAVoiceEconomic_ViewBinding(ActivityIAVoiceEconomic target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field through the description string,
    // if the id is absent from the root or the view is not a FormLabelEditextView; binding fails
    // on the first missing view.
    target.formTypeActivity = Utils.findRequiredViewAsType(source, R.id.formTypeActivity, "field 'formTypeActivity'", FormLabelEditextView.class);
    target.formLaborOld = Utils.findRequiredViewAsType(source, R.id.formLaborOld, "field 'formLaborOld'", FormLabelEditextView.class);
    target.formTypeContract = Utils.findRequiredViewAsType(source, R.id.formTypeContract, "field 'formTypeContract'", FormLabelEditextView.class);
    target.formDescriptionJob = Utils.findRequiredViewAsType(source, R.id.formDescriptionJob, "field 'formDescriptionJob'", FormLabelEditextView.class);
    target.formProfession = Utils.findRequiredViewAsType(source, R.id.formProfession, "field 'formProfession'", FormLabelEditextView.class);
    target.formSalesAmount = Utils.findRequiredViewAsType(source, R.id.formSalesAmount, "field 'formSalesAmount'", FormLabelEditextView.class);
    target.formFixedIncome = Utils.findRequiredViewAsType(source, R.id.formFixedIncome, "field 'formFixedIncome'", FormLabelEditextView.class);
    target.formVariableIncome = Utils.findRequiredViewAsType(source, R.id.formVariableIncome, "field 'formVariableIncome'", FormLabelEditextView.class);
    target.formExpenses = Utils.findRequiredViewAsType(source, R.id.formExpenses, "field 'formExpenses'", FormLabelEditextView.class);
    target.formEconomicActivityCompany = Utils.findRequiredViewAsType(source, R.id.formEconomicActivityCompany, "field 'formEconomicActivityCompany'", FormLabelEditextView.class);
    target.formDateConstitutionCompany = Utils.findRequiredViewAsType(source, R.id.formDateConstitutionCompany, "field 'formDateConstitutionCompany'", FormLabelEditextView.class);
    target.formPhoneCompany = Utils.findRequiredViewAsType(source, R.id.formPhoneCompany, "field 'formPhoneCompany'", FormLabelEditextView.class);
    target.formCityCompany = Utils.findRequiredViewAsType(source, R.id.formCityCompany, "field 'formCityCompany'", FormLabelEditextView.class);
    target.formNumberEmploysCompany = Utils.findRequiredViewAsType(source, R.id.formNumberEmploysCompany, "field 'formNumberEmploysCompany'", FormLabelEditextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIAVoiceEconomic target = this.target;
    // A second unbind() call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so the binding stops holding the activity
    // even though the local copy is still used below.
    this.target = null;

    // After this the activity holds no reference to these views; code that touches them after
    // unbind gets a NullPointerException.
    target.formTypeActivity = null;
    target.formLaborOld = null;
    target.formTypeContract = null;
    target.formDescriptionJob = null;
    target.formProfession = null;
    target.formSalesAmount = null;
    target.formFixedIncome = null;
    target.formVariableIncome = null;
    target.formExpenses = null;
    target.formEconomicActivityCompany = null;
    target.formDateConstitutionCompany = null;
    target.formPhoneCompany = null;
    target.formCityCompany = null;
    target.formNumberEmploysCompany = null;
  }
}
