/*
 * Turns an M3U playlist stream into ChannelItem objects, one per stream URL line whose path gives
 * a numeric id. It reads line by line, keeping the attributes of the last #EXTINF line (logo,
 * group, title, recording and catch-up values) in local variables that the following URL line
 * uses. Problems are logged through L.log rather than thrown, and any exception drops the whole
 * list, so callers get either the parsed list or an empty one. The reader, and with it the
 * caller's stream, is closed when parsing ends.
 */
package com.miravan.anyplayiptv.main;

import com.miravan.anyplayiptv.main.dto.ChannelItem;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlTvParser {
    public final static String N = "XmlTvParser";

    private static final String HEADER = "#EXTM3U";
    private static final String CHANNEL_INFO = "#EXTINF";
    private static final String INDEX_SIGN = "/index";
    private static final String MPEG_SIGN = "/mpeg";

    private static final Pattern EPG_URL = Pattern.compile("url-tvg=\"(.+?)\"");
    private static final Pattern IMAGES_URL = Pattern.compile("url-logo=\"(.+?)\"");
    private static final Pattern ICON_URL = Pattern.compile("tvg-logo=\"(.+?)\"");
    private static final Pattern TITLE = Pattern.compile(",(.+)");
    private static final Pattern GROUP_TITLE = Pattern.compile("group-title=\"(.+?)\" ,(.+)");
    private static final Pattern TVG_REC = Pattern.compile("tvg-rec=\"(.+?)\"");
    private static final Pattern CATCHUP_DAYS = Pattern.compile("catchup-days=\"(.+?)\"");
    private static final Pattern CATCHUP_TYPE = Pattern.compile("catchup-type=\"(.+?)\"");

    /**
     * Uses L.log with database saving, so Project.init must have run. totalLines counts non-blank
     * lines, header lines included; errorsQty counts only #EXTINF lines that yield no title.
     */
    public static List<ChannelItem> getChannelsListFromStream(InputStream stream) throws IOException {

        List<ChannelItem> channelItems = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        int totalLines = 0;
        int errorsQty = 0;

        try {
            String line;

            // These values carry over between lines: after a channel is added they stay set, so
            // another URL line with no #EXTINF in between becomes a second channel with the same
            // title and attributes.
            String iconUrl = "";
            String title = "";
            String group = "";
            int tvgRec = 0;
            int catchupDays = 0;
            String catchupType = "";
            String logoName = "";
            // Never changed here, so every channel gets false.
            boolean isNative = false;

            while (( line = reader.readLine()) != null) {

                line = line.trim();

                if (line.isEmpty()) {
                    continue;
                }

                totalLines++;

                if(line.startsWith(HEADER)) {
                    continue;
                }

                if (line.startsWith(CHANNEL_INFO)) {

                    Matcher matcher = ICON_URL.matcher(line);
                    if (matcher.find()) logoName = Utils.getNotNull(matcher.group(1));
                    else  logoName = "";

                    // The icon URL is a fixed host prefix plus the tvg-logo value, built even when
                    // that value is empty.
                    iconUrl = "http://logos.example/1230x660/"+ logoName;

                    // Example: #EXTINF:-1 group-title="Kids" ,Cartoons gives group Kids and title
                    // Cartoons; the pattern needs a space before the comma after the closing
                    // quote, otherwise the fallback below runs.
                    matcher = GROUP_TITLE.matcher(line);

                    if (matcher.find() && matcher.groupCount() >= 2){
                        group = Utils.getNotNull(matcher.group(1));
                        title = Utils.getNotNull(matcher.group(2));
                    } else {
                        // Fallback: the title is everything after the first comma, the match
                        // keeping that comma, which substring(1) then drops; #EXTINF:-1,News gives
                        // title News and an empty group.
                        matcher = TITLE.matcher(line);
                        String str;
                        if (matcher.find()) str = Utils.getNotNull(matcher.group(0));
                        else str = "";

                        if (!Utils.isEmpty(str)) title = Utils.getNotNull(str.substring(1));
                        else title = "";

                        group = "";
                    }

                    // Title is already empty here, so the URL line that follows is skipped by the
                    // check below; every such line is counted but only the first ten (errorsQty 1
                    // to 10) are logged.
                    if (Utils.isEmpty(title)) {

                        errorsQty++;

                        if (errorsQty < 11) {

                            L.log(N, "getChannelsListFromStream()" +
                                            ": Error! : line num = " + totalLines +
                                            " : errorsQty = " + errorsQty +
                                            " : group = " + group +
                                            " : title = " + "null"
                                    , "Channels", 4
                            );
                        }

                        continue;
                    }

                    matcher = TVG_REC.matcher(line);
                    String str;
                    if (matcher.find()) str = Utils.getNotNull(matcher.group(1));
                    else str = "";

                    // Missing or empty attributes reset the value to 0 or "", so nothing carries
                    // over from the previous #EXTINF line.
                    if (!Utils.isEmpty(str)) tvgRec = Utils.getValidIntFromString(str);
                    else tvgRec = 0;

                    matcher = CATCHUP_DAYS.matcher(line);
                    if (matcher.find()) str = Utils.getNotNull(matcher.group(1));
                    else str = "";

                    if (!Utils.isEmpty(str)) catchupDays = Utils.getValidIntFromString(str);
                    else catchupDays = 0;

                    matcher = CATCHUP_TYPE.matcher(line);

                    if (matcher.find()) catchupType = Utils.getNotNull(matcher.group(1));
                    else catchupType = "";

                    continue;
                }

                // other lines are only taken as stream urls once an #EXTINF line gave a title
                if (Utils.isEmpty(title)) {
                    continue;
                }

                if (line.startsWith("http")) {

                    String channelPath;
                    // The id is the last path segment before /mpeg if present, else before /index:
                    // .../tv/1234/index.m3u8 cuts to .../tv/1234, giving id 1234. With neither
                    // marker the whole line is used, so its final segment must itself give a
                    // number.
                    if(!line.contains(MPEG_SIGN)){
                        int indexPos = line.indexOf(INDEX_SIGN);
                        channelPath = indexPos >= 0 ? line.substring(0, indexPos) : line;
                    } else {
                        channelPath = line.substring(0, line.indexOf(MPEG_SIGN));
                    }

                    int id = Utils.getValidIntFromString(channelPath.substring(channelPath.lastIndexOf("/")+1));

                    // An id of 0 means no usable number; the line is logged and dropped, and such
                    // lines are not counted in errorsQty.
                    if(id != 0){

                        int sharedByChannelId = 0;
                        boolean sharedByCurrentProfile = false;
                        String checkUrl = "";
                        String country  = "";
                        boolean forAll = false;

                        // Sharing, country and check fields get fixed defaults here rather than
                        // values from the playlist.
                        channelItems.add(
                                new ChannelItem(
                                        id ,
                                        group ,
                                        title ,
                                        line ,
                                        iconUrl ,
                                        tvgRec,
                                        catchupDays,
                                        catchupType,
                                        null,
                                        null,
                                        isNative,
                                        sharedByChannelId,
                                        country,
                                        0,
                                        logoName,
                                        sharedByCurrentProfile,
                                        forAll,
                                        checkUrl,
                                        false,
                                        false,
                                        false
                                )
                        );

                    } else {

                        L.log(N, "getChannelsListFromStream()" +
                                        ": Error! : line num = " + totalLines +" : id = 0"+" : line = "+ line
                                , "Channels", 4
                        );
                    }

                } else {

                    // Any other non-blank line after a titled #EXTINF, such as another #
                    // directive, is logged at error priority and ignored, with no cap on how many
                    // are logged.
                    L.log(N, "getChannelsListFromStream()" +
                                    ": Error! : line num = " + totalLines +" : !line.startsWith(\"http\") : line = "+ line
                            , "Channels", 4
                    );
                }
            }

        } catch (Exception e) {

            // Reports how many channels are being discarded, since the list is then replaced by an
            // empty one.
            L.log(N, "getChannelsListFromStream()" +
                            ": Error! : lines = " + totalLines +" : errors = "+ errorsQty +" : list size = "+ channelItems.size() +" -> 0 : ex = "+ e.getMessage()
                    , "Channels", 4
            );

            channelItems = new ArrayList<>();

        } finally {
            closeQuietly(reader);
        }

        // Summary at info priority, written on both the success and the exception paths.
        L.log(N, "getChannelsListFromStream()" +
                        ": lines = " + totalLines +" : errors = "+ errorsQty +" : list size = "+ channelItems.size()
                , "Channels"
        );

        return channelItems;
    }

    /**
     * Null is ignored and any close failure is swallowed, so the cleanup in finally cannot replace
     * the method's result with an exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
