/*
 * Looks up three child views under a source view and stores them in fields of an OptionMenuView,
 * then sets those fields back to null on unbind. The target field is what marks the binding live,
 * so unbind works once per binding.
 */
package co.melrorix.unomasuno.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class OptionMenuView_ViewBinding implements Unbinder {
    private OptionMenuView target;

    @UiThread
    public OptionMenuView_ViewBinding(OptionMenuView target) {
        // Uses the target view itself as the root to search.
        this(target, target);
    }

    @UiThread
    public OptionMenuView_ViewBinding(OptionMenuView target, View source) {
        this.target = target;

        // Each required lookup must find a view of the given type under source; the string names
        // the field in the failure message.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textNameForm, "field 'textTitle'", TextView.class);
        target.imageCheck = Utils.findRequiredViewAsType(source, R.id.imageCheck, "field 'imageCheck'", ImageView.class);
        target.imageMic = Utils.findRequiredViewAsType(source, R.id.imageMic, "field 'imageMic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionMenuView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw.
        this.target = null;

        target.textTitle = null;
        target.imageCheck = null;
        target.imageMic = null;
    }
}
