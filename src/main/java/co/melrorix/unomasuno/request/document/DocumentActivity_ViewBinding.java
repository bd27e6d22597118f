/*
 * Links DocumentActivity's view fields to the layout's views by id and clears them again. The
 * one-argument constructor searches the activity's whole window, starting from its decor view.
 * Every lookup is required, so a missing id or a view of the wrong class fails during binding, and
 * the field name is quoted in the message. unbind sets all fourteen fields to null and can run
 * only once per binding.
 */
package co.melrorix.unomasuno.request.document;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.FormLabelEditextView;

public class DocumentActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks bindings that have already been cleared.
     */
    private DocumentActivity target;

    @UiThread
    public DocumentActivity_ViewBinding(DocumentActivity target) {
        // The decor view is the window's root, so views anywhere in the activity's layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent or the view is not of the given class,
        // which keeps fields from silently staying null.
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageButton.class);
        target.buttonEnterData = Utils.findRequiredViewAsType(source, R.id.buttonEnterData, "field 'buttonEnterData'", Button.class);
        target.buttonCapture = Utils.findRequiredViewAsType(source, R.id.buttonCapture, "field 'buttonCapture'", Button.class);
        target.linearCaptureDocument = Utils.findRequiredViewAsType(source, R.id.linearLayoutCapture, "field 'linearCaptureDocument'", LinearLayout.class);
        target.linearForm = Utils.findRequiredViewAsType(source, R.id.linearLayoutForm, "field 'linearForm'", LinearLayout.class);
        target.formDateExpedition = Utils.findRequiredViewAsType(source, R.id.formDateExpedition, "field 'formDateExpedition'", FormLabelEditextView.class);
        target.formFirstName = Utils.findRequiredViewAsType(source, R.id.formFirstName, "field 'formFirstName'", FormLabelEditextView.class);
        target.formSecondName = Utils.findRequiredViewAsType(source, R.id.formSecondName, "field 'formSecondName'", FormLabelEditextView.class);
        target.formFirstSurname = Utils.findRequiredViewAsType(source, R.id.formFirstSurname, "field 'formFirstSurname'", FormLabelEditextView.class);
        target.formSecondSurname = Utils.findRequiredViewAsType(source, R.id.formSecondSurname, "field 'formSecondSurname'", FormLabelEditextView.class);
        target.formDocumentType = Utils.findRequiredViewAsType(source, R.id.formDocumentType, "field 'formDocumentType'", FormLabelEditextView.class);
        target.formNumberDocument = Utils.findRequiredViewAsType(source, R.id.formNumberDocument, "field 'formNumberDocument'", FormLabelEditextView.class);
        target.formDateBirth = Utils.findRequiredViewAsType(source, R.id.formDateBirth, "field 'formDateBirth'", FormLabelEditextView.class);
        target.formGender = Utils.findRequiredViewAsType(source, R.id.formGender, "field 'formGender'", FormLabelEditextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DocumentActivity target = this.target;
        // A second unbind throws here, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once bindings are
        // released.
        target.fab = null;
        target.buttonEnterData = null;
        target.buttonCapture = null;
        target.linearCaptureDocument = null;
        target.linearForm = null;
        target.formDateExpedition = null;
        target.formFirstName = null;
        target.formSecondName = null;
        target.formFirstSurname = null;
        target.formSecondSurname = null;
        target.formDocumentType = null;
        target.formNumberDocument = null;
        target.formDateBirth = null;
        target.formGender = null;
    }
}
