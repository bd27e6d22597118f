/*
 * Lets the user attach an authorization to a request, either as a scanned or gallery image or as a
 * signature given after reading a digital authorization page, and hands it back to the caller. The
 * Authorization arrives as the "authorization" extra or is created empty, and each later result
 * updates that one object in place. Gallery picks are copied into external files storage and sent
 * through BorderDetectionActivity under the scanner's request code, so both paths end in
 * loadImage. The digital path chains two screens: the digital text must be accepted before
 * SignatureAuthorizationActivity opens, and cancelling the signature reopens the text. The
 * authorization is returned only when it is unsaved and has a file.
 */
package co.melrorix.unomasuno.request.authorization;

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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.activities.ViewImageActivity;
import co.melrorix.unomasuno.models.Authorization;
import co.melrorix.unomasuno.models.OptionMenu;
import co.melrorix.unomasuno.request.form.attachments.ActivityAttachment;
import co.melrorix.unomasuno.request.scan.ScanActivity;
import co.melrorix.unomasuno.request.scan.processing.BorderDetectionActivity;
import co.melrorix.unomasuno.scan.Image;
import co.melrorix.unomasuno.scan.Page;
import co.melrorix.unomasuno.views.OptionMenuView;

import com.gyros.androutils.AndroUI;

import java.io.IOException;

public class AuthorizationActivity extends UnomasunoActivity {

    /**
     * Request code shared by the scanner and the border-detection step; a result under it is read
     * as a Page from the "data_scan" extra.
     */
    public static final int RQ_CODE_FRAGMENT = 4539;

    /**
     * Private request codes, each with its own branch in onActivityResult;
     * REQUEST_SIGN_AUTHORIZATION is handled for both OK and cancelled results.
     */
    private static final int REQUEST_IMAGE_OPEN = 1;
    private static final int REQUEST_SIGN_AUTHORIZATION = 2;
    private static final int REQUEST_SHOW_AUTHORIZATION = 3;

