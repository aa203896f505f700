package com.miravan.anyplayiptv.ui.activities.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.dto.SeasonEpisodeItem;
import com.miravan.anyplayiptv.main.dto.SeasonsEpisodesItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.EPGDatabaseManager;
import com.miravan.anyplayiptv.main.managers.RecentsUpdateManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.FilmFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.LibraryFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.RecentDeleteDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.SerialFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.adapters.LibraryHomeAdapter;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordLibraryDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.VideoFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.ChannelsHomeAdapter;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.ChannelsLoadingFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.UserSettingsFragment;
import com.miravan.anyplayiptv.ui.controls.ANestedScrollView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

//
// MARK: Home
//
public class HomeFragment extends BaseFragment {

/*
    Menu
     Кнопки
      Плейлист - Library
      Настройки

     Списки
      Закладки
      Недавно
      Библиотека
 */

    //
    // Variables
    //
    public static final String TAG = "Home";

    //
    // Menu
    //

    @BindView(R.id.playlistCv_HomeFrag) CardView playlistCv;
    /**
     * The three menu cards share one look: resting cards have compat padding and dp2 elevation
     * with no foreground, while the focused card drops both and shows a border drawable.
     */
    @BindView(R.id.libraryCv_HomeFrag)  CardView libraryCv;
    /**
     * Disabled in onViewCreated, and KARAOKE_UI is never registered as a control in setNavigation,
     * so key navigation cannot reach this card.
     */
    @BindView(R.id.karaokeCv_HomeFrag)  CardView karaokeCv;

    /**
     * Gets a highlight background while SETTINGS_UI has focus; onKillFocus sets the background
     * back to null.
     */
    @BindView(R.id.settingsBtnCl_HomeFrag)  ConstraintLayout settingsBtnCl;
    @BindView(R.id.buttonsTv_HomeFrag)      TextView buttonsTv;
    @BindView(R.id.settingsTv_HomeFrag)     TextView settingsTv;

    @BindView(R.id.yourPlaylistTv_HomeFrag) TextView yourPlaylistTv;
    /**
     * Shown only when the number of visible channels is above zero; see showChannelsQty.
     */
    @BindView(R.id.liveV_HomeFrag)          View liveV;
    @BindView(R.id.channelsQtyTv_HomeFrag)  TextView channelsQtyTv;
    /**
     * This bar and channelsUpdatingTv are shown while a playlist fetch runs, and the channel count
     * is hidden during that time; showChannelsQty swaps them back.
     */
    @BindView(R.id.channelsPb_HomeFrag)     ProgressBar channelsPb;
    /**
     * The text is the loading string when no channels are stored yet and the updating string when
     * an existing playlist is being refreshed.
     */
    @BindView(R.id.channelsUpdatingTv_HomeFrag) TextView channelsUpdatingTv;

    @BindView(R.id.libraryTv_HomeFrag)   TextView libraryTv;

    //
    // Other
    //
    @BindView(R.id.newVersionLl_HomeFrag)       LinearLayout newVersionLl;
    /**
     * Filled and shown by showVersionInfo, which hides the banner again after a delay.
     */
    @BindView(R.id.newVersionTv_MainAct)        TextView newVersionTv;
    /**
     * Scrolled by the measured heights of the menu and the rows as focus moves between them; while
     * its scroll animation runs, dispatchKeyEvent swallows every key.
     */
    @BindView(R.id.nestedScrollView_HomeFrag)   ANestedScrollView nestedScrollView;
    /**
     * Its measured height is the scroll distance between the menu cards and the first row below
     * them.
     */
    @BindView(R.id.menuLl_HomeFrag)             LinearLayout menuHomeLl;

    //
    // Favorites, Recents, Library UI
    //
    @BindView(R.id.favoritesDataLl_HomeFrag) LinearLayout favoritesDataLl;
    /**
     * The favourites row reuses the same horizontal FastRecyclerView setup as the recents and
     * library rows, each with its own adapter and remembered position.
     */
    @BindView(R.id.favoritesTv_HomeFrag)     TextView favoritesTv;
    @BindView(R.id.favoritesRv_HomeFrag)     FastRecyclerView favoritesRv;

    @BindView(R.id.recentsDataLl_HomeFrag)   LinearLayout recentsDataLl;
    @BindView(R.id.recentsTv_HomeFrag)       TextView recentsTv;
    @BindView(R.id.recentRv_HomeFrag)        FastRecyclerView recentsRv;

    /**
     * Hidden as a whole when the library request returns no items, while a zero adapter count
     * hides only the recycler inside it.
     */
    @BindView(R.id.libraryDataLl_HomeFrag) LinearLayout libraryDataLl;
    @BindView(R.id.libraryDataTv_HomeFrag) TextView libraryDataTv;
    @BindView(R.id.libraryDataPb_HomeFrag) ProgressBar libraryDataPb;
    @BindView(R.id.libraryItemsRv_HomeFrag)  FastRecyclerView libraryItemsRv;
    /**
     * Value of the age_limit setting, read on each view creation; it is sent to the library
     * request only when restriction is true.
     */
    String age;
    /**
     * Value of the app_language setting; passed to the library request and to every Item.load
     * call.
     */
    String locale;
    /**
     * 1.5 dp converted to pixels once in onCreate; used as both the maximum and the current
     * elevation of resting menu cards.
     */
    float dp2;
    /**
     * Loaded once in onCreate and passed to Utils.isAgeRestricted when a library title is chosen.
     */
    List<List<String>> ageRestrictionList;
    @BindView(R.id.supportTelegramQRCodeIv_HomeFrag)  ImageRView supportTelegramQRCodeIv;
    @BindView(R.id.supportSiteQRCodeIv_HomeFrag)  ImageRView supportSiteQRCodeIv;
    @BindView(R.id.paymentSantaQRCodeIv_HomeFrag) ImageRView paymentSantaQRCodeIv;
    @BindView(R.id.paymentIvinQRCodeIv_HomeFrag) ImageRView paymentIvinQRCodeIv;
    /**
     * The id of the element that has focus, one of the *_UI constants. dispatchKeyEvent routes
     * keys by it, the row adapters draw their focus state from it, and onButtonsClick decides
     * which screen to open from it.
     */
    int activeUI;
    /**
     * Set to PLAYLIST_UI only in onCreate, so it survives view recreation: onViewCreated copies it
     * into activeUI and setNavigation starts the controller on it. The focus handlers also compare
     * it with the new target to choose the scroll direction and distance.
     */
    int lastActiveUI;
    /**
     * Zero means no pending back press; otherwise the time of the first press of a double back
     * press.
     */
    long lastBackKeyPressedTime;
    /**
     * True when ChannelsManager had no channels at the last getChannels call; channelsUpdatingDone
     * and channelsUpdatingErrorShow use it to treat the first playlist load differently from a
     * refresh.
     */
    boolean noChannelsFlag;
    Activity act;
    UIControlManager uiControlManager;
    /**
     * True from onCreate until the first library response arrives; while true, onViewCreated
     * resets row positions and requests the library again, afterwards it redisplays the stored
     * currentItems.
     */
    boolean startFlag;
    /**
     * The checked positions of the three rows are kept across view recreation and put back by the
     * displayData methods unless a reset is asked for.
     */
    int checkedFavoritesPos;
    int checkedRecentsPos;
    int checkedLibraryPos;
    /**
     * True while the recent-channel delete dialog is open or about to open; it makes the recents
     * row swallow the CENTER key release.
     */
    boolean recentsMenuFlag;
    /**
     * Time of the first CENTER press on the recents row, or zero; used to detect a long press of
     * more than 600 ms.
     */
    long recentsCenterKeyDownTime;
    /**
     * Read from the same age_limit setting as age, but used for the password gate when a library
     * title is chosen rather than for the request.
     */
    String ageLimit;
    List<String> languagesList;
    /**
     * Reset to false on every view creation; it decides whether getLibraryData sends an age value
     * and is passed to LibraryFragment.
     */
    boolean restriction;
    boolean isDownloadingNextPage;
    /**
     * The last item list given to displayDataLibrary, including null or empty; onViewCreated shows
     * it again when startFlag is false instead of fetching.
     */
    List<Item> currentItems;
    /**
     * The library title last chosen in the row; the password dialog callback reopens it, and the
     * film and serial screens take its poster.
     */
    Item currentLibraryItem;
    /**
     * True while a playlist fetch runs or is reported as running by the playlist_loading setting;
     * it is handed to ChannelsLoadingFragment.
     */
    boolean playlistLoading;
    //
    // Lists
    //
    List<ChannelItem> favoritesList;
    /**
     * Holds at most 20 channels, in the order of the stored recent ids; see
     * getFavoritesRecentChannels.
     */
    List<ChannelItem> recentsList;
    ChannelsHomeAdapter favoritesAdapter;
    ChannelsHomeAdapter recentsAdapter;
    LibraryHomeAdapter libraryAdapter;

    //
    // UI's
    //
    public static final int PLAYLIST_UI         = 1;
    /**
     * Ids 1 to 4 are the menu controls whose keys go through the UIControlManager; ids 5 to 7 are
     * the rows, whose left, right and select keys go to their recyclers.
     */
    public static final int LIBRARY_UI          = 2;
    public static final int KARAOKE_UI          = 3;
    public static final int SETTINGS_UI         = 4;
    /**
     * The row ids are also handed to the row adapters through setActiveUI so each adapter can tell
     * whether it holds focus.
     */
    public static final int FAVORITES_ITEMS_UI  = 5;
    public static final int RECENTS_ITEMS_UI    = 6;
    public static final int LIBRARY_ITEMS_UI    = 7;

    //
    // Lifecycle
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs once per fragment instance, not per view, so the state set here outlives a view
        // destroyed while the fragment sits in the back stack.
        super.onCreate(savedInstanceState);
        L.log(TAG, "onCreate()", "Home");

