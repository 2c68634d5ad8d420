package com.example.convo.app.defs;

/**
 * Holds string keys; each value is used exactly as written, so changing one changes the key being
 * looked up.
 */
public class RvBeehdKey {

    /**
     * @brief key for identity string
     */
    public final static String IDENTITY_ID              = "Identity-SIP_1";
    /**
     * The key is the literal string "muteVideoFrameFile", not the constant's name.
     */
    public final static String MUTE_VIDEO_FRAME_FILE    = "muteVideoFrameFile";

}
