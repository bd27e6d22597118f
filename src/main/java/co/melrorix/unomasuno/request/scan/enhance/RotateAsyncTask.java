/*
 * Rotates a captured scan by a fixed angle off the main thread. It turns both the detected
 * quadrangle and the original image file, then runs ScanProcessor on the result.
 */
package co.melrorix.unomasuno.request.scan.enhance;

import android.content.Context;
import android.os.AsyncTask;

import co.melrorix.unomasuno.request.scan.processing.ScanProcessor;

import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.RotationAngle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.io.IOException;

class RotateAsyncTask extends AsyncTask<ScanContainer, Void, Void> {
    private final Context context;
    private final RotationAngle angle;

    RotateAsyncTask(Context ctx, RotationAngle rot) {
        this.context = ctx;
        this.angle = rot;
    }

    @Override
    protected Void doInBackground(ScanContainer... params) {
        // Only the first container passed to execute is handled.
        ScanContainer container = params[0];

        try {
            // A missing quadrangle stays null and is not rotated.
            if (container.getQuadrangle() != null)
                container.setQuadrangle(container.getQuadrangle().rotate(angle));
            // Source and destination are the same path, so the rotated image overwrites the
            // original.
            GeniusScanLibrary.rotateImage(container.getOriginalImage().getAbsolutePath(context), container.getOriginalImage().getAbsolutePath(context), angle);
        } catch (IOException e) {
            // A failure is only printed, and processing still runs on the current image.
            e.printStackTrace();
        }


        ScanProcessor processor = new ScanProcessor();
        processor.processPage(context, container);

        return null;
    }
}
