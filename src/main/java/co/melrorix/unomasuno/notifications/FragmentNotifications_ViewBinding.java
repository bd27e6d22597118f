package co.melrorix.unomasuno.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

/**
 * Binds the notifications list. findRequiredViewAsType throws during bind if the id is missing
 * from the layout or its view has another type.
 */
public class FragmentNotifications_ViewBinding implements Unbinder {
  private FragmentNotifications target;

  @UiThread
  public FragmentNotifications_ViewBinding(FragmentNotifications target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_notifications, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNotifications target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
