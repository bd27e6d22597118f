/*
 * Sets ItemProfileView's name text and arrow image fields from views found by id, using the item
 * view itself as the default root, and sets both to null on unbind. A missing id or a view of the
 * wrong type makes the lookup fail.
 */
package co.melrorix.unomasuno.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ItemProfileView_ViewBinding implements Unbinder {
  private ItemProfileView target;

  @UiThread
  public ItemProfileView_ViewBinding(ItemProfileView target) {
    this(target, target);
  }

  @UiThread
  public ItemProfileView_ViewBinding(ItemProfileView target, View source) {
    this.target = target;

    target.txtProfileName = Utils.findRequiredViewAsType(source, R.id.txtProfileName, "field 'txtProfileName'", TextView.class);
    target.imageIconArrow = Utils.findRequiredViewAsType(source, R.id.imageArrowRight, "field 'imageIconArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemProfileView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProfileName = null;
    target.imageIconArrow = null;
  }
}
