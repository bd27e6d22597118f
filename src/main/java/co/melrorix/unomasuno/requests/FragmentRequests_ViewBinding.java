/*
 * Binds FragmentRequests' four view fields by looking up their required ids in the inflated root
 * view, and sets them back to null on unbind. A binding can be cleared only once; a second unbind
 * throws.
 */
package co.melrorix.unomasuno.requests;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class FragmentRequests_ViewBinding implements Unbinder {
  private FragmentRequests target;

  @UiThread
  public FragmentRequests_ViewBinding(FragmentRequests target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has a different type.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.titleNewRequestt, "field 'textViewTitle'", TextView.class);
    target.imageViewArrow = Utils.findRequiredViewAsType(source, R.id.imageViewArrow, "field 'imageViewArrow'", ImageView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageButton.class);
    target.recyclerViewRequests = Utils.findRequiredViewAsType(source, R.id.recyclerViewRequests, "field 'recyclerViewRequests'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRequests target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw.
    this.target = null;

    target.textViewTitle = null;
    target.imageViewArrow = null;
    target.imgSearch = null;
    target.recyclerViewRequests = null;
  }
}
