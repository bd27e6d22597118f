/*
 * Connects CapturePhotoActivity's buttonCapture field to the Button with id buttonCapture, looked
 * up in a source view (the window's decor view for the one-argument constructor), and unbind sets
 * the field back to null. The lookup uses findRequiredViewAsType, so the layout must contain that
 * id with a Button.
 */
package co.melrorix.unomasuno.request.document;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

public class CapturePhotoActivity_ViewBinding implements Unbinder {
  private CapturePhotoActivity target;

  @UiThread
  public CapturePhotoActivity_ViewBinding(CapturePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapturePhotoActivity_ViewBinding(CapturePhotoActivity target, View source) {
    this.target = target;

    target.buttonCapture = Utils.findRequiredViewAsType(source, R.id.buttonCapture, "field 'buttonCapture'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapturePhotoActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field is what lets the check above detect a repeated unbind.
    this.target = null;

    target.buttonCapture = null;
  }
}
