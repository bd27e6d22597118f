/*
 * Connects FragmentPlans' two ItemProfileView rows to their ids inside the fragment's inflated
 * view, and nulls them on unbind. Only the two-argument constructor exists, because the source
 * view is passed in rather than taken from a window.
 */
package co.melrorix.unomasuno.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.ItemProfileView;

public class FragmentPlans_ViewBinding implements Unbinder {
  private FragmentPlans target;

  @UiThread
  public FragmentPlans_ViewBinding(FragmentPlans target, View source) {
    this.target = target;

    // Both rows are required: binding throws if either id is missing from the inflated view.
    target.itemBankPlans = Utils.findRequiredViewAsType(source, R.id.itemBankPlans, "field 'itemBankPlans'", ItemProfileView.class);
    target.itemQuoting = Utils.findRequiredViewAsType(source, R.id.itemQuoting, "field 'itemQuoting'", ItemProfileView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlans target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBankPlans = null;
    target.itemQuoting = null;
  }
}
