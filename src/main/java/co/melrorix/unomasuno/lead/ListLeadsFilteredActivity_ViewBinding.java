/*
 * Binds the activity's recyclerViewRequests field by id, either from a given root view or, with
 * the one-argument constructor, from the window's decor view. unbind sets the field to null and
 * drops the activity reference.
 */
package co.melrorix.unomasuno.lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ListLeadsFilteredActivity_ViewBinding implements Unbinder {
  private ListLeadsFilteredActivity target;

  @UiThread
  public ListLeadsFilteredActivity_ViewBinding(ListLeadsFilteredActivity target) {
    // The decor view is the window's root, so the lookup finds ids only after setContentView has
    // installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListLeadsFilteredActivity_ViewBinding(ListLeadsFilteredActivity target, View source) {
    this.target = target;

    target.recyclerViewRequests = Utils.findRequiredViewAsType(source, R.id.recyclerViewRequests, "field 'recyclerViewRequests'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListLeadsFilteredActivity target = this.target;
    // A second unbind throws. After it, recyclerViewRequests is null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewRequests = null;
  }
}
