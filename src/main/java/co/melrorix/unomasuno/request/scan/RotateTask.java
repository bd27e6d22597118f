package co.melrorix.unomasuno.request.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import co.melrorix.unomasuno.request.scan.processing.BorderDetectionActivity;

import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.RotationAngle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.io.IOException;

/**
 * Turns a capture upright in place, then opens border detection on it. The result comes back to
 * the activity under ScanActivity.CODE_SCAN_ACTIVITY.
 */
class RotateTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final ScanContainer container;
    private final RotationAngle angle;

    RotateTask(Activity activity, ScanContainer container, RotationAngle angle) {
        this.activity = activity;
        this.container = container;
        this.angle = angle;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The corners turn with the image, as in RotateAsyncTask.
            if (container.getQuadrangle() != null)
                container.setQuadrangle(container.getQuadrangle().rotate(angle));
            String path = container.getOriginalImage().getAbsolutePath(activity);
            GeniusScanLibrary.rotateImage(path, path, angle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Intent intent = new Intent(activity, BorderDetectionActivity.class);
        // The container is the Page that ScanActivity handed to the camera.
        intent.putExtra("page", (Parcelable) container);
        activity.startActivityForResult(intent, ScanActivity.CODE_SCAN_ACTIVITY);
    }
}
