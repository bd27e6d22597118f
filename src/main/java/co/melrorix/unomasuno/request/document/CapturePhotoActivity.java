/*
 * Obtains a document image for an attachment, either from the scanner screen or from the gallery,
 * and returns the attachment with its file path set. Choosing camera opens ScanActivity. Choosing
 * gallery copies the picked image into the app's external files directory, wraps it in a Page and
 * sends it to BorderDetectionActivity. Both of those screens answer under RQ_CODE_FRAGMENT, so
 * both routes end in loadImage. That method stores the enhanced image path on the attachment, then
 * returnToPreviousActivity finishes the screen.
 */
package co.melrorix.unomasuno.request.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.request.form.attachments.ActivityAttachment;
import co.melrorix.unomasuno.request.scan.ScanActivity;
import co.melrorix.unomasuno.request.scan.processing.BorderDetectionActivity;
import co.melrorix.unomasuno.scan.Image;
import co.melrorix.unomasuno.scan.Page;

import com.gyros.androutils.AndroUI;

import java.io.IOException;

public class CapturePhotoActivity extends UnomasunoActivity {
    /**
     * Request code for the gallery picker, kept apart from RQ_CODE_FRAGMENT so onActivityResult
     * can tell the two results apart.
     */
    private static final int REQUEST_IMAGE_OPEN = 1;
    /**
     * Shared by the scanner and by border detection, because both return a Page that is handled
     * the same way.
     */
    public static final int RQ_CODE_FRAGMENT = 4539;

    @BindView(R.id.buttonCapture)
    Button buttonCapture;

    /**
     * Attachment given by the caller or a new one; it receives the image path and is sent back in
     * the result.
     */
    Attachment attachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_photo);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.document);

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            // Empty label when the caller gives no button title.
            String textToCapture = extras.getString("button_title","");
            attachment = extras.getParcelable("attachment");
            buttonCapture.setText(textToCapture);
            // Makes sure a caller that passes no attachment still has one for the path to be
            // stored on.
            if(attachment == null) {
                attachment = new Attachment();
            }
        }
        configureUI();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        ((ImageView) findViewById(R.id.imgScanDocument)).setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
    }

    private void configureUI() {
    }

    private void showPopUpSelectionSource() {
        // Option indices match the switch below: 0 opens the camera scanner, 1 the gallery, and 2
        // (cancel) falls to the default branch.
        final CharSequence[] options = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.image_source));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The dialog is closed before either picker screen is started.
                dialog.dismiss();
                switch (item) {
                    case 0:
                        openScanner();
                        break;
                    case 1:
                        showFileChooser();
                        break;
                    default:
                        Log.v("App", "Cancel Option");
                }

            }
        });
        builder.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Restricts the picker to images so the copied file can be used as a page image.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_OPEN);
    }

    /**
     * Public with a View parameter so it can serve as the capture button's click handler; it only
     * opens the source chooser.
     */
    public void onCapturePhoto(View view) {
        showPopUpSelectionSource();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openScanner() {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivityForResult(intent, RQ_CODE_FRAGMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or not RESULT_OK, are ignored and the screen stays
        // open.
        if (requestCode == RQ_CODE_FRAGMENT && resultCode == RESULT_OK) {
            Page page = data.getParcelableExtra("data_scan");
            loadImage(page);
        } else if (requestCode == REQUEST_IMAGE_OPEN && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            // Turns the content Uri into a filesystem path, because copy works on file paths.
            String realPath = AndroUI.getRealPathFromURI(this, selectedImage);
            String filename = null;
            try {
                // App-specific external directory that receives the copy of the picked image.
                String outputPath = getExternalFilesDir(null).getPath();
                filename = ActivityAttachment.copy(realPath, outputPath);
                Page page = new Page();
                // The copied file becomes the page's original image; border detection produces the
                // enhanced image that loadImage reads later.
                page.setOriginalImage(new Image(filename));
                Intent intent = new Intent(this, BorderDetectionActivity.class);
                intent.putExtra("page", page);
                // Same request code as the scanner, so the processed page returns through the
                // first branch and reaches loadImage.
                startActivityForResult(intent, RQ_CODE_FRAGMENT);
            } catch (IOException e) {
                // On a failed copy the error is only logged and the user stays on this screen.
                Log.v("App", "No se pudo copiar el archivo");
            }
        }
    }

    private void loadImage(Page page) {
        // Uses the enhanced image, so the path sent back is the processed one, not the original.
        String filePath = page.getEnhancedImage().getAbsolutePath(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        attachment.setFile(filePath);
        returnToPreviousActivity();
    }

    private void returnToPreviousActivity() {
        // A result is set only when the attachment is marked to save and has a file; otherwise the
        // caller gets RESULT_CANCELED.
        if (attachment.isToSave() && attachment.getFile() != null) {
            Intent data = new Intent();
            data.putExtra("attachment", attachment);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
