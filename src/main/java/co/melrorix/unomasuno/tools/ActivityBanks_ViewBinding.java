/*
 * Connects ActivityBanks' listViewBanks field to the view with id listViewBanks, and clears it
 * again on unbind.
 */
package co.melrorix.unomasuno.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ActivityBanks_ViewBinding implements Unbinder {
  private ActivityBanks target;

  @UiThread
  public ActivityBanks_ViewBinding(ActivityBanks target) {
    // Searches the whole window from its decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBanks_ViewBinding(ActivityBanks target, View source) {
    this.target = target;

    // Binding throws at once if the layout has no view with this id.
    target.listViewBanks = Utils.findRequiredViewAsType(source, R.id.listViewBanks, "field 'listViewBanks'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBanks target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewBanks = null;
  }
}
