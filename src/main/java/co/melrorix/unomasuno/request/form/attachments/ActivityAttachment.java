/*
 * Shows the attachments passed in through the launching intent and lets the user add more. A new
 * one can come from ScanActivity, or from a gallery image that is copied into the app's external
 * files directory and sent to BorderDetectionActivity. Both routes come back through
 * onActivityResult with REQUEST_IMAGE_SCANNER and a Page under "data_scan". loadImage turns that
 * Page into a new Attachment and appends it to the shared list the adapter displays. On finish,
 * the possibly longer list and the unchanged bankStatus go back to the caller with RESULT_OK.
 */
package co.melrorix.unomasuno.request.form.attachments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterAttachment;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.BankStatus;
import co.melrorix.unomasuno.request.scan.ScanActivity;
import co.melrorix.unomasuno.request.scan.processing.BorderDetectionActivity;
import co.melrorix.unomasuno.scan.Image;
import co.melrorix.unomasuno.scan.Page;

import com.gyros.androutils.AndroUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityAttachment extends UnomasunoActivity {

    /**
     * Request codes separate the gallery pick from a processed page; the gallery route reuses
     * REQUEST_IMAGE_SCANNER for its border-detection step, so both routes end in the same branch.
     */
    private static final int REQUEST_IMAGE_OPEN = 1;
    private static final int REQUEST_IMAGE_SCANNER = 3528;

    @BindView(R.id.reciclador) RecyclerView recyclerView;

    /**
     * Received from the caller and handed to the adapter; loadImage adds to it in place so the
     * adapter sees each addition after notifyDataSetChanged, and finish sends it back.
     */
    List<Attachment> attachments;
    BankStatus bankStatus;
    /**
     * Read from the "edit_mode" extra, defaulting to true when absent, and passed to the adapter
     * at construction.
     */
    boolean editMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.activity_documents);
        ButterKnife.bind(this);
        setTitleToolbar(R.string.documents);
        showToolbarBack();

        // getParcelableArrayList yields an ArrayList, which is what finish later casts the list
        // back to.
        attachments = bundle.getParcelableArrayList("attachments");
        bankStatus = bundle.getParcelable("bank_status");
        editMode = bundle.getBoolean("edit_mode",true);
        // The adapter is given this listener and calls it to open the image source chooser.
        AdapterAttachment adapterAttachment = new AdapterAttachment(this, attachments,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpSelectionSource();
            }
        },editMode);

        recyclerView.setAdapter(adapterAttachment);
    }

    private void showPopUpSelectionSource(){
        // Option order matters: the switch maps index 0 to scanning, 1 to the gallery, and
        // anything else, including the cancel entry at 2, only to a log line.
        final CharSequence[] options = {getString(R.string.camera),getString(R.string.gallery),getString(R.string.cancel)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.image_source));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int option) {
                dialog.dismiss();
                switch (option){
                    // The first entry, shown with the camera label, launches ScanActivity.
                    case 0: //Scanner
                        Intent intent =  new Intent(ActivityAttachment.this, ScanActivity.class);
                        startActivityForResult(intent, REQUEST_IMAGE_SCANNER);
                        break;
                    case 1: //Gallery
                         showFileChooser();
                         break;
                    default:
                        Log.v("App","Cancel Option");
                        break;
                }
            }
        });
        builder.show();

    }

    private void showFileChooser() {
        // ACTION_PICK with an image MIME type asks a gallery app to return the chosen image's Uri
        // as the result data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_OPEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Cancelled or failed results are ignored, so returnedIntent is only read when the other
        // activity reported RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_OPEN) {

                Uri selectedImage = returnedIntent.getData();
                // The content Uri is turned into a filesystem path so copy can open it with
                // FileInputStream.
                String filePath =  AndroUI.getRealPathFromURI(this,selectedImage);

                try {
                    // copy returns just the copied file's name, not its directory, and that name
                    // is what the Image is constructed with.
                    String newFilePath = copy(filePath, getExternalFilesDir(null).getPath());
                    Page page = new Page();
                    page.setOriginalImage(new Image(newFilePath));
                    Intent intent = new Intent(this, BorderDetectionActivity.class);
                    intent.putExtra("page", page);
                    // Border detection is started with the scanner request code, so its result is
                    // handled exactly like a direct scan.
                    startActivityForResult(intent,REQUEST_IMAGE_SCANNER);

                }catch (IOException e){
                    // When the copy fails nothing is attached and the user sees no message.
                    Log.v("App","No se pudo copiar el archivo");
                }

            }else if(requestCode == REQUEST_IMAGE_SCANNER){
                // For either route the processed Page is read from the "data_scan" extra.
                Page page = returnedIntent.getParcelableExtra("data_scan");
                loadImage(page);
            }
        }
    }

    // Copies the file into the given directory and returns the name of the copy
    public static String copy(String src, String dst) throws IOException {

        // The copy keeps the source's file name, so a file of the same name already in dst is
        // overwritten, since FileOutputStream truncates an existing file.
        File source = new File(src);
        File destination = new File(dst, source.getName());

        try (InputStream in = new FileInputStream(source)) {
            try (OutputStream out = new FileOutputStream(destination)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read reports end of stream; try-with-resources
                // closes both streams even if a write throws, and the IOException reaches the
                // caller.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }

        // For example, copying /sdcard/DCIM/a.jpg into /x/files returns "a.jpg".
        return destination.getName();
    }

    private void loadImage(Page page){

        // The enhanced image, not the original, becomes the attachment's file.
        String pathImage = page.getEnhancedImage().getAbsolutePath(this);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Attachment attachment = new Attachment();
        // Numbering uses the size before adding, so with 2 existing attachments the new one gets
        // number 3.
        attachment.setTitle( getString(R.string.document_d,attachments.size() + 1) );
        attachment.setFile(pathImage);

        attachments.add(attachment);
        // The whole adapter is refreshed because the list was changed directly.
        recyclerView.getAdapter().notifyDataSetChanged();
        Toast.makeText(this,getString(R.string.document_attached),Toast.LENGTH_SHORT).show();

    }

    public void onNextButton(View v){
        finish();
    }

    @Override
    public void finish() {

        Intent returnIntent = new Intent();
        // Overriding finish means every exit through it, including onNextButton, returns the
        // current attachments together with the bank status received at start.
        returnIntent.putExtra("attachments",(ArrayList<Attachment>) attachments);
        returnIntent.putExtra("bank_status", bankStatus);
        setResult(RESULT_OK, returnIntent);

        super.finish();
    }

}
