/*
 * Binds LeadFragment's three option-menu fields to views found by id under a given root, and sets
 * them back to null on unbind. The constructor throws if an id is missing or its view has another
 * type. unbind may run once; a second call throws IllegalStateException.
 */
package co.melrorix.unomasuno.lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.OptionMenuView;

public class LeadFragment_ViewBinding implements Unbinder {
  private LeadFragment target;

  @UiThread
  public LeadFragment_ViewBinding(LeadFragment target, View source) {
    this.target = target;

    // The view with id optionMenuReference fills the optionMenuLead field. The quoted string names
    // the field in the exception message if the lookup fails.
    target.optionMenuLead = Utils.findRequiredViewAsType(source, R.id.optionMenuReference, "field 'optionMenuLead'", OptionMenuView.class);
    target.optionMenuOfert = Utils.findRequiredViewAsType(source, R.id.optionMenuOfert, "field 'optionMenuOfert'", OptionMenuView.class);
    target.optionMenuFollowing = Utils.findRequiredViewAsType(source, R.id.optionMenuFollowing, "field 'optionMenuFollowing'", OptionMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionMenuLead = null;
    target.optionMenuOfert = null;
    target.optionMenuFollowing = null;
  }
}