        // Makes the first view creation fetch library content and start every row at position 0.
        startFlag = true;
        noChannelsFlag  = false;
        playlistLoading = false;
        // With nothing focused before, navigation starts on the playlist card.
        lastActiveUI    = PLAYLIST_UI;
        dp2             = Utils.dpToPixelsFloat(1.5f);
        recentsCenterKeyDownTime = 0;
        recentsMenuFlag     = false;
        checkedFavoritesPos = 0;
        checkedRecentsPos   = 0;
        checkedLibraryPos   = 0;
        isDownloadingNextPage = false;
        currentItems    = null;
        currentLibraryItem = null;
        favoritesList   = new ArrayList<>();
        recentsList     = new ArrayList<>();

        // The EPG database is opened here, before the views that show channel rows are built.
        EPGDatabaseManager.shared(null).openDB();
        // Recent-channel records are corrected in the database before getFavoritesRecentChannels
        // reads the recent ids in onViewCreated.
        Project.getProject().getDBManager().correctRecentsInvalidData();
        ageRestrictionList = Utils.getAgeRestrictions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the @BindView fields and the @OnClick handlers to this layout; the methods below
        // check several of these fields for null before use.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every inflation, including a return from another screen, so all view state is
        // rebuilt here from the fields that survived.
        L.log(TAG, "onViewCreated()", "Home", 1);

        setWindowFlagNoLimits();

        // Language and age come from the stored settings each time, so a change made in settings
        // takes effect when the home view is shown again.
        locale      = Project.getProject().getDBManager().getSettingsValue("app_language");
        age         = Project.getProject().getDBManager().getSettingsValue("age_limit");
        languagesList = Utils.getStringsList("languages_filter");

        loadSupportQRCodes();

        // Marks the home mode; onButtonsClick and getContentData set it to 2 when a library screen
        // is opened.
        Project.appMode = 0;

        // Clears the time recorded by setPasswordMainTime after a correct password, except when
        // focus was last on the library row, so coming back from a library title keeps that time.
        if (lastActiveUI != LIBRARY_ITEMS_UI) {
            Project.getProject().getDBManager().clearPasswordMainTime();
        }
        // Focus returns to the element that had it before this view was destroyed; on the first
        // creation that is the playlist card.
        activeUI            = lastActiveUI;
        restriction         = false;
        lastBackKeyPressedTime = 0;
        karaokeCv.setEnabled(false);
        // The settings button starts without its highlight; the highlight is set only in
        // onSetFocus.
        settingsBtnCl.setBackground(null);

        settingsTv.setText(getStringUI(R.string.settings));
        buttonsTv.setText(getStringUI(R.string.playlists_and_library));
        yourPlaylistTv.setText(getStringUI(R.string.your_playlist));
        libraryTv.setText(getStringUI(R.string.media_library));

        // The cards start in their resting look; the focused card loses padding and elevation in
        // onSetFocus.
        playlistCv.setMaxCardElevation(dp2);
        playlistCv.setUseCompatPadding(true);
        playlistCv.setCardElevation(dp2);
        playlistCv.setForeground(null);

        libraryCv.setMaxCardElevation(dp2);
        libraryCv.setUseCompatPadding(true);
        libraryCv.setCardElevation(dp2);
        libraryCv.setForeground(null);

        karaokeCv.setMaxCardElevation(dp2);
        karaokeCv.setUseCompatPadding(true);
        karaokeCv.setCardElevation(dp2);
        karaokeCv.setForeground(null);

        nestedScrollView.setSmoothScrollingEnabled(true);

        libraryDataPb.setVisibility(View.GONE);
        newVersionLl.setVisibility(View.GONE);

        // Reports a full buffering progress of 1 with an empty error to any local receiver, as the
        // home screen plays nothing.
        bufferingSendBroadcast(1f);

        // Order matters: the count is drawn first, then getChannels may replace it with the
        // loading indicator, and the favourite and recent lists are built from the channels that
        // getChannels has just asked ChannelsManager for.
        showChannelsQty();
        getChannels();
        recentsLibraryUpdate();
        getFavoritesRecentChannels();

        // Read after the lists are built; used only by the age check when a library title is
        // chosen.
        ageLimit = Project.getProject().getDBManager().getSettingsValue("age_limit");

        favoritesTv.setText(getStringUI(R.string.favorites_home));
        recentsTv.setText(getStringUI(R.string.recents_home));
        libraryDataTv.setText(getStringUI(R.string.library_items_home));

        // Must follow getFavoritesRecentChannels, because it decides from the list sizes which
        // rows get adapters and stay visible.
        showFavoritesRecentsRows();

        //
        // Library
        //
        initLibraryAdapter();
        // The library row container is shown before data arrives; displayDataLibrary hides it
        // again if the request returns no items.
        libraryDataLl.setVisibility(View.VISIBLE);

        // On the first start positions are reset and the library is requested, whose callback
        // later clears startFlag; otherwise the kept lists and currentItems are shown at their
        // remembered positions. setNavigation runs last in both branches because it links only the
        // rows whose lists are non-empty.
        if (startFlag) {
            L.log(TAG, "onViewCreated(): startFlag = true : displayData(TRUE)", "Home", 1);
            displayDataFavorites(true);
            displayDataRecents(true);
            getLibraryData();
            setNavigation();
        }  else {
            L.log(TAG, "onViewCreated(): displayData(FALSE)", "Home", 1);
            displayDataFavorites(false);
            displayDataRecents(false);
            displayDataLibrary(currentItems, false);
            setNavigation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-empty playlist_loaded setting is a one-shot signal; it is cleared before the
        // player opens so the next start does not open it again.
        String playlistLoaded = Project.getProject().getDBManager().getSettingsValue("playlist_loaded");
        if (!isEmpty(playlistLoaded)) {
            Project.getProject().getDBManager().setSettingsValue("playlist_loaded", "");
            L.log(TAG, "onStart(): PLAYLIST_LOADED : -> openVideoFragment()", "Home", 1);
            openVideoFragment();
        }
    }

    //
    // MARK: Playlist
    //
    private void getChannels() {
        // Asks ChannelsManager to load its channels first, so the emptiness check on the next line
        // sees the stored playlist.
        ChannelsManager.shared().getChannelsStart("Home: getChannels()");
        noChannelsFlag = ChannelsManager.shared().getChannels().isEmpty();
        // A non-empty playlist_loading setting means a fetch is already under way, so only the
        // indicator is shown and no second fetch is started.
        playlistLoading = !isEmpty(Project.getProject().getDBManager().getSettingsValue("playlist_loading"));
        if (playlistLoading) {
            showChannelsLoading();
            L.log(TAG, noChannelsFlag ? "getChannels(): NO CHANNELS : PLAYLIST_LOADING ..." : "getChannels(): PLAYLIST_LOADING ...", "Channels");
            return;
        }
        // With no channels a fetch always starts; with channels it starts only when
        // ChannelsManager reports that the playlist needs an update. The result arrives in
        // channelsUpdatingDone or channelsUpdatingErrorShow.
        if (noChannelsFlag) {
            L.log(TAG, "getChannels(): NO CHANNELS : -> fetchChannels()", "Channels");
            showChannelsLoading();
            playlistLoading = true;
            ChannelsManager.shared().fetchChannels();
        } else if (ChannelsManager.shared().needPlaylistUpdate()) {
            L.log(TAG, "getChannels(): -> fetchChannels()", "Channels");
            showChannelsLoading();
            playlistLoading = true;
            ChannelsManager.shared().fetchChannels();
        }
    }

