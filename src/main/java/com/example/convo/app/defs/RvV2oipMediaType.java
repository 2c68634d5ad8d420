package com.example.convo.app.defs;

/**
 * @brief 		This enum type defines the various V2OIP media types.
 */
public enum RvV2oipMediaType {
	/**
	 * Each constant overrides toString() to return a display label, not the constant name.
	 */
	UNKNOWN(-1) {
		public String toString() {
			return "Unknown";
		}
	},
	/**
	 * Audio media.
	 */
	AUDIO(0) {
		public String toString() {
			return "Audio";
		}
	},
	/**
	 * Video media.
	 */
	VIDEO(1) {
		public String toString() {
			return "Video";
		}
	},

	/**
	 * PNC media.
	 */
	PNC(2) {
		public String toString() {
			return "PNC";
		}
	},;

	/**
	 * Numeric code returned by value(); Unknown is -1 and real types start at 0.
	 */
	private final int value;

	private RvV2oipMediaType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}}
