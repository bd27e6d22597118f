/*
 * Binds the profile fragment's logout button and four profile rows from the given view, and nulls
 * the same five fields on unbind. It takes the root view explicitly, so it works on the fragment's
 * inflated layout rather than a window. unbind can run only once; a second call throws because
 * target is already null.
 */
package co.melrorix.unomasuno.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.ItemProfileView;

public class FragmentProfile_ViewBinding implements Unbinder {
  private FragmentProfile target;

  @UiThread
  public FragmentProfile_ViewBinding(FragmentProfile target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from source or the view has a
    // different type, so a layout lacking any of the five ids fails here.
    target.itemProfilePhone = Utils.findRequiredViewAsType(source, R.id.itemProfilePhone, "field 'itemProfilePhone'", ItemProfileView.class);
    target.itemProfilePassword = Utils.findRequiredViewAsType(source, R.id.itemProfilePassword, "field 'itemProfilePassword'", ItemProfileView.class);
    target.itemEnableDisable = Utils.findRequiredViewAsType(source, R.id.itemEnableDisable, "field 'itemEnableDisable'", ItemProfileView.class);
    target.itemChangeShowcase = Utils.findRequiredViewAsType(source, R.id.itemChangeShowcase, "field 'itemChangeShowcase'", ItemProfileView.class);
    target.buttonLogout = Utils.findRequiredViewAsType(source, R.id.buttonLogout, "field 'buttonLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemProfilePhone = null;
    target.itemProfilePassword = null;
    target.itemEnableDisable = null;
    target.itemChangeShowcase = null;
    target.buttonLogout = null;
  }
}
