/*
 * Holds one snapshot of media-stream statistics. The integer constructor converts the four coded
 * fields (media type, direction, codec and resolution) with each enum's fromValue, then delegates
 * to the enum-based constructor, which copies every value. Each fromValue does a linear search and
 * returns null for an unknown code. Numeric getters return values as stored, while getResolution
 * and getMediaCodecType shorten enum names into labels and return an empty string when their field
 * is null. isTransmitter and isReceiver both return false when the direction is null.
 */
package com.example.convo.app.events;

import org.apache.commons.lang3.StringUtils;

public class MediaStreamInfo {

    private boolean isValid;
    private RvV2oipMediaType mediaType;
    private RvV2oipMediaDirection mediaDirection;
    private RvV2oipMediaCodecType mediaCodecType;
    private RvV2oipMediaVideoResolution resolution;
    private int frameHeight;
    private int frameWidth;
    private int frameRate;
    private int bandwidth;
    private int totalPacketLoss;
    private int periodicPacketLossPercent;
    private int jitter;
    private int FlowControlRequests;
    private int FlowControlLastValue;
    private int fastUpdateRequestCounter;
    private boolean isEncrypted;
    private boolean isActive;

    /**
     * The four enum arguments are codes matched by value, not by ordinal, so -1 maps to the
     * Unknown or None constant of each enum; frameWidth comes before frameHeight.
     */
    public MediaStreamInfo(boolean is_valid, int mediaType, int mediaDirection, int mediaCodecType,
                           int resolution, int frameWidth, int frameHeight, int frameRate,
                           int bandwidth, int totalPacketLoss, int periodicPacketLossPercent,
                           int jitter, int flow_control_requests, int flow_control_last_value,
                           int fast_update_request_counter, boolean is_encrypted, boolean is_active){
        // A code with no matching constant, such as 99 for codec, becomes null here instead of
        // failing, so the getters below must handle a null field.
        this(is_valid, RvV2oipMediaType.fromValue(mediaType), RvV2oipMediaDirection.fromValue(mediaDirection),
                RvV2oipMediaCodecType.fromValue(mediaCodecType), RvV2oipMediaVideoResolution.fromValue(resolution), frameWidth, frameHeight, frameRate,
                bandwidth, totalPacketLoss, periodicPacketLossPercent, jitter,flow_control_requests, flow_control_last_value, fast_update_request_counter,
                is_encrypted, is_active);
    }

    public MediaStreamInfo(boolean is_valid, RvV2oipMediaType mediaType, RvV2oipMediaDirection mediaDirection, RvV2oipMediaCodecType mediaCodecType,
                           RvV2oipMediaVideoResolution resolution, int frameWidth, int frameHeight, int frameRate,
                           int bandwidth, int totalPacketLoss, int periodicPacketLossPercent,
                           int jitter, int flow_control_requests, int flow_control_last_value,
                           int fast_update_request_counter, boolean is_encrypted, boolean is_active) {
        isValid = is_valid;
        this.mediaType = mediaType;
        this.mediaDirection = mediaDirection;
        this.mediaCodecType = mediaCodecType;
        this.resolution = resolution;
        this.frameHeight = frameHeight;
        this.frameWidth = frameWidth;
        this.frameRate = frameRate;
        this.bandwidth = bandwidth;
        this.totalPacketLoss = totalPacketLoss;
        this.periodicPacketLossPercent = periodicPacketLossPercent;
        this.jitter = jitter;
        FlowControlRequests = flow_control_requests;
        FlowControlLastValue = flow_control_last_value;
        this.fastUpdateRequestCounter = fast_update_request_counter;
        isEncrypted = is_encrypted;
        isActive = is_active;
    }

    /**
     * Codes must stay unique, because fromValue returns the first constant whose value matches.
     */
    public enum RvV2oipMediaCodecType {
        RvV2oipStreamMediaCodecTypeUnknown(-1),
        RvV2oipStreamMediaCodecTypeCodecH264(0),
        RvV2oipStreamMediaCodecTypeCodecG711PCMU(1),
        RvV2oipStreamMediaCodecTypeCodecG711PCMA(2),
        RvV2oipStreamMediaCodecTypeCodecG722(3),
        RvV2oipStreamMediaCodecTypeCodecG7221(4),
        RvV2oipStreamMediaCodecTypeCodecG729(5),
        RvV2oipStreamMediaCodecTypeCodecFEC(6),
        RvV2oipStreamMediaCodecTypeCodecH263(7),
        RvV2oipStreamMediaCodecTypeCodecAMR_NB(8),
        RvV2oipStreamMediaCodecTypeCodecAMR_WB(9),
        RvV2oipStreamMediaCodecTypeCodecH264TSVC(10),
        RvV2oipStreamMediaCodecTypeCodecInbandDTMF(11),
        RvV2oipStreamMediaCodecTypeCodecAudioParityFEC(12);
        int value;

