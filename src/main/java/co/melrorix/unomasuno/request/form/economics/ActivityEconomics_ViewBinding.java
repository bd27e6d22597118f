/*
 * Connects ActivityEconomics.recyclerView to the R.id.reciclador view, looking it up in the
 * window's decor view unless another root view is given. unbind clears that field again.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ActivityEconomics_ViewBinding implements Unbinder {
  private ActivityEconomics target;

  @UiThread
  public ActivityEconomics_ViewBinding(ActivityEconomics target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityEconomics_ViewBinding(ActivityEconomics target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reciclador, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEconomics target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
