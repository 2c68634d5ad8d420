// Stands in for the native video engine behind sip/VideoInterface.java (its .so is not to be had):
// a Robolectric shadow that accepts the camera resolution and the local preview frames and keeps
// only what a test may check. No encoding, no media.
package com.example.convo.app.sip;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(VideoInterface.class)
public class ShadowVideoInterface {

    private static String cameraRes;
    private static int frames;

    @Implementation
    protected static synchronized void setCameraRes(String res) {
        cameraRes = res;
    }

    /** Every frame is taken (0); a non-zero answer would ask the caller to drop the next one. */
    @Implementation
    protected static synchronized int getLocalViewBuffer(byte[] buf, int width, int height, int orientation, int showPreview) {
        frames++;
        return 0;
    }

    public static synchronized String getCameraRes() {
        return cameraRes;
    }

    /** Local preview frames handed over since the last reset. */
    public static synchronized int getFrameCount() {
        return frames;
    }

    public static synchronized void reset() {
        cameraRes = null;
        frames = 0;
    }
}
