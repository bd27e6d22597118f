/*
 * Binds FormDatepickerActivity's annotated fields to views found by id and clears them again on
 * unbind. With only the activity given, lookups search its window's decor view. Each lookup must
 * find a view of the expected type or binding fails with the field name in the message. unbind may
 * run once per binding; a second call throws.
 */
package co.melrorix.unomasuno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;

public class FormDatepickerActivity_ViewBinding implements Unbinder {
  private FormDatepickerActivity target;

  @UiThread
  public FormDatepickerActivity_ViewBinding(FormDatepickerActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormDatepickerActivity_ViewBinding(FormDatepickerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleFormEdittext, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.descriptionFormEdittext, "field 'textDescription'", TextView.class);
    target.guidelineStart = Utils.findRequiredViewAsType(source, R.id.guidelineStart, "field 'guidelineStart'", Guideline.class);
    target.guidelineEnd = Utils.findRequiredViewAsType(source, R.id.guidelineEnd, "field 'guidelineEnd'", Guideline.class);
    target.wheelPickerMonth = Utils.findRequiredViewAsType(source, R.id.wheelPickerMonth, "field 'wheelPickerMonth'", WheelPicker.class);
    target.wheelDayPicker = Utils.findRequiredViewAsType(source, R.id.wheelDayPicker, "field 'wheelDayPicker'", WheelDayPicker.class);
    target.wheelYearPicker = Utils.findRequiredViewAsType(source, R.id.wheelYearPicker, "field 'wheelYearPicker'", WheelYearPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormDatepickerActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before the fields are nulled, so a later unbind is caught by
    // the check above.
    this.target = null;

    target.textTitle = null;
    target.textDescription = null;
    target.guidelineStart = null;
    target.guidelineEnd = null;
    target.wheelPickerMonth = null;
    target.wheelDayPicker = null;
    target.wheelYearPicker = null;
  }
}
