package com.thegrizzlylabs.geniusscan.sdk.camera;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.thegrizzlylabs.geniusscan.sdk.R;
import com.thegrizzlylabs.geniusscan.sdk.camera.realtime.BorderDetector;
import com.thegrizzlylabs.geniusscan.sdk.camera.realtime.OverlayView;
import com.thegrizzlylabs.geniusscan.sdk.core.QuadrangleAnalyzeResult;
import com.thegrizzlylabs.geniusscan.sdk.core.RotationAngle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

/**
 * Fragment that handles the camera
 */
public class ScanFragment extends Fragment implements CameraManager.Callback, BorderDetector.BorderDetectorListener {

    private static final String TAG = ScanFragment.class.getSimpleName();
    private PreviewSurfaceView previewSurfaceView;
    private OverlayView overlayView;
    private CameraManager cameraManager;
    private CameraManager.Callback cameraManagerCallback;

    private boolean autoTriggerEnabled = false;
    private boolean realTimeDetectionEnabled = true;
    private boolean cameraReady = false;
    private boolean surfaceViewReady = false;
    private FocusIndicator focusIndicator;
    private BorderDetector borderDetector;
    private BorderDetector.BorderDetectorListener borderDetectorListener;
    private int realTimeDetectionColor;

    /**
     * The detector is created once per fragment instance, so it outlives view recreation. This
     * fragment is its listener and forwards each event to borderDetectorListener.
     */
    public ScanFragment() {
        borderDetector = new BorderDetector();
        borderDetector.setAutoTriggerListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check that the container activity has implemented the callback interface
        try {
            // A host activity that does not implement CameraCallbackProvider fails here on attach,
            // with a message naming the interface, rather than later at the first camera event.
            cameraManagerCallback = ((CameraCallbackProvider) activity).getCameraManagerCallback();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + CameraCallbackProvider.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scan_fragment, container, false);
        previewSurfaceView = (PreviewSurfaceView) rootView.findViewById(R.id.preview_surface_view);
        previewSurfaceView.getHolder().addCallback(new PreviewSurfaceViewCallback());
        overlayView = (OverlayView) rootView.findViewById(R.id.overlay_surface);
        // Zero means no colour was set before the view existed, so the overlay keeps its default.
        // Later calls to setRealTimeDetectionOverlayColor reach the overlay directly.
        if (realTimeDetectionColor != 0) {
            overlayView.setColor(realTimeDetectionColor);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps one CameraManager per fragment instance if onActivityCreated runs
        // again.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared first so a surfaceCreated arriving after the camera is released cannot start a
        // preview; only the next onCameraReady sets it again.
        cameraReady = false;

        // Taps after this point must not request autofocus on a released camera.
        previewSurfaceView.setOnTouchListener(null);
        setPreviewEnabled(false);

        cameraManager.releaseCamera();
    }

    /**
     * Start the camera initialization. This method must be called once the fragment's
     * activity has been created, for instance in the Activity's onResume() method.
     */
    public void initializeCamera() {
        cameraManager.initializeCamera();
    }

    @Override
    public void onCameraReady(CameraManager cameraManager, Camera camera) {
        // Preview needs both this flag and surfaceViewReady. Whichever arrives second, this method
        // or surfaceCreated, is the one that actually starts it.
        cameraReady = true;
        // Keeps the drawn quadrangle aligned with the preview's display rotation.
        overlayView.setQuadrangleRotationAngle(RotationAngle.fromDegrees(cameraManager.getCameraDisplayOrientation()));

        previewSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP triggers focus. Returning true for every event is needed, because
                // a listener that ignores ACTION_DOWN never receives the ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Position is normalised to the view size: a tap at x=540 in a 1080-pixel-wide
                    // view gives 0.5.
                    float x = event.getX() / previewSurfaceView.getWidth();
                    float y = event.getY() / previewSurfaceView.getHeight();
                    cameraManager.triggerAutoFocus(x, y, new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (focusIndicator != null) {
                                focusIndicator.showFinished(success);
                            }
                        }
                    });
                    // The indicator gets raw view pixels, not the normalised values passed to
                    // autofocus.
                    if (focusIndicator != null) {
                        focusIndicator.showStart((int) event.getX(), (int) event.getY());
                    }
                }
                return true;
            }
        });

        // Propagate call
        if (cameraManagerCallback != null) {
            // The host is told before the preview starts.
            cameraManagerCallback.onCameraReady(cameraManager, camera);
        }

        setPreviewEnabled(true);
    }

    @Override
    public void onCameraFailure(CameraManager cameraManager) {
        if (cameraManagerCallback != null) {
            cameraManagerCallback.onCameraFailure(cameraManager);
        }
    }

    @Override
    public void onShutterTriggered(CameraManager cameraManager) {
        if (cameraManagerCallback != null) {
            cameraManagerCallback.onShutterTriggered(cameraManager);
        }
    }

    @Override
    public void onPictureTaken(CameraManager cameraManager, int pagePosition, ScanContainer scanContainer) {
        if (cameraManagerCallback != null) {
            cameraManagerCallback.onPictureTaken(cameraManager, pagePosition, scanContainer);
        }
    }

    /**
     * Enable or disable the real-time preview. This method must be called from the main thread.
     *
     * @param enabled Whether the preview must be enabled or disabled
     */
    public void setPreviewEnabled(boolean enabled) {
        // Must run on the main thread, because it drives camera preview and overlay views.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("This method must be called from the main thread");
        }

        if (enabled) {
            if (cameraReady && surfaceViewReady) {
                cameraManager.startPreview(previewSurfaceView, borderDetector);
            }
        } else {
            cameraManager.stopPreview();
        }

        // The detection state follows the requested preview state even when the preview could not
        // start yet because a readiness flag is still false.
        enableBorderDetection(enabled && realTimeDetectionEnabled);
    }

    /**
     * Trigger a picture taking. The picture will be delivered via the
     * {@link CameraManager.Callback} provided by the container activity.
     *
     * @param scanContainer The {@link ScanContainer} that will be used to fill the
     * resulting picture file.
     * @return false if taking a picture is not possible right now
     */
    public boolean takePicture(ScanContainer scanContainer) {
        // Detection and the drawn quad stop before capture. Nothing here turns them back on; the
        // next setPreviewEnabled(true) does.
        enableBorderDetection(false);
        return cameraManager.takePhoto(scanContainer);
    }

    private void enableBorderDetection(boolean enabled) {
        borderDetector.setEnabled(enabled);
        overlayView.setDisplayQuad(enabled);
    }

    /**
     * Enable or disable real-time border detection. If real-time border detection is enabled,
     * a rectangle will be displayed on preview to show where the borders have been
     * detected. The calling application may provide a callback to receive the detected image
     * quadrangle.
     *
     * @param realTimeDetectionEnabled
     */
    public void setRealTimeDetectionEnabled(boolean realTimeDetectionEnabled) {
        // Takes effect only at the next setPreviewEnabled call.
        this.realTimeDetectionEnabled = realTimeDetectionEnabled;
    }

    /**
     * Define the color of the real-time detection overlay. If not set, a default color
     * will be used.
     *
     * @param color The color to be used for real-time overlay (Color.RED, etc.)
     */
    public void setRealTimeDetectionOverlayColor(int color) {
        realTimeDetectionColor = color;
        if (overlayView != null) {
            overlayView.setColor(color);
        }
    }

    /**
     * Set flash mode. See {@link CameraManager}
     *
     * @param flashMode
     */
    public void setFlashMode(String flashMode) {
        cameraManager.setFlashMode(flashMode);
    }

    /**
     * Toggle the flash mode. See {@link CameraManager}.
     */
    public String toggleFlashMode() {
        return cameraManager.toggleFlashMode();
    }

    /**
     * Defines a FocusIndicator to be notified of focus change
     *
     * @param focusIndicator
     */
    public void setFocusIndicator(FocusIndicator focusIndicator) {
        this.focusIndicator = focusIndicator;
    }

    /**
     * Defines a listener to be notified of border detection results
     *
     * @param borderDetectorListener
     */
    public void setBorderDetectorListener(BorderDetector.BorderDetectorListener borderDetectorListener) {
        this.borderDetectorListener = borderDetectorListener;
    }

    /**
     * Defines whether this fragment must trigger automatic shots when the quad is
     * perfectly detected. Must also have realtime detection enabled
     *
     * @param autoTriggerEnabled
     */
    public void setAutoTriggerEnabled(boolean autoTriggerEnabled) {
        // The flag is kept here as well, because onBorderDetectionResult passes it to the overlay.
        borderDetector.setAutoTriggerEnabled(autoTriggerEnabled);
        this.autoTriggerEnabled = autoTriggerEnabled;
    }

    /**
     * @return true if real-time border detection is enabled
     */
    public boolean isRealTimeBorderDetectionEnabled() {
        // Reports the detector's current state, so it is false while the preview is stopped, even
        // if real-time detection has been requested.
        return borderDetector.isEnabled();
    }

    @Override
    public void onTriggerRequested() {
        if (borderDetectorListener != null) {
            borderDetectorListener.onTriggerRequested();
        }
    }

    @Override
    public void onBorderDetectionResult(QuadrangleAnalyzeResult result) {
        // The overlay is redrawn before the external listener sees the result.
        overlayView.updateBorder(result, autoTriggerEnabled);

        if (borderDetectorListener != null) {
            borderDetectorListener.onBorderDetectionResult(result);
        }
    }

    /**
     * Ties the preview to the surface lifecycle: the preview can only start while the surface
     * exists.
     */
    private class PreviewSurfaceViewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceViewReady = true;
            setPreviewEnabled(true);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceViewReady = false;
            setPreviewEnabled(false);
        }
    }

    /**
     * Interface that must be implemented by the container activity
     */
    public interface CameraCallbackProvider {

        /**
         * May return null; every forwarding call in the fragment checks for null first.
         */
        CameraManager.Callback getCameraManagerCallback();
    }
}
