/*
 * Binds SignatureAuthorizationActivity's signaturePad from the decor view or a given source view,
 * failing if the id is missing or is not a SignaturePad, and nulls the field in unbind.
 */
package co.melrorix.unomasuno.request.authorization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melrorix.unomasuno.R;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureAuthorizationActivity_ViewBinding implements Unbinder {
  private SignatureAuthorizationActivity target;

  @UiThread
  public SignatureAuthorizationActivity_ViewBinding(SignatureAuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureAuthorizationActivity_ViewBinding(SignatureAuthorizationActivity target,
      View source) {
    this.target = target;

    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureAuthorizationActivity target = this.target;
    // unbind works once; afterwards target is null and a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signaturePad = null;
  }
}