    @BindView(R.id.linearLayoutCapture)
    LinearLayout linearLayoutCapture;
    @BindView(R.id.linearLayoutOptions)
    LinearLayout linearLayoutOptions;
    @BindView(R.id.optionSeeAuthorization)
    OptionMenuView optionSeeAuthorization;
    @BindView(R.id.optionCaptureAgain)
    OptionMenuView optionCaptureAgain;
    @BindView(R.id.optionCaptureDigital)
    OptionMenuView optionCaptureDigital;
    @BindView(R.id.buttonCaptureAuth)
    Button buttonCaptureAuth;
    /**
     * The authorization being edited; configureUI replaces null with a new object, and each
     * capture clears its id and sets its file in place.
     */
    Authorization authorization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.authorization);
        // The launching intent must carry extras; if the "authorization" key is absent the value
        // is null, and configureUI handles that case.
        authorization = getIntent().getExtras().getParcelable("authorization");
        // Must follow ButterKnife.bind and the read above, since it fills the bound option views
        // and branches on authorization.
        configureUI();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        ImageView imageView = findViewById(R.id.imgScanDocument);
        imageView.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
        UnoMasUnoApplication.setColorButtonFill(buttonCaptureAuth);
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
        optionSeeAuthorization.setColorFilterIcon(UnoMasUnoApplication.theme.getColorText());
        optionCaptureAgain.setColorFilterIcon(UnoMasUnoApplication.theme.getColorText());
        optionCaptureDigital.setColorFilterIcon(UnoMasUnoApplication.theme.getColorText());
    }

    /**
     * Layout for a fresh authorization: the capture prompt is hidden but keeps its space
     * (INVISIBLE), and the options show without "see", since there is no file to view yet.
     */
    private void showCaptureAuthorization() {
        linearLayoutCapture.setVisibility(View.INVISIBLE);
        linearLayoutOptions.setVisibility(View.VISIBLE);
        optionSeeAuthorization.setVisibility(View.GONE);
    }

    /**
     * Same layout with "see" shown; used when an authorization was passed in or once a file has
     * been captured or signed.
     */
    private void showOptionsAuthorization() {
        linearLayoutCapture.setVisibility(View.INVISIBLE);
        linearLayoutOptions.setVisibility(View.VISIBLE);
        optionSeeAuthorization.setVisibility(View.VISIBLE);
    }

    private void configureUI() {
        OptionMenu optionMenu = new OptionMenu(getString(R.string.see_auth), R.drawable.ic_view_eye);
        optionSeeAuthorization.setOptionMenu(optionMenu);
        optionMenu = new OptionMenu(getString(R.string.digitalize_auth_paper), R.drawable.ic_camera);
        optionCaptureAgain.setOptionMenu(optionMenu);
        // This option is built without an icon, unlike the two above.
        optionMenu = new OptionMenu(getString(R.string.auth_100_digital));
        optionCaptureDigital.setOptionMenu(optionMenu);
        if (authorization == null) {
            authorization = new Authorization();
            showCaptureAuthorization();
        } else {
            showOptionsAuthorization();
        }

    }

    private void showPopUpSelectionSource() {
        // Each item's index is the `which` value below: 0 opens the scanner, 1 opens the gallery
        // picker, and 2 (cancel) or any other value only logs.
        CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.image_source));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        openScanner();
                        break;
                    case 1:
                        showFileChooser();
                        break;
                    default:
                        Log.v("App", "Cancel Option");
                        break;
                }
            }
        });

        builder.show();
    }

    private void showFileChooser() {
        // The picked image's URI returns to onActivityResult under REQUEST_IMAGE_OPEN.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_OPEN);
    }

    public void onCaptureAuthorization(View view) {
        showPopUpSelectionSource();
    }

    public void onSeeAuthorization(View view) {
        viewAuthorization();
    }

    public void onOptionCaptureDigital(View view) {
        openAuthorizationImage();
    }

    /**
     * Saved authorizations are opened as "remote" and unsaved ones as "local"; the same getUrlPath
     * value is passed as "path" either way.
     */
    public void viewAuthorization() {
        Intent intent = new Intent(this, ViewImageActivity.class);
        if (authorization.isSaved()) {
            intent.putExtra("from", "remote");
        } else {
            intent.putExtra("from", "local");
        }
        intent.putExtra("path", authorization.getUrlPath());
        startActivity(intent);
    }

    public void onNextButton(View view) {
        returnAuthorization();
    }


    @Override
    public void onBackPressed() {
        // returnAuthorization sets the result and calls finish before the superclass handles the
        // back press.
        returnAuthorization();
        super.onBackPressed();
    }

    private void returnAuthorization() {
        // An authorization that is already saved, or that has no file, sets no result, so the
        // caller receives the default cancelled result.
        if (authorization.isSaved() == false && authorization.getFile() != null) {
            Intent intent = new Intent();
            intent.putExtra("authorization", authorization);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void openScanner() {
        // Same request code as the gallery's border-detection step, so both captures end in
        // loadImage.
        startActivityForResult(new Intent(this, ScanActivity.class), RQ_CODE_FRAGMENT);
    }

    private void openSignatureActivity() {
        startActivityForResult(new Intent(this, SignatureAuthorizationActivity.class), REQUEST_SIGN_AUTHORIZATION);
    }

    private void openAuthorizationImage() {
        // First step of the digital path; an OK result from this screen opens the signature
        // screen.
        startActivityForResult(new Intent(this, SeeDigitalAtuhorizationActivity.class), REQUEST_SHOW_AUTHORIZATION);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result from the scanner, the picker or the digital text matches no branch and
        // changes nothing.
        if (requestCode == RQ_CODE_FRAGMENT && resultCode == RESULT_OK) {
            Page page = data.getParcelableExtra("data_scan");
            loadImage(page);
        } else if (requestCode == REQUEST_IMAGE_OPEN && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();

            // The content URI is resolved to a file path so the file can be copied.
            String selectedPath = AndroUI.getRealPathFromURI(this, selectedImage);

            String newPath = null;
            // Se copia el archivo original
            try {
                // The copy becomes the page's original image, and border detection reports back
                // under RQ_CODE_FRAGMENT, reaching the first branch; if copying fails, only a log
                // line is written and the screen stays as it was.
                newPath = ActivityAttachment.copy(selectedPath, getExternalFilesDir(null).getPath());
                Page page = new Page();
                page.setOriginalImage(new Image(newPath));
                Intent intent = new Intent(this, BorderDetectionActivity.class);
                intent.putExtra("page", page);
                startActivityForResult(intent, RQ_CODE_FRAGMENT);
            } catch (IOException e) {
                Log.v("App", "No se pudo copiar el archivo");
            }
        } else if (requestCode == REQUEST_SIGN_AUTHORIZATION && resultCode == RESULT_OK) {
            String pathFile = data.getStringExtra("bitmap_path");
            // A signature replaces any earlier file and id and marks the authorization as type
            // "digital".
            authorization.setId(null);
            authorization.setFile(pathFile);
            authorization.setType("digital");
            showOptionsAuthorization();
        } else if (requestCode == REQUEST_SIGN_AUTHORIZATION && resultCode == RESULT_CANCELED) {
            // Cancelling the signature returns to the digital text instead of this screen, so the
            // user moves between the two until signing or leaving the text.
            openAuthorizationImage();
        } else if (requestCode == REQUEST_SHOW_AUTHORIZATION && resultCode == RESULT_OK) {
            openSignatureActivity();
        }
    }

    private void loadImage(Page page) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // The enhanced image's absolute path, not the original image's, becomes the file, and the
        // id is cleared as in the signature branch.
        String pathImage = page.getEnhancedImage().getAbsolutePath(this);
        authorization.setId(null);
        authorization.setFile(pathImage);
        showOptionsAuthorization();
    }
}
