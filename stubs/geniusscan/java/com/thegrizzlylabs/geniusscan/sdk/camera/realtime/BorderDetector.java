package com.thegrizzlylabs.geniusscan.sdk.camera.realtime;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.ProcessingException;
import com.thegrizzlylabs.geniusscan.sdk.core.Quadrangle;
import com.thegrizzlylabs.geniusscan.sdk.core.QuadrangleAnalyzeResult;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the scanning SDK's real-time detector, written from this app's callers: while
 * enabled, each preview frame goes to the library's frame detection and quadrangle analyzer, and
 * the listener gets the result. A frame the engine cannot process (no licence) gives no result.
 */
public class BorderDetector implements Camera.PreviewCallback {

    private BorderDetectorListener listener;
    private boolean enabled;
    private boolean autoTriggerEnabled;

    public void setAutoTriggerListener(BorderDetectorListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        if (enabled && !this.enabled) {
            GeniusScanLibrary.initQuadrangleAnalyzer();
        }
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAutoTriggerEnabled(boolean autoTriggerEnabled) {
        this.autoTriggerEnabled = autoTriggerEnabled;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!enabled || listener == null) {
            return;
        }
        // Preview frames are NV21; the library reads JPEG.
        Camera.Size size = camera.getParameters().getPreviewSize();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 80, jpeg);
        Quadrangle quadrangle;
        try {
            quadrangle = GeniusScanLibrary.detectFrame(jpeg.toByteArray(), 0, jpeg.size());
        } catch (ProcessingException e) {
            return;
        }
        QuadrangleAnalyzeResult result = GeniusScanLibrary.analyzeQuadStream(quadrangle);
        listener.onBorderDetectionResult(result);
        if (autoTriggerEnabled && result.getStatus() == QuadrangleAnalyzeResult.TRIGGER) {
            listener.onTriggerRequested();
        }
    }

    /**
     * Told of each analysis, and when the document has held still long enough for an automatic
     * shot.
     */
    public interface BorderDetectorListener {
        void onTriggerRequested();

        void onBorderDetectionResult(QuadrangleAnalyzeResult result);
    }
}
