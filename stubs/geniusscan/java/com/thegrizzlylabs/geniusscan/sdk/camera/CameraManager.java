package com.thegrizzlylabs.geniusscan.sdk.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;

import com.thegrizzlylabs.geniusscan.sdk.camera.realtime.BorderDetector;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Plain stand-in for the scanning SDK's camera, on android.hardware.Camera (the device): opens
 * the first camera, runs the preview, focuses where asked, and writes each shot as the container's
 * original image.
 */
public class CameraManager {

    private final Activity activity;
    private final Callback callback;
    private Camera camera;
    private boolean takingPicture;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    public CameraManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Opens the camera and reports to the callback whether it is ready.
     */
    public void initializeCamera() {
        releaseCamera();
        try {
            // A device without a camera, or whose camera is busy, fails.
            camera = Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            callback.onCameraFailure(this);
        } else {
            setFlashMode(flashMode);
            callback.onCameraReady(this, camera);
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        takingPicture = false;
    }

    /**
     * Clockwise degrees from the camera's image to the screen, the usual sum of the sensor's
     * orientation and the display's rotation.
     */
    public int getCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Starts the preview on the view; each preview frame goes to the detector.
     */
    public void startPreview(PreviewSurfaceView previewSurfaceView, BorderDetector borderDetector) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewSurfaceView.getHolder());
        } catch (IOException e) {
            callback.onCameraFailure(this);
            return;
        }
        camera.setDisplayOrientation(getCameraDisplayOrientation());
        camera.setPreviewCallback(borderDetector);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /**
     * Focuses on a point given as fractions (0 to 1) of the preview's width and height.
     */
    public void triggerAutoFocus(float x, float y, Camera.AutoFocusCallback autoFocusCallback) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Focus areas use -1000..1000 on both axes.
            int cx = Math.round(x * 2000 - 1000);
            int cy = Math.round(y * 2000 - 1000);
            Rect area = new Rect(Math.max(cx - 100, -1000), Math.max(cy - 100, -1000),
                    Math.min(cx + 100, 1000), Math.min(cy + 100, 1000));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus(autoFocusCallback);
    }

    /**
     * Takes a picture into the container's original image. The callback then gets the clockwise
     * degrees that make the picture upright.
     *
     * @return false if the camera is closed or already taking a picture
     */
    public boolean takePhoto(final ScanContainer scanContainer) {
        if (camera == null || takingPicture) {
            return false;
        }
        takingPicture = true;
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                callback.onShutterTriggered(CameraManager.this);
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                takingPicture = false;
                try (FileOutputStream out = new FileOutputStream(scanContainer.getOriginalImage().getAbsolutePath(activity))) {
                    out.write(data);
                } catch (IOException e) {
                    callback.onCameraFailure(CameraManager.this);
                    return;
                }
                callback.onPictureTaken(CameraManager.this, getCameraDisplayOrientation(), scanContainer);
            }
        });
        return true;
    }

    /**
     * Sets one of Camera.Parameters' FLASH_MODE_ values, when the camera offers it.
     */
    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Switches the flash between off and on.
     *
     * @return the new flash mode
     */
    public String toggleFlashMode() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        return flashMode;
    }

    /**
     * Told about the camera's state and each picture taken.
     */
    public interface Callback {
        void onCameraReady(CameraManager cameraManager, Camera camera);

        void onCameraFailure(CameraManager cameraManager);

        void onShutterTriggered(CameraManager cameraManager);

        void onPictureTaken(CameraManager cameraManager, int pagePosition, ScanContainer scanContainer);
    }
}
