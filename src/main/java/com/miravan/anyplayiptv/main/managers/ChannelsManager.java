/*
 * Holds the channel playlist in memory as one lazily created shared instance, with two lists. The
 * full list is loaded from the database, and the current list is that list filtered by group,
 * search text, hidden groups and password locks. Positions in the current list track the playing
 * channel, the highlighted one and the previous one. Choosing a channel writes its id back to the
 * database, prefetches nearby icons, caches its TV programs and records it as recent. Playlist
 * download tries the configured URLs in turn and announces the result with a local broadcast on
 * the main thread. Group lists are built from channel groups plus fixed entries, then reordered by
 * saved positions.
 */
package com.miravan.anyplayiptv.main.managers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.main.dto.RecentChannelItem;
import com.miravan.anyplayiptv.main.dto.StringIntItem;
import com.miravan.anyplayiptv.main.dto.StringStringItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelsManager {

    /**
     * The single shared instance, created on the first call to shared() and reused after that.
     */
    private static ChannelsManager self;

    public static final String N = "ChannelsManager";

    /**
     * Modes passed to saveCurrentChannelHome. Any value other than favorites or recents takes the
     * same branch as the channels mode.
     */
    public static int GROUP_MODE_FAVORITES = 1;
    public static int GROUP_MODE_CHANNELS  = 2;
    public static int GROUP_MODE_RECENTS   = 3;

    /**
     * Every channel from the database, filled by getChannelsStart. Lookups by id search this list,
     * so they also find channels that the current filter hides.
     */
    List<ChannelItem>   allList;
    /**
     * The filtered channels for the current group or search, rebuilt by getChannelsByGroup. It
     * holds the same objects as allList, and all position fields index into it.
     */
    List<ChannelItem>   currentList;
    List<TVProgramItem> currentTVPrograms;
    /**
     * A value of -1 means there is no previous channel.
     */
    int previousPos = -1;
    /**
     * The index of the playing channel. A value of -1 makes getCurrentChannel fall back to the
     * checked channel id saved in the database.
     */
    int currentPos  = 0;
    /**
     * The highlighted row. It can differ from currentPos while the user moves through the list
     * without switching.
     */
    int selectedPos = 0;

    public static ChannelsManager shared() {
        if (self == null) {
            self = new ChannelsManager();
        }
        return self;
    }

    public List<TVProgramItem> getCurrentTVPrograms() {
        return currentTVPrograms;
    }

    /**
     * Returns the cached programs only if the channel is the current one, a cache exists and num
     * is positive. Otherwise it queries TVProgramManager. The cache is filled with 20 items by
     * saveCurrentChannel, so asking for 5 programs of the current channel still returns the cached
     * list of 20.
     */
    public List<TVProgramItem> getTVPrograms(ChannelItem channel, int num) {
        ChannelItem currentChannel = getCurrentChannel();
        if (currentChannel == null ||
                channel.getId() != currentChannel.getId() ||
                currentTVPrograms == null || num <= 0) {
            return getTVProgramsData(channel, num);
        } else {
            return currentTVPrograms;
        }
    }

    public ChannelItem getCurrentChannel() {
        if (currentList == null) return null;
        // A negative position means the playing channel is known only by its saved id. It is then
        // resolved through allList, so the result may be a channel that is not in currentList.
        if (currentPos < 0) {
            int checkedId = Project.getProject().getDBManager().getCheckedChannelId();
            // With no saved id, the first listed channel is adopted. For example, if the first
            // channel has id 57, both positions become 0, id 57 is stored as checked, and channel
            // 57 is returned.
            if (checkedId == 0) {
                if (currentList.isEmpty()) {
                    L.log(N, "getCurrentChannel(): Error! : currentList = null : -> return null", "Channels", 4);

                    return null;
                } else {
                    checkedId = currentList.get(0).getId();
                    L.log(N, "getCurrentChannel(): Error! : checkedChannelId = " + checkedId, "Channels", 4);

                    currentPos = 0;
                    selectedPos = 0;

                    Project.getProject().getDBManager().setChannelCheckedById(checkedId);
                }
            }

            return getChannelById(checkedId);
        } else if (currentPos < currentList.size()) {
            return currentList.get(currentPos);
        } else {
            return null;
        }
    }

    public ChannelItem getSelectedChannel() {
        if (currentList == null) return null;
        // Both bounds are checked here, so a selectedPos of -1 or one past the end gives null.
        if ((selectedPos < currentList.size()) && (selectedPos >= 0)) {
            return currentList.get(selectedPos);
        } else {
            return null;
        }
    }

    public ChannelItem getPreviousChannel() {
        if (previousPos == -1) return null;
        // previousPos is checked against the current list size, because the list may have shrunk
        // since the index was saved.
        if (currentList == null || previousPos >= getChannelsQty()) return null;
        return currentList.get(previousPos);
    }

    public boolean hasCurrentChannel() {
        // This is false in the -1 fallback state, even though getCurrentChannel may still return a
        // channel found by its saved id.
        if (currentPos < 0 || currentPos >= getChannelsQty()) return false;
        return true;
    }

    public ChannelItem getChannelByPos(int pos) {
        if (currentList == null) return null;
        // Returns null for any pos at or past the end of the current list.
        if (pos < currentList.size()) {
            return currentList.get(pos);
        } else {
            return null;
        }
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public  int getSelectedPos() {
        return selectedPos;
    }

    public ChannelItem getChannelById(int id) {
        if (allList == null) return null;
        ChannelItem channel = null;
        // A linear search that returns the first channel with a matching id, or null when the list
        // is not loaded.
        for (int i = 0; i < allList.size(); i++) {
            channel = allList.get(i);
            if (channel.getId() == id) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Returns the index in currentList, or -1 when the id is absent or the list has not been built
     * yet.
     */
    public int getChannelPosById(int id) {
        if (currentList == null) return -1;
        ChannelItem channel = null;
        for (int i = 0; i < currentList.size(); i++) {
            channel = currentList.get(i);
            if (channel.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public ChannelItem setFavoriteChannelAll(int channelId) {
        ChannelItem channel = getChannelById(channelId);
        if (channel != null) {
            // Toggles the flag on the shared object, so the change also shows in currentList.
            // Nothing is written to the database here.
            channel.setFavorite(!channel.isFavorite());
        } else {
            return null;
        }

        return channel;
    }

    public ChannelItem setPasswordChannelAll(int channelId, String pass) {
        ChannelItem channel = getChannelById(channelId);
        if (channel != null) {
            // Sets the password on the in-memory object only.
            channel.setPassword(pass);
        } else {
            return null;
        }

        return channel;
    }

    public void getChannelsStart(String fromWhere) {
        // Replaces allList but leaves currentList alone. A caller must run getChannelsByGroup for
        // the filtered view to reflect the reload. fromWhere is only logged.
        allList = Project.getProject().getDBManager().getChannels();

        L.log(N, "getChannelsStart(): from " + fromWhere + " : size = " + allList.size(), "Channels");
    }

    public List<ChannelItem> getChannels() {
        // Returns a new empty list before the first load; after that it returns the live list
        // itself.
        if (allList == null) return new ArrayList<ChannelItem>();
        return allList;
    }

    public void getChannelsByGroup() {
        // Rebuilds the list for the group saved in the current_group setting.
        String currentGroup = Project.getProject().getDBManager().getSettingsValue("current_group");
        getChannelsByGroup(currentGroup);
    }

    public void getChannelsByGroup(String group) {
        String groupStr = group;
        // An empty group name falls back to the default group title, under which every channel
        // passes the group filter.
        if (Utils.isEmpty(groupStr)) {
            L.log(N, "getChannelsByGroup(): Error! : group = null -> ALL_CHANNELS", "Channels", 4);

            groupStr = "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b";
        }

        // The search text is lowercased so that isSearchCondition can compare it with lowercased
        // titles without regard to case.
        String currentSearchStr = Project.getProject().getPreferences().getString("current_search").toLowerCase();
        // Search filtering applies only while the searching_fail setting is empty. When that
        // setting is non-empty, the group filter is used even if search text exists.
        boolean showPrograms = Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("searching_fail"));
        // Any non-empty search text forces the default group, so the search runs across every
        // channel rather than inside one group.
        if (!Utils.isEmpty(currentSearchStr)) {
            L.log(N, "getChannelsByGroup(): SEARCH : group = " + group + " -> ALL_CHANNELS : searchStr = " + currentSearchStr, "Channels");

            groupStr = "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b";
        }

        int checkedId = Project.getProject().getDBManager().getCheckedChannelId();

        // Channels in password-protected groups are left out only when a main password is
        // required. Groups returned by getGroupsTitlesShow are left out in all cases.
        boolean needPass = Project.getProject().getDBManager().isNeedPasswordMain();
        List<String> blockedGroups     = Project.getProject().getDBManager().getGroupsTitlesShow();
        List<String> groupsWithPasswor = Project.getProject().getDBManager().getPasswordsGroups();

        if (allList != null) {
            L.log(N, "getChannelsByGroup(): #1 : group = " + group + " -> " + groupStr + " : checkedChannelId = " + checkedId + " : needPassword = " + needPass + " : all channels size = " + allList.size(), "Channels");
        } else {
            L.log(N, "getChannelsByGroup(): #2 : group = " + group + " -> " + groupStr + " : checkedChannelId = " + checkedId + " : needPassword = " + needPass + " : all channels size = 0", "Channels");
        }

        // Stays at -1 unless the checked channel survives the filter; if it does, pos holds its
        // index.
        int pos = -1;
        // A new list object is made, so any list obtained earlier from this manager keeps its old
        // contents.
        currentList = new ArrayList<ChannelItem>();
        // The recents branch follows the order of the recent records. Records whose id is no
        // longer in allList are skipped.
        if (groupStr.contentEquals("recent_channels")) {

            List<RecentChannelItem> recents = Project.getProject().getDBManager().getRecentChannels();
            int index = 1;
            ChannelItem ch = null;
            for (RecentChannelItem item : recents) {
                ch = getChannelById(item.getId());
                if (ch == null) {
                    continue;
                }

                boolean isBlockedGroup = isGroupBlocked(needPass, groupsWithPasswor, ch.getGroup());
                if (isBlockedGroup) continue;

                if (blockedGroups.contains(ch.getGroup())) continue;

                boolean show = ch.getShow();
                if (!show) continue;

                // The display numbers count only the channels that are kept. For example, if
                // recents 5, 9 and 3 are kept, skipped and kept, channels 5 and 3 get "1" and "2".
                // The number is stored on the shared object, so every rebuild overwrites it.
                ch.setNumUIStr(String.valueOf(index));
                currentList.add(ch);
                if (ch.getId() == checkedId) pos = currentList.size() - 1;

                index++;
            }
        } else if (allList != null) {
            int index = 1;
            for (ChannelItem ch: allList) {
                boolean isBlockedGroup = isGroupBlocked(needPass, groupsWithPasswor, ch.getGroup());
                if (isBlockedGroup) continue;

                if (blockedGroups.contains(ch.getGroup())) continue;

                boolean show = ch.getShow();
                if (!show) continue;

                // In search mode the group test is replaced by the title or live-program match.
                if (showPrograms && !Utils.isEmpty(currentSearchStr)) {
                    if (!isSearchCondition(ch, currentSearchStr)) {
                        continue;
                    }
                } else {
                    if (groupStr.contentEquals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
                        // all channels pass
                    } else if (groupStr.contentEquals("favorites_channels")) {
                        if (!ch.isFavorite()) continue;
                    } else {
                        if (!ch.getGroup().contentEquals(groupStr)) continue;
                    }
                }

                ch.setNumUIStr(String.valueOf(index));
                currentList.add(ch);
                if (ch.getId() == checkedId) pos = currentList.size() - 1;

                index++;
            }
        }

        // An empty result for any group other than the default one clears the checked id, saves
        // the default group and rebuilds. The recursion stops because this condition is false for
        // the default title.
        if(currentList.isEmpty() && !groupStr.equals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
            L.log(N, "getChannelsByGroup(): #3 : group = " + groupStr + " : checkedChannelId = " + checkedId + " -> 0 : group channels size = " + currentList.size(), "Channels");

            Project.getProject().getDBManager().setChannelCheckedById(0);
            Project.getProject().getDBManager().setSettingsValue("current_group", "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b");

            getChannelsByGroup("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b");
        } else {
            L.log(N, "getChannelsByGroup(): #4 : group = " + groupStr + " : checkedChannelId = " + checkedId + " : group channels size = " + currentList.size(), "Channels");

            // The checked channel was not found, so row 0 is highlighted. currentPos becomes 0
            // when no channel is checked, and -1 otherwise, so getCurrentChannel still resolves
            // the saved channel by id.
            if (pos==-1) {
                setSelectedChannelByPos(0);

                L.log(N, "getChannelsByGroup(): #5 : setSelectedChannelByPos(0) ", "Channels");

                currentPos = checkedId == 0 ? 0 : -1;
            } else {
                // The checked channel is in the list, so both positions point at it. Saving also
                // stores its id, refreshes the icons and program cache, and adds it to recents.
                currentPos = pos;
                selectedPos = pos;
                saveCurrentChannel(true);
            }
        }
    }

    public int getChannelsQty() {
        if (currentList == null) return 0;

        return currentList.size();
    }

    public void removeChannelByPos(int pos) {
        if (currentList == null) return;
        // Removes from currentList only. allList and the position fields are not adjusted.
        currentList.remove(pos);
    }

    public void setCurrentChannelByPos(int pos) {
        currentPos = pos;
        selectedPos = pos;
        // Passing true keeps saveCurrentChannel from changing the current_group setting.
        saveCurrentChannel(true);
    }

    public void setCurrentChannel(ChannelItem channel) {
        // Matches by id. If the channel is not in currentList, nothing changes.
        for (int i = 0; i < currentList.size(); i++) {
            ChannelItem ch = currentList.get(i);
            if (ch.getId() == channel.getId()) {
                setCurrentChannelByPos(i);
                return;
            }
        }
    }

    public void onBack() {
        int checkedId = Project.getProject().getDBManager().getCheckedChannelId();
        // With no checked channel there is nothing to return to.
        if (checkedId == 0) return;

        // Rebuilds the list from the saved group, then points both positions at the checked
        // channel. If that channel was filtered out, both become -1.
        getChannelsByGroup();
        int pos = getChannelPosById(checkedId);

        currentPos = pos;
        selectedPos = pos;
    }

    public void setSelectedChannelByPos(int pos) {
        selectedPos = pos;
    }

    /**
     * The steps run in this order: store the checked id, fetch icons around currentPos, cache 20
     * programs and record the channel as recent. A null channel, or a channel with id 0, stops the
     * method before anything is written.
     */
    private void saveCurrentChannel(boolean isChannelByPos) {
        ChannelItem channel = getCurrentChannel();
        if (channel == null) {
            L.log(N, "saveCurrentChannel(): Error! : channel = null : -> return", "Channels", 4);

            return;
        }

        if (channel.getId() == 0) {
            L.log(N, "saveCurrentChannel(): Error! : id = 0 : " + Utils.getCIN(channel) + " : -> return", "Channels", 4);

            return;
        }

        String channelGroup = channel.getGroup();
        String currentGroup = Project.getProject().getDBManager().getSettingsValue("current_group");

        L.log(N, "saveCurrentChannel(): " + Utils.getCIN(channel) + " : currentGroup = " + currentGroup + " : channelGroup = " + channelGroup, "Channels");

        Project.getProject().getDBManager().setChannelCheckedById(channel.getId());

        downloadIconsForCurrentChannel();

        fetchCurrentTVPrograms(20);

        addToRecent(channel);

        String password = Project.getProject().getDBManager().getPasswordGroup(channelGroup);
        // The group setting moves to the channel's own group only if that group has no password,
        // the call is not positional, and the saved group is neither favorites nor recents.
        if (Utils.isEmpty(password)) {
            if (isChannelByPos) return;

            if (!currentGroup.contentEquals("favorites_channels") &&
                    !currentGroup.contentEquals("recent_channels")) {

                Project.getProject().getDBManager().setSettingsValue("current_group", channelGroup);

                L.log(N, "saveCurrentChannel(): " + Utils.getCIN(channel) + " : currentGroup = channelGroup = " + channelGroup, "Channels");
            }
        }
    }

    private void addToRecent(ChannelItem channel) {

        // A null argument means the channel is resolved from the current position. Recent entries
        // are stamped in epoch milliseconds.
        ChannelItem ch = channel != null ? channel : getCurrentChannel();

        if (ch == null) {
            L.log(N, "addToRecent(): Error! : channel = null : -> return", "Channels", 4);

            return;
        }

        Project.getProject().getDBManager().saveRecentChannel(ch.getId(), ch.getTitle(), new Date().getTime());
    }

    public void saveCurrentChannelHome(ChannelItem channel, int mode) {
        if (channel == null) {
            L.log(N, "saveCurrentChannelHome(): Error! : channel = null : -> return", "Channels", 4);

            return;
        }

        if (channel.getId() == 0) {
            L.log(N, "saveCurrentChannelHome(): Error! : id = 0 : " + Utils.getCIN(channel) + " : -> return", "Channels", 4);

            return;
        }

        String channelGroup = channel.getGroup();
        String currentGroup = Project.getProject().getDBManager().getSettingsValue("current_group");

        // Recents mode and the default mode do the same thing. They switch current_group to the
        // channel's group unless the setting already holds that group or the default title.
        if (mode == GROUP_MODE_RECENTS) {
            if (!channelGroup.equals(currentGroup) && !currentGroup.equals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
                L.log(N, "saveCurrentChannelHome(): " + Utils.getCIN(channel) + " : channelGroup = " + channelGroup + " : currentGroup = " + currentGroup + " -> " + channelGroup, "Channels");

                Project.getProject().getDBManager().setSettingsValue("current_group", channelGroup);
            }
        } else if (mode == GROUP_MODE_FAVORITES) {
            // Favorites mode always switches to the favorites list, whatever the channel's group
            // is.
            Project.getProject().getDBManager().setSettingsValue("current_group", "favorites_channels");
        } else {
            if (!channelGroup.equals(currentGroup) && !currentGroup.equals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
                L.log(N, "saveCurrentChannelHome(): " + Utils.getCIN(channel) + " : channelGroup = " + channelGroup + " : currentGroup = " + currentGroup + " -> " + channelGroup, "Channels");

                Project.getProject().getDBManager().setSettingsValue("current_group", channelGroup);
            }
        }

        L.log(N, "saveCurrentChannelHome(): " + Utils.getCIN(channel) + " : channelGroup = " + channelGroup + " : currentGroup = " + currentGroup, "Channels");

        // Unlike saveCurrentChannel, this writes the checked id and the recent entry straight to
        // the database. It leaves positions, icons and the program cache untouched.
        Project.getProject().getDBManager().setChannelCheckedById(channel.getId());
        Project.getProject().getDBManager().saveRecentChannel(channel.getId(), channel.getTitle(), new Date().getTime());
    }

    boolean isGroupBlocked(boolean needPass, List<String> groupsWithPass, String group) {
        // A group is blocked only when a password is required and the group is in the password
        // list. A null group is never blocked.
        if (group == null) return false;
        if (!needPass) return false;
        if (groupsWithPass.contains(group)) return true;
        return false;
    }

    boolean isRecentChannel(List<RecentChannelItem> recent, int id) {
        // Returns true as soon as any record carries the id.
        for (RecentChannelItem item : recent) {
            if (item.getId() == id) {
                return true;
            }
        }

        return false;
    }

    public boolean needPlaylistUpdate() {
        String playlistUpdateDtStr = Project.getProject().getDBManager().getSettingsValue("playlist_updated_dt");
        // The setting holds epoch milliseconds as text. A missing value counts as 0 and always
        // asks for an update.
        long playlistUpdateDt   = Utils.isEmpty(playlistUpdateDtStr) ? 0 : Long.parseLong(playlistUpdateDtStr);
        if (playlistUpdateDt == 0) {
            L.log(N, "needPlaylistUpdate(): playlistUpdateDt = 0 : NEED PLAYLIST UPDATE", "Channels");

            return true;
        }

        long playlistUpdateTime = Utils.getPlaylistUpdateTime();
        // An update interval of 0 turns automatic updates off once a first load has been recorded.
        if (playlistUpdateTime == 0) {
            L.log(N, "needPlaylistUpdate(): playlistUpdateTime = 0 : playlistUpdateDt = " + playlistUpdateDt + " : PLAYLIST UPDATE - OFF", "Channels");

            return false;
        }

        // For example, an update at 1,000,000 ms, a current time of 4,600,000 ms and an interval
        // of 3,600,000 ms give a delta of 3,600,000. That meets the interval, so an update is
        // needed.
        long delta = System.currentTimeMillis() - playlistUpdateDt;
        if (delta >= playlistUpdateTime) {
            L.log(N, "needPlaylistUpdate(): delta ( " + delta + " ) >= playlistUpdateTime ( " + playlistUpdateTime + " ) : NEED PLAYLIST UPDATE", "Channels");

            return true;
        } else {
            L.log(N, "needPlaylistUpdate(): delta ( " + delta + " ) < playlistUpdateTime ( " + playlistUpdateTime + " )", "Channels");

            return false;
        }
    }

    public void fetchChannels() {
        List<String> urls = Project.getProject().getConfigManager().getUrls("playlist_domain_current", "http://playlist.example/iptv/p/{ottId}/playlist.m3u","Playlist");
        if (urls == null || urls.isEmpty()) {
            L.log(N, "fetchChannels(): Error! : urls size = 0 : -> return", "Channels", 4);

            return;
        }

        // A non-empty value marks a load in progress. Every final outcome of the chain clears it
        // back to an empty string.
        Project.getProject().getDBManager().setSettingsValue("playlist_loading", "ДА");

        fetchChannels(urls, 0);
    }

    // Tries the playlist urls one after another until one of them loads
    private void fetchChannels(List<String> urls, int i) {
        // Reached when the list is empty or every URL has failed. The marker is cleared and an
        // error title and text are broadcast.
        if (urls == null || urls.isEmpty() || i == urls.size()) {
            Project.getProject().getDBManager().setSettingsValue("playlist_loading", "");

            L.log(N, "fetchChannels(): Error! : index = list size = " + i + " : NO VALID DOMAINS : -> sendChannelsUpdatingBroadcast()", "Channels", 4);

            sendChannelsUpdatingBroadcast(IPTVApplication.getStringUI(R.string.channels_loading_error), IPTVApplication.getStringUI(R.string.to_support));
            return;
        }

        String urlTemplate = urls.get(i);

        // The callback carries the index and template. An error, or a false result, waits through
        // sleepForAPI and then moves to the next URL, so URLs are tried strictly one after
        // another.
        Project.getProject().getAPIManager().getChannels(i, urlTemplate, (res, error) -> {
            if (error != null) {
                Utils.sleepForAPI("fetchChannels()");
                fetchChannels(urls, i + 1);
                return;
            }

            if (res) {
                Project.getProject().getDBManager().setSettingsValue("playlist_loading", "");

                // The saved time is what needPlaylistUpdate compares against on later checks.
                String currentTime = String.valueOf(System.currentTimeMillis());
                Project.getProject().getDBManager().setSettingsValue("playlist_updated_dt", currentTime);

                String currentDomain = Utils.getDomainFromUrl(urlTemplate);
                // The working domain is stored under the same key that fetchChannels passes to
                // getUrls.
                Project.getProject().getDBManager().setSettingsValue("playlist_domain_current", currentDomain);

                // allList is reloaded from the database before the broadcast, so receivers that
                // read channels get the new data.
                getChannelsStart("ChannelsManager: fetchChannels()");

                L.log(N, "fetchChannels(): DONE : domain = " + currentDomain + " : -> sendChannelsUpdatingBroadcast()", "Channels");

                // Null extras mark a successful load. The error path sends a non-null title and
                // text.
                sendChannelsUpdatingBroadcast(null,null);
            } else {
                L.log(N, "fetchChannels(): Error! : res = false : " + i + " -> " + (i+1) + " : -> fetchChannels()", "Channels");

                Utils.sleepForAPI("fetchChannels()");
                fetchChannels(urls, i + 1);
            }
        });
    }

    private static void sendChannelsUpdatingBroadcast(String err, String reason) {
        Intent intent = new Intent("channelsUpdatingBroadcast");
        intent.putExtra("title", err);
        intent.putExtra("text", reason);
        // Sent from the main thread, so that a screen which started the load in onViewCreated has
        // registered its receiver (onStart) before the receivers are looked up.
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent));
    }

    public void downloadIconsForCurrentChannel(int pos) {
        // Returns at once while the image manager reports a download in progress.
        if (Project.getProject().getImageManager().isDownloadingImages()) return;

        ArrayList<String> urls = new ArrayList<>();

        // Collects up to 24 icon URLs, from pos-12 inclusive to pos+12 exclusive, clamped to the
        // list. For example, pos 5 in a 100-item list gives indices 0 to 16, which is 17 URLs. A
        // pos of -1 gives indices 0 to 10.
        int start = pos-12;
        if (start<0) start = 0;

        int end = pos+12;
        if (end>currentList.size()) end = currentList.size();

        for (int i = start; i< end; i++) {
            urls.add(currentList.get(i).getIconUrl());
        }

        // The size argument is 205 for the tile view and 110 for any other view.
        if (Utils.getPlaylistView().contentEquals("tile")) {
            Project.getProject().getImageManager().downloadImages(urls, 205, false);
        } else {
            Project.getProject().getImageManager().downloadImages(urls, 110, false);
        }
    }

    public void downloadIconsForCurrentChannel() {
        // Uses currentPos, so a -1 fallback state fetches the icons at the top of the list.
        downloadIconsForCurrentChannel(currentPos);
    }

    void fetchCurrentTVPrograms(int num) {
        ChannelItem channel = getCurrentChannel();

        // When no current channel resolves, the previous cache is kept.
        if (channel != null) {
            List<TVProgramItem> programs = getTVProgramsData(channel, num);

            currentTVPrograms = programs;
        }
    }

    List<TVProgramItem> getTVProgramsData(ChannelItem channel, int num) {
        return TVProgramManager.shared()
                .getTVPrograms(channel.getId(), channel.getTitle(), true, num);
    }

    /**
     * Rebuilds the list, fetches icons and records the current channel as recent. If the rebuild
     * finds the checked channel, saveCurrentChannel has already recorded it, so it is saved to
     * recents twice.
     */
    public void start() {
        getChannelsByGroup();
        downloadIconsForCurrentChannel();
        addToRecent(null);
    }

    /**
     * searchText must already be lowercase. The channel title is checked first, then the live
     * program's title or details; a channel without a live program matches on its title only.
     */
    boolean isSearchCondition(ChannelItem ch, String searchText) {
        if (ch.getTitle().toLowerCase().contains(searchText)) {
            return true;
        } else {
            TVProgramItem program = ch.getTVProgramLive();
            if (program == null) return false;
            if (program.getTitle().toLowerCase().contains(searchText) ||
                    program.getDetails().toLowerCase().contains(searchText)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean findOtherChannel() {
        return findOtherChannel(null);
    }

    /**
     * Makes current the first channel in list order that is not the current one, whose group has
     * no password and which has no channel password of its own. Returns false if no channel
     * qualifies.
     */
    public boolean findOtherChannel(ChannelItem channelItem) {
        List<String> groupsTotal = Project.getProject().getDBManager().getPasswordsGroups();
        ChannelItem currentChannel = getCurrentChannel();

        ChannelItem channel = null;
        for (int i = 0; i < currentList.size(); i++) {

            channel = currentList.get(i);
            if (currentChannel != null && channel.getId() == currentChannel.getId()) continue;

            String group = channel.getGroup();
            if (groupsTotal.contains(group)) continue;

            String pass = Project.getProject().getDBManager().getPasswordChannel(channel.getId());
            if (Utils.isEmpty(pass)) {
                setCurrentChannelByPos(i);
                return true;
            }
        }

        return false;
    }

    public String getCurrentGroup() {
        String currentGroup = Project.getProject().getDBManager().getSettingsValue("current_group");
        // An empty setting reads as the default group title.
        return Utils.isEmpty(currentGroup) ? "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b" : currentGroup;
    }

    public List<GroupItem> getAllGroups() {
        return getGroups(true);
    }

    public List<GroupItem> getGroups(boolean isSettings) {
        List<GroupItem> groups = new ArrayList<GroupItem>();
        String group = getCurrentGroup();
        List<ChannelItem> channels = getChannels();
        List<String> blockedGroups = Project.getProject().getDBManager().getGroupsTitlesShow();
        List<StringIntItem> groupsNum = Project.getProject().getDBManager().getGroupsNum();
        List<StringStringItem> passwords = Project.getProject().getDBManager().getGroupsPasswords();

        // The three fixed entries take nums 1, 2 and 3. Each is marked checked and selected when
        // it matches the current group, ignoring case.
        boolean selected = "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b".equalsIgnoreCase(group);
        String pass = getGroupPassword(passwords, "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b");
        groups.add(new GroupItem(0, "\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b", selected, selected, pass, false, true, false, 1));

        boolean fav = "favorites_channels".equalsIgnoreCase(group);
        pass = getGroupPassword(passwords, "favorites_channels");
        groups.add(new GroupItem(0, "favorites_channels", fav, fav, pass, false, true, false, 2));

        boolean recent = "recent_channels".equalsIgnoreCase(group);
        pass = getGroupPassword(passwords, "recent_channels");
        groups.add(new GroupItem(0, "recent_channels", recent, recent, pass, false, true, false, 3));

        // Channel groups are numbered from 4 in the order they first appear in allList. For
        // example, groups A and B get 4 and 5, and the trailing constructor entry gets 6.
        int index = 3;
        String channelGroup = "";
        for (ChannelItem ch : channels) {
            channelGroup = ch.getGroup();
            // Empty group names are skipped, and so are titles already present, compared without
            // regard to case.
            if (Utils.isEmpty(channelGroup)) continue;

            boolean hasGroup = false;
            for (GroupItem item : groups) {
                if (item.getTitle().equalsIgnoreCase(channelGroup)) {
                    hasGroup = true;
                    break;
                }
            }
            if (hasGroup) continue;

            index++;
            boolean needSelect = channelGroup.equalsIgnoreCase(group);
            pass = getGroupPassword(passwords, channelGroup);
            groups.add(new GroupItem(0, channelGroup, needSelect, needSelect, pass, false, true, false, index));
        }

        boolean constructor = "constructor_not_group".equalsIgnoreCase(group);
        pass = getGroupPassword(passwords, "constructor_not_group");
        groups.add(new GroupItem(0, "constructor_not_group", constructor, constructor, pass, false, true, false, index + 1));

        // Move groups to their saved positions (num is 1-based)
        for (StringIntItem item : groupsNum) {
            // Saved entries are applied in order, and each move renumbers the whole list, so a
            // later move can shift a group placed earlier.
            int num = item.getI();
            String title = item.getS();
            int currentIndex = getGroupPos(groups, title);
            if (currentIndex == -1) {
                L.log(N, "getGroups(): Error! : index = -1 : " + title, "Channels", 4);

                continue;
            }

            // A position past the end is skipped instead of clamped.
            if (num > groups.size()) {
                L.log(N, "getGroups(): Error! : num = " + num + " > " + groups.size() + " = size", "Channels", 4);

                continue;
            }

            GroupItem groupItem = groups.get(currentIndex);
            groups.remove(currentIndex);
            // For example, in [D, F, R, A, B, C], a saved num of 1 for B removes index 4 and
            // inserts at 0, giving [B, D, F, R, A, C] with nums 1 to 6.
            groups.add(num - 1, groupItem);

            updateGroupsNum(groups);
        }

        List<GroupItem> groupsFiltered = new ArrayList<GroupItem>();

        // Settings mode keeps every group, clears the checked and selected marks, and sets the
        // show flag. The menu mode drops hidden groups instead.
        for (GroupItem group1 : groups) {
            boolean needShow = !blockedGroups.contains(group1.getTitle());
            if (isSettings) {
                group1.setChecked(false);
                group1.setSelected(false);
                group1.setShow(needShow);
            } else {
                if (!needShow) {
                    continue;
                }
            }
            groupsFiltered.add(group1);
        }

        return groupsFiltered;
    }

    private int getGroupPos(List<GroupItem> groups, String title) {
        for (int i = 0; i < groups.size(); i++) {
            GroupItem group = groups.get(i);
            // The title match here is case-sensitive, unlike the duplicate check in getGroups.
            if (group.getTitle().contentEquals(title)) {
                return i;
            }
        }
        return -1;
    }

    private void updateGroupsNum(List<GroupItem> groups) {
        // Renumbers from 1 in list order.
        int num = 0;
        for (GroupItem group : groups) {
            num = num + 1;
            group.setNum(num);
        }
    }

    private String getGroupPassword(List<StringStringItem> passwords, String title) {
        String password = "";
        // Takes the first title match, ignoring case. A group with no stored password gets an
        // empty string.
        for (StringStringItem item : passwords) {
            if (item.getS1().equalsIgnoreCase(title)) {
                password = item.getS2();
                break;
            }
        }
        return password;
    }
    
    /**
     * A callback with a hook that takes two strings for a dialog, and a completion hook.
     */
    public interface IChannelManagerCallback {
        void showWrongDlg(String str1, String str2);
        void onDone();
    }
}
