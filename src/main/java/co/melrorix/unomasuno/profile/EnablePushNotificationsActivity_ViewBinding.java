/*
 * Finds the activity's RecyclerView by id and stores it in the activity's field, then nulls that
 * field on unbind. The one-argument constructor searches from the window's decor view, so the
 * content view must already be set. A second unbind call finds target already null and throws.
 */
package co.melrorix.unomasuno.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class EnablePushNotificationsActivity_ViewBinding implements Unbinder {
  private EnablePushNotificationsActivity target;

  @UiThread
  public EnablePushNotificationsActivity_ViewBinding(
      EnablePushNotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnablePushNotificationsActivity_ViewBinding(EnablePushNotificationsActivity target,
      View source) {
    this.target = target;

    // Throws if source holds no view with this id or the view is not a RecyclerView; the quoted
    // text names the field in that error.
    target.recyclerViewListEnablePush = Utils.findRequiredViewAsType(source, R.id.recyclerViewListEnablePush, "field 'recyclerViewListEnablePush'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnablePushNotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewListEnablePush = null;
  }
}
