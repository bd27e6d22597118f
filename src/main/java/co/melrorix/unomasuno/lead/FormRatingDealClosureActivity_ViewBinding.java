/*
 * Connects the title, date, note and rating-bar fields of FormRatingDealClosureActivity to their
 * layout views by id, and sets them back to null on unbind.
 */
package co.melrorix.unomasuno.lead;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class FormRatingDealClosureActivity_ViewBinding implements Unbinder {
  private FormRatingDealClosureActivity target;

  @UiThread
  public FormRatingDealClosureActivity_ViewBinding(FormRatingDealClosureActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormRatingDealClosureActivity_ViewBinding(FormRatingDealClosureActivity target,
      View source) {
    this.target = target;

    // The field textTitle is bound to the view with id titleFormEdittext. Each lookup throws if
    // its id is missing or its type is wrong, naming the field in the message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleFormEdittext, "field 'textTitle'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textNote = Utils.findRequiredViewAsType(source, R.id.textNote, "field 'textNote'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormRatingDealClosureActivity target = this.target;
    // Unbinding twice throws, because the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textViewDate = null;
    target.textNote = null;
    target.ratingBar = null;
  }
}
