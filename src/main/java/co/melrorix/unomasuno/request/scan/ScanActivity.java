/*
 * Shows a full-screen camera screen made of a scan fragment and a capture button. onCreate makes
 * the button take a picture into a single Page and turns on the live detection overlay. onResume
 * then starts the camera each time the activity comes to the foreground. The fragment gets its
 * camera callback from getCameraManagerCallback, and each captured picture is handed to a
 * RotateTask along with its rotation. When a child activity started with CODE_SCAN_ACTIVITY
 * returns OK, its data_scan extra becomes this activity's result and the activity closes.
 */
package co.melrorix.unomasuno.request.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.scan.Page;

import com.thegrizzlylabs.geniusscan.sdk.camera.CameraManager;
import com.thegrizzlylabs.geniusscan.sdk.camera.ScanFragment;
import com.thegrizzlylabs.geniusscan.sdk.core.RotationAngle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

public class ScanActivity extends Activity implements ScanFragment.CameraCallbackProvider {
    /**
     * Request code checked in onActivityResult; results that carry any other code are ignored.
     */
    public static final int CODE_SCAN_ACTIVITY = 4550;
    private static final String TAG = "ScanActivity";
    private ScanFragment scanFragment;
    private Page page;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.scanning_activity);
        // The listener reads scanFragment only when the button is clicked, and by then it has been
        // assigned below.
        findViewById(R.id.captureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("app", "scan activity");
                scanFragment.takePicture(page);
            }
        });

        scanFragment = (ScanFragment) getFragmentManager().findFragmentById(R.id.scan_fragment);
        scanFragment.setRealTimeDetectionOverlayColor(R.color.blue);
        scanFragment.setRealTimeDetectionEnabled(true);
        // One Page is created for each activity instance, and every capture reuses it.
        page = new Page();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only after onCreate, so the camera is set up again
        // whenever the activity returns.
        scanFragment.initializeCamera();
    }

    @Override
    public CameraManager.Callback getCameraManagerCallback() {
        // A new callback object is built on each call. Only a finished picture leads to any work;
        // the other camera events do nothing.
        return new CameraManager.Callback() {
            @Override
            public void onPictureTaken(CameraManager cameraManager, int rotation, ScanContainer container) {
                // The camera's rotation in degrees is turned into a RotationAngle and given to
                // RotateTask with the captured container.
                RotateTask rotateTask = new RotateTask(ScanActivity.this, container, RotationAngle.fromDegrees(rotation));
                rotateTask.execute();
            }

            @Override
            public void onShutterTriggered(CameraManager cameraManager) {

            }

            @Override
            public void onCameraReady(CameraManager cameraManager, Camera camera) {

            }

            @Override
            public void onCameraFailure(CameraManager cameraManager) {

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SCAN_ACTIVITY)
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                // Only the data_scan extra is copied into a new intent, so any other extras on
                // data are dropped. A result other than OK leaves this activity open.
                intent.putExtra("data_scan", (Parcelable) data.getParcelableExtra("data_scan"));
                setResult(RESULT_OK, intent);
                finish();
            }
    }

}
