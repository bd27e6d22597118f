package com.thegrizzlylabs.geniusscan.sdk.camera.realtime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.thegrizzlylabs.geniusscan.sdk.core.Quadrangle;
import com.thegrizzlylabs.geniusscan.sdk.core.QuadrangleAnalyzeResult;
import com.thegrizzlylabs.geniusscan.sdk.core.RotationAngle;

/**
 * Stand-in for the scanning SDK's overlay, written from this app's callers: draws the detected
 * quadrangle over the preview, turned like the preview.
 */
public class OverlayView extends View {

    private final Paint paint = new Paint();
    private RotationAngle rotationAngle = RotationAngle.ROTATION_0;
    private boolean displayQuad;
    private Quadrangle quadrangle;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setQuadrangleRotationAngle(RotationAngle rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setDisplayQuad(boolean displayQuad) {
        this.displayQuad = displayQuad;
        invalidate();
    }

    /**
     * Keeps the result's quadrangle; an engine error (negative status) clears it.
     */
    public void updateBorder(QuadrangleAnalyzeResult result, boolean autoTriggerEnabled) {
        quadrangle = result.getStatus() < 0 ? null : result.getQuadrangle().rotate(rotationAngle);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!displayQuad || quadrangle == null) {
            return;
        }
        float[] p = quadrangle.getPoints();
        for (int i = 0; i < 8; i += 2) {
            int j = (i + 2) % 8;
            canvas.drawLine(p[i] * getWidth(), p[i + 1] * getHeight(), p[j] * getWidth(), p[j + 1] * getHeight(), paint);
        }
    }
}
