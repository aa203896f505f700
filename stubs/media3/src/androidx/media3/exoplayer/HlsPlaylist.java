// Stand-in part of the modified media3 build (not served): reads the HLS playlists the
// stand-in player loads (a master playlist's variants and audio renditions, a media playlist's
// segments).
package androidx.media3.exoplayer;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.TrackGroup;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HlsPlaylist {

    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    static final class Segment {
        final Uri uri;
        final long durationMs;

        Segment(Uri uri, long durationMs) {
            this.uri = uri;
            this.durationMs = durationMs;
        }
    }

    /** Master playlist: the first variant's URI and the track groups. */
    boolean isMaster;
    Uri variantUri;
    final List<TrackGroup> groups = new ArrayList<>();
    int selectedAudioGroup = -1;
    boolean hasVideo = true;

    /** Media playlist. */
    long mediaSequence;
    long targetDurationMs;
    boolean endList;
    final List<Segment> segments = new ArrayList<>();

    static boolean isPlaylist(byte[] head, int length) {
        String text = new String(head, 0, Math.min(length, 10), java.nio.charset.StandardCharsets.UTF_8);
        return text.replace("\uFEFF", "").startsWith("#EXTM3U");
    }

    static HlsPlaylist parse(Uri baseUri, String text) throws ParserException {
        HlsPlaylist playlist = new HlsPlaylist();
        String[] lines = text.replace("\r", "").split("\n");
        if (lines.length == 0 || !lines[0].replace("\uFEFF", "").trim().startsWith("#EXTM3U")) {
            throw new ParserException("Input does not start with the #EXTM3U header");
        }
        playlist.isMaster = text.contains("#EXT-X-STREAM-INF");
        List<Map<String, String>> variants = new ArrayList<>();
        List<Map<String, String>> audios = new ArrayList<>();
        Map<String, String> pendingVariant = null;
        long pendingDurationMs = -1;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                pendingVariant = attributes(line);
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, String> media = attributes(line);
                if ("AUDIO".equals(media.get("TYPE"))) {
                    audios.add(media);
                }
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                playlist.mediaSequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                playlist.targetDurationMs = (long) (Double.parseDouble(line.substring(22).trim()) * 1000);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                playlist.endList = true;
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                try {
                    pendingDurationMs = (long) (Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim()) * 1000);
                } catch (NumberFormatException e) {
                    throw new ParserException("Bad #EXTINF: " + line);
                }
            } else if (!line.startsWith("#")) {
                if (playlist.isMaster && pendingVariant != null) {
                    pendingVariant.put("URI", line);
                    variants.add(pendingVariant);
                    pendingVariant = null;
                } else if (!playlist.isMaster && pendingDurationMs >= 0) {
                    playlist.segments.add(new Segment(resolve(baseUri, line), pendingDurationMs));
                    pendingDurationMs = -1;
                }
            }
        }
        if (playlist.isMaster) {
            if (variants.isEmpty()) {
                throw new ParserException("Master playlist without variants");
            }
            // Only the first listed variant's URI is kept for loading, whereas media3's HLS media
            // source can switch among all of the variants.
            playlist.variantUri = resolve(baseUri, variants.get(0).get("URI"));
            playlist.buildGroups(variants, audios);
        }
        return playlist;
    }

    long durationMs() {
        long sum = 0;
        for (Segment segment : segments) {
            sum += segment.durationMs;
        }
        return sum;
    }

    private void buildGroups(List<Map<String, String>> variants, List<Map<String, String>> audios) {
        String codecs = variants.get(0).get("CODECS");
        String videoCodec = codec(codecs, "avc1", "avc3", "hvc1", "hev1");
        String audioCodec = codec(codecs, "mp4a", "ac-3", "ec-3");
        hasVideo = codecs == null || videoCodec != null || variants.get(0).containsKey("RESOLUTION");
        if (hasVideo) {
            Format[] formats = new Format[variants.size()];
            for (int i = 0; i < formats.length; i++) {
                Map<String, String> variant = variants.get(i);
                Format.Builder builder = new Format.Builder()
                        .setId(String.valueOf(i))
                        .setSampleMimeType(mimeType(videoCodec, "video/avc"))
                        .setCodecs(codec(variant.get("CODECS"), "avc1", "avc3", "hvc1", "hev1"))
                        .setAverageBitrate(intValue(variant.get("BANDWIDTH")));
                String resolution = variant.get("RESOLUTION");
                if (resolution != null && resolution.contains("x")) {
                    builder.setWidth(intValue(resolution.substring(0, resolution.indexOf('x'))));
                    builder.setHeight(intValue(resolution.substring(resolution.indexOf('x') + 1)));
                }
                if (variant.get("FRAME-RATE") != null) {
                    builder.setFrameRate(Float.parseFloat(variant.get("FRAME-RATE")));
                }
                formats[i] = builder.build();
            }
            groups.add(new TrackGroup("main", formats));
        }
        String audioMimeType = mimeType(audioCodec, "audio/mp4a-latm");
        if (audios.isEmpty() && audioCodec != null) {
            selectedAudioGroup = groups.size();
            groups.add(new TrackGroup("audio", new Format.Builder()
                    .setId("audio")
                    .setSampleMimeType(audioMimeType)
                    .setCodecs(audioCodec)
                    .build()));
        }
        for (Map<String, String> audio : audios) {
            String channels = audio.get("CHANNELS");
            Format format = new Format.Builder()
                    .setId(audio.get("GROUP-ID") + ":" + audio.get("NAME"))
                    .setLabel(audio.get("NAME"))
                    .setLanguage(audio.get("LANGUAGE"))
                    .setSampleMimeType(audioMimeType)
                    .setCodecs(audioCodec)
                    .setChannelCount(channels == null ? Format.NO_VALUE : intValue(channels.split("/")[0]))
                    .build();
            if (selectedAudioGroup < 0 || "YES".equals(audio.get("DEFAULT"))) {
                selectedAudioGroup = groups.size();
            }
            groups.add(new TrackGroup("audio:" + format.id, format));
        }
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> map = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.startsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(matcher.group(1), value);
        }
        return map;
    }

    private static String codec(String codecs, String... prefixes) {
        if (codecs == null) {
            return null;
        }
        for (String codec : codecs.split(",")) {
            for (String prefix : prefixes) {
                if (codec.trim().startsWith(prefix)) {
                    return codec.trim();
                }
            }
        }
        return null;
    }

    private static String mimeType(String codec, String fallback) {
        if (codec == null) {
            return fallback;
        }
        if (codec.startsWith("hvc1") || codec.startsWith("hev1")) {
            return "video/hevc";
        }
        if (codec.startsWith("avc")) {
            return "video/avc";
        }
        if (codec.startsWith("ac-3")) {
            return "audio/ac3";
        }
        if (codec.startsWith("ec-3")) {
            return "audio/eac3";
        }
        return fallback;
    }

    private static int intValue(String value) {
        try {
            return value == null ? Format.NO_VALUE : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return Format.NO_VALUE;
        }
    }

    static Uri resolve(Uri base, String reference) {
        return Uri.parse(URI.create(base.toString()).resolve(reference.trim()).toString());
    }
}
