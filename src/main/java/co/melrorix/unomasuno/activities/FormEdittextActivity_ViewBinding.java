/*
 * Binds FormEdittextActivity's title, description and edit field to views found by id, by default
 * in the window's decor view. It nulls them again on unbind, which throws if called a second time.
 */
package co.melrorix.unomasuno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class FormEdittextActivity_ViewBinding implements Unbinder {
  private FormEdittextActivity target;

  @UiThread
  public FormEdittextActivity_ViewBinding(FormEdittextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormEdittextActivity_ViewBinding(FormEdittextActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleFormEdittext, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescriptionEdittext, "field 'textDescription'", TextView.class);
    // Fails with the field name in the message if the layout has no EditText with this id.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editFormEdittext, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormEdittextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.textTitle = null;
    target.textDescription = null;
    target.editText = null;
  }
}