        RvV2oipMediaCodecType(int mediaCodecType) {
            value = mediaCodecType;
        }

        /**
         * A linear scan over the 14 codec constants; an unmatched code returns null.
         */
        static RvV2oipMediaCodecType fromValue(int value) {
            for (RvV2oipMediaCodecType type : values()) {
                if (type.value == value)
                    return type;
            }
            return null;
        }
    }

    /**
     * Uses the same codes as the media type enum in MediaStreamResolutionChangedToWidthEvent, but
     * the two are separate types and cannot be used in place of each other.
     */
    public enum RvV2oipMediaType {
        RvV2oipMediaTypeUnknown(-1),
        RvV2oipMediaTypeAudio(0),
        RvV2oipMediaTypeVideo(1),
        RvV2oipMediaTypeSecondVideo(2),
        RvV2oipMediaTypeBfcpTcp(3),
        RvV2oipMediaTypeBfcpUdp(4);

        int value;

        RvV2oipMediaType(int mediaType) {
            value = mediaType;
        }

        static RvV2oipMediaType fromValue(int value) {
            for (RvV2oipMediaType type : values()) {
                if (type.value == value)
                    return type;
            }
            return null;
        }
    }

    /**
     * Package-private, unlike the codec and type enums; 0 means transmit and 1 means receive.
     */
    enum RvV2oipMediaDirection {
        RvV2oipMediaDirectionNone(-1),
        RvV2oipMediaDirectionTransmitter(0),
        RvV2oipMediaDirectionReceiver(1);
        int value;

        RvV2oipMediaDirection(int value) {
            this.value = value;
        }

        static RvV2oipMediaDirection fromValue(int value) {
            for (RvV2oipMediaDirection type : values()) {
                if (type.value == value)
                    return type;
            }
            return null;
        }
    }

    /**
     * Custom at -2 sits below Unknown, and the remaining codes run from 0 to 15 in declaration
     * order.
     */
    enum RvV2oipMediaVideoResolution {
        RvV2oipVideoResolutionCustom(-2),
        RvV2oipVideoResolutionUnknown(-1),
        RvV2oipVideoResolutionSQCIF(0),
        RvV2oipVideoResolutionQCIF(1),
        RvV2oipVideoResolutionSIF(2),
        RvV2oipVideoResolutionQVGA(3),
        RvV2oipVideoResolutionCIF(4),
        RvV2oipVideoResolutionW288(5),
        RvV2oipVideoResolutionW448p(6),
        RvV2oipVideoResolutionVGA(7),
        RvV2oipVideoResolution4SIF(8),
        RvV2oipVideoResolutionW480p(9),
        RvV2oipVideoResolution4CIF(10),
        RvV2oipVideoResolutionSVGA(11),
        RvV2oipVideoResolutionW576p(12),
        RvV2oipVideoResolutionXGA(13),
        RvV2oipVideoResolutionW720p(14),
        RvV2oipVideoResolutionW1080p(15);
        int value;

        RvV2oipMediaVideoResolution(int value) {
            this.value = value;
        }

        /**
         * Same search as the other enums; for example, 15 gives W1080p and 16 gives null.
         */
        static RvV2oipMediaVideoResolution fromValue(int value) {
            for (RvV2oipMediaVideoResolution type : values()) {
                if (type.value == value)
                    return type;
            }
            return null;
        }

    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public int getTotalPacketLoss() {
        return totalPacketLoss;
    }

    public int getJitter() {
        return jitter;
    }

    public String getResolution() {
        // Removes the shared prefix to give a short label: RvV2oipVideoResolutionW720p yields
        // "W720p", and a null resolution yields an empty string.
        return resolution == null ? "" : StringUtils.remove(resolution.name(), "RvV2oipVideoResolution");
    }

    public boolean isTransmitter(){
        // An unknown direction code leaves mediaDirection null, so both isTransmitter and
        // isReceiver return false, just as they do for None.
        return (mediaDirection!=null && mediaDirection == RvV2oipMediaDirection.RvV2oipMediaDirectionTransmitter);
    }
    public boolean isReceiver(){
        return (mediaDirection!=null && mediaDirection == RvV2oipMediaDirection.RvV2oipMediaDirectionReceiver);
    }

    public String getMediaCodecType() {
        // Removes the longer codec prefix, so RvV2oipStreamMediaCodecTypeCodecG711PCMU yields
        // "G711PCMU". The Unknown constant has no "Codec" after "Type", so its full name
        // RvV2oipStreamMediaCodecTypeUnknown is returned unchanged.
        return mediaCodecType == null ? "" : StringUtils.remove(mediaCodecType.name(), "RvV2oipStreamMediaCodecTypeCodec");
    }

    public int getPeriodicPacketLossPercent() {
        return periodicPacketLossPercent;
    }
}
