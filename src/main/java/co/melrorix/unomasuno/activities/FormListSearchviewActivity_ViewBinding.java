/*
 * Fills and clears the three view fields of FormListSearchviewActivity. Each constructor looks up
 * each view by id under a root view, the window's decor view by default, and casts it to the
 * field's type. findRequiredViewAsType fails with the quoted field name when a view is missing.
 * unbind nulls the fields and may run only once.
 */
package co.melrorix.unomasuno.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class FormListSearchviewActivity_ViewBinding implements Unbinder {
  private FormListSearchviewActivity target;

  @UiThread
  public FormListSearchviewActivity_ViewBinding(FormListSearchviewActivity target) {
    // The one-argument form searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormListSearchviewActivity_ViewBinding(FormListSearchviewActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleFormEdittext, "field 'textTitle'", TextView.class);
    target.searchViewForm = Utils.findRequiredViewAsType(source, R.id.searchViewForm, "field 'searchViewForm'", SearchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listViewForm, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    FormListSearchviewActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.searchViewForm = null;
    target.listView = null;
  }
}