    /**
     * Creates the adapters of the favourites and recents rows that have items, and shows only
     * those rows.
     */
    private void showFavoritesRecentsRows() {
        //
        // Favorites
        //
        if (!favoritesList.isEmpty()) {
            // An adapter is created only for a non-empty list, so for a row empty at this point
            // the adapter stays null unless an earlier call created it, and the displayData
            // methods then return early.
            initFavoritesAdapter();
            favoritesDataLl.setVisibility(View.VISIBLE);
        } else {
            favoritesDataLl.setVisibility(View.GONE);
        }

        //
        // Recents
        //
        if (!recentsList.isEmpty()) {
            initRecentsAdapter();
            recentsDataLl.setVisibility(View.VISIBLE);
        } else {
            recentsDataLl.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a playlist fetch finishes. After a first load the favourite and recent lists
     * were built from no channels, so they are rebuilt, shown and linked into the navigation graph
     * again.
     */
    @Override
    public void channelsUpdatingDone() {
        super.channelsUpdatingDone();

        if (noChannelsFlag) {
            L.log(TAG, "channelsUpdatingDone(): DONE : -> getFavoritesRecentChannels()", "Channels");
            getFavoritesRecentChannels();
            // The recycler fields are null when no view is bound, so the rows are rebuilt only
            // while the view exists; the lists are still refreshed for the next onViewCreated.
            if (favoritesRv != null && recentsRv != null) {
                showFavoritesRecentsRows();
                displayDataFavorites(true);
                displayDataRecents(true);
                setNavigation();
            }
        } else {
            L.log(TAG, "channelsUpdatingDone(): DONE", "Channels");
        }
        // Both flags are cleared on every completion so later clicks open the player instead of
        // the loading screen.
        noChannelsFlag  = false;
        playlistLoading = false;
        showChannelsQty();
    }

    @Override
    public void channelsUpdatingErrorShow(String error, String errorEx) {
        super.channelsUpdatingErrorShow(error, errorEx);

        // A failed first load shows an error dialog and the counter returns only after that
        // dialog's callback; a failed refresh is logged and the counter is shown at once.
        if (noChannelsFlag) {
            String message = getStringUI(R.string.channels_loading_error_start);
            L.log(TAG, "channelsUpdatingErrorShow(): Error! : -> showWrongDlg()", "Channels", 4);
            showWrongDlg(error, message, "Home: channelsUpdatingErrorShow(): showWrongDlg()", () -> {
                L.log(TAG, "channelsUpdatingErrorShow(): showWrongDlg(): -> return", "Channels");
                playlistLoading = false;
                showChannelsQty();
            });
        } else {
            L.log(TAG, "channelsUpdatingErrorShow(): Error! : " + error + " : " + errorEx, "Channels", 4);
            playlistLoading = false;
            showChannelsQty();
        }
    }

    private void showChannelsLoading(){
        liveV.setVisibility(View.GONE);
        channelsQtyTv.setVisibility(View.GONE);
        channelsUpdatingTv.setVisibility(View.VISIBLE);
        channelsPb.setVisibility(View.VISIBLE);
        // noChannelsFlag must already be set, because it chooses between the loading and updating
        // wording.
        channelsUpdatingTv.setText(getStringUI(noChannelsFlag ? R.string.loading_ : R.string.updating_));
    }

    public void showChannelsQty(){
        // Returns early when no view is bound, since it can run from playlist callbacks after the
        // view is gone.
        if (channelsQtyTv == null) return;
        channelsQtyTv.setVisibility(View.VISIBLE);
        channelsUpdatingTv.setVisibility(View.GONE);
        channelsPb.setVisibility(View.GONE);
        int qtyAll    = Project.getProject().getDBManager().getChannelsQty();
        int qtyHidden = Project.getProject().getDBManager().getChannelsNotShowQty();
        // The shown count excludes hidden channels: 1200 stored and 200 hidden gives 1000, and 0
        // visible channels hides the live marker.
        int qty       = qtyAll - qtyHidden;
        L.log(TAG, "showChannelsQty(): qty all = " + qtyAll + " : qty hidden = " + qtyHidden + " : qty = " + qty, "Channels");
        liveV.setVisibility(qty > 0 ? View.VISIBLE : View.GONE);
        String text = Utils.getValidChannelsQtyStr(qty);
        channelsQtyTv.setText(text);
    }

    //
    // MARK: Navigate
    //
    private void setNavigation() {
        // Builds a new controller on every call and replaces the old one, so the graph always
        // matches the current row contents; moveFromRecents and channelsUpdatingDone call it again
        // after rows change.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int id) {
                // Focusing a card switches it to the focused look of no padding, no elevation and
                // a border foreground.
                if (id == PLAYLIST_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): " + getActiveUIName() + " -> PLAYLIST_UI = " + id, false, false, "UIControlManager");
                    activeUI = PLAYLIST_UI;
                    playlistCv.setUseCompatPadding(false);
                    playlistCv.setCardElevation(0);
                    playlistCv.setForeground(Utils.getDrawable(R.drawable.bg_home_card_view_border));

                    // Coming up from any row scrolls the view up by the menu height so the cards
                    // come back into view.
                    if (lastActiveUI == FAVORITES_ITEMS_UI || lastActiveUI == RECENTS_ITEMS_UI || lastActiveUI == LIBRARY_ITEMS_UI) {
                        int oh = menuHomeLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(-oh);
                    }
                    lastActiveUI = activeUI;

                } else if (id == LIBRARY_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): " + getActiveUIName() + " -> LIBRARY_UI = " + id, false, false, "UIControlManager");
                    activeUI = LIBRARY_UI;
                    libraryCv.setUseCompatPadding(false);
                    libraryCv.setCardElevation(0);
                    libraryCv.setForeground(Utils.getDrawable(R.drawable.bg_home_card_view_border));

                    lastActiveUI = activeUI;

                } else if (id == SETTINGS_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): " + getActiveUIName() + " -> SETTINGS_UI = " + id, false, false, "UIControlManager");
                    activeUI = SETTINGS_UI;
                    // SETTINGS_UI does not update lastActiveUI, so the scroll computed for a later
                    // row focus is based on the card focused before settings.
                    settingsBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_home_settings_active));
                }

                // setFavoritesUI sets activeUI and the controller's current control. From a card
                // the view scrolls down by the menu height; from a lower row it scrolls up by the
                // favourites row height.
                if (id == FAVORITES_ITEMS_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): " + getActiveUIName() + " -> FAVORITES_ITEMS_UI = " + id, false, false, "UIControlManager");
                    setFavoritesUI(true);
                    if (lastActiveUI == PLAYLIST_UI || lastActiveUI == LIBRARY_UI) {
                        int oh = menuHomeLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(oh);
                    }
                    if (lastActiveUI == RECENTS_ITEMS_UI || lastActiveUI == LIBRARY_ITEMS_UI) {
                        int oh = favoritesDataLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(-oh);
                    }
                    lastActiveUI = activeUI;
                }
                // From a card the scroll is down by the menu height, from favourites down by the
                // favourites row height, and from the library row up by the recents row height.
                if (id == RECENTS_ITEMS_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): " + getActiveUIName() + " -> RECENTS_ITEMS_UI = " + id, false, false, "UIControlManager");
                    setRecentsUI(true);
                    if (lastActiveUI == PLAYLIST_UI || lastActiveUI == LIBRARY_UI) {
                        int oh = menuHomeLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(oh);
                    } else if (lastActiveUI == FAVORITES_ITEMS_UI) {
                        int oh = favoritesDataLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(oh);
                    } else if (lastActiveUI == LIBRARY_ITEMS_UI) {
                        int oh = recentsDataLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(-oh);
                    }
                    lastActiveUI = activeUI;
                }
                // The scroll is down by the height of whatever block sits above: the menu when
                // coming from a card, or the favourites or recents row when coming from those
                // rows.
                if (id == LIBRARY_ITEMS_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): " + getActiveUIName() + " -> LIBRARY_ITEMS_UI = " + id, false, false, "UIControlManager");
                    setLibraryItemsUI(true);
                    if (lastActiveUI == PLAYLIST_UI || lastActiveUI == LIBRARY_UI) {
                        int oh = menuHomeLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(oh);
                    } else if (lastActiveUI == FAVORITES_ITEMS_UI) {
                        int oh = favoritesDataLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(oh);
                    } else if (lastActiveUI == RECENTS_ITEMS_UI) {
                        int oh = recentsDataLl.getMeasuredHeight();
                        nestedScrollView.smoothScroll(oh);
                    }
                    lastActiveUI = activeUI;
                }
            }

            @Override
            public void onKillFocus(int id) {
                // Logs losing focus only for the six known ids; ids outside that set are ignored.
                if (id == PLAYLIST_UI || id == LIBRARY_UI || id == SETTINGS_UI
                        || id == FAVORITES_ITEMS_UI || id == RECENTS_ITEMS_UI || id == LIBRARY_ITEMS_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): " + getActiveUIName(), false, false, "UIControlManager");
                }

                // Puts the card back into the same resting look set in onViewCreated.
                if (id == PLAYLIST_UI) {
                    playlistCv.setMaxCardElevation(dp2);
                    playlistCv.setUseCompatPadding(true);
                    playlistCv.setCardElevation(dp2);
                    playlistCv.setForeground(null);
                } else if (id == LIBRARY_UI) {
                    libraryCv.setMaxCardElevation(dp2);
                    libraryCv.setUseCompatPadding(true);
                    libraryCv.setCardElevation(dp2);
                    libraryCv.setForeground(null);
                } else if (id == SETTINGS_UI) {
                    settingsBtnCl.setBackground(null);
                }

                // Losing focus on a row clears its adapter's focus and its recycler's focus
                // through the matching set*UI call.
                if (id == FAVORITES_ITEMS_UI) {
                    setFavoritesUI(false);
                }
                if (id == RECENTS_ITEMS_UI) {
                    setRecentsUI(false);
                }
                if (id == LIBRARY_ITEMS_UI) {
                    setLibraryItemsUI(false);
                }
            }

            // Only the CENTER key is registered as an action, and only for the three menu
            // controls.
            @Override
            public void onAction(int id, IConstants.BUTTON keyCode) {
                // keyCode OK only
                if (id == PLAYLIST_UI) {
                    L.log(TAG, "setNavigation(): onAction(): " + getActiveUIName() + " : -> playlistClick()", false, false, "UIControlManager");
                    // activeUI is set before the call because onButtonsClick branches on it.
                    activeUI = PLAYLIST_UI;
                    onButtonsClick();
                } else if (id == LIBRARY_UI) {
                    L.log(TAG, "setNavigation(): onAction():  " + getActiveUIName() + " : -> libraryClick()", false, false, "UIControlManager");
                    libraryClick();
                } else if (id == SETTINGS_UI) {
                    L.log(TAG, "setNavigation(): onAction(): " + getActiveUIName() + " : -> settingsClick()", false, false, "UIControlManager");
                    settingsClick();
                }
            }
        });
        // Every control is registered, even rows whose lists are empty; only the motion edges
        // added below decide which rows can be reached.
        uiControlManager.addControl(PLAYLIST_UI);
        uiControlManager.addControl(LIBRARY_UI);
        uiControlManager.addControl(SETTINGS_UI);
        uiControlManager.addControl(FAVORITES_ITEMS_UI);
        uiControlManager.addControl(RECENTS_ITEMS_UI);
        uiControlManager.addControl(LIBRARY_ITEMS_UI);

        // CENTER on a menu control triggers onAction; row selection is handled by the recyclers
        // instead.
        uiControlManager.addAction(PLAYLIST_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(LIBRARY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(SETTINGS_UI, IConstants.BUTTON.CENTER);

        // The cards form a grid: PLAYLIST sits left of LIBRARY, and SETTINGS sits above both.
        uiControlManager.addMotion(PLAYLIST_UI, LIBRARY_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(PLAYLIST_UI, SETTINGS_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(LIBRARY_UI, PLAYLIST_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(LIBRARY_UI, SETTINGS_UI, IConstants.BUTTON.UP);
        // Both DOWN moves from SETTINGS are declared, one toward each card, through addMotion2.
        uiControlManager.addMotion2(SETTINGS_UI, PLAYLIST_UI, PLAYLIST_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion2(SETTINGS_UI, LIBRARY_UI, LIBRARY_UI, IConstants.BUTTON.DOWN);
        L.log(TAG, "setNavigation(): " + getActiveUIName() + " : lastActiveUI = " + lastActiveUI, false, false, "UIControlManager");

        L.log(TAG, "setNavigation(): favorites size = " + favoritesList.size() + " : recents size = " + recentsList.size() + " : currentItems size = " + (currentItems == null ? "0" : currentItems.size()), false, false, "UIControlManager");
        // The vertical chain links only non-empty favourite and recent rows, with the library row
        // always last. With favourites empty and recents filled, the cards go DOWN to RECENTS,
        // RECENTS goes DOWN to LIBRARY_ITEMS, and UP from a top row always leads to PLAYLIST.
        if (!favoritesList.isEmpty()) {
            L.log(TAG, "setNavigation(): #1", false, false, "UIControlManager");
            uiControlManager.addMotion(PLAYLIST_UI, FAVORITES_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(LIBRARY_UI, FAVORITES_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(FAVORITES_ITEMS_UI, PLAYLIST_UI, IConstants.BUTTON.UP);
            if (!recentsList.isEmpty()) {
                L.log(TAG, "setNavigation(): #2", false, false, "UIControlManager");
                uiControlManager.addMotion(FAVORITES_ITEMS_UI, RECENTS_ITEMS_UI, IConstants.BUTTON.DOWN);
                uiControlManager.addMotion(RECENTS_ITEMS_UI, FAVORITES_ITEMS_UI, IConstants.BUTTON.UP);
                uiControlManager.addMotion(RECENTS_ITEMS_UI, LIBRARY_ITEMS_UI, IConstants.BUTTON.DOWN);
                uiControlManager.addMotion(LIBRARY_ITEMS_UI, RECENTS_ITEMS_UI, IConstants.BUTTON.UP);
            } else {
                L.log(TAG, "setNavigation(): #4", false, false, "UIControlManager");
                uiControlManager.addMotion(FAVORITES_ITEMS_UI, LIBRARY_ITEMS_UI, IConstants.BUTTON.DOWN);
                uiControlManager.addMotion(LIBRARY_ITEMS_UI, FAVORITES_ITEMS_UI, IConstants.BUTTON.UP);
            }
        } else if (!recentsList.isEmpty()) {
            L.log(TAG, "setNavigation(): #6", false, false, "UIControlManager");
            uiControlManager.addMotion(PLAYLIST_UI, RECENTS_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(LIBRARY_UI, RECENTS_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(RECENTS_ITEMS_UI, PLAYLIST_UI, IConstants.BUTTON.UP);

            uiControlManager.addMotion(RECENTS_ITEMS_UI, LIBRARY_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(LIBRARY_ITEMS_UI, RECENTS_ITEMS_UI, IConstants.BUTTON.UP);
        } else {
            L.log(TAG, "setNavigation(): #8", false, false, "UIControlManager");
            uiControlManager.addMotion(PLAYLIST_UI, LIBRARY_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(LIBRARY_UI, LIBRARY_ITEMS_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(LIBRARY_ITEMS_UI, PLAYLIST_UI, IConstants.BUTTON.UP);
        }
        // Starts on lastActiveUI, so a recreated view gives focus back to the element that had it.
        uiControlManager.start(lastActiveUI);
    }

    //
    // MARK: dispatchKeyEvent
    //
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallowing keys during the scroll animation keeps the scroll offsets, which are computed
        // from the last focus change, in step with focus.
        if (nestedScrollView != null && nestedScrollView.isAnimation()) return true;

        int keyCode = event.getKeyCode();
        L.log(TAG, "dispatchKeyEvent()" + Utils.getKeyInfo(event), false, false, "UIControlManager");

        //
        // BACK
        //
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) &&
                event.getAction() == KeyEvent.ACTION_UP) {
            // Only the key release counts. A second release within 1000 ms of the first closes the
            // app; otherwise the time is recorded and the key consumed, so one back press never
            // leaves the home screen.
            if (lastBackKeyPressedTime != 0 && System.currentTimeMillis() - lastBackKeyPressedTime < 1000) {
                L.log(TAG, "dispatchKeyEvent() : BACK : -> closeApp()", TAG, 1);
                closeApp();
            } else {
                if (lastBackKeyPressedTime != 0) lastBackKeyPressedTime = 0;
                lastBackKeyPressedTime = System.currentTimeMillis();
            }
            return true;
        }
        // While a menu control has focus every key goes to the controller, and a key it does not
        // consume returns false so the activity can handle it.
        if (activeUI == PLAYLIST_UI || activeUI == LIBRARY_UI || activeUI == KARAOKE_UI || activeUI == SETTINGS_UI) {
            if (uiControlManager != null && uiControlManager.dispatchKeyEvent(event)) {
                L.log(TAG, "dispatchKeyEvent() : " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> return", false, false, "UIControlManager");
                return true;
            }
            return false;
        }
        //
        // Lists
        //
        switch (keyCode) {
            // The cases fall through in order: left/right, then enter/center, then up, then down,
            // then default false. A key a case does not consume is tried by the blocks below it;
            // UP on the favourites row enters at the UP case and is offered to the controller.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (activeUI == FAVORITES_ITEMS_UI) {
                    L.log(TAG, "dispatchKeyEvent() : " + getActiveUIName(), false, false, "UIControlManager");
                    // Left and right move the checked item inside the focused row's recycler.
                    if (favoritesRv != null) return favoritesRv.dispatchKeyEvent(event);
                }
                if (activeUI == RECENTS_ITEMS_UI) {
                    L.log(TAG, "dispatchKeyEvent() : " + getActiveUIName(), false, false, "UIControlManager");
                    if (recentsRv != null) return recentsRv.dispatchKeyEvent(event);
                }
                if (activeUI == LIBRARY_ITEMS_UI) {
                    L.log(TAG, "dispatchKeyEvent() : " + getActiveUIName(), false, false, "UIControlManager");
                    if (libraryItemsRv != null) return libraryItemsRv.dispatchKeyEvent(event);
                }
            // For favourites and library only the key release is passed to the recycler, which
            // selects the item; a press falls through to the blocks below.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (activeUI == FAVORITES_ITEMS_UI) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        L.log(TAG, "dispatchKeyEvent() : ACTION_UP : ENTER : " + getActiveUIName(), false, false, "UIControlManager");
                        if (favoritesRv != null) return favoritesRv.dispatchKeyEvent(event);
                    }
                }
                // The recents row handles both edges of CENTER to detect a long press; a release
                // resets the timer and is swallowed while the delete dialog is open.
                if (activeUI == RECENTS_ITEMS_UI) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        recentsCenterKeyDownTime = 0;
                        if (recentsMenuFlag) return true;
                        L.log(TAG, "dispatchKeyEvent(): ^ : CENTER : OFF : " + getActiveUIName(), false, false, "UIControlManager");
                        return returnRecentsDKE(event);
                    }
                    // The key repeats while held. The first press records the time, later presses
                    // under 600 ms are passed on, and the first one past 600 ms opens the dialog:
                    // pressed at 10000, a repeat at 10300 is passed on, one at 10700 opens it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Long press on a recent opens the delete dialog
                        if (recentsCenterKeyDownTime != 0 && System.currentTimeMillis() - recentsCenterKeyDownTime > 600) {
                            // Clearing the timer stops further repeats from opening the dialog
                            // again.
                            recentsCenterKeyDownTime = 0;
                            recentsMenuFlag = true;
                            if (recentsAdapter == null) {
                                L.log(TAG, "dispatchKeyEvent(): ** : adapter = null : -> return", false, false, "UIControlManager", 4);
                                recentsMenuFlag = false;
                                return returnRecentsDKE(event);
                            }
                            ChannelItem recentChannel = recentsAdapter.getCheckedItem();
                            if (recentChannel == null) {
                                L.log(TAG, "dispatchKeyEvent(): ** : recentChannel = null : -> return", false, false, "UIControlManager", 4);
                                recentsMenuFlag = false;
                                return returnRecentsDKE(event);
                            }
                            showRecentsDeleteDlg(recentChannel.getId(), recentChannel.getTitle(), "");
                            return returnRecentsDKE(event);
                        }
                        L.log(TAG, "dispatchKeyEvent(): ^ : CENTER : ON : " + getActiveUIName(), false, false, "UIControlManager");
                        // A repeat before the threshold keeps the first press time and is passed
                        // to the recycler.
                        if (recentsCenterKeyDownTime != 0) return returnRecentsDKE(event);
                        recentsCenterKeyDownTime = System.currentTimeMillis();
                    }
                    return returnRecentsDKE(event);
                }
                if (activeUI == LIBRARY_ITEMS_UI) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        L.log(TAG, "dispatchKeyEvent() : ACTION_UP : ENTER : " + getActiveUIName(), false, false, "UIControlManager");
                        if (libraryItemsRv != null) return libraryItemsRv.dispatchKeyEvent(event);
                    }
                }
            // UP and DOWN on a row go to the controller, which moves focus between rows and cards
            // along the edges built in setNavigation.
            case KeyEvent.KEYCODE_DPAD_UP:
                L.log(TAG, "dispatchKeyEvent() : KEYCODE_DPAD_UP", false, false, "UIControlManager");
                if (activeUI == FAVORITES_ITEMS_UI ||
                        activeUI == RECENTS_ITEMS_UI ||
                        activeUI == LIBRARY_ITEMS_UI) {
                    L.log(TAG, "dispatchKeyEvent() : KEYCODE_DPAD_UP : " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId(), false, false, "UIControlManager");
                    if (uiControlManager != null) {
                        if (uiControlManager.dispatchKeyEvent(event)) {
                            L.log(TAG, "dispatchKeyEvent() : uiControlManager.dispatchKeyEvent(event) : -> return", false, false, "UIControlManager");
                            return true;
                        }
                    }
                }
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.log(TAG, "dispatchKeyEvent() : KEYCODE_DPAD_DOWN", false, false, "UIControlManager");
                if (activeUI == FAVORITES_ITEMS_UI ||
                        activeUI == RECENTS_ITEMS_UI ||
                        activeUI == LIBRARY_ITEMS_UI) {
                    L.log(TAG, "dispatchKeyEvent() : KEYCODE_DPAD_DOWN : " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId(), false, false, "UIControlManager");
                    if (uiControlManager != null) {
                        if (uiControlManager.dispatchKeyEvent(event)) {
                            L.log(TAG, "dispatchKeyEvent() : uiControlManager.dispatchKeyEvent(event) : -> return", false, false, "UIControlManager");
                            return true;
                        }
                    }
                }
            // Unhandled keys return false so the activity can act on them.
            default:
                return false;
        }
    }

    /**
     * Passes the event to the recents recycler, or reports it as unhandled when no view is bound.
     */
    private boolean returnRecentsDKE(KeyEvent event) {
        if (recentsRv != null) return recentsRv.dispatchKeyEvent(event);
        return false;
    }

    /**
     * Taking focus also tells the controller that the library row is current, so the next UP or
     * DOWN starts from it. Both branches refresh the adapter so its items redraw their focus
     * state.
     */
    private void setLibraryItemsUI(boolean flag) {
        if (libraryAdapter != null && libraryItemsRv != null) {
            if (flag) {
                activeUI = LIBRARY_ITEMS_UI;
                L.log(TAG, "setLibraryItemsUI(): " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> libraryItemsRv.requestFocus()", false, false, "UIControlManager");
                uiControlManager.setCurrentControl(activeUI);
                libraryAdapter.setFocus(true);
                libraryItemsRv.requestFocus();
            } else {
                L.log(TAG, "setLibraryItemsUI(): " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> clearFocus()", false, false, "UIControlManager");
                libraryAdapter.setFocus(false);
                libraryItemsRv.clearFocus();
            }
            libraryAdapter.setActiveUI(activeUI);
            libraryAdapter.notifyDataSetChanged();
        }
    }

    //
    // MARK: Favorites
    //

    private void setFavoritesUI(boolean flag) {
        // Same pattern as setLibraryItemsUI: with flag true the row takes focus and becomes the
        // controller's current control; with false it only loses focus. Nothing happens until both
        // the adapter and the recycler exist.
        if (favoritesAdapter != null && favoritesRv != null) {
            if (flag) {
                activeUI = FAVORITES_ITEMS_UI;
                L.log(TAG, "setFavoritesUI(): " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> favoritesRv.requestFocus()", false, false, "UIControlManager");
                uiControlManager.setCurrentControl(activeUI);
                favoritesAdapter.setFocus(true);
                favoritesRv.requestFocus();
            } else {
                L.log(TAG, "setFavoritesUI(): " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> clearFocus()", false, false, "UIControlManager");
                favoritesAdapter.setFocus(false);
                favoritesRv.clearFocus();
            }
            favoritesAdapter.setActiveUI(activeUI);
            favoritesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as setFavoritesUI for the recents row.
     */
    private void setRecentsUI(boolean flag) {
        if (recentsAdapter != null && recentsRv != null) {
            if (flag) {
                activeUI = RECENTS_ITEMS_UI;
                L.log(TAG, "setRecentsUI(): " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> recentsRv.requestFocus()", false, false, "UIControlManager");
                uiControlManager.setCurrentControl(activeUI);
                recentsAdapter.setFocus(true);
                recentsRv.requestFocus();
            } else {
                L.log(TAG, "setRecentsUI(): " + getActiveUIName() + " : " + uiControlManager.getCurrentControlId() + " : -> clearFocus()", false, false, "UIControlManager");
                recentsAdapter.setFocus(false);
                recentsRv.clearFocus();
            }
            recentsAdapter.setActiveUI(activeUI);
            recentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEPGUpdatedNotify() {
        super.showEPGUpdatedNotify();

        // Redisplays both rows without resetting the checked positions, so new EPG data appears
        // without moving the selection.
        displayDataFavorites(false);
        displayDataRecents(false);
    }

    //
    // MARK: Recents
    //

    public void showRecentsDeleteDlg(int id, String name, String portal) {
        // The flag is set before the dialog shows so the CENTER release that ended the long press
        // is swallowed; onRecentDeleteDlgResult clears it.
        FragmentActivity act = getActivity();
        if (act == null) return;

        recentsMenuFlag = true;
        RecentDeleteDlgFragment
                .newInstance(id, name, portal, this::onRecentDeleteDlgResult)
                .show(act.getSupportFragmentManager(), "RecentDeleteDlgFragment");
    }

    /**
     * The timer and flag are cleared on every result. An id of 0 stops there; otherwise flag true
     * clears every recent channel and false deletes only this one.
     */
    private void onRecentDeleteDlgResult(int id, boolean flag) {
        recentsCenterKeyDownTime = 0;
        recentsMenuFlag = false;

        if (id == 0) return;
        if (flag) {
            L.log(TAG, "onRecentDeleteDlgResult(): id = " + id + " : -> clearRecents()", "Home");
            clearRecents();
        } else {
            L.log(TAG, "onRecentDeleteDlgResult(): id = " + id + " : -> deleteRecent()", "Home");
            deleteRecent(id);
        }
    }

    /**
     * The record is removed from the database first, then from the row.
     */
    private void deleteRecent(int id) {
        Project.getProject().getDBManager().deleteRecentChannel(id);

        // Whether the deleted channel was the last one is computed before the adapter removes it.
        boolean last = recentsList.get(recentsList.size() - 1).getId() == id;
        L.log(TAG, "deleteRecent(): id = " + id + " : recentsList size = " + recentsList.size() + " : lastItemFlag = " + last + " : checkedRecentsPos = " + checkedRecentsPos, "Home");
        recentsAdapter.deleteRecentItem(id);

        // When the last item was deleted the check moves to the new last item: with 4 items left
        // after the deletion the checked position becomes 3.
        if (last) {
            if (!recentsList.isEmpty()) {
                checkedRecentsPos = recentsList.size() - 1;
                recentsAdapter.setChecked(checkedRecentsPos);
                recentsRv.setCheckedPos(checkedRecentsPos);
                recentsRv.setSelectedPos(checkedRecentsPos);
                recentsRv.scrollToPosition(checkedRecentsPos);
            } else {
                checkedRecentsPos = 0;
            }
        }
        L.log(TAG, "deleteRecent(): id = " + id + " : recentsList size = " + recentsList.size() + " : checkedRecentsPos = " + checkedRecentsPos, "Home");
        if (recentsAdapter == null) return;
        recentsAdapter.notifyDataSetChanged();
        // An emptied row leaves the screen and navigation through moveFromRecents.
        if (!recentsList.isEmpty()) return;
        moveFromRecents();
    }

    /**
     * Replaces the list, clears the database records and empties the adapter before focus leaves
     * the row.
     */
    private void clearRecents() {
        recentsList = new ArrayList<>();
        Project.getProject().getDBManager().clearRecentChannels();
        recentsAdapter.clear();
        if (recentsAdapter == null) return;
        recentsAdapter.notifyDataSetChanged();
        moveFromRecents();
    }

    /**
     * Removes focus from the recents row, hides it and gives focus to the playlist card.
     * setNavigation runs after lastActiveUI is set, so the controller starts on the card and the
     * rebuilt graph leaves out the now empty recents row; the view then scrolls to the top.
     */
    private void moveFromRecents() {
        setRecentsUI(false);
        recentsDataLl.setVisibility(View.GONE);
        L.log(TAG, "clearRecents(): " + getActiveUIName() + " -> PLAYLIST_UI = " + PLAYLIST_UI, false, false, "UIControlManager");
        activeUI = PLAYLIST_UI;
        playlistCv.setUseCompatPadding(false);
        playlistCv.setCardElevation(0);
        playlistCv.setForeground(Utils.getDrawable(R.drawable.bg_home_card_view_border));

        lastActiveUI = activeUI;
        setNavigation();
        nestedScrollView.smoothScrollTo(0);
    }

    /**
     * The adapter is cleared and refilled from recentsList on each call. An empty list or an
     * adapter with no items hides the recycler; otherwise the checked position is applied to the
     * adapter and the recycler and scrolled into view, and the row shows focus only if it is the
     * active element.
     */
    private void displayDataRecents(boolean first) {
        if (recentsAdapter == null || recentsRv == null) return;
        recentsAdapter.clear();
        if (recentsList == null || recentsList.isEmpty()) {
            recentsRv.setVisibility(View.GONE);
            return;
        }
        recentsAdapter.setItems(recentsList);
        if (recentsAdapter.getItemCount() == 0) {
            recentsRv.setVisibility(View.GONE);
            return;
        }
        if (first) checkedRecentsPos = 0;
        recentsAdapter.setChecked(checkedRecentsPos);
        recentsRv.setCheckedPos(checkedRecentsPos);
        recentsRv.setSelectedPos(checkedRecentsPos);
        recentsRv.scrollToPosition(checkedRecentsPos);
        recentsRv.setVisibility(View.VISIBLE);

        if (activeUI == RECENTS_ITEMS_UI) recentsAdapter.setFocus(true);
        recentsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the horizontal recents row. checkItem runs as the check moves and remembers the
     * position and loads images for the row; selectItem saves the channel as the current one in
     * recents group mode and opens the player through onButtonsClick, which maps RECENTS_ITEMS_UI
     * to openVideoFragment.
     */
    private void initRecentsAdapter() {
        recentsAdapter = new ChannelsHomeAdapter(
                getStringUI(R.string.recents_home), getActivity());
        recentsAdapter.setActiveUI(activeUI);
        recentsAdapter.setFocus(false);
        recentsRv.setFastMode(true);
        recentsRv.setNewScrollMode(false);
        recentsRv.setControlMode(1);
        recentsRv.setLayoutManager(new FastLinearLayoutManager(IPTVApplication.getAppContext(), RecyclerView.HORIZONTAL, false));
        recentsRv.setItemAnimator(null);
        recentsRv.setAdapter(recentsAdapter);
        recentsRv.setHideFastScroll(true);
        recentsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void navigateFastCursor(double posPercent, boolean isCursorMovement) {
            }

            @Override
            public void checkItem(int pos, int collection, boolean fast, boolean newPosChecked) {
                if (recentsAdapter == null) return;
                // Only events with the fast flag set are handled.
                if (!fast) return;
                int oldPos = checkedRecentsPos;
                checkedRecentsPos = pos;
                showLogPos(pos, oldPos, "checkItem(): ^ : Recents : ");
                L.log(TAG, "checkItem(): ^ : Recents : pos = " + pos + " : checkedRecentsPos = " + oldPos + " -> " + pos, TAG);
                recentsAdapter.setChecked(pos);
                recentsAdapter.downloadImagesForRow(pos);
            }

            @Override
            public void selectItem(int pos, int collection, boolean fast) {
                if (recentsAdapter == null) return;
                if (!fast) return;
                // Choosing a recent channel resets the remembered position to 0, so the row starts
                // at its first item when the view is shown again.
                checkedRecentsPos = 0;
                recentsAdapter.setChecked(pos);

                ChannelItem channelBySelectedPos = recentsAdapter.getCheckedItem();
                if (channelBySelectedPos == null) {
                    L.log(TAG, "selectItem(): ^ : Recents : Error! : channel = null : pos = " + pos + " : coll = " + collection + " : selected = true : checkedRecentsPos = " + checkedRecentsPos + " -> 0 : -> return", TAG, 4);
                    return;
                }
                L.log(TAG, "selectItem(): ^ : Recents : " + Utils.getCIN(channelBySelectedPos) + " : pos = " + pos + " : checkedRecentsPos = " + checkedRecentsPos, TAG, 4);
                ChannelsManager.shared().saveCurrentChannelHome(channelBySelectedPos, ChannelsManager.GROUP_MODE_RECENTS);
                onButtonsClick();
            }

            @Override
            public void setItemsUpDownPos(int upPos, int downPos){
            }
            @Override
            public void showFastScroll(boolean show, double posPercent) {
            }
            @Override
            public void startScrolling() {
            }
            @Override
            public void stopScrolling() {
            }
            @Override
            public void leftDown() {
            }
        });
    }

    /**
     * Logs the old and new checked channel; used only by the recents checkItem handler.
     */
    private void showLogPos(int pos, int oldPos, String prefix) {
        ChannelItem item = recentsAdapter.getItem(pos);
        L.log(TAG, prefix + Utils.getCIN(recentsAdapter.getItem(oldPos)) + " -> " + Utils.getCIN(item) + " : pos = " + oldPos + " -> " + pos + " : checkedRecentsPos = " + checkedRecentsPos, TAG, 4);
    }

    //
    // MARK: Favorites
    //
    private void getFavoritesRecentChannels() {
        // Both lists are replaced rather than cleared, so an adapter that was given the old list
        // keeps it until displayData passes the new one.
        favoritesList = new ArrayList<>();
        recentsList = new ArrayList<>();

        // A channel is left out of both rows when it has its own password or belongs to a group
        // listed in the password table.
        List<String> passwordGroups = Project.getProject().getDBManager().getPasswordsGroups();

        //
        // Favorites
        //
        List<ChannelItem> channels = ChannelsManager.shared().getChannels();
        for (ChannelItem item : channels) {
            if (isEmpty(item.getPassword())
                && !passwordGroups.contains(item.getGroup())
                && item.isFavorite()) {
                favoritesList.add(item);
            }
        }

        //
        // Recents
        //
        List<Integer> ids = Project.getProject().getDBManager().getRecentChannelsIds();
        // Recents follow the order of the stored ids, each matched against every channel. The
        // counter keeps growing past 20 but only the first 20 matches are added; the 25th match is
        // skipped.
        int count = 0;
        for (int id : ids) {
            for (ChannelItem item : channels) {
                if (item.getId() == id) {
                    if (isEmpty(item.getPassword())
                    && !passwordGroups.contains(item.getGroup())
                    && item.isRecent()) {
                        count++;
                        if (count <= 20) recentsList.add(item);
                    }
                }
            }
        }
        L.log(TAG, "getFavoritesRecentChannels(): favorites size = " + favoritesList.size() + " : recents size = " + recentsList.size(), TAG);
    }

    /**
     * Same flow as displayDataRecents: refill, hide when empty, otherwise restore or reset the
     * checked position and show.
     */
    private void displayDataFavorites(boolean resetPos) {
        if (favoritesAdapter == null || favoritesRv == null) return;
        favoritesAdapter.clear();
        if (favoritesList == null || favoritesList.isEmpty()) {
            favoritesRv.setVisibility(View.GONE);
            return;
        }
        favoritesAdapter.setItems(favoritesList);
        if (favoritesAdapter.getItemCount() == 0) {
            favoritesRv.setVisibility(View.GONE);
            return;
        }
        if (resetPos) checkedFavoritesPos = 0;
        favoritesAdapter.setChecked(checkedFavoritesPos);
        favoritesRv.setCheckedPos(checkedFavoritesPos);
        favoritesRv.setSelectedPos(checkedFavoritesPos);
        favoritesRv.scrollToPosition(checkedFavoritesPos);
        favoritesRv.setVisibility(View.VISIBLE);

        if (activeUI == FAVORITES_ITEMS_UI) favoritesAdapter.setFocus(true);
        favoritesAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the horizontal favourites row the same way as the recents row, except that choosing a
     * channel remembers its position and saves it in favourites group mode before onButtonsClick
     * opens the player.
     */
    private void initFavoritesAdapter() {
        favoritesAdapter = new ChannelsHomeAdapter(
                getStringUI(R.string.favorites_home), getActivity());
        favoritesAdapter.setActiveUI(activeUI);
        favoritesAdapter.setFocus(false);
        favoritesRv.setFastMode(true);
        favoritesRv.setNewScrollMode(false);
        favoritesRv.setControlMode(1);
        favoritesRv.setLayoutManager(new FastLinearLayoutManager(IPTVApplication.getAppContext(), RecyclerView.HORIZONTAL, false));
        favoritesRv.setItemAnimator(null);
        favoritesRv.setAdapter(favoritesAdapter);
        favoritesRv.setHideFastScroll(true);
        favoritesRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void navigateFastCursor(double posPercent, boolean isCursorMovement) {
            }

            @Override
            public void checkItem(int pos, int collection, boolean fast, boolean newPosChecked) {
                if (!fast) return;
                checkedFavoritesPos = pos;
                favoritesAdapter.setChecked(pos);
                favoritesAdapter.downloadImagesForRow(pos);
            }

            @Override
            public void selectItem(int pos, int collection, boolean fast) {
                if (favoritesAdapter == null) return;
                if (!fast) return;
                // The chosen position is kept so the row comes back on this channel.
                checkedFavoritesPos = pos;
                favoritesAdapter.setChecked(pos);

                ChannelItem channelBySelectedPos = favoritesAdapter.getCheckedItem();
                if (channelBySelectedPos == null) return;
                L.log(TAG, "selectItem(): ^ : Favorites : pos = " + pos + " : id = " + channelBySelectedPos.getId() + " : " + channelBySelectedPos.getTitle() +  " : -> playlistClick(item)", TAG);
                ChannelsManager.shared().saveCurrentChannelHome(channelBySelectedPos, ChannelsManager.GROUP_MODE_FAVORITES);
                onButtonsClick();
            }

            @Override
            public void setItemsUpDownPos(int upPos, int downPos){
            }
            @Override
            public void showFastScroll(boolean show, double posPercent) {
            }
            @Override
            public void startScrolling() {
            }
            @Override
            public void stopScrolling() {
            }
            @Override
            public void leftDown() {
            }
        });
    }

    //
    // MARK: Library
    //
    public void getLibraryData() {
        // Requests the home library content. The URL comes from the config manager with a built-in
        // default, and an empty result ends the request before the progress bar shows.
        try {
            String url = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://content.example/player/{ottId}", "Library");
            if (Utils.isEmpty(url)){
                L.log(TAG, "getLibraryData(): Error! : url = null : -> return", "Library", 4);
                return;
            }

            String ageStr = null;
            // An age value is sent only when restriction is true; otherwise null is passed.
            if (restriction) ageStr = Utils.getAgeAPI(age);

            if (libraryDataPb != null) libraryDataPb.setVisibility(View.VISIBLE);
            L.log(TAG, "getLibraryData(): LIBRARY : Start : restriction = " + restriction + " : age = " + age + " : ageStr = " + ageStr + " : locale = " + locale + " : languages size = " + languagesList.size(), "Library");
            // The callback can run off the main thread, so every view change inside it goes
            // through runOnUiThread, and getAct is called first to refresh act.
            LibraryManager.shared().getContent(url, null, null, null, languagesList, null,
                    null, null, null, locale, ageStr, "HOME", (filters, items, categories, ex) -> {
                        if (getAct() != null && libraryDataPb != null) {
                            act.runOnUiThread(() -> {
                                if (libraryDataPb != null) libraryDataPb.setVisibility(View.GONE);
                            });
                        }
                        if (ex != null) {
                            L.log(TAG, "getLibraryData(): Error! : ex = " + ex.getMessage(), "Library", 4);
                            // startFlag is cleared on failure too, so a recreated view shows the
                            // stored currentItems, still null after a failure, which hides the
                            // library row.
                            startFlag = false;
                            return;
                        }
                        L.log(TAG, "getLibraryData(): LIBRARY : DONE : items size = " + items.getCount() + " : -> displayDataLibrary()", "Library");
                        startFlag = false;
                        if (getAct() == null) return;
                        act.runOnUiThread(() -> displayDataLibrary(items.getItems(), true));
                    });
        } catch (Exception ex2) {
            L.log(TAG, "getLibraryData(): Error! : ex2 = " + ex2.getMessage(), "Library", 4);
            if (getAct() == null) return;
            act.runOnUiThread(() -> showProgress(false));
        }
    }

    /**
     * The items are stored in currentItems before any check, so even an empty result is what a
     * recreated view shows. Null or empty hides the whole row container, while an adapter holding
     * no items after setItems hides only the recycler.
     */
    private void displayDataLibrary(List<Item> items, boolean first) {
        if (libraryAdapter == null || libraryItemsRv == null) return;
        libraryAdapter.clear();
        currentItems = items;
        if (items == null || items.isEmpty()) {
            L.log(TAG, "displayDataLibrary(): Error! : isStart = " + first + " : items = null", "Library", 4);
            libraryDataLl.setVisibility(View.GONE);
            return;
        }
        libraryAdapter.setItems(items);
        if (libraryAdapter.getItemCount() == 0) {
            L.log(TAG, "displayDataLibrary(): Error! : size = 0 : -> return", "Library", 4);
            libraryItemsRv.setVisibility(View.GONE);
            return;
        }
        if (first) checkedLibraryPos = 0;
        libraryAdapter.setChecked(checkedLibraryPos);
        libraryItemsRv.setCheckedPos(checkedLibraryPos);
        libraryItemsRv.setSelectedPos(checkedLibraryPos);
        libraryItemsRv.scrollToPosition(checkedLibraryPos);
        libraryItemsRv.setVisibility(View.VISIBLE);

        if (activeUI == LIBRARY_ITEMS_UI) libraryAdapter.setFocus(true);
        libraryAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the horizontal library row. checkItem remembers the position and loads images;
     * selectItem opens the chosen title, first asking for the password when the title is age
     * restricted.
     */
    private void initLibraryAdapter() {
        libraryAdapter = new LibraryHomeAdapter(getActivity());
        libraryAdapter.setActiveUI(activeUI);
        libraryAdapter.setFocus(false);
        libraryItemsRv.setFastMode(true);
        libraryItemsRv.setNewScrollMode(false);
        libraryItemsRv.setControlMode(1);
        libraryItemsRv.setLayoutManager(new FastLinearLayoutManager(IPTVApplication.getAppContext(), RecyclerView.HORIZONTAL, false));
        libraryItemsRv.setItemAnimator(null);
        libraryItemsRv.setAdapter(libraryAdapter);
        libraryItemsRv.setHideFastScroll(true);
        libraryItemsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void navigateFastCursor(double posPercent, boolean isCursorMovement) {
            }

            @Override
            public void checkItem(int pos, int collection, boolean fast, boolean newPosChecked) {
                if (!fast) return;
                checkedLibraryPos = pos;
                libraryAdapter.setChecked(pos);
                libraryAdapter.downloadImagesForRow(pos);
            }

            @Override
            public void selectItem(int pos, int collection, boolean fast) {
                if (libraryAdapter == null) return;
                if (!fast) return;
                checkedLibraryPos = pos;
                libraryAdapter.setChecked(pos);

                Item item = libraryAdapter.getSelectedItem();
                // Stored before the null check so the password dialog callback can reopen the same
                // title.
                currentLibraryItem = item;
                if (item == null) return;

                String ageStr = Utils.gvs(item.getAgeMpaa());
                // A password is asked for only when the main password is needed, the age limit is
                // set and is not age_limit_disable, and the title's MPAA age is restricted for
                // that limit per ageRestrictionList; otherwise the title loads at once.
                if (Project.getProject().getDBManager().isNeedPasswordMain()
                        && !isEmpty(ageLimit)
                        && !ageLimit.contentEquals("age_limit_disable")
                        && Utils.isAgeRestricted(ageStr, ageLimit, ageRestrictionList)) {
                    showPasswordLibraryDlg();
                    return;
                }
                getContentData(item.getUrl(), new Item());
            }

            @Override
            public void setItemsUpDownPos(int upPos, int downPos){
            }
            @Override
            public void showFastScroll(boolean show, double posPercent) {
            }
            @Override
            public void startScrolling() {
            }
            @Override
            public void stopScrolling() {
            }
            @Override
            public void leftDown() {
            }
        });
    }

    /**
     * The dialog's result goes to onPasswordLibraryDlgResult.
     */
    public void showPasswordLibraryDlg() {
        FragmentActivity act = getActivity();
        if (act == null) return;
        PasswordLibraryDlgFragment
                .newInstance(this::onPasswordLibraryDlgResult)
                .show(act.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * With flag true an empty password stops here. In every other case the password time is
     * recorded and the stored title is loaded.
     */
    private void onPasswordLibraryDlgResult(String password, boolean flag) {
        L.log(TAG, "onPasswordLibraryDlgResult(): withPassword = " + flag, TAG);
        if (flag) {
            if (isEmpty(password)) {
                L.log(TAG, "onPasswordLibraryDlgResult(): -> return", TAG);
                return;
            }
        }
        Project.getProject().getDBManager().setPasswordMainTime();

        if (currentLibraryItem == null) {
            L.log(TAG, "onPasswordLibraryDlgResult(): Error! : currentLibraryItem = null : -> return", TAG);
            return;
        }
        L.log(TAG, "onPasswordLibraryDlgResult(): " + currentLibraryItem.getName() + " : -> getContentData(item)", TAG);
        getContentData(currentLibraryItem.getUrl(), new Item());
    }

    /**
     * Loads the title at url into the given Item; the result must be exactly one of a film or a
     * list of seasons, and any other combination stops with the progress indicator hidden. A film
     * opens FilmFragment. A serial picks a season, loads its episodes and opens SerialFragment.
     */
    private void getContentData(String url, Item item) {
        try {
            L.log(TAG, "getContentData(): url = " + url, "Library");
            if (getAct() != null) act.runOnUiThread(() -> showProgress(true));
            item.load(url, locale, (film2, items2, contentId, contentTypeName, ex) -> {
                if (ex != null) {
                    L.log(TAG, "getContentData(): Error! : ex = " + ex.getMessage(), "Library", 4);
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    showWrongDlg("Ошибка", ex.getLocalizedMessage(), "Home: getContentData()",() -> {});
                    return;
                }
                if (film2 == null && items2 == null) {
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): Error! : film = null && items = null : -> return", "Library", 4);
                    return;
                }
                if (film2 != null && items2 != null) {
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): Error! : film != null && items != null : -> return", "Library", 4);
                    return;
                }
                if (film2 != null) {
                    Project.appMode = 2;
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): FILM : " + film2.getName() + " : -> FilmFragment()", "Library");
                    // appMode is set to 2 before the film screen replaces the home screen.
                    changeFragment(new FilmFragment(url, film2, currentLibraryItem.getPoster()), "FilmFragment");
                    return;
                }
                List<Item> items = items2.getItems();
                if (items.isEmpty()) {
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): seasons.size() = 0 : -> return", "Library", 4);
                    return;
                }
                // A stored recent season and episode, both counted from 1, decide where the serial
                // opens; without one the first season and episode are used.
                SeasonEpisodeItem seasonEpisodeItem = Project.getProject().getDBManager().getRecentSerialSeasonEpisode(Utils.getValidIntFromString(contentId));
                int seasonPos = 0;
                int episodeNumber = 0;
                boolean recent = false;
                Item season = null;
                L.log(TAG, "getContentData(): SERIAL : " + item.getName() + " : seasons size = " + items.size(), "Library");
                if (seasonEpisodeItem != null) {
                    // The stored season is turned into a list index: season 2 becomes index 1, and
                    // a result of -1 stops without opening anything.
                    seasonPos = Utils.checkSelectedItemIndex(items, seasonEpisodeItem.getSeasonNum() - 1);
                    if (seasonPos == -1) {
                        showProgress(false);
                        L.log(TAG, "getContentItem(): SERIAL : RECENT : Error! : season pos = -1 : seasonEpisodeItem.getSeasonNum() = " + seasonEpisodeItem.getSeasonNum() + " : -> return", "Library", 4);
                        return;
                    }
                    season = Utils.getSelectedItem(items, seasonPos);
                    if (season == null) {
                        showProgress(false);
                        L.log(TAG, "getContentItem(): SERIAL : RECENT : Error! : season = null : season pos = " + seasonEpisodeItem.getSeasonNum() + " -> " + seasonPos + " : -> return", "Library", 4);
                        return;
                    }
                    // The stored episode becomes an index the same way: episode 5 becomes 4.
                    episodeNumber = seasonEpisodeItem.getEpisodeNum() - 1;
                    L.log(TAG, "getContentItem(): SERIAL : RECENT : season pos = " + seasonEpisodeItem.getSeasonNum() + " -> " + seasonPos + " : " + season.getName() + " : episodeNumber = " + episodeNumber, "Library");
                    recent = true;
                } else {
                    season = items.get(seasonPos);
                }
                if (season == null) {
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): season = null : -> return", "Library", 4);
                    return;
                }
                String seasonName = season.getName();
                if (seasonName == null) {
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): seasonName = null : -> return", "Library", 4);
                    return;
                }
                try {
                    // Copies into locals that are never reassigned, because the lambda below can
                    // only capture such values.
                    int seasonPos2 = seasonPos;
                    int episodeNumber2 = episodeNumber;
                    boolean recent2 = recent;
                    season.load(locale, (film, items3, contentId2, contentTypeName2, ex2) -> {
                        // The progress indicator is hidden first, so it is hidden whichever way
                        // the episode load ends.
                        if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                        if (ex2 != null) {
                            L.log(TAG, "getContentData(): Error! : ex3 = " + ex2.getMessage(), "Library", 4);
                            return;
                        }
                        if (items3 == null) {
                            L.log(TAG, "getContentData(): items2 = null : -> return", "Library", 4);
                            return;
                        }
                        List<Item> serialItems = items3.getItems();
                        if (serialItems.isEmpty()) {
                            L.log(TAG, "getContentData(): serialItems2.size() = 0 : -> return", "Library", 4);
                            return;
                        }
                        Project.appMode = 2;
                        Utils.setSerialItemsTitle(serialItems, getStringUI(R.string.series));
                        // The episode index is checked against the loaded episodes before it is
                        // passed to SerialFragment.
                        int serialItemSelectedIndex = Utils.checkSelectedItemIndex(serialItems, episodeNumber2);
                        L.log(TAG, "getContentData(): SERIAL : recent = " + recent2 + " : seasons size = " + items.size() + " : episodes size = " + serialItems.size() + " : -> SerialFragment()", "Library");
                        changeFragment(new SerialFragment(Utils.getValidIntFromString(contentId), url, item, seasonPos2, items, serialItemSelectedIndex, new SeasonsEpisodesItem(seasonName, serialItems), recent2, currentLibraryItem.getPoster()), "SerialFragment");
                    });
                } catch (Exception ex4) {
                    if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
                    L.log(TAG, "getContentData(): Error! : ex4 = " + ex4.getMessage(), "Library", 4);
                }
            });
        } catch (Exception ex2) {
            if (getAct() != null) act.runOnUiThread(() -> showProgress(false));
            L.log(TAG, "getContentData(): Error! : ex2 = " + ex2.getMessage(), "Library", 4);
        }
    }

    //
    // MARK: Other
    //
    private String getActiveUIName() {
        if (activeUI == PLAYLIST_UI) {
            return "PLAYLIST_UI = " + PLAYLIST_UI;
        } else if (activeUI == LIBRARY_UI) {
            return "LIBRARY_UI = " + LIBRARY_UI;
        } else if (activeUI == KARAOKE_UI) {
            return "KARAOKE_UI = " + KARAOKE_UI;
        } else if (activeUI == SETTINGS_UI) {
            return "SETTINGS_UI = " + SETTINGS_UI;
        } else if (activeUI == FAVORITES_ITEMS_UI) {
            return "FAVORITES_ITEMS_UI = " + FAVORITES_ITEMS_UI;
        } else if (activeUI == RECENTS_ITEMS_UI) {
            return "RECENTS_ITEMS_UI = " + RECENTS_ITEMS_UI;
        } else if (activeUI == LIBRARY_ITEMS_UI) {
            return "LIBRARY_ITEMS_UI = " + LIBRARY_ITEMS_UI;
        }
        return "";
    }

    /**
     * Refreshes the act field from the current activity; callbacks call this before using act so
     * they do not run on a detached fragment.
     */
    public Activity getAct() {
        act = getActivity();
        return act;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Passes the stored recent film ids to RecentsUpdateManager and ignores the completion
     * callback; nothing is sent when there are none.
     */
    private void recentsLibraryUpdate() {
        List<RecentFilmItem> recentFilms = Project.getProject().getDBManager().getRecentsIdsConvertDB();
        if (recentFilms.isEmpty()) return;
        RecentsUpdateManager.shared().getRecentsData(recentFilms, new RecentsUpdateManager.RecentsUpdateCallback() {
            @Override
            public void runAfterRecentsUpdate() {
            }
        });
    }

    /**
     * Sends a local broadcast with the given progress and an empty error string.
     */
    private static void bufferingSendBroadcast(float progress) {
        Intent intent = new Intent("bufferingBroadcast");
        intent.putExtra("progress", progress);
        intent.putExtra("error", "");
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The banner is shown only when the show setting holds the stored flag value, Utils reports
     * nvn_no and the app_version_actual setting does not hold that value. The new version is then
     * recorded as shown, and the banner is shown again after 100 ms and hidden after 5000 ms; in
     * every other case it is hidden.
     */
    public void showVersionInfo(){
        if (Project.getProject().getDBManager().getSettingsValue("app_version_show_notif").contentEquals("ДА") &&
                Utils.getNewVersionNotify().contentEquals("nvn_no") &&
                !Project.getProject().getDBManager().getSettingsValue("app_version_actual").contentEquals("ДА")) {
            Project.getProject().getDBManager().setSettingsValue("app_version_notif_shown", Project.getProject().getDBManager().getSettingsValue("app_version_new"));
            if (newVersionTv != null && newVersionLl != null) {
                newVersionTv.setText(getStringUI(R.string.new_update_available2));
                newVersionLl.setVisibility(View.VISIBLE);
                // act must be refreshed before the delayed runnables, which use it.
                if (getAct() == null) return;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (act != null) act.runOnUiThread(() -> {
                            if (newVersionLl == null) return;
                            newVersionLl.setVisibility(View.VISIBLE);
                        });
                    }
                }, 100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        act.runOnUiThread(() -> {
                            if (newVersionLl == null) return;
                            newVersionLl.setVisibility(View.GONE);
                        });
                    }
                }, 5000);
                new Handler().postDelayed(() -> act.runOnUiThread(() -> {
                    if (newVersionLl == null) return;
                    newVersionLl.setVisibility(View.GONE);
                }), 5000);
            }
        } else {
            if (newVersionLl == null) return;
            newVersionLl.setVisibility(View.GONE);
        }
    }

    private void loadSupportQRCodes() {
        // The URLs are set on every call, so each newly inflated view gets its images. The
        // "support_qr_loaded" flag is set only when the support URL is non-empty.
        String supportUrl = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://content.example/app/support.png", "support_qr");
        if (!isEmpty(supportUrl)) {
            // Each image is set and queued at 160 by 160.
            supportTelegramQRCodeIv.setUrl(supportUrl, 160, 160);
            Project.getProject().getImageManager().putImage(supportTelegramQRCodeIv, 160, 160);
            Project.getProject().getDBManager().setSettingsValue("support_qr_loaded", "ДА");
        }
        String lkUrl = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://content.example/app/lk.png", "lk_qr");
        if (!isEmpty(lkUrl)) {
            supportSiteQRCodeIv.setUrl(lkUrl, 160, 160);
            Project.getProject().getImageManager().putImage(supportSiteQRCodeIv, 160, 160);
        }
        String santaUrl = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://content.example/app/santa.png", "payment_santa_qr");
        if (!isEmpty(santaUrl)) {
            paymentSantaQRCodeIv.setUrl(santaUrl, 160, 160);
            Project.getProject().getImageManager().putImage(paymentSantaQRCodeIv, 160, 160);
        }
        String ivinUrl = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://content.example/app/ivin.png", "payment_ivin_qr");
        if (!isEmpty(ivinUrl)) {
            paymentIvinQRCodeIv.setUrl(ivinUrl, 160, 160);
            Project.getProject().getImageManager().putImage(paymentIvinQRCodeIv, 160, 160);
        }
    }

    //
    // MARK: События кнопок
    //

    // Плейлист
    @OnClick(R.id.playlistCv_HomeFrag)
    void onPlaylistClClick() {
        // activeUI is set before onButtonsClick, which branches on it.
        activeUI = PLAYLIST_UI;
        onButtonsClick();
    }

    // Library
    @OnClick(R.id.libraryCv_HomeFrag)
    void onLibraryClClick() {
        libraryClick();
    }
    /**
     * Shared by the card tap and by the CENTER key action from the controller.
     */
    private void libraryClick() {
        activeUI = LIBRARY_UI;
        onButtonsClick();
    }

    // Кнопка плейлист, либо library
    private void onButtonsClick() {
        // Without internet a dialog is shown; if it reports a retry the whole check runs again,
        // and otherwise nothing opens.
        if (Utils.internetNotAvailable()) {
            L.log(TAG, "onButtonsClick(): " + getActiveUIName() + " : NO INTERNET : -> showNoInternetDlg()", TAG);
            showNoInternetDlg(flag -> {
                if (!flag) return;
                L.log(TAG, "onButtonsClick(): showNoInternetDlg(): isRepeat : -> onButtonsClick()", TAG);
                onButtonsClick();
            });
            return;
        }
        // The playlist card and both channel rows open the player; a row has already saved the
        // chosen channel with saveCurrentChannelHome.
        if (activeUI == PLAYLIST_UI || activeUI == FAVORITES_ITEMS_UI || activeUI == RECENTS_ITEMS_UI) {
            L.log(TAG, "onButtonsClick(): PLAYLIST_UI : -> openVideoFragment()", TAG);
            openVideoFragment();
        } else if (activeUI == LIBRARY_UI) {
            L.log(TAG, "onButtonsClick(): LIBRARY_UI : -> LibraryFragment()", TAG);
            // lastActiveUI is set so focus returns to the library card when the home view is
            // recreated.
            Project.appMode = 2;
            lastActiveUI = LIBRARY_UI;
            back();
            changeFragment(new LibraryFragment(restriction), "LibraryFragment");
        }
    }

    // Открыть видео плеер
    private void openVideoFragment() {
        // Without channels the loading screen opens and receives playlistLoading, so it knows
        // whether a fetch is already running.
        if (noChannelsFlag) {
            L.log(TAG, "openVideoFragment(): noChannelsFlag = true : playlistLoading = " + playlistLoading + " : -> ChannelsLoadingFragment()", TAG);
            changeFragment(new ChannelsLoadingFragment(playlistLoading), "ChannelsLoadingFragment");
            return;
        }
        back();
        changeFragment(new VideoFragment(), "VideoFragment");
    }

    // Настройки
    @OnClick(R.id.settingsBtnCl_HomeFrag)
    void onSettingsBtnClClick(){
        settingsClick();
    }
    /**
     * When the main password is needed the dialog is shown, and a correct entry calls this method
     * again, which repeats the same isNeedPasswordMain check.
     */
    private void settingsClick(){
        if (Project.getProject().getDBManager().isNeedPasswordMain()) {
            showPasswordDlg();
            return;
        }
        changeFragment(new UserSettingsFragment(), "UserSettingsFragment");
    }

    /**
     * Opens the password dialog with type 0, an empty value and this fragment's tag; its result
     * goes to onPasswordDlgResult.
     */
    public void showPasswordDlg() {
        FragmentActivity act = getActivity();
        if (act == null) return;
        PasswordDlgFragment
                .newInstance(0,
                        "",
                        TAG,
                        this::onPasswordDlgResult)
                .show(act.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * An empty password ends the attempt; otherwise the password time is recorded and settings are
     * tried again.
     */
    private void onPasswordDlgResult(int passwordType, String password) {
        if (isEmpty(password)) return;

        Project.getProject().getDBManager().setPasswordMainTime();
        settingsClick();
    }
}
