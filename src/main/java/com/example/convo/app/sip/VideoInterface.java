/*
 * Declares two native entry points: one takes a resolution string, the other fills a frame byte
 * buffer.
 */
package com.example.convo.app.sip;

public class VideoInterface {
        public native static void setCameraRes(String res);
        public native static int getLocalViewBuffer(byte[] buf,int width,int height,int orientation,int showPreview);
}
