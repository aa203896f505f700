/*
 * Reads TV programme rows from the EPG database and turns each into a TVProgramItem whose display
 * date, time and status are computed against one reference moment. Queries are built as SQL text:
 * channel ids and timestamps are formatted in, and text values go through escapeQuotes inside
 * double-quoted literals. The table stores start and stop in seconds, which are multiplied by 1000
 * before use. Every method opens a cursor from EPGDatabaseManager, walks it, and closes it before
 * returning, also when it is empty.
 */
package com.miravan.anyplayiptv.main.managers;

import android.database.Cursor;

import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.dto.TimeTvProgramItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TVProgramManager extends DBManager {
    /**
     * Lazily created shared instance; being public, callers may also read it directly.
     */
    public static TVProgramManager self = null;

    public static TVProgramManager shared() {
        if (self == null) {
            self = new TVProgramManager();
        }
        return self;
    }

    // Doubles double quotes so the value can be placed inside a double-quoted SQL literal
    private static String escapeQuotes(String value) {
        // Example: a"b becomes a""b, so the literal "a""b" reads back as a"b; null passes through
        // unchanged.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Builds one channel's schedule in chronological order. With limit > 0 it takes up to limit
     * programmes that started at or before now plus up to limit that start later; with limit 0 or
     * less it takes the whole channel. Example: limit 2, programmes at 10:00, 11:00, 12:00 and
     * 13:00, now 12:30: the first query yields 12:00 and 11:00, read in reverse as 11:00, 12:00,
     * and the second adds 13:00.
     */
    public List<TVProgramItem> getTVPrograms(int channelId, String channelName, boolean license, int limit) {
        Utils.checkThread("getTVPrograms()");

        // The date string and nowMs are captured once, so every row is judged against the same
        // instant.
        String currentDate = Utils.getStringFromDateTime(new Date());

        Calendar calendar = Calendar.getInstance();
        long nowMs = System.currentTimeMillis();

        List<TVProgramItem> list = new ArrayList<TVProgramItem>();
        String where = "", query = "";

        // A non-zero channel id selects by id; 0 falls back to matching the channel name.
        if (channelId != 0)
            where = Utils.getString("WHERE tv.channel_id=%d", channelId);
        else
            where = Utils.getString("WHERE tv.channel_name=\"%s\"", escapeQuotes(channelName));

        Cursor db = null;
        int id = 0;
        String prevDate = "";

        // The time bound is appended to the WHERE text; sorting newest first lets LIMIT keep the
        // programmes nearest to now.
        if (limit > 0)
            query = Utils.getString("SELECT tv.channel_id, tv.title, tv.details, tv.start, tv.stop, tv.urlArchive, tv.selected, tv.icon\n" +
                    "FROM TVPrograms tv %s ORDER BY tv.start DESC LIMIT %d", where + " and tv.start <= " + nowMs / 1000, limit);
        else
            query = Utils.getString("SELECT tv.channel_id, tv.title, tv.details, tv.start, tv.stop, tv.urlArchive, tv.selected, tv.icon\n" +
                    "FROM TVPrograms tv %s ORDER BY tv.start DESC", where);

        SimpleDateFormat tmpFormat = new SimpleDateFormat(Utils.DATE_TIME_FORMAT1);

        db = EPGDatabaseManager.shared(null).getCursor(query);

        if (db != null && db.getCount() != 0) {
            // Rows arrive newest first, so walking from the last row back with moveToPrevious
            // fills the list oldest first.
            db.moveToLast();

            do {
                // Stored seconds become milliseconds, the unit getTimeTvProgramItem and
                // TVProgramItem receive.
                long start = db.getLong(3) * 1000;
                long finish = db.getLong(4) * 1000;

                TimeTvProgramItem timeTvProgramItem = Utils.getTimeTvProgramItem(currentDate, nowMs, start, finish, db.getInt(6) == 1, license, true);
                // True for the first item, since prevDate starts empty, and whenever the computed
                // date differs from the previous item's, including across the two queries because
                // prevDate is shared.
                boolean dateChanged = !prevDate.contentEquals(timeTvProgramItem.getDate());
                prevDate = timeTvProgramItem.getDate();

                String title = db.getString(1);
                String details = db.getString(2);

                // getTitleDetails returns a pair whose first and second elements replace the raw
                // title and details.
                String[] titleDetails = getTitleDetails(title, details);
                title = titleDetails[0];
                details = titleDetails[1];

                String icon = gvs(db.getString(7));

                // ids continue from the past part into the upcoming part, so they match positions
                // in the returned list.
                TVProgramItem tvProgramItem = new TVProgramItem(id++, channelId, channelName,
                        title,
                        details,
                        start,
                        finish,
                        icon,
                        "",
                        null,
                        timeTvProgramItem.getDate(),
                        timeTvProgramItem.getTime(),
                        timeTvProgramItem.getTimePassed(),
                        "",
                        timeTvProgramItem.isLive(),
                        "",
                        "",
                        "",
                        dateChanged,
                        timeTvProgramItem.getStatus(),
                        timeTvProgramItem.isSelected(),
                        0,
                        timeTvProgramItem.getDate2());

                list.add(tvProgramItem);
            } while (db.moveToPrevious());

            // Both branches close the cursor, whether or not it held rows.
            db.close();
        } else if (db != null) {
            db.close();
        }

        // The upcoming part is fetched only with a limit; without one the first query already
        // covered the whole channel.
        if (limit > 0) {
            query = Utils.getString("SELECT tv.channel_id, tv.title, tv.details, tv.start, tv.stop, tv.urlArchive, tv.selected, tv.icon\n" +
                    "FROM TVPrograms tv %s ORDER BY tv.start ASC LIMIT %d", where + " and tv.start > " + nowMs / 1000, limit);

            db = EPGDatabaseManager.shared(null).getCursor(query);

            if (db != null && db.getCount() != 0) {
                // Ascending order plus moveToNext keeps the list chronological after the reversed
                // past part.
                do {
                    long start = db.getLong(3) * 1000;
                    long finish = db.getLong(4) * 1000;

                    TimeTvProgramItem timeTvProgramItem = Utils.getTimeTvProgramItem(currentDate, nowMs, start, finish, db.getInt(6) == 1, license, true);
                    boolean dateChanged = !prevDate.contentEquals(timeTvProgramItem.getDate());
                    prevDate = timeTvProgramItem.getDate();

                    String title = db.getString(1);
                    String details = db.getString(2);

                    String[] titleDetails = getTitleDetails(title, details);
                    title = titleDetails[0];
                    details = titleDetails[1];

                    String icon = gvs(db.getString(7));

                    TVProgramItem tvProgramItem = new TVProgramItem(id++, channelId, channelName,
                            title,
                            details,
                            start,
                            finish,
                            icon,
                            "",
                            null,
                            timeTvProgramItem.getDate(),
                            timeTvProgramItem.getTime(),
                            timeTvProgramItem.getTimePassed(),
                            "",
                            timeTvProgramItem.isLive(),
                            "",
                            "",
                            "",
                            dateChanged,
                            timeTvProgramItem.getStatus(),
                            timeTvProgramItem.isSelected(),
                            0,
                            timeTvProgramItem.getDate2());

                    list.add(tvProgramItem);
                } while (db.moveToNext());

                db.close();
            } else if (db != null) {
                db.close();
            }
        }

        return list;
    }

    /**
     * Returns the programme airing now on the channel, meaning start <= now < stop, taking the
     * earliest start if rows overlap, or null when nothing matches. Unlike the list methods it
     * always sets dateChanged to true and the second date to empty.
     */
    public TVProgramItem getTVProgramLive(int channelId, String channelName) {
        long nowMs = System.currentTimeMillis();
        long now = nowMs / 1000;
        String query = Utils.getString("SELECT tv.channel_id, tv.title, tv.details, tv.start, tv.stop, tv.urlArchive, tv.selected, tv.icon\n" +
                "FROM TVPrograms tv\n" +
                "WHERE tv.channel_id=%d AND %d>=tv.start AND %d<tv.stop ORDER BY tv.start ASC", channelId, now, now);

        Cursor db = EPGDatabaseManager.shared(null).getCursor(query);
        TVProgramItem item = null;

        if (db == null || db.getCount() == 0) {
            if (db != null)
                db.close();

            return null;
        }

        // Only the first row is used.
        db.moveToFirst();

        long start = db.getLong(3) * 1000;
        long finish = db.getLong(4) * 1000;

        TimeTvProgramItem timeTvProgramItem = Utils.getTimeTvProgramItem(Utils.getStringFromDateTime(new Date()), nowMs, start, finish, db.getInt(6) == 1, true, false);

        String title = db.getString(1);
        String details = db.getString(2);

        String[] titleDetails = getTitleDetails(title, details);
        title = titleDetails[0];
        details = titleDetails[1];

        String icon = gvs(db.getString(7));

        // With the IConstants switch on, an empty icon is replaced by a fixed image URL.
        if (IConstants.TV_PROGRAMS_ICON_TMP && Utils.isEmpty(icon)) {
            icon = "https://cnt-odcv-itv01.svc.iptv.rt.ru/sdp/ct/imp_stv746211328.jpg";
        }

        item = new TVProgramItem(0, channelId, channelName,
                title,
                details,
                start,
                finish,
                icon,
                "",
                null,
                timeTvProgramItem.getDate(),
                timeTvProgramItem.getTime(),
                timeTvProgramItem.getTimePassed(),
                "",
                timeTvProgramItem.isLive(),
                "",
                "",
                "",
                true,
                timeTvProgramItem.getStatus(),
                timeTvProgramItem.isSelected(),
                0,
                "");

        db.close();

        return item;
    }

    /**
     * Same lookup as getTVProgramLive but at the instant dtMs, in milliseconds, so both the date
     * string and the reference time passed to getTimeTvProgramItem come from dtMs and the status
     * is relative to that moment, not to now. Example: dtMs 90,500 becomes 90 in the SQL, as
     * integer division drops the 500 ms. No placeholder icon is applied here, and a miss is logged
     * before returning null.
     */
    public TVProgramItem getTVProgramArchive(int channelId, String channelName, long dtMs) {
        long now = dtMs / 1000;
        String query = Utils.getString("SELECT tv.channel_id, tv.title, tv.details, tv.start, tv.stop, tv.urlArchive, tv.selected, tv.icon\n" +
                "FROM TVPrograms tv\n" +
                "WHERE tv.channel_id=%d AND %d>=tv.start AND %d<tv.stop ORDER BY tv.start ASC", channelId, now, now);

        Cursor db = EPGDatabaseManager.shared(null).getCursor(query);
        TVProgramItem item = null;

        if (db == null || db.getCount() == 0){
            if (db != null)
                db.close();

            L.log("DB", "getTVProgramArchive(): cursor = null || cursor.getCount() = 0 : channelId = " + channelId + " : dtMs = " + dtMs + " : -> return",
                    "TV Programs",
                    4);

            return null;
        }

        db.moveToFirst();

        long start = db.getLong(3) * 1000;
        long finish = db.getLong(4) * 1000;

        TimeTvProgramItem timeTvProgramItem = Utils.getTimeTvProgramItem(Utils.getStringFromDateTime(new Date(dtMs)), dtMs, start, finish, db.getInt(6) == 1, true, false);

        String title = db.getString(1);
        String details = db.getString(2);

        String[] titleDetails = getTitleDetails(title, details);
        title = titleDetails[0];
        details = titleDetails[1];

        item = new TVProgramItem(0, channelId, channelName,
                title,
                details,
                start,
                finish,
                gvs(db.getString(7)),
                "",
                null,
                timeTvProgramItem.getDate(),
                timeTvProgramItem.getTime(),
                timeTvProgramItem.getTimePassed(),
                "",
                timeTvProgramItem.isLive(),
                "",
                "",
                "",
                true,
                timeTvProgramItem.getStatus(),
                timeTvProgramItem.isSelected(),
                0,
                "");

        db.close();

        return item;
    }

    /**
     * Finds programmes airing now on any channel whose lowercased title contains the lowercased
     * keyword. Example: keyword News gives lower(tv.title) like "%news%", where %% in the format
     * string produces the literal percent wildcards. Results are sorted by start and carry the
     * row's channel id but an empty channel name.
     */
    public List<TVProgramItem> search(String keyword) {
        Utils.checkThread("getTVPrograms()");

        String currentDate = Utils.getStringFromDateTime(new Date());

        long nowMs = System.currentTimeMillis();
        long now = nowMs / 1000;

        List<TVProgramItem> list = new ArrayList<TVProgramItem>();
        String query = "";

        query = Utils.getString("SELECT tv.channel_id, tv.title, tv.details, tv.start, tv.stop, tv.urlArchive, tv.selected, tv.icon\n" +
                "FROM TVPrograms tv %s ORDER BY tv.start ASC", String.format("WHERE (lower(tv.title) like \"%%%s%%\") AND %d>=tv.start AND %d<tv.stop", escapeQuotes(keyword.toLowerCase()), now, now));

        Cursor db = null;

        db = EPGDatabaseManager.shared(null).getCursor(query);

        // No match returns the empty list rather than null.
        if (db == null || db.getCount() == 0)
        {
            if (db != null)
                db.close();

            return list;
        }

        long start;
        long finish;
        int id = 0;
        int channelId;
        String channelName;
        String prevDate = "";

        do {
            start = db.getLong(3) * 1000;
            finish = db.getLong(4) * 1000;

            // The channel id is read per row because results span channels.
            channelId = db.getInt(0);
            channelName = "";

            TimeTvProgramItem timeTvProgramItem = Utils.getTimeTvProgramItem(currentDate, nowMs, start, finish, db.getInt(6) == 1, true, true);
            boolean dateChanged = !prevDate.contentEquals(timeTvProgramItem.getDate());
            prevDate = timeTvProgramItem.getDate();

            String title = db.getString(1);
            String details = db.getString(2);

            String[] titleDetails = getTitleDetails(title, details);
            title = titleDetails[0];
            details = titleDetails[1];

            TVProgramItem tvProgramItem = new TVProgramItem(id++, channelId, channelName,
                    title,
                    details,
                    start,
                    finish,
                    gvs(db.getString(7)),
                    "",
                    null,
                    timeTvProgramItem.getDate(),
                    timeTvProgramItem.getTime(),
                    timeTvProgramItem.getTimePassed(),
                    "",
                    timeTvProgramItem.isLive(),
                    "",
                    "",
                    "",
                    dateChanged,
                    timeTvProgramItem.getStatus(),
                    timeTvProgramItem.isSelected(),
                    0,
                    timeTvProgramItem.getDate2());

            list.add(tvProgramItem);

            // id is incremented before this check, so the loop stops after the 101st item, giving
            // at most 101 results.
            if (id > 100)
                break;
        } while (db.moveToNext());

        // Reached both after the last row and after the early break, so the cursor is closed
        // either way.
        db.close();

        return list;
    }
}
