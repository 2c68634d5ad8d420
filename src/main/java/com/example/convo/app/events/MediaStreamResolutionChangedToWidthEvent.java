/*
 * Reports a new width and height for a media stream, keeping stream type and direction as raw
 * integers and logging each construction at debug level. Only the direction is interpreted,
 * through isTransmitter, which compares it with the code of the nested direction enum. The nested
 * enums expose their codes through getValue and offer no lookup from code back to constant.
 */
package com.example.convo.app.events;

import android.util.Log;

public class MediaStreamResolutionChangedToWidthEvent {
    private static final String TAG = MediaStreamResolutionChangedToWidthEvent.class.getSimpleName();
    private int width;
    private int height;
    private int direction;
    private int streamType;

    /**
     * Stream type comes before direction in this signature, while the fields declare direction
     * first, so positional callers must follow this order.
     */
    public MediaStreamResolutionChangedToWidthEvent(int width, int height,
                                                    int streamType, int direction) {
        Log.d(TAG, "MediaStreamResolutionChangedToWidthEvent() called with: width = [" + width + "], height = [" + height + "], streamType = [" + streamType + "], direction = [" + direction + "]");
        this.width = width;
        this.height = height;
        this.streamType = streamType;
        this.direction = direction;
    }

    public boolean isTransmitter(){
        // Compares the raw code with 0, the transmitter code; -1 or 1 gives false, and no null
        // case exists because direction is a primitive.
        return direction == RvV2oipMediaDirection.RvV2oipMediaDirectionTransmitter.getValue();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDirection() {
        return direction;
    }

    public int getStreamType() {
        return streamType;
    }

    @Override
    public String toString() {
        return String.format("width %d, height %d, streamType %d, direction %d", width, height, streamType, direction);
    }

    /**
     * The codes match MediaStreamInfo.RvV2oipMediaType, so getStreamType() can be compared with
     * getValue() of either enum.
     */
    public enum RvV2oipMediaType {
        RvV2oipMediaTypeUnknown(-1),
        RvV2oipMediaTypeAudio(0),
        RvV2oipMediaTypeVideo(1),
        RvV2oipMediaTypeSecondVideo(2),
        RvV2oipMediaTypeBfcpTcp(3),
        RvV2oipMediaTypeBfcpUdp(4);

        int mediaType;

        RvV2oipMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public int getValue(){
            return mediaType;
        }
    }

    public enum RvV2oipMediaDirection {
        RvV2oipMediaDirectionNone(-1),
        RvV2oipMediaDirectionTransmitter(0),
        RvV2oipMediaDirectionReceiver(1);

        int mediaDirection;

        RvV2oipMediaDirection(int mediaDirection) {
            this.mediaDirection = mediaDirection;
        }

        public int getValue(){
            return mediaDirection;
        }
    }
}
