/*
 * Sets and clears the four view fields of ViewImageActivity. The constructor finds each view by id
 * beneath a root view, the decor view when none is given, and casts it to the field's type. It
 * reports the quoted field name if a view is missing. unbind nulls those fields and the target,
 * and a repeat call throws.
 */
package co.melrorix.unomasuno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ViewImageActivity_ViewBinding implements Unbinder {
  private ViewImageActivity target;

  @UiThread
  public ViewImageActivity_ViewBinding(ViewImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewImageActivity_ViewBinding(ViewImageActivity target, View source) {
    this.target = target;

    target.screenAttachment = Utils.findRequiredViewAsType(source, R.id.screenAttachment, "field 'screenAttachment'", ImageView.class);
    // The close ImageView is bound here as buttonClose; the activity also looks it up by id to
    // attach its click listener.
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.btnBackScreenAttachment, "field 'buttonClose'", ImageView.class);
    target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
    target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ViewImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenAttachment = null;
    target.buttonClose = null;
    target.progressBar3 = null;
    target.textViewText = null;
  }
}
