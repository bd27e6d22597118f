/*
 * Collects a hand-drawn signature, saves it as "signing.png" through
 * AndroUI.saveToInternalStorage, and returns the saved path under "bitmap_path" with RESULT_OK.
 * Leaving without continuing sets no result, which AuthorizationActivity treats as a cancel by
 * reopening the digital text.
 */
package co.melrorix.unomasuno.request.authorization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gyros.androutils.AndroUI;

public class SignatureAuthorizationActivity extends UnomasunoActivity {


    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;

    // bitmap holding the signature image
    Bitmap bitmapSignature = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_authorization);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.sign);
        Bundle bundle = getIntent().getExtras();

        // Caps the pad's stroke width at 1.
        signaturePad.setMaxWidth(1);
        paint();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
    }


    private void paint() {
    }

    // clears the signature from the screen
    public void onClean(View v) {
        signaturePad.clear();
    }

    public void onContinue(View v) {
        // The bitmap is taken as is; this method makes no check that anything was drawn.
        bitmapSignature = signaturePad.getSignatureBitmap();
        Log.d("Signature", "SignatureAuthorizationActivity");
        returnBitmap(bitmapSignature);
    }

    private void returnBitmap(Bitmap bitmap) {
        // Every signing passes the same file name to saveToInternalStorage, and the returned path
        // goes back to the caller.
        String pathFile = AndroUI.saveToInternalStorage(bitmap, "signing.png");
        Intent intent = new Intent();
        intent.putExtra("bitmap_path", pathFile);
        setResult(RESULT_OK, intent);
        finish();
    }
}
