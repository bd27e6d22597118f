/*
 * Binds SeeDigitalAtuhorizationActivity's WebView and wires the buttonAuthorize click to
 * onAuthorize. DebouncingOnClickListener passes the click on through doClick. The clicked view is
 * kept so unbind can detach its listener.
 */
package co.melrorix.unomasuno.request.authorization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class SeeDigitalAtuhorizationActivity_ViewBinding implements Unbinder {
  private SeeDigitalAtuhorizationActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View view2131296309;

  @UiThread
  public SeeDigitalAtuhorizationActivity_ViewBinding(SeeDigitalAtuhorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeDigitalAtuhorizationActivity_ViewBinding(final SeeDigitalAtuhorizationActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.buttonAuthorize, "method 'onAuthorize'");
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorize(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeDigitalAtuhorizationActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
  }
}
