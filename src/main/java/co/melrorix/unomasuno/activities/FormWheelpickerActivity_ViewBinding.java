/*
 * Connects the six view fields of FormWheelpickerActivity to views in its layout, including the
 * package-private bottom panel fields. Each field is looked up by id under a root view and cast to
 * its declared type. When a view is missing, the quoted field name appears in the error. unbind
 * reverses this by nulling every field and dropping the target, so the activity holds no view
 * references afterwards.
 */
package co.melrorix.unomasuno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

import com.aigestudio.wheelpicker.WheelPicker;

public class FormWheelpickerActivity_ViewBinding implements Unbinder {
  private FormWheelpickerActivity target;

  @UiThread
  public FormWheelpickerActivity_ViewBinding(FormWheelpickerActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormWheelpickerActivity_ViewBinding(FormWheelpickerActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleFormEdittext, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.descriptionFormEdittext, "field 'textDescription'", TextView.class);
    // The cast requires the layout view with this id to be the library's WheelPicker class.
    target.wheelPicker = Utils.findRequiredViewAsType(source, R.id.wheelPickerData, "field 'wheelPicker'", WheelPicker.class);
    target.linearMessageBottom = Utils.findRequiredViewAsType(source, R.id.linearMessageBottom, "field 'linearMessageBottom'", LinearLayout.class);
    target.textTitleBottom = Utils.findRequiredViewAsType(source, R.id.textTitleBottom, "field 'textTitleBottom'", TextView.class);
    target.textValueBottom = Utils.findRequiredViewAsType(source, R.id.textValueBottom, "field 'textValueBottom'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    FormWheelpickerActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textDescription = null;
    target.wheelPicker = null;
    target.linearMessageBottom = null;
    target.textTitleBottom = null;
    target.textValueBottom = null;
  }
}
