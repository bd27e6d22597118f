/*
 * Binds FormLabelEditextView's two labels, text box and divider by id and clears them on unbind.
 * The divider is found with findRequiredView and gets no type check, since its field is a plain
 * View; the other three are checked against their declared types. The one-argument constructor
 * searches inside the view itself.
 */
package co.melrorix.unomasuno.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class FormLabelEditextView_ViewBinding implements Unbinder {
  private FormLabelEditextView target;

  @UiThread
  public FormLabelEditextView_ViewBinding(FormLabelEditextView target) {
    this(target, target);
  }

  @UiThread
  public FormLabelEditextView_ViewBinding(FormLabelEditextView target, View source) {
    this.target = target;

    target.labelForm = Utils.findRequiredViewAsType(source, R.id.labelNameForm, "field 'labelForm'", TextView.class);
    target.labelSecondLineNameForm = Utils.findRequiredViewAsType(source, R.id.labelSecondLineNameForm, "field 'labelSecondLineNameForm'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextView, "field 'edittext'", AutoCompleteTextView.class);
    target.lineDivider = Utils.findRequiredView(source, R.id.lineDivider, "field 'lineDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FormLabelEditextView target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelForm = null;
    target.labelSecondLineNameForm = null;
    target.edittext = null;
    target.lineDivider = null;
  }
}
