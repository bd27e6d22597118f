/*
 * Butter Knife binding for ActivityTermsConditions: the constructor looks up webViewTerms in the
 * decor view or a given root and fails if it is absent or not a WebView, and unbind clears the
 * field again.
 */
package co.melrorix.unomasuno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityTermsConditions_ViewBinding implements Unbinder {
  private ActivityTermsConditions target;

  @UiThread
  public ActivityTermsConditions_ViewBinding(ActivityTermsConditions target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTermsConditions_ViewBinding(ActivityTermsConditions target, View source) {
    this.target = target;

    target.webViewTerms = Utils.findRequiredViewAsType(source, R.id.webViewTerms, "field 'webViewTerms'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTermsConditions target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewTerms = null;
  }
}
