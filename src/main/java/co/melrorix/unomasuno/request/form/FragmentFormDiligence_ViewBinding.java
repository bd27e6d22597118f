/*
 * Binds a FragmentFormDiligence's ten OptionMenuView sections and its save and send buttons to the
 * fragment's fields by looking up each id under the given root view. unbind sets every bound field
 * to null and drops the target, and it throws if called again. There is only a constructor that
 * takes the root view explicitly, which suits a fragment whose layout is its own inflated view.
 */
package co.melrorix.unomasuno.request.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.OptionMenuView;

public class FragmentFormDiligence_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private FragmentFormDiligence target;

  @UiThread
  public FragmentFormDiligence_ViewBinding(FragmentFormDiligence target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or has another type, naming the field, so the
    // layout must contain all twelve ids.
    target.optionViewDocument = Utils.findRequiredViewAsType(source, R.id.optionDocument, "field 'optionViewDocument'", OptionMenuView.class);
    target.optionViewAuthorization = Utils.findRequiredViewAsType(source, R.id.optionAuthorization, "field 'optionViewAuthorization'", OptionMenuView.class);
    target.optionViewContact = Utils.findRequiredViewAsType(source, R.id.optionContact, "field 'optionViewContact'", OptionMenuView.class);
    target.optionViewClasification = Utils.findRequiredViewAsType(source, R.id.optionClasification, "field 'optionViewClasification'", OptionMenuView.class);
    target.optionViewEconomics = Utils.findRequiredViewAsType(source, R.id.optionEconomics, "field 'optionViewEconomics'", OptionMenuView.class);
    target.optionViewFamiliarExpense = Utils.findRequiredViewAsType(source, R.id.optionFamiliarExpense, "field 'optionViewFamiliarExpense'", OptionMenuView.class);
    target.optionViewVehicle = Utils.findRequiredViewAsType(source, R.id.optionVehicle, "field 'optionViewVehicle'", OptionMenuView.class);
    target.optionViewProperty = Utils.findRequiredViewAsType(source, R.id.optionProperty, "field 'optionViewProperty'", OptionMenuView.class);
    target.optionViewFinancing = Utils.findRequiredViewAsType(source, R.id.optionFinancing, "field 'optionViewFinancing'", OptionMenuView.class);
    target.optionViewAttachment = Utils.findRequiredViewAsType(source, R.id.optionAttachment, "field 'optionViewAttachment'", OptionMenuView.class);
    // The ids btnSaveForm and btnSendForm are assigned to fields named save and send.
    target.save = Utils.findRequiredViewAsType(source, R.id.btnSaveForm, "field 'save'", Button.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btnSendForm, "field 'send'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFormDiligence target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field to null, so the fragment keeps no references to the views of its
    // released layout.
    target.optionViewDocument = null;
    target.optionViewAuthorization = null;
    target.optionViewContact = null;
    target.optionViewClasification = null;
    target.optionViewEconomics = null;
    target.optionViewFamiliarExpense = null;
    target.optionViewVehicle = null;
    target.optionViewProperty = null;
    target.optionViewFinancing = null;
    target.optionViewAttachment = null;
    target.save = null;
    target.send = null;
  }
}
