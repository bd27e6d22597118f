/*
 * Connects ChangeShowcaseDefaultActivity's two annotated form fields to their layout views by id;
 * ButterKnife.bind(this) in that activity does its work through this class. Construction looks up
 * each view and throws if an id is missing or has a different type. unbind nulls both fields and
 * the stored target, so a second call throws.
 */
package co.melrorix.unomasuno.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class ChangeShowcaseDefaultActivity_ViewBinding implements Unbinder {
    private ChangeShowcaseDefaultActivity target;

    @UiThread
    public ChangeShowcaseDefaultActivity_ViewBinding(ChangeShowcaseDefaultActivity target) {
        // The one-argument form searches the whole window, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeShowcaseDefaultActivity_ViewBinding(ChangeShowcaseDefaultActivity target, View source) {
        this.target = target;

        target.formShowcaseSelect = Utils.findRequiredViewAsType(source, R.id.formShowcaseSelect, "field 'formShowcaseSelect'", FormLabelEditextView.class);
        target.formGNDSelect = Utils.findRequiredViewAsType(source, R.id.formGNDSelect, "field 'formGNDSelect'", FormLabelEditextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeShowcaseDefaultActivity target = this.target;
        // Nulling target right after this check makes unbind usable only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formShowcaseSelect = null;
        target.formGNDSelect = null;
    }
}
