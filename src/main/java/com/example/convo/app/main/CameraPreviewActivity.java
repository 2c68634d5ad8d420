/*
 * Declares accessors for reading and replacing the camera and camera preview widget that an
 * activity holds.
 */
package com.example.convo.app.main;

import android.hardware.Camera;

import com.example.convo.app.widget.CameraPreview;

public interface CameraPreviewActivity {

    Camera getmCamera();

    void setmCamera(android.hardware.Camera mCamera);

    CameraPreview getmPreview();

    void setmPreview(CameraPreview mPreview);

}
