package com.example.convo.app.widget;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Camera preview surface. Only used as a type by CameraPreviewActivity, whose implementations
 * return null; nothing creates one.
 */
public class CameraPreview extends SurfaceView {

    public CameraPreview(Context context) {
        super(context);
    }
}
