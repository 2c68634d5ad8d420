/*
 * Shows a live preview from the legacy Camera API on a surface sized to the whole display. The
 * surface callbacks drive the lifecycle: creation opens the camera for the chosen facing, any size
 * change starts the preview, and destruction stops it and drops the reference. Starting sets the
 * orientation and picks the supported preview size closest to the view's aspect ratio before
 * attaching the surface. The camera steps catch and log their own exceptions, so a failure leaves
 * the preview off instead of crashing.
 */
package com.example.convo.app.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class CameraOnePreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraOnePreview.class.getSimpleName();
    private SurfaceHolder holder;
    private Camera camera;
    private boolean isPreviewRunning;
    /**
     * Read only when the camera is opened, so setCameraFacing takes effect at the next surface
     * creation, not on a running preview.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * The display size is captured in init. Both values stay zero when the window service is
     * missing or init throws first, and normal measuring then applies.
     */
    private int height;
    private int width;

    public CameraOnePreview(Context context) {
        super(context);
        init(context);
    }

    public CameraOnePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        try {
            holder = getHolder();
            holder.addCallback(this);
            // The push-buffer type is required for camera preview surfaces on old Android versions
            // and is ignored on newer ones.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                // The view later measures itself to this display size rather than to its layout
                // parameters.
                height = display.getHeight();
                width = display.getWidth();
            } else {
                height = 0;
                width = 0;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (height == 0 && width == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Ignores the measure specs entirely, so the parent's constraints cannot shrink
                // the view.
                setMeasuredDimension(width, height);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening the camera here, before any size is known, lets surfaceChanged start the preview
        // right away.
        camera = getCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // start does nothing while a preview is running, so repeated size changes do not re-run
        // setup.
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
        // Cleared so the next surfaceCreated opens a new camera through getCamera.
        camera = null;
    }

    private Camera getCamera() {
         try {
            // Opens only when no camera is held. If open throws, the field stays null and start
            // does nothing.
            if (camera == null) {
                camera = Camera.open(cameraFacing);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return camera;
    }

    private void setCameraOrientation() {
         try {
            // The 270-degree rotation applies only when both the model and the manufacturer match;
            // every other device gets 90, a portrait preview.
            if (Build.MODEL.equals("Nexus 6P") && Build.MANUFACTURER.equals("Huawei")) {
                camera.setDisplayOrientation(270);
            } else {
                camera.setDisplayOrientation(90);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    private void setOptimalPreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size optimalSize = null;
            float optimalRatio = Float.MAX_VALUE;
            // View height over width is compared with camera width over height because the preview
            // is rotated 90 or 270 degrees. Example: a 1080x1920 view gives 1.78, and between
            // sizes 1920x1080 (1.78) and 640x480 (1.33), 1920x1080 wins.
            float targetRatio = (float) getHeight() / getWidth();
            // Pick the preview size whose aspect ratio is closest to the view's
            for (Camera.Size size : sizes) {
                float ratio = (float) size.width / size.height;
                // The null test takes the first size unconditionally. After that, only a strictly
                // closer ratio replaces it, so a tie keeps the earlier size.
                if (optimalSize == null || Math.abs(targetRatio - ratio) < Math.abs(targetRatio - optimalRatio)) {
                    optimalSize = size;
                    optimalRatio = ratio;
                }
            }
            // Stays null only for an empty size list, and the parameters are then left unchanged.
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    private void setupPreview() {
        try {
            setCameraOrientation();
            setOptimalPreviewSize();
            // Orientation and size failures are caught inside their own methods, so the holder is
            // still attached if either one fails.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void start() {
        try {
            // Needs a camera from surfaceCreated and no running preview.
            if (!isPreviewRunning && camera != null) {
                setupPreview();
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    // If the first start fails, the camera is released and reopened, and the setup
                    // retried once.
                    // A second failure falls to the outer catch, leaving isPreviewRunning false.
                    camera.release();
                    camera = getCamera();
                    setupPreview();
                    camera.startPreview();
                }
                // Reached only after one of the two startPreview calls has returned.
                isPreviewRunning = true;
                Log.d(TAG, "Camera-Start");
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void stop() {
        try {
            if (isPreviewRunning && camera != null) {
                // Does nothing when no preview has started. isPreviewRunning is cleared only after
                // both stop and release succeed.
                camera.stopPreview();
                camera.release();
                isPreviewRunning = false;
                Log.d(TAG, "Camera-Stop");
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }
}
