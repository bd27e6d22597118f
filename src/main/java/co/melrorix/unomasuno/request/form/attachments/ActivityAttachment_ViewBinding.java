/*
 * Binds and clears ActivityAttachment's RecyclerView field for ButterKnife. Construction looks up
 * R.id.reciclador in the given view, or in the window's decor view, and fails if it is missing or
 * not a RecyclerView.
 */
package co.melrorix.unomasuno.request.form.attachments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ActivityAttachment_ViewBinding implements Unbinder {
  private ActivityAttachment target;

  @UiThread
  public ActivityAttachment_ViewBinding(ActivityAttachment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAttachment_ViewBinding(ActivityAttachment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reciclador, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAttachment target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
