/*
 * Stores and reads the app's playlist channels, channel and group visibility and ordering, images,
 * recent channels and films, favorites, passwords and settings. Every call sends SQL text to the
 * database held by Project.getProject(). Reads open a cursor, copy each row into a DTO or list and
 * close the cursor; when there are no rows they return an empty list, zero, an empty string or
 * null. Most writes first check for an existing row and then run an UPDATE or an INSERT. Channel
 * lists are built in getChannels, reordered from ChannelsNum in getChannelsRes and filtered by
 * ChannelsShow, while setStartAppParameters converts old recent-film data and fills default
 * settings at startup.
 */
package com.miravan.anyplayiptv.main.managers;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Base64;

import com.google.common.base.Charsets;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.DurationProgressItem;
import com.miravan.anyplayiptv.main.dto.IdNameItem;
import com.miravan.anyplayiptv.main.dto.ImageItem;
import com.miravan.anyplayiptv.main.dto.IntIntItem;
import com.miravan.anyplayiptv.main.dto.PasswordItem;
import com.miravan.anyplayiptv.main.dto.RecentChannelItem;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.dto.SeasonEpisodeItem;
import com.miravan.anyplayiptv.main.dto.StringIntItem;
import com.miravan.anyplayiptv.main.dto.StringStringItem;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DBManager {

    /**
     * Tag passed as the first argument of every L.log call in this class.
     */
    public static final String N = "DB";

    /**
     * Counts channel rows from the cursor's row count. A null or empty cursor gives 0, and the
     * cursor is closed on both paths.
     */
    public int getChannelsQty() {

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT c.pk _id, c.id FROM Channels c");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return 0;
        }

        cursor.moveToFirst();

        int qty = cursor.getCount();

        cursor.close();

        return qty;
    }

    /**
     * Prunes ChannelsShow before counting. It loads every channel, hidden ones included, collects
     * the hidden ids that match no channel, deletes those rows, and then returns the count from
     * getChannelsNotShowQty2. Example: hidden ids 5 and 9 with only channel 5 in the playlist
     * delete the row for 9, and the call returns 1.
     */
    public int getChannelsNotShowQty() {

        // appSettings true keeps hidden channels in the list, so a hidden channel that is still in
        // the playlist is not mistaken for a removed one and its row is kept.
        List<ChannelItem> channels = getChannels(false, true);
        // Hidden channel ids are read before pruning; ids of 0 are already left out by
        // getChannelsShowAll.
        List<Integer> channelsShow = getChannelsShowAll();
        List<Integer> channelsShowRemove = new ArrayList<>();

        // hidden entries whose channel no longer exists in the playlist
        for (int i : channelsShow) {

            boolean found = false;

            for (ChannelItem item : channels) {

                if (item.getId() == i) {

                    found = true;

                    break;
                }
            }

            if (!found) channelsShowRemove.add(i);
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("DELETE FROM ChannelsShow WHERE id IN (");

        // Counts the appended ids so the DELETE runs only when at least one id was added; with
        // none, the IN list would be empty.
        int sqlValue = 0;

        for (int i : channelsShowRemove) {
            stringBuilder.append(i).append(",");
            sqlValue++;
        }

        if (sqlValue > 0) {

            String sql = Utils.getValidSBString(stringBuilder, ")");

            Project.getProject().getDatabase().executeSQL(sql);
        }

        // Counted after the delete, so entries removed above are not included.
        int qty = getChannelsNotShowQty2();

        L.log(N,
                "getChannelsNotShowQty(): qty all = " + channels.size() + " : qty hidden = " + qty,
                "Channels");

        return qty;
    }

    /**
     * Counts ChannelsShow rows with show=0 without pruning them; a null or empty cursor gives 0.
     */
    public int getChannelsNotShowQty2() {

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT cs.pk _id, cs.id FROM ChannelsShow cs WHERE cs.show=0");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return 0;
        }

        cursor.moveToFirst();

        int qty = cursor.getCount();

        cursor.close();

        return qty;
    }

    /**
     * Returns the ids of hidden channels (show=0). A row with id 0 is logged and left out, so the
     * list never contains 0.
     */
    public List<Integer> getChannelsShowAll() {

        List<Integer> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT DISTINCT cs.pk _id, cs.id FROM ChannelsShow cs WHERE cs.show=0");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            int id = cursor.getInt(1);

            if (id == 0) {
                L.log(N, "getChannelsShowAll(): Error! : id = 0",
                        "Channels", 4);
            } else list.add(id);
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * True when the Channels table has no rows or no cursor could be obtained.
     */
    public boolean channelsNoExist() {

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT c.pk _id, c.id FROM Channels c");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return true;
        }

        cursor.close();

        return false;
    }

    /**
     * Visible channels only, in insertion order (c.pk), with saved ChannelsNum positions applied
     * afterwards.
     */
    public List<ChannelItem> getChannels() {
        return getChannels(false, false);
    }

    public List<ChannelItem> getChannels(boolean orderByRecent) {
        return getChannels(orderByRecent, false);
    }

    /**
     * Builds the channel list with one joined query. Image, favorite, password, visibility and
     * recent-channel data are attached to each channel by LEFT JOIN, and each row becomes a
     * ChannelItem. getChannelsRes then applies saved positions and, unless appSettings is true,
     * drops hidden channels. With orderByRecent the list is sorted newest recent-channel time
     * first; otherwise it follows c.pk.
     */
    public List<ChannelItem> getChannels(boolean orderByRecent, boolean appSettings) {

        List<ChannelItem> list = new ArrayList<>();

        // With ORDER BY rc.dt_ms DESC, channels never opened have a NULL dt_ms. SQLite sorts NULLs
        // last in descending order, so those channels follow the recent ones.
        String sql = Utils.getString("SELECT DISTINCT c.pk _id, c.id, c.c_group, c.title, c.url," +
                " c.icon_url, c.tvg_rec, c.catchup_days, c.catchup_type, i.id, i.filename, f.channel_name," +
                " p.password, rc.id, cs.show\nFROM Channels c\nLEFT JOIN Images i ON i.id=c.id and i.filename" +
                " is not null\nLEFT JOIN Favorites f ON f.channel_id=c.id\nLEFT JOIN Passwords p ON p.channel_id=c.id" +
                "\nLEFT JOIN ChannelsShow cs ON cs.id=c.id\nLEFT JOIN RecentChannels rc ON rc.id=c.id\n%s",
                orderByRecent
                        ? "ORDER BY rc.dt_ms DESC" : "ORDER BY c.pk ASC");

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            L.log(N, "getChannels(): Error! : cursor = null || cursor.getCount() = 0 : -> return",
                    "Channels", 4);

            return list;
        }

        // pos is the 1-based row counter stored as each item's number. It is incremented before
        // the id and title checks, so a skipped row still uses up a number.
        int pos = 0;

        // Inside a do-while, continue jumps to the moveToNext() condition, so skipping a row still
        // moves on to the next one.
        do {
            pos++;

            int id = cursor.getInt(1);
            String group = cursor.getString(2);
            String title = cursor.getString(3);

            if (id == 0) {
                L.log(N, "getChannels(): Error! : id = 0 : group = " + group +
                        " : title = " + title, "Channels", 4);
                continue;
            }

            if (Utils.isEmpty(title)) {
                L.log(N, "getChannels(): Error! : title = null : id = "
                        + id + " : group = " + group, "Channels", 4);
                continue;
            }

            // Column indexes follow the SELECT list: 9 is i.id, 10 i.filename, 11 f.channel_name,
            // 12 p.password, 13 rc.id and 14 cs.show.
            int imageId = cursor.getInt(9);
            String imageName = gvs(cursor.getString(10));
            // A channel counts as a favorite when f.channel_name from the Favorites join is
            // non-null.
            boolean favoriteColor = !cursor.isNull(11);
            // An unmatched RecentChannels join yields NULL, which getInt reads as 0, so
            // recentColor is true only for channels with a recent entry.
            boolean recentColor = cursor.getInt(13) != 0;
            // no ChannelsShow row means the channel is shown
            boolean show = cursor.isNull(14);
            String url = gvs(cursor.getString(4));
            String iconUrl = gvs(cursor.getString(5));
            int tvgRec = cursor.getInt(6);
            int archiveDays = cursor.getInt(7);
            String catchupType = gvs(cursor.getString(8));
            String password = gvs(cursor.getString(12));

            list.add(new ChannelItem(id, group, title, url, iconUrl, tvgRec, archiveDays,
                    catchupType, null, null, recentColor, pos, "", imageId, imageName,
                    favoriteColor, false, password, false, show, false));
        }
        while (cursor.moveToNext());

        cursor.close();

        // Ordering and visibility filtering are applied to the built list, not in SQL.
        return getChannelsRes(list, appSettings);
    }

    /**
     * Applies each saved ChannelsNum entry in table order by moving the channel with that id to
     * the 1-based position num, renumbering the whole list after every move. Example: list A,B,C
     * with entry (C,1) removes C from index 2 and inserts it at index 0, giving C,A,B numbered
     * 1,2,3. An entry whose channel is absent, or whose position exceeds the list size, is logged
     * and skipped. Hidden channels are filtered only after all moves, so saved positions count
     * hidden channels too.
     */
    private List<ChannelItem> getChannelsRes(List<ChannelItem> list, boolean appSettings) {

        // Saved positions are read again on every call, so they apply to every list that
        // getChannels builds.
        for (IntIntItem item : Project.getProject().getDBManager().getChannelsNum()) {

            int resPos = item.getI2();

            int index = resPos - 1;

            int id = item.getI1();

            int pos = getChannelsPos(list, id);

            if (pos == -1) {
                L.log(N, "getChannelsRes(): Error! : index = -1 : id = " + id,
                        "Channels", 4);
                continue;
            }

            // A position equal to the size is allowed: after the remove the list is one shorter,
            // so index size-1 appends the item at the end. Example: size 3 and num 3 give index 2
            // on a list of 2.
            if (resPos > list.size()) {
                L.log(N, "getChannelsRes(): Error! : num = " + resPos + " > " +
                        list.size() + " = size", "Channels", 4);
                continue;
            }

            ChannelItem channelItem = list.get(pos);

            list.remove(pos);

            list.add(index, channelItem);

            // Renumbering inside the loop keeps each item's num equal to its current index plus
            // one after every move.
            updateChannelsNum(list);
        }

        List<ChannelItem> listRes = new ArrayList<>();

        // With appSettings false, items whose show flag is false are dropped; callers passing true
        // get every channel.
        for (ChannelItem item : list) {
            if (!appSettings && !item.getShow()) {
                continue;
            }
            listRes.add(item);
        }

        L.log(N, "getChannelsRes(): End : size = " + listRes.size(),
                "Channels", 3);

        return listRes;
    }

    /**
     * Reads saved channel positions as (id, num) pairs in insertion order. The order matters
     * because getChannelsRes applies the pairs one after another, and a later move can shift an
     * earlier one.
     */
    public List<IntIntItem> getChannelsNum() {

        List<IntIntItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT cn.id, cn.num FROM ChannelsNum cn ORDER BY cn.pk");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do list.add(new IntIntItem(cursor.getInt(0), cursor.getInt(1)));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Linear search for the list index of a channel id; returns -1 when the id is absent.
     */
    private int getChannelsPos(List<ChannelItem> list, int id) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Sets each item's num to its 1-based index in the list.
     */
    private void updateChannelsNum(List<ChannelItem> list) {

        int pos = 0;

        for (ChannelItem item : list) {
            pos++;
            item.setNum(pos);
        }
    }

    /**
     * Replaces the whole Channels table with the given list in one multi-row INSERT. The method is
     * synchronized, so two saves on this instance cannot interleave their clear and insert. A null
     * list returns before anything is cleared. When setImages is true, the image file names
     * collected from the items are passed to saveImages afterwards.
     */
    public synchronized void saveChannels(List<ChannelItem> list, boolean setImages) {

        if (list == null) {
            return;
        }

        List<ImageItem> links = new ArrayList<>();

        // The table is cleared before any title is checked, so a list made only of untitled items
        // leaves Channels empty.
        clearTable("Channels");

        L.log(N, "saveChannels(): Start : size = " + list.size(), "Channels", 3);

        StringBuilder sb = new StringBuilder();

        sb.append("INSERT INTO Channels (id, c_group, title, url, icon_url, tvg_rec, catchup_days, " +
                "catchup_type) VALUES ");

        // Items with an empty title are skipped and counted. Only the first ten are logged (errors
        // < 11), so a large bad playlist adds at most ten log lines.
        int errors = 0;

        for (ChannelItem item : list) {

            if (Utils.isEmpty(item.getTitle())) {

                errors++;

                if (errors < 11) {
                    L.log(N, "saveChannels(): Error! : id = " + item.getId() +
                            " : title = null : group = " + item.getGroup(), "Channels", 4);
                }

                continue;
            }

            // group, title and url go through gvdbrs, which swaps single quotes for double quotes;
            // icon_url and catchup_type go through gvrs, which escapes them. A null from either
            // helper is appended as the bare word null, which SQL reads as NULL. Every row ends
            // with ",\n".
            sb.append("(").append(item.getId())
                    .append(", ").append(gvdbrs(item.getGroup()))
                    .append(", ").append(gvdbrs(item.getTitle()))
                    .append(", ").append(gvdbrs(item.getUrl()))
                    .append(", ").append(gvrs(item.getIconUrl()))
                    .append(", ").append(item.getTvgRec())
                    .append(", ").append(item.getCatchupDays())
                    .append(", ").append(gvrs(item.getCatchupType()))
                    .append("),\n");

            if (setImages) {

                // gvrs returns the name already wrapped in quotes, so the link stores an SQL
                // literal that saveImages appends as is. A null name stays null and is skipped by
                // the isEmpty check.
                String image = gvrs(item.getImageFileName());

                if (Utils.isEmpty(image)) {
                    continue;
                }

                links.add(new ImageItem(item.getId(), image, 0));
            }
        }

        // 2 is the length of the ",\n" that ends every row, and ";" closes the statement.
        String sql = Utils.getValidSBString(sb, 2, ";");

        Project.getProject().getDatabase().executeSQL(sql);

        L.log(N, "saveChannels(): End : errors = " + errors, "Channels", 3);

        // Without setImages, the Images table is left untouched.
        if (!setImages) return;

        saveImages(links);
    }

    /**
     * Reads the stored channel id. An unset value (empty string) or any text that is not an
     * integer yields 0.
     */
    public int getCheckedChannelId() {

        String id = Project.getProject().getDBManager().getSettingsValue("checked_channel_id");

        int channelId = 0;

        try {
            channelId = Integer.parseInt(id);
        } catch (Exception ignored) {
        }

        return channelId;
    }

    /**
     * Stores the id as text under checked_channel_id, where getCheckedChannelId reads it back.
     */
    public void setChannelCheckedById(int id) {

        Project.getProject().getDBManager().setSettingsValue("checked_channel_id", String.valueOf(id));
    }

    /**
     * Returns every ChannelsShow row as an (id, show) pair in insertion order.
     */
    public List<IntIntItem> getChannelsShow() {

        List<IntIntItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT cs.id, cs.show FROM ChannelsShow cs ORDER BY cs.pk");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do list.add(new IntIntItem(cursor.getInt(0), cursor.getInt(1)));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * ChannelsShow only keeps non-default states. show 1 deletes an existing row and is never
     * inserted; any other value updates or inserts the row. Example: hiding channel 7 with show 0
     * inserts (7, 0); showing it again with 1 deletes that row, so the join in getChannels finds
     * nothing for 7.
     */
    public void saveChannelShow(int id, int show) {

        boolean exist = isChannelShowExist(id);

        if (exist) {

            if (show == 1) {
                deleteChannelShow(id);
                return;
            }

            updateChannelShow(id, show);

            return;
        }

        if (show == 1) {
            L.log(N, "saveChannelShow(): Error! : show = 1 : " +
                    id, true, false, "Channels", 4);
            return;
        }

        saveNewChannelShow(id, show);
    }

    /**
     * True when at least one ChannelsShow row has this id.
     */
    private boolean isChannelShowExist(int id) {

        String sql = Utils.getString("SELECT * FROM ChannelsShow WHERE id=%d", id);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    /**
     * Inserts without looking for an existing row; saveChannelShow does that check first.
     */
    public void saveNewChannelShow(int id, int show) {

        String sql = "INSERT INTO ChannelsShow (id, show) VALUES (" + id + ", " + show + ");";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void updateChannelShow(int id, int show) {

        String sql = Utils.getString("UPDATE ChannelsShow SET show=%d WHERE id=%d", show, id);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void deleteChannelShow(int id) {

        String sql = Utils.getString("DELETE FROM ChannelsShow WHERE id=%d", id);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Upserts a channel's saved 1-based position, which getChannelsRes later uses to move that
     * channel.
     */
    public void saveChannelNum(int id, int pos) {

        boolean exist = isChannelNumExist(id);

        if (exist) updateChannelNum(id, pos);
        else saveNewChannelNum(id, pos);
    }

    private boolean isChannelNumExist(int id) {

        String sql = Utils.getString("SELECT * FROM ChannelsNum WHERE id=%d", id);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    public void saveNewChannelNum(int id, int pos) {

        String sql = "INSERT INTO ChannelsNum (id, num) VALUES (" + id + ", " + pos + ");";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void updateChannelNum(int id, int pos) {

        String sql = Utils.getString("UPDATE ChannelsNum SET num=%d WHERE id=%d", pos, id);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns the url of the first row the query gives, or an empty string. The query has no ORDER
     * BY, so the row is whichever one the database returns first.
     */
    public String getFirstChannelUrl() {

        String url = "";

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT c.pk _id, c.id, c.url FROM Channels c");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return "";
        }

        cursor.moveToFirst();

        url = gvs(cursor.getString(2));

        cursor.close();

        return url;
    }

    /**
     * Follows the same rule as saveChannelShow, keyed by group title: show 1 deletes an existing
     * row and is never inserted.
     */
    public void saveGroupShow(String title, int show) {

        boolean exist = isGroupShowExist(title);

        if (exist) {

            if (show == 1) {
                deleteGroupShow(title);
                return;
            }

            updateGroupShow(title, show);

            return;
        }

        if (show == 1) {
            L.log(N, "saveGroupShow(): Error! : show = 1 : " + title, true, false,
                    "Channels", 4);
            return;
        }

        saveNewGroupShow(title, show);
    }

    private boolean isGroupShowExist(String title) {

        // gvsql quotes and escapes the title. A null title becomes the quoted text null, so it
        // matches a row titled with that word rather than SQL NULL.
        String sql = Utils.getString("SELECT * FROM GroupsShow WHERE title=%s", gvsql(title));

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    /**
     * gvdbrs replaces each single quote in the title with a double quote before wrapping it in
     * single quotes.
     */
    public void saveNewGroupShow(String title, int show) {

        String sql = "INSERT INTO GroupsShow (title, show) VALUES (" +
                gvdbrs(title) + ", " + show + ");";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void updateGroupShow(String title, int show) {

        String sql = Utils.getString("UPDATE GroupsShow SET show=%d WHERE title=%s", show, gvsql(title));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void deleteGroupShow(String title) {

        String sql = Utils.getString("DELETE FROM GroupsShow WHERE title=%s", gvsql(title));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Upserts a group's saved position by title.
     */
    public void saveGroupNum(String title, int pos) {

        boolean exist = isGroupNumExist(title);

        if (exist) updateGroupNum(title, pos);
        else saveNewGroupNum(title, pos);
    }

    private boolean isGroupNumExist(String title) {

        String sql = Utils.getString("SELECT * FROM GroupsNum WHERE title=%s", gvsql(title));

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    public void saveNewGroupNum(String title, int pos) {

        String sql = "INSERT INTO GroupsNum (title, num) VALUES (" +
                gvdbrs(title) + ", " + pos + ");";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void updateGroupNum(String title, int num) {

        String sql = Utils.getString("UPDATE GroupsNum SET num=%d WHERE title=%s", num, gvsql(title));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns (group name, password) pairs from rows that have a group_name; empty passwords are
     * kept, unlike in getPasswordsGroups.
     */
    public List<StringStringItem> getGroupsPasswords() {

        List<StringStringItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT p.group_name, p.password FROM Passwords p WHERE p.group_name IS NOT NULL");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            list.add(new StringStringItem(
                    gvs(cursor.getString(0)),
                    gvs(cursor.getString(1))));
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    public List<StringIntItem> getGroupsShow() {

        List<StringIntItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT g.title, g.show FROM GroupsShow g ORDER BY g.pk");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do list.add(new StringIntItem(gvs(cursor.getString(0)), cursor.getInt(1)));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Returns the titles of hidden groups (show=0), with NULL titles turned into empty strings.
     */
    public List<String> getGroupsTitlesShow() {

        List<String> titles = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT g.title FROM GroupsShow g WHERE g.show=0");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return titles;
        }

        do
            titles.add(gvs(cursor.getString(0)));

        while (cursor.moveToNext());

        cursor.close();

        return titles;
    }

    /**
     * Returns saved group positions as (title, num) pairs in insertion order.
     */
    public List<StringIntItem> getGroupsNum() {

        List<StringIntItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT g.title, g.num FROM GroupsNum g ORDER BY g.pk");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do list.add(new StringIntItem(gvs(cursor.getString(0)), cursor.getInt(1)));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Rebuilds the pending part of the Images table. Rows not marked downloaded=2 are deleted,
     * then one row with downloaded 0 is inserted per item, except items whose id already has a
     * downloaded row. A null list returns before anything is deleted.
     */
    public void saveImages(List<ImageItem> list) {

        if (list == null) {
            return;
        }

        Utils.checkThread("saveImages()");

        deleteNotDownloadedImages();

        List<Integer> idsDownloaded = getDownloadedImagesIds();

        StringBuilder sb = new StringBuilder();

        sb.append("INSERT INTO Images (id, filename, downloaded) VALUES ");

        for (ImageItem linkItem : list) {

            if (idsDownloaded.contains(linkItem.getId())) {
                continue;
            }

            // The file name is appended without quoting because saveChannels passes names that
            // gvrs has already quoted.
            sb.append("(").append(linkItem.getId())
                    .append(", ").append(linkItem.getFileName())
                    .append(", 0").append("),\n");
        }

        String sql = Utils.getValidSBString(sb, 2, ";");

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Removes image rows whose downloaded value is not 2. A row with NULL downloaded is kept,
     * because NULL != 2 is not true in SQL.
     */
    public void deleteNotDownloadedImages() {

        String sql = "DELETE FROM Images WHERE downloaded!=2";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns the ids of image rows marked downloaded=2; saveImages uses them so it does not
     * insert a second row for those ids.
     */
    public List<Integer> getDownloadedImagesIds() {

        Utils.checkThread("getDownloadedImagesIds()");

        List<Integer> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT i.pk _id, i.id FROM Images i WHERE downloaded=2");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do list.add(cursor.getInt(1));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Looks up a cached filename by url. Returns null, not an empty string, when no row matches,
     * and also when the stored filename is NULL.
     */
    public String getFilenameForURL(String url) {

        String sql = "SELECT filename FROM Images where url=" + gvsql(url);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        cursor.moveToFirst();

        String fileName = cursor.getString(0);

        cursor.close();

        return fileName;

    }

    /**
     * Inserts a url/filename pair without checking for an existing one; getFilenameForURL reads
     * the first match.
     */
    public void saveFilenameForUrl(String url, String fileName) {

        String sql = "insert into Images( url, filename) values(" + gvsql(url) + ", " + gvsql(fileName) + ")";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns recent channels newest dt_ms first, each built from its id, title and dt_ms.
     */
    public List<RecentChannelItem> getRecentChannels() {

        Utils.checkThread("getRecentChannels()");

        List<RecentChannelItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT rc.pk _id, rc.id, rc.title, rc.dt_ms, p.dt_ms, p.channel_id\n" +
                        "FROM RecentChannels rc\n" +
                        "LEFT JOIN Passwords p ON p.channel_id=rc.id\n" +
                        "ORDER BY rc.dt_ms DESC");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            RecentChannelItem item = new RecentChannelItem(cursor.getInt(1),
                    cursor.getString(2), cursor.getLong(3));

            list.add(item);
        }
        while (cursor.moveToNext());

        cursor.close();

        L.log(N, "getRecentChannels(): list size = " + list.size(),
                "Passwords", 3);

        return list;
    }

    /**
     * Returns only the ids of recent channels, newest first.
     */
    public List<Integer> getRecentChannelsIds() {

        List<Integer> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT rc.pk _id, rc.id FROM RecentChannels rc " +
                        "ORDER BY rc.dt_ms DESC");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            int id = cursor.getInt(1);

            list.add(id);
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Records a channel view. Id 0 is ignored; an existing row only gets its timestamp refreshed,
     * keeping the old title; a new id is inserted with its title and time.
     */
    public void saveRecentChannel(int id, String title, long dtMs) {

        Utils.checkThread("saveRecentChannel()");

        if (id == 0) {
            return;
        }

        if (isRecentChannelExist(id)) {
            updateRecentChannelById(dtMs, id);
        } else {
            saveNewRecentChannel(id, title, dtMs);
        }
    }

    private boolean isRecentChannelExist(int id) {

        Utils.checkThread("isRecentChannelExist()");

        String sql = Utils.getString("SELECT * FROM RecentChannels WHERE id=%d", id);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    private void saveNewRecentChannel(int id, String title, long dtMs) {

        Utils.checkThread("saveNewRecentChannel()");

        L.log(N, "saveNewRecentChannel(): " + id + " : " + title
                        + " : dtMs = " + dtMs, "Channels");

        String sql = "INSERT INTO RecentChannels (id, title, dt_ms) VALUES (" +
                id + ", " + gvdbrs(title) + ", " + dtMs + ");";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private void updateRecentChannelById(long dtMs, int id) {

        Utils.checkThread("updateRecentChannelById()");

        String sql = Utils.getString("UPDATE RecentChannels SET dt_ms=%d WHERE id=%d", dtMs, id);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void deleteRecentChannel(int id) {

        String sql = Utils.getString("DELETE FROM RecentChannels WHERE id=%d", id);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void clearRecentChannels() {

        Project.getProject().getDatabase().executeSQL("DELETE FROM RecentChannels");
    }

    /**
     * Returns recent films with one entry per id, filtered by age restriction for the given
     * password.
     */
    public List<RecentFilmItem> getRecentItems(String password) {
        return getRecentItems(password, false);
    }

    /**
     * Reads RecentFilms newest updated_at first, with pk breaking ties, and turns each row into a
     * RecentFilmItem. Unless appData is set, only the first accepted row per id is kept, so a
     * series with several episode rows appears once with its most recently updated episode. A row
     * that Utils.isAgeRestricted rejects for the password is skipped and does not mark its id as
     * seen.
     */
    public List<RecentFilmItem> getRecentItems(String password, boolean appData) {

        List<Integer> idsCheck = new ArrayList<>();
        List<RecentFilmItem> list = new ArrayList<>();
        // The age restriction table is fetched once and reused for every row.
        List<List<String>> ages = Utils.getAgeRestrictions();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT rc.pk _id, rc.id, rc.title, rc.url, rc.poster," +
                        " rc.stream_url, rc.length, rc.season_num, rc.episode_num, rc.duration," +
                        " rc.progress, rc.viewed, rc.updated_at, rc.age, rc.locale, rc.dt_ms" +
                        " FROM RecentFilms rc WHERE rc.title!=\"Unknown name\"" +
                        " ORDER BY rc.updated_at DESC, rc.pk DESC");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            int id = cursor.getInt(1);

            String name = gvs(cursor.getString(2));

            // With appData true every row is returned. setRecentsProgressConvertDB needs this
            // because it updates each season and episode row separately.
            if (!appData && idsCheck.contains(id)) {
                continue;
            }

            float progress = cursor.getFloat(10);

            boolean viewed = cursor.getInt(11) == 1;

            int season = cursor.getInt(7);
            int episode = cursor.getInt(8);

            // The length column is read as the item's type text, which is shown as details when
            // the row has no season.
            String type = gvs(cursor.getString(6));

            if (Utils.isEmpty(type)) {
                type = "";
            }

            String seasonEpisode = "";

            // Series rows get a season/episode string as details instead of the type. Example:
            // season 2, episode 5 gives "2 ", the season label, ", 5 ", then the series label,
            // both labels taken from string resources.
            if (season != 0) {
                seasonEpisode = Utils.getString("%d %s, %d %s", season,
                        IPTVApplication.getStringUI(R.string.season_),
                        episode, IPTVApplication.getStringUI(R.string.series_));
            }

            String details = Utils.isEmpty(seasonEpisode) ? type : seasonEpisode;

            String age = gvs(cursor.getString(13));

            // A viewed series episode is given progress 0.9999, whatever progress is stored, so it
            // reads as almost complete.
            if (season != 0 && viewed) {
                progress = .9999f;
            }

            if (!Utils.isAgeRestricted(age, password, ages)) {

                // viewed is passed as false here; the stored flag only affects progress above.
                RecentFilmItem item = new RecentFilmItem(id, name, gvs(cursor.getString(3)),
                        gvs(cursor.getString(4)), gvs(cursor.getString(5)),
                        type, details, season, episode, cursor.getLong(9), progress, false, cursor.getLong(12),
                        age, gvs(cursor.getString(14)), cursor.getLong(15));

                list.add(item);

                idsCheck.add(id);
            }
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Returns the duration and progress of a film by id. With no row it returns a zero item rather
     * than null; with several rows it uses the first one returned.
     */
    public DurationProgressItem getRecentProgressFilm(int id) {

        String sql = Utils.getString("SELECT rc.duration, rc.progress FROM RecentFilms rc" +
                " WHERE id=%d", id);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return new DurationProgressItem(0L, 0.0F, 0);
        }

        cursor.moveToFirst();

        long duration = cursor.getLong(0);

        float progress = cursor.getFloat(1);

        cursor.close();

        return new DurationProgressItem(duration, progress, 0);
    }

    /**
     * Returns season, episode, progress and viewed for every row of an id, newest pk first. It
     * returns null rather than an empty list when there are no rows, so callers must check for
     * null.
     */
    public List<RecentFilmItem> getRecentSerialItemsInfo(int id) {

        List<RecentFilmItem> list = new ArrayList<>();

        String sql = Utils.getString("SELECT rc.season_num, rc.episode_num, rc.progress, rc.viewed FROM RecentFilms rc WHERE id=%d ORDER BY rc.pk DESC", id);

        L.log(N, "getRecentSerialItemsInfo(): @ : sql = " + sql, "Library", 3);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return null;
        }

        do {
            float progress = cursor.getFloat(2);

            boolean viewed = cursor.getInt(3) == 1;

            RecentFilmItem item =
                    new RecentFilmItem(id, "", "", "", "", "", "",
                            cursor.getInt(0), cursor.getInt(1), 0L, progress, viewed, 0L, "", "", 0L);
            list.add(item);
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Returns the duration, progress and viewed flag for one episode, or null when that episode
     * has no row.
     */
    public DurationProgressItem getRecentProgressSerial(int id, int season, int episode) {

        String sql = Utils.getString("SELECT rc.duration, rc.progress, rc.viewed FROM RecentFilms rc WHERE rc.id=%d AND rc.season_num=%d AND rc.episode_num=%d",
                id, season, episode);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        L.log(N, "getRecentProgressSerial(): @ : sql = " + sql, "Library", 3);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return null;
        }

        cursor.moveToFirst();

        long duration = cursor.getLong(0);

        float progress = cursor.getFloat(1);

        int viewed = cursor.getInt(2);

        cursor.close();

        return new DurationProgressItem(duration, progress, viewed);
    }

    /**
     * The pos argument is matched against season_num. Returns the most recently updated episode in
     * that season, or -1 when the season has no rows.
     */
    public int getRecentSerialLastViewedSeasonEpisodePos(int id, int pos) {

        String sql = Utils.getString("SELECT rc.episode_num FROM RecentFilms rc WHERE rc.id=%d AND rc.season_num=%d ORDER BY rc.updated_at DESC",
                id, pos);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        L.log(N, "getRecentSerialSeasonEpisode(): @ : sql = " + sql, "Library", 3);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return -1;
        }

        cursor.moveToFirst();

        int last = cursor.getInt(0);

        cursor.close();

        return last;
    }

    /**
     * Returns the most recently updated episode of the id that is not marked viewed=1, as a
     * season/episode pair. Rows with a NULL viewed value also fail viewed!=1. Returns null when no
     * row qualifies.
     */
    public SeasonEpisodeItem getRecentSerialSeasonEpisode(int id) {

        String sql = Utils.getString("SELECT rc.season_num, rc.episode_num FROM RecentFilms rc WHERE rc.id=%d AND rc.viewed!=1 ORDER BY rc.updated_at DESC", id);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        L.log(N, "getRecentSerialSeasonEpisode(): @ : sql = " + sql, "Library", 3);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return null;
        }

        cursor.moveToFirst();

        int season = cursor.getInt(0);
        int episode = cursor.getInt(1);

        cursor.close();

        return new SeasonEpisodeItem(season, episode);
    }

    /**
     * Upserts one recent row keyed by (id, seasonNum, episodeNum). An existing row gets new stream
     * url, duration, progress, viewed flag, time and locale but keeps its title, url, poster,
     * length and age. A new row stores every field, with originName going into url and
     * serialNameNew into length. dt_ms is not written here; setRecentsProgressConvertDB later
     * turns any NULL dt_ms into 0.
     */
    public void saveRecentItem(int id, String name, String originName, String poster,
                               String streamUrl, String serialNameNew, int seasonNum, int episodeNum,
                               long duration, float progress, int viewed, String age, String locale) {

        // The same timestamp fills updated_at on both paths, and the recent queries sort by that
        // column.
        long timeStamp = System.currentTimeMillis();

        if (isRecentItemExist(id, seasonNum, episodeNum)) {

            String sql1 = Utils.getString("UPDATE RecentFilms SET stream_url=%s, duration=%d, progress=%f, viewed=%d, updated_at=%d, locale=%s %s",
                    gvsql(streamUrl), duration, progress, viewed, timeStamp, gvsql(locale), Utils.getString("WHERE id=%d AND season_num=%d AND episode_num=%d", id, seasonNum, episodeNum));

            Project.getProject().getDatabase().executeSQL(sql1);

        } else {

            String sql2 = "INSERT INTO RecentFilms (id, title, url, poster, stream_url," +
                    " length, season_num, episode_num, duration, progress, viewed, updated_at, age, locale) VALUES (" +
                    id + ", " +
                    gvdbrs(name) + ", " +
                    gvdbrs(originName) + ", " +
                    gvdbrs(poster) + ", " +
                    gvdbrs(streamUrl) + ", " +
                    gvdbrs(serialNameNew) + ", " +
                    seasonNum + ", " +
                    episodeNum + ", " +
                    duration + ", " +
                    progress + ", " +
                    viewed + ", " +
                    timeStamp + ", " +
                    gvdbrs(age) + ", " +
                    gvdbrs(locale) + ");";

            Project.getProject().getDatabase().executeSQL(sql2);
        }
    }

    private boolean isRecentItemExist(int id, int season, int episode) {

        String sql = Utils.getString("SELECT * FROM RecentFilms WHERE id=%d AND season_num=%d AND episode_num=%d",
                id, season, episode);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    /**
     * Rewrites id, title, poster, length (the cast text) and locale on every row whose url equals
     * streamId. An empty streamId returns without changes.
     */
    public void updateRecentFilm(int id, String title, String poster, String cast, String locale, String streamId) {

        if (Utils.isEmpty(streamId)) {
            return;
        }

        String sql = Utils.getString("UPDATE RecentFilms SET id=%d, title=%s, poster=%s, length=%s, locale=%s WHERE url=%s",
                id, gvsql(title), gvsql(poster), gvsql(cast), gvsql(locale), gvsql(streamId));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Like updateRecentFilm, but only id, title and locale are rewritten; type appears only in the
     * log.
     */
    public void updateRecentSerial(int id, String title, String locale, String streamId, String type) {

        if (Utils.isEmpty(streamId)) {
            return;
        }

        L.log(N, "updateRecentFilm(): @ : UPDATE : id = " + id
                        + " : title = " + title + " : locale = " + locale + " : serialName old = " + type
                        + " : url = " + streamId,
                "Library", 3);

        String sql = Utils.getString("UPDATE RecentFilms SET id=%d, title=%s, locale=%s WHERE url=%s",
                id, gvsql(title), gvsql(locale), gvsql(streamId));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns the stream urls of every row of an id, or null, not an empty list, when none match.
     */
    public List <String> getRecentStreamUrls(int id) {

        L.log(N, "getRecentStreamUrls(): @ : id = " + id,
                "Library", 3);

        List <String> list = new ArrayList<>();

        String sql = Utils.getString("SELECT rc.title, rc.stream_url FROM RecentFilms rc WHERE id=%d", id);

        L.log(N, "getRecentStreamUrls(): @ : sql = " + sql, "Library", 3);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return null;
        }

        do list.add(gvs(cursor.getString(1)));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Deletes all rows of the id, including every season and episode of a series.
     */
    public void deleteRecentItem(int id) {

        L.log(N, "deleteRecentFilm(): @ : DELETE : id = " + id, "Library", 3);

        String sql = Utils.getString("DELETE FROM RecentFilms WHERE id=%d", id);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void clearRecents() {

        L.log(N, "clearRecents(): @ : ", "Library", 3);

        String sql = "DELETE FROM RecentFilms";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Converts stored playback positions into progress fractions, called from
     * setStartAppParameters. NULL dt_ms values are first set to 0, and the method returns if no
     * row then has a non-zero dt_ms. Otherwise NULL season, episode and viewed are set to 0, and
     * each row's progress becomes getVtStart(dtMs, duration) / duration with dt_ms reset to 0, so
     * a later start finds nothing left to convert. Example: dtMs 30000 with duration 120000 gives
     * 0.25; dtMs 500, or a dtMs of at least the duration, gives 0.
     */
    private void setRecentsProgressConvertDB() {

        String sql = "UPDATE RecentFilms SET dt_ms=0 WHERE dt_ms IS NULL";

        Project.getProject().getDatabase().executeSQL(sql);

        // isRecentsProgressConvertDB returns true when no row has a non-zero dt_ms, which means
        // there is nothing to convert.
        if (isRecentsProgressConvertDB()) {
            return;
        }

        sql = "UPDATE RecentFilms SET season_num=0, episode_num=0, viewed=0 WHERE season_num IS NULL";

        Project.getProject().getDatabase().executeSQL(sql);

        // appData true returns every row rather than one per id, so each episode row is converted.
        // The empty password is what the age check receives.
        List<RecentFilmItem> list = getRecentItems("", true);

        if (list.isEmpty()) {
            return;
        }

        for (RecentFilmItem item : list) {

            // A duration of 0 or less gives progress 0 instead of a division by zero.
            float progresFloat = item.getDuration() > 0
                    ? (float) getVtStart(item.getDtMs(), item.getDuration()) / (float) item.getDuration() : 0f;

            // The update matches rows by title, season and episode rather than by id.
            sql = Utils.getString("UPDATE RecentFilms SET progress=%f, dt_ms=0 WHERE title=%s AND season_num=%d AND episode_num=%d",
                    progresFloat, gvsql(item.getTitle()), item.getSeasonNum(), item.getEpisodeNum());

            Project.getProject().getDatabase().executeSQL(sql);
        }
    }

    /**
     * Returns recent items whose id is 0, read with a null password for the age check; the list is
     * empty when there are none.
     */
    public List<RecentFilmItem> getRecentsIdsConvertDB() {

        List<RecentFilmItem> list = new ArrayList<>();

        List<RecentFilmItem> items = Project.getProject().getDBManager().getRecentItems(null);

        if (items.isEmpty()) {
            return list;
        }

        for (RecentFilmItem item : items) {

            if (item.getId() != 0) {
                continue;
            }

            list.add(item);
        }

        return list;
    }

    /**
     * True when no row has a dt_ms other than 0, or when the cursor is null.
     */
    private boolean isRecentsProgressConvertDB() {

        Cursor cursor = Project.getProject().getDatabase().getCursor("SELECT * FROM RecentFilms WHERE dt_ms!=0");

        boolean empty = cursor == null || cursor.getCount() == 0;

        if (cursor != null) cursor.close();

        return empty;
    }

    /**
     * Deletes recent rows with no usable locale or id. It then deletes every row of each id that
     * has a row with season_num 0 and an id of at most 99999. Because the final DELETE matches on
     * id, all rows sharing such an id go, whatever their season. Example: a row (1234, season 0)
     * removes every 1234 row; a lone (100000, season 0) or (1234, season 2) is kept. An id
     * repeated in the IN list does no harm.
     */
    public void correctRecentsInvalidData() {

        // A locale that is NULL or only spaces marks the row as invalid.
        String sql = "DELETE FROM RecentFilms WHERE locale IS NULL OR TRIM(locale) = \"\"";

        Project.getProject().getDatabase().executeSQL(sql);

        sql = "DELETE FROM RecentFilms WHERE id IS NULL OR id=0";

        Project.getProject().getDatabase().executeSQL(sql);

        StringBuilder sb = new StringBuilder();

        sb.append("DELETE FROM RecentFilms WHERE id IN (");

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT rc.pk _id, rc.id, rc.season_num FROM RecentFilms rc");

        // If no rows remain after the first two deletes, the method returns.
        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return;
        }

        boolean appendSql = false;

        do {

            // Only rows with season 0 qualify; series episode rows are passed over here.
            if (cursor.getInt(2) != 0) {
                continue;
            }

            int id = cursor.getInt(1);

            if (id > 99999) {
                continue;
            }

            sb.append(id).append(",");

            appendSql = true;
        }
        while (cursor.moveToNext());

        cursor.close();

        // With no qualifying id the IN list would be empty, so no statement is run.
        if (!appendSql) {
            return;
        }

        sql = Utils.getValidSBString(sb, ")");

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns favorite channels as (channel_id, channel_name) pairs in insertion order.
     */
    public List<IdNameItem> getFavorites() {

        List<IdNameItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT f.pk _id, f.id, f.channel_id, f.channel_name FROM Favorites f ORDER BY f.pk ASC");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do list.add(new IdNameItem(cursor.getInt(2), gvs(cursor.getString(3))));

        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * True when a Favorites row has this channel id.
     */
    public boolean isFavoritesChannel(int channelId) {

        String sql = Utils.getString("SELECT * FROM Favorites WHERE channel_id=%d", channelId);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    /**
     * Adds a favorite only if none exists for the channel id, so repeated calls leave a single
     * row.
     */
    public void setChannelFavorite(int channelId, String channelName) {

        if (isFavoritesChannel(channelId)) return;

        String sql = "INSERT INTO Favorites (channel_id, channel_name) VALUES (" +
                channelId + ", " + gvdbrs(channelName) + ");";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void deleteChannelFromFavorites(int channelId) {

        String sql = Utils.getString("DELETE FROM Favorites WHERE channel_id=%d", channelId);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void clearFavorites() {

        Project.getProject().getDatabase().executeSQL("DELETE FROM Favorites");
    }

    /**
     * Returns the channel's password, or an empty string when there is no row or the stored value
     * is NULL or empty.
     */
    public String getPasswordChannel(int channelId) {

        String pass = "";

        String sql = Utils.getString("SELECT password FROM Passwords WHERE channel_id=%d", channelId);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor != null && cursor.getCount() > 0) pass = gvs(cursor.getString(0));

        if (cursor != null) cursor.close();

        return pass;
    }

    /**
     * Returns the group's password, or an empty string when there is no row or the stored value is
     * NULL or empty.
     */
    public String getPasswordGroup(String groupName) {

        String pass = "";

        String sql = Utils.getString("SELECT password FROM Passwords WHERE group_name=%s", gvsql(groupName));

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor != null && cursor.getCount() > 0) pass = gvs(cursor.getString(0));

        if (cursor != null) cursor.close();

        return pass;
    }

    public boolean isPasswordChannelExist(int channelId) {

        String sql = Utils.getString("SELECT * FROM Passwords WHERE channel_id=%d", channelId);

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    public boolean isPasswordGroupExist(String groupName) {

        String sql = Utils.getString("SELECT * FROM Passwords WHERE group_name=%s", gvsql(groupName));

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    /**
     * Upserts a channel password. An existing row only gets its password replaced and keeps its
     * stored channel name.
     */
    public void setPasswordChannel(int channelId, String channelName, String password) {

        if (isPasswordChannelExist(channelId)) {

            String sql = Utils.getString("UPDATE Passwords SET password=%s WHERE channel_id=%d", gvsql(password), channelId);

            Project.getProject().getDatabase().executeSQL(sql);

        } else {

            String sql = "INSERT INTO Passwords (channel_id, channel_name, password)" +
                    " VALUES (" + channelId + ", " + gvdbrs(channelName) + ", " + gvdbrs(password) + ");";

            Project.getProject().getDatabase().executeSQL(sql);
        }
    }

    /**
     * Upserts a group password. Group rows are written without a channel_id.
     */
    public void setPasswordGroup(String groupName, String password) {

        if (isPasswordGroupExist(groupName)) {

            String sql = Utils.getString("UPDATE Passwords SET password=%s WHERE group_name=%s", gvsql(password), gvsql(groupName));

            Project.getProject().getDatabase().executeSQL(sql);

        } else {

            String sql = "INSERT INTO Passwords (group_name, password)" +
                    " VALUES (" + gvdbrs(groupName) + ", " + gvdbrs(password) + ");";

            Project.getProject().getDatabase().executeSQL(sql);
        }
    }

    public void clearPasswords() {

        String sql = "DELETE FROM Passwords";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void deletePasswordChannel(int channelId) {

        String sql = Utils.getString("DELETE FROM Passwords WHERE channel_id=%d", channelId);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void deletePasswordGroup(String groupName) {

        String sql = Utils.getString("DELETE FROM Passwords WHERE group_name=%s", gvsql(groupName));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Resets the password time on rows whose channel_id is set and non-zero. Rows whose channel_id
     * is NULL or 0 are not touched, because NULL != 0 is not true in SQL.
     */
    public void clearPasswordsTimeChannel() {

        String sql = "UPDATE Passwords SET dt_ms=0 WHERE channel_id!=0";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Stamps the channel's password row with the current time in milliseconds. Nothing changes if
     * the channel has no row.
     */
    public void setPasswordTimeChannel(int channelId) {

        long timeStamp = System.currentTimeMillis();

        String sql = Utils.getString("UPDATE Passwords SET dt_ms=%d WHERE channel_id=%d", timeStamp, channelId);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void setPasswordTimeChannel(int channelId, long timeStamp) {

        String sql = Utils.getString("UPDATE Passwords SET dt_ms=%d WHERE channel_id=%d", timeStamp, channelId);

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns the names of groups that have a non-empty password.
     */
    public List<String> getPasswordsGroups() {

        List<String> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT group_name, password FROM Passwords WHERE group_name IS NOT NULL");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            String password = gvs(cursor.getString(1));
            if (!Utils.isEmpty(password)) {
                list.add(gvs(cursor.getString(0)));
            }
        } while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Returns every Passwords row, channel and group rows alike, as a PasswordItem. NULL columns
     * come back as 0 or as empty strings.
     */
    public List<PasswordItem> getPasswordsTableData() {

        List<PasswordItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT channel_id, channel_name, group_name, password, dt_ms FROM Passwords");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return list;
        }

        do {
            PasswordItem item =
                    new PasswordItem(
                            cursor.getInt(0),
                            gvs(cursor.getString(1)),
                            gvs(cursor.getString(2)),
                            gvs(cursor.getString(3)),
                            cursor.getLong(4));

            list.add(item);
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    /**
     * Storing an empty string makes isNeedPasswordMain require the main password again, as long as
     * one is set.
     */
    public void clearPasswordMainTime() {

        setSettingsValue("password_main_dt_ms", "");
    }

    /**
     * A non-zero time stored here makes isNeedPasswordMain return false.
     */
    public void setPasswordMainTime() {

        long timeStamp = System.currentTimeMillis();

        setSettingsValue("password_main_dt_ms", String.valueOf(timeStamp));
    }

    public String getPasswordMain() {
        return getSettingsValue("password_main");
    }

    /**
     * Clearing the main password also turns the age limit off.
     */
    public void setPasswordMain(String password) {

        setSettingsValue("password_main", password);

        if (Utils.isEmpty(password)) {
            setSettingsValue("age_limit", "age_limit_disable");
        }
    }

    /**
     * True only when a main password is set and its stored time is empty or 0. Example: a password
     * set with time "0", the default written by setStartAppParameters, gives true; after
     * setPasswordMainTime the time is non-zero and the result is false. A non-empty stored time
     * must be an integer string, or Long.parseLong throws.
     */
    public boolean isNeedPasswordMain() {

        String password = getSettingsValue("password_main");

        if (Utils.isEmpty(password)) {
            return false;
        }

        String id = getSettingsValue("password_main_dt_ms");

        if (Utils.isEmpty(id)) {
            return true;
        }

        long userTime = Long.parseLong(id);

        return userTime == 0;
    }

    public String getPasswordLibrary() {
        return getSettingsValue("password_library");
    }

    public void setPasswordLibrary(String value) {
        setSettingsValue("password_library", value);
    }

    /**
     * Upserts a setting by name; an empty name does nothing. The UPDATE path quotes the value with
     * gvsql, so a null value is stored as the text null. The INSERT path uses gvdbrs, which turns
     * null into SQL NULL.
     */
    public void setSettingsValue(String name, String value) {

        Utils.checkThread("setSettingsValue()");

        if (Utils.isEmpty(name)) {
            return;
        }

        String sql;

        if (isSettingsNameExist(name)) {
            sql = Utils.getString("UPDATE Settings SET value=%s WHERE name=%s", gvsql(value), gvsql(name));
        } else {
            sql = "INSERT INTO Settings (name, value) VALUES ("
                    + gvdbrs(name) + ", " + gvdbrs(value) + ");";
        }

        Project.getProject().getDatabase().executeSQL(sql);
    }

    private boolean isSettingsNameExist(String name) {

        Utils.checkThread("isSettingsNameExist()");

        String sql = Utils.getString("SELECT * FROM Settings WHERE name=%s", gvsql(name));

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        boolean exist = cursor != null && cursor.getCount() > 0;

        if (cursor != null) cursor.close();

        return exist;
    }

    /**
     * Returns the value of the first matching setting. It returns an empty string when the name is
     * missing or the value is NULL or empty, and callers treat the empty string as unset.
     */
    public String getSettingsValue(String name) {

        Utils.checkThread("getSettingsValue()");

        String value = "";

        String sql = Utils.getString(
                "SELECT DISTINCT s.pk _id, s.id, s.value FROM Settings s WHERE s.name=%s", gvsql(name));

        Cursor cursor = Project.getProject().getDatabase().getCursor(sql);

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            return value;
        }

        cursor.moveToFirst();

        value = gvs(cursor.getString(2));

        cursor.close();

        return value;
    }

    /**
     * Returns every setting as a (name, value) pair, with NULL values turned into empty strings.
     */
    public List<StringStringItem> getSettingsTableData() {

        List<StringStringItem> list = new ArrayList<>();

        Cursor cursor = Project.getProject().getDatabase().getCursor(
                "SELECT s.name, s.value FROM Settings s");

        if (cursor == null || cursor.getCount() == 0) {

            if (cursor != null) cursor.close();

            L.log(N, "getSettingsTableData(): cursor = null "
                            + "|| cursor count = 0", "Passwords", 3);

            return list;
        }

        do {
            StringStringItem item =
                    new StringStringItem(gvs(cursor.getString(0)), gvs(cursor.getString(1)));

            list.add(item);
        }
        while (cursor.moveToNext());

        cursor.close();

        return list;
    }

    public void clearSettings() {

        L.log(N, "clearSettings()", "Settings", 3);

        String sql = "DELETE FROM Settings";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    public void deleteSettingsByName(String name) {

        L.log(N, "deleteSettingsByName(): name = " + name, "Settings", 3);

        String sql = Utils.getString("DELETE FROM Settings WHERE name=%s", gvsql(name));

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * The pattern is not passed through Utils.getString, so the doubled percent signs reach SQL as
     * written and act like a single %. Each _ matches any one character, so any name containing
     * that sequence, with any character in the underscore places, is removed.
     */
    public void clearLanguagesSetValue() {

        String sql = "DELETE FROM Settings WHERE name LIKE \"%%_language_id_set%%\"";

        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Resets the app. Preferences are cleared except shared_prefs_file_name, which is read before
     * the clear and written back after it, and twelve tables are emptied. Images is not among
     * them, so its rows survive the reset.
     */
    public void clearAppParameters() {

        String sharedPrefsFileName = Utils.getStringPref("shared_prefs_file_name");

        Utils.clearPref();

        Utils.putStringPref("shared_prefs_file_name", sharedPrefsFileName);

        clearTable("Channels");
        clearTable("ChannelsNum");
        clearTable("ChannelsShow");
        clearTable("Favorites");
        clearTable("GroupsNum");
        clearTable("GroupsShow");
        clearTable("Helper");
        clearTable("NewChannels");
        clearTable("Passwords");
        clearTable("RecentChannels");
        clearTable("RecentFilms");
        clearTable("Settings");
    }

    /**
     * Runs at startup. It first converts old recent-film progress, then writes a default for each
     * listed setting that is empty, keeping any value already stored, and finally migrates the old
     * library language key. Once defaults exist and the conversion has run, repeated calls change
     * nothing.
     */
    public void setStartAppParameters() {

        setRecentsProgressConvertDB();

        if (Utils.isEmpty(getSettingsValue("playlist_view"))) {
            setSettingsValue("playlist_view", "sidebar");
        }

        if (Utils.isEmpty(getSettingsValue("playlist_update_time"))) {
            setSettingsValue("playlist_update_time", "playlist_update_time_24");
        }
        if (Utils.isEmpty(getSettingsValue("current_group"))) {
            setSettingsValue("current_group", "Все каналы");
        }
        if (Utils.isEmpty(getSettingsValue("buffer_size"))) {
            setSettingsValue("buffer_size", "auto");
        }
        if (Utils.isEmpty(getSettingsValue("password_main_dt_ms"))) {
            // Writing 0 here makes isNeedPasswordMain require the main password whenever one is
            // set.
            setSettingsValue("password_main_dt_ms", String.valueOf(0L));
        }
        if (Utils.isEmpty(getSettingsValue("player_live_video"))) {
            setSettingsValue("player_live_video", IPTVApplication.getStringUI(R.string.player_hls));
        }
        if (Utils.isEmpty(getSettingsValue("player_archive_video"))) {
            setSettingsValue("player_archive_video", IPTVApplication.getStringUI(R.string.player_hls));
        }
        if (Utils.isEmpty(getSettingsValue("show_time_on_screen"))) {
            setSettingsValue("show_time_on_screen", "OFF");
        }
        if (Utils.isEmpty(getSettingsValue("player_settings"))) {
            setSettingsValue("player_settings", "auto");
        }
        if (Utils.isEmpty(getSettingsValue("player_tv"))) {
            setSettingsValue("player_tv", String.valueOf(2));
        }
        if (Utils.isEmpty(getSettingsValue("player_library"))) {
            setSettingsValue("player_library", String.valueOf(1));
        }

        // migrate the old library language setting to the languages filter
        if (isSettingsNameExist("library_current_language")) {
            // The old value is copied before its key is deleted. Afterwards isSettingsNameExist
            // returns false, so the migration runs at most once for a stored key.
            setSettingsValue("languages_filter", getSettingsValue("library_current_language"));
            deleteSettingsByName("library_current_language");
            deleteSettingsByName("language_filter_off");
        }
    }

    /**
     * Deletes all rows of the named table. The name is inserted into the SQL text exactly as
     * given.
     */
    public void clearTable(String tableName) {
        String sql = Utils.getString("DELETE FROM %s", tableName);
        Project.getProject().getDatabase().executeSQL(sql);
    }

    /**
     * Returns title and details with null or empty input turned into empty strings, and each
     * backslash-apostrophe pair replaced by a double quote. Example: the text it\'s becomes it"s.
     */
    protected String[] getTitleDetails(String s, String str) {

        Utils.checkThread("getTitleDetails()");

        String title = gvs(s).replace("\\'", "\"");

        String details = gvs(str).replace("\\'", "\"");

        return new String[]{title, details};
    }

    /**
     * Builds a key spec from the platform-default byte encoding of k, with the algorithm name
     * taken from a string resource.
     */
    public SecretKey gk(String k) {

        Utils.checkThread("gk()");

        return new SecretKeySpec(k.getBytes(), IPTVApplication.getStringUI(R.string.aes));
    }

    /**
     * Decrypts the bytes with the given key and returns the result as UTF-8 text. The
     * transformation name is produced by sToS from a string resource, and mode 2 is
     * Cipher.DECRYPT_MODE. Cipher errors propagate to the caller.
     */
    public String ds(byte[] bytes, SecretKey key) throws Exception {

        Utils.checkThread("ds()");

        Cipher cipher = Cipher.getInstance(sToS(IPTVApplication.getStringUI(R.string.settings_stub12)));
        cipher.init(2, key);

        return new String(cipher.doFinal(bytes), Charsets.UTF_8);
    }

    /**
     * Parses semicolon-separated decimal byte values into an array. Each value must fit in
     * -128..127, or Byte.parseByte throws NumberFormatException. Example: "1;-2;3" gives {1, -2,
     * 3}.
     */
    public byte[] sToB(String s) {

        Utils.checkThread("sToB()");

        String[] stringArray = s.split(";");

        byte[] byteResult = new byte[stringArray.length];

        for (int i = 0; i < stringArray.length; i++) {
            byteResult[i] = Byte.parseByte(stringArray[i]);
        }

        return byteResult;
    }

    /**
     * Parses the same semicolon list as sToB and returns the bytes Base64-encoded. Flag 1 is
     * Base64.NO_PADDING, so no trailing = is added. Example: "1;2;3" gives "AQID".
     */
    public String sToS(String s) {

        Utils.checkThread("sToS()");

        String[] stringArray = s.split(";");

        byte[] byteResult = new byte[stringArray.length];

        for (int i = 0; i < stringArray.length; i++) {
            byteResult[i] = Byte.parseByte(stringArray[i]);
        }

        return Base64.encodeToString(byteResult, 1);
    }


    /**
     * Turns null or empty into the empty string; other values pass through unchanged.
     */
    protected String gvs(String str) {

        return Utils.isEmpty(str) ? "" : str;
    }

    /**
     * Builds an SQL literal with DatabaseUtils.sqlEscapeString, which wraps the text in single
     * quotes and doubles inner ones. Null stays null, which reads as NULL once appended into SQL
     * text. Example: O'Neil becomes 'O''Neil'.
     */
    protected String gvrs(String str) {

        return str != null ? DatabaseUtils.sqlEscapeString(str) : null;
    }

    /**
     * Always returns a quoted literal. Null first becomes the text null, so gvsql(null) is 'null',
     * a string rather than SQL NULL.
     */
    private String gvsql(String str) {

        return DatabaseUtils.sqlEscapeString(String.valueOf(str));
    }

    /**
     * Wraps the text in single quotes after replacing each single quote with a double quote, so
     * the stored text differs from the input; null stays null. Example: it's becomes 'it"s'.
     */
    protected String gvdbrs(String str) {

        return str != null ? "'" + str.replace("'", "\"") + "'" : null;
    }

    /**
     * Returns time unchanged only when it is above 1000 and below timeDur; otherwise it returns 0.
     * Example: (30000, 120000) gives 30000, while (800, 120000) and (130000, 120000) both give 0.
     */
    public long getVtStart(long time, long timeDur) {

        if (time >= timeDur) {
            return 0;
        }

        if (time <= 1000) {
            return 0;
        }

        return time;
    }
}
