package com.thegrizzlylabs.geniusscan.sdk.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the scanning SDK's preview view, written from this app's callers: the surface the
 * camera preview is drawn on.
 */
public class PreviewSurfaceView extends SurfaceView {

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
