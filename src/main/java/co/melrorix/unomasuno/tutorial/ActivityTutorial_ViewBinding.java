/*
 * Fills ActivityTutorial's three annotated view fields from a view hierarchy and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails with an error naming the field if an id is missing or the view has
 * another type.
 */
package co.melrorix.unomasuno.tutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

import me.relex.circleindicator.CircleIndicator;

public class ActivityTutorial_ViewBinding implements Unbinder {
  private ActivityTutorial target;

  @UiThread
  public ActivityTutorial_ViewBinding(ActivityTutorial target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTutorial_ViewBinding(ActivityTutorial target, View source) {
    this.target = target;

    target.buttonContinue = Utils.findRequiredViewAsType(source, R.id.txtContinuar, "field 'buttonContinue'", Button.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTutorial target = this.target;
    // Setting target to null before clearing the fields makes unbind single-use, so a second call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContinue = null;
    target.viewpager = null;
    target.indicator = null;
  }
}
