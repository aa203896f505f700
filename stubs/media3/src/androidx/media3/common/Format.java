// Stand-in for androidx.media3.common.Format (modified media3 build, not served): the track
// description fields the app reads, filled from HLS playlist attributes by the stand-in player.
package androidx.media3.common;

import androidx.annotation.Nullable;

public final class Format {

    public static final int NO_VALUE = -1;

    /** As in media3, a three-letter language code is kept in its two-letter form where one exists. */
    @Nullable
    private static String normalizeLanguage(@Nullable String code) {
        // Unlike media3, which also lowercases the tag, turns '_' into '-' and shortens the
        // language part of a tag that has a region, this changes only a value of exactly three
        // characters, so "ENG" becomes "en" but "eng-US" stays as given.
        if (code == null || code.length() != 3) {
            return code;
        }
        for (String two : java.util.Locale.getISOLanguages()) {
            if (new java.util.Locale(two).getISO3Language().equalsIgnoreCase(code)) {
                return two;
            }
        }
        return code;
    }

    @Nullable public final String id;
    @Nullable public final String label;
    @Nullable public final String language;
    @Nullable public final String sampleMimeType;
    @Nullable public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;

    private Format(Builder b) {
        id = b.id;
        label = b.label;
        language = normalizeLanguage(b.language);
        sampleMimeType = b.sampleMimeType;
        codecs = b.codecs;
        bitrate = b.bitrate;
        width = b.width;
        height = b.height;
        frameRate = b.frameRate;
        channelCount = b.channelCount;
        sampleRate = b.sampleRate;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + label + ", " + sampleMimeType + ", " + codecs + ", " + bitrate
                + ", " + language + ", [" + width + ", " + height + ", " + frameRate + "], ["
                + channelCount + ", " + sampleRate + "])";
    }

    public static final class Builder {
        private String id;
        private String label;
        private String language;
        private String sampleMimeType;
        private String codecs;
        private int bitrate = NO_VALUE;
        private int width = NO_VALUE;
        private int height = NO_VALUE;
        private float frameRate = NO_VALUE;
        private int channelCount = NO_VALUE;
        /**
         * No setter assigns this, so sampleRate is always NO_VALUE here, though media3's Builder
         * has setSampleRate.
         */
        private int sampleRate = NO_VALUE;

        public Builder setId(@Nullable String id) {
            this.id = id;
            return this;
        }

        public Builder setLabel(@Nullable String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(@Nullable String language) {
            this.language = language;
            return this;
        }

        public Builder setSampleMimeType(@Nullable String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Builder setCodecs(@Nullable String codecs) {
            this.codecs = codecs;
            return this;
        }

        public Builder setAverageBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
