/*
 * Connects ActivityPlan's two text views, the imgMore icon and the WebView to their layout ids,
 * and nulls all four on unbind.
 */
package co.melrorix.unomasuno.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class ActivityPlan_ViewBinding implements Unbinder {
  private ActivityPlan target;

  @UiThread
  public ActivityPlan_ViewBinding(ActivityPlan target) {
    // Looks up the views from the window's decor view, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPlan_ViewBinding(ActivityPlan target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws here, before any
    // later field is assigned.
    target.textPlan = Utils.findRequiredViewAsType(source, R.id.namePlan, "field 'textPlan'", TextView.class);
    target.textBank = Utils.findRequiredViewAsType(source, R.id.nameBank, "field 'textBank'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPlan target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.textPlan = null;
    target.textBank = null;
    target.imgMore = null;
    target.webView = null;
  }
}
