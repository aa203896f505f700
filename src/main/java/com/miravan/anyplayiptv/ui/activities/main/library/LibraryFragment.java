/*
 * Drives a remote-controlled media library screen with four panels: a grid of items (with a row of
 * recently watched entries on the home category), a side list of categories and filter entries, a
 * list of filter values, and a search field. `activeUI` and a `UIControlManager` decide which
 * panel owns key input, and `dispatchKeyEvent` routes each key to the matching list or edit text.
 * `getStartData` loads categories and filter sources once, and `getContentData` then fetches items
 * using the search string, the stored year, genre and language lists, the sorting and the
 * category. Callbacks hop to the UI thread to redisplay. Picking an item loads it and opens a film
 * or serial screen, and filter and category choices are stored so they survive when the view is
 * recreated.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.offline.DownloadService;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.CategoryItem;
import com.miravan.anyplayiptv.main.dto.CountryItem;
import com.miravan.anyplayiptv.main.dto.FilterItem;
import com.miravan.anyplayiptv.main.dto.LanguageItem;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.dto.SeasonEpisodeItem;
import com.miravan.anyplayiptv.main.dto.SeasonsEpisodesItem;
import com.miravan.anyplayiptv.main.dto.SortingItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Categories;
import com.miravan.anyplayiptv.main.managers.library.objects.Category;
import com.miravan.anyplayiptv.main.managers.library.objects.Genre;
import com.miravan.anyplayiptv.main.managers.library.objects.Genres;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.main.managers.library.objects.Items;
import com.miravan.anyplayiptv.main.managers.library.objects.Language;
import com.miravan.anyplayiptv.main.managers.library.objects.Languages;
import com.miravan.anyplayiptv.main.managers.library.objects.Year;
import com.miravan.anyplayiptv.main.managers.library.objects.Years;
import com.miravan.anyplayiptv.main.player.APPlayerOffline;
import com.miravan.anyplayiptv.main.player.offline.OfflineVideoDownloadService;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.adapters.CategoriesAdapter;
import com.miravan.anyplayiptv.ui.activities.main.library.adapters.FiltersAdapter;
import com.miravan.anyplayiptv.ui.activities.main.library.adapters.LibraryAdapter;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordLibraryDlgFragment;
import com.miravan.anyplayiptv.ui.controls.DateTextView;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.edittext.TVEditText;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.SlowLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep their values while the instance lives, so when the view is rebuilt (for example
 * after returning from a film screen) `onViewCreated` restores the panels from them instead of
 * reloading.
 */
public class LibraryFragment extends BaseFragment {

    /**
     * Serves both as the log tag and as the caller name passed to the config and logging helpers.
     */
    public static final String N = "Library";

    // UI
    public static final int ITEMS_UI = 1;
    /**
     * Panel ids registered with `uiControlManager`; `activeUI` holds one of them, and `SEARCH_UI`
     * is only entered through `startSearching`.
     */
    public static final int CATEGORIES_UI = 2;
    public static final int FILTERS_UI = 3;
    public static final int SEARCH_UI = 4;

    // filters
    public static final int YEAR_FILTERS_MODE = 1;
    /**
     * Values of `filterMode`; `displayDataFilters` builds its list and title from whichever is
     * set.
     */
    public static final int GENRE_FILTERS_MODE = 2;
    public static final int LANGUAGE_FILTERS_MODE = 3;
    public static final int SORT_FILTERS_MODE = 4;

    // common
    public static final int COLS = 6;
    /**
     * Cached by `getAct`; the lambdas use it for `runOnUiThread` after `getAct` has returned
     * non-null.
     */
    Activity act;
    UIControlManager uiControlManager;
    /**
     * Which panel currently receives keys; `dispatchKeyEvent`, `onBackKeyEvent` and the
     * `getContentData` callback all branch on it.
     */
    int activeUI;
    /**
     * True until the first categories response arrives; while true, `onViewCreated` loads data
     * instead of restoring it.
     */
    boolean startFlag;
    @BindView(R.id.nothingFoundTv_LibraryFrag)
    TextView nothingFoundTv;
    @BindView(R.id.itemsRv_LibraryFrag)
    FastRecyclerView itemsRv;
    // items logic
    LibraryAdapter adapter;
    /**
     * Last list shown in the grid, redisplayed after leaving search results and when the view is
     * recreated.
     */
    List<Item> currentItems;
    /**
     * Checked and selected cells remembered only while the home category is shown.
     */
    int checkedStartRow;
    int checkedStartCol;
    int selectedRow;
    int selectedCol;
    /**
     * Time of the first key-down in the current press, or 0 when no press is being timed; used to
     * detect a long press.
     */
    long centerKeyDownTime;
    // search logic
    String searchStr;
    /**
     * True while the grid shows search results, which changes what BACK and re-entering the
     * categories panel do.
     */
    boolean searchDataFlag;
    /**
     * Kept so `startSearching` can remove the previous watcher before adding a new one.
     */
    private TextWatcher searchWatcher;
    @BindView(R.id.searchEt_GroupsCategoriesView)
    TVEditText searchEt;
    @BindView(R.id.searchErrorTv_GroupsCategoriesView)
    TextView searchErrorTv;
    // categories logic
    @BindView(R.id.categoriesV_LibraryFrag)
    ConstraintLayout categoriesV;
    @BindView(R.id.nothingFoundTv_GroupsCategoriesView)
    TextView nothingFoundCategoriesTv;
    @BindView(R.id.groupsGradientTopCl_GroupsCategoriesView)
    ConstraintLayout groupsGradientTopCl;
    @BindView(R.id.timeTv_GroupsCategoriesView)
    TimeTextView timeTv;
    @BindView(R.id.dateTv_GroupsCategoriesView)
    DateTextView dateTv;
    @BindView(R.id.channelEditorCl_GroupsCategoriesView)
    ConstraintLayout channelEditorCl;
    @BindView(R.id.itemsRv_GroupsCategoriesView)
    FastRecyclerView categoriesRv;
    CategoriesAdapter categoriesAdapter;
    int selectedStartRow;
    int selectedStartCol;
    /**
     * Set when `getCategoryInfo` switches back to home and starts its own load, so the next
     * `onViewCreated` skips redisplaying stale items and clears the flag.
     */
    boolean startFromMainFlag;
    Categories categories;
    /**
     * Category sent with content requests; null or an id of "0" means no category parameter.
     */
    CategoryItem categoryItem;
    /**
     * Name of the chosen category row; "category_to_main" marks the home view, and filter
     * selections set it to the filter's title.
     */
    String currentCategoryName;
    int checkedRow;
    int checkedCol;
    /**
     * When true, the next `displayData` only moves the checked cell and does not select it, then
     * clears the flag.
     */
    boolean categoryFlag;
    /**
     * Last checked row in the category list; a repeated check on row 0 opens search.
     */
    int currentCheckedRow;
    // filters logic
    boolean filterDataFlag;
    List<FilterItem> filters;
    FiltersAdapter filtersAdapter;
    @BindView(R.id.titleFiltersTv_LibraryFiltersView)
    TextView titleFiltersTv;
    @BindView(R.id.filtersCl_LibraryFiltersView)
    ConstraintLayout filtersCl;
    @BindView(R.id.filtersRv_LibraryFiltersView)
    FastRecyclerView filtersRv;
    Years years;
    List<String> yearsList;
    List<String> genresList;
    List<LanguageItem> langsList;
    SortingItem sortingItem;
    List<String> languagesList;
    Genres genres;
    Languages languages;
    /**
     * One of the *_FILTERS_MODE values; it starts at 1, the year mode.
     */
    int filterMode;
    boolean yearFiltersChanged;
    /**
     * Set on every language toggle; BACK from the language list reloads content only when it is
     * true, so toggling several languages costs one request.
     */
    boolean languageFiltersChanged;
    List<CountryItem> countriesList;
    // recent logic
    List<RecentFilmItem> recentItems;
    /**
     * Guards leaving the grid with LEFT: -1 lets a LEFT release pass to `uiControlManager` (which
     * moves focus to categories), any other value leaves it to the grid.
     */
    int colLeft;
    /**
     * Position of the checked recent entry, also stored under "library_checked_recent_pos".
     */
    int checkedRecentPos;
    int selectedRecentPos;
    /**
     * While true, key releases in the grid are swallowed so the long press that opened the recent
     * menu does not also act on the item.
     */
    boolean recentMenuFlag;
    // base
    String locale;
    /**
     * Recomputed in `onCreate`, so the value passed to the constructor is replaced before use.
     */
    boolean restriction;
    String age;
    List<String> badRecentsList;
    /**
     * Catalog address resolved in `onCreate` and passed to every `LibraryManager` request.
     */
    String baseUrl;

    public LibraryFragment() {

    }

    /**
     * The flag set here is replaced in `onCreate`.
     */
    public LibraryFragment(boolean restriction) {
        this.restriction = restriction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locale = Project.getProject().getDBManager().getSettingsValue("app_language");
        age = Project.getProject().getDBManager().getSettingsValue("age_limit");
        // The age limit applies only when the main password is required and an age limit other
        // than "age_limit_disable" is set.
        restriction = Project.getProject().getDBManager().isNeedPasswordMain() && !isEmpty(age) && !age.contentEquals("age_limit_disable");
        L.log(N, "onCreate(): locale = " + locale + " : age = " + age, N, 1);

        String url = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://media.example/catalog/{ottId}", N);

        // On an empty address `onCreate` returns before the state below is set, so `startFlag`
        // stays false and `currentCategoryName` stays null; `onViewCreated` then stops at its
        // empty-name check without loading anything.
        if (Utils.isEmpty(url)) {
            L.log(N, "getLibraryData(): Error! : url = null : -> return", N, 4);
            return;
        }
        baseUrl = url;

        startFlag = true;
        searchStr = "";
        searchDataFlag = false;
        filterDataFlag = false;
        yearFiltersChanged = false;
        languageFiltersChanged = false;
        categories = null;
        categoryFlag = false;
        categoryItem = null;
        currentCategoryName = "category_to_main";
        checkedStartRow = 0;
        checkedStartCol = 0;
        // -1 marks that no home cell has been selected yet; `clearItemsPos` resets these to 0
        // instead.
        selectedStartRow = -1;
        selectedStartCol = -1;
        selectedRow = 0;
        selectedCol = 0;
        checkedRow = 0;
        checkedCol = 0;
        // Starts at -1 so the first LEFT release in column 0 moves focus to the categories panel.
        colLeft = -1;
        currentCheckedRow = 0;
        checkedRecentPos = 0;
        selectedRecentPos = 0;
        recentMenuFlag = false;
        startFromMainFlag = false;
        centerKeyDownTime = 0;
        years = null;
        genres = null;
        languages = null;
        filterMode = 1;
        filters = new ArrayList<>();
        currentItems = null;
        recentItems = new ArrayList<>();
        badRecentsList = new ArrayList<>();
        // Filter choices are restored from storage, so a new fragment instance starts with the
        // previous session's filters.
        yearsList = Utils.getStringsList("years_filter");
        genresList = Utils.getStringsList("genres_filter");
        languagesList = Utils.getStringsList("languages_filter");

        // Each new instance starts the recent row at position 0 and zeroes the start-from-main
        // timer that `getCategoryInfo` and `onBackKeyEvent` compare against.
        Project.getProject().getDBManager().setSettingsValue("library_checked_recent_pos", "0");
        Utils.putLongPref("library_start_from_main_time", 0L);

        // Must run before `getLanguagesTranslate`, which walks `countriesList` to build the
        // language name table.
        countriesList = Utils.getCountriesFromJSON();
        getLanguagesTranslate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_library, container, false);
        // `unbinder` is declared elsewhere; binding fills the `@BindView` fields before
        // `onViewCreated` uses them.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWindowFlagNoLimits();

        timeTv.setAct(getActivity());
        dateTv.setAct(getActivity());

        searchErrorTv.setVisibility(View.GONE);
        searchEt.setHint(getStringUI(R.string.search));
        nothingFoundTv.setText(getStringUI(R.string.no_library_data_found));

        // The grid is put into fast mode without the new scroll mode; both are settings of the
        // custom recycler.
        itemsRv.setFastMode(true);
        itemsRv.setNewScrollMode(false);

        filtersCl.setVisibility(View.GONE);

        // The categories panel starts hidden; the grid is the default view.
        setCategoriesUI(false);
        // Navigation is set up before the adapters, and `setNavigation` starts the manager; the
        // adapter helpers it reaches check for a null adapter.
        setNavigation();
        initFiltersAdapter();
        initCategoriesAdapter();
        initLibraryAdapter();

        // First display: show progress and fetch categories; the callback later fills both panels
        // and the grid.
        if (startFlag) {
            L.log(N, "onViewCreated(): startFlag = true : -> getStartData()", N);

            showProgress(true);
            getStartData();
            return;
        }

        if (isEmpty(currentCategoryName)) {
            L.log(N, "onViewCreated(): Error! : currentCategoryName = null : -> return", N, 4);
            return;
        }

        showProgress(false);
        // Rebuilds the category list from the kept `categories` without re-adding the synthetic
        // entries, since `isStart` is false.
        displayDataCategories(false);

        // Search results and filter results are both redisplayed from `currentItems` exactly as
        // they were left.
        if (searchDataFlag) {
            L.log(N, "onViewCreated(): searchDataFlag = true : -> displayData(searchItems, FALSE)", N);
            displayData(currentItems, false);
            return;
        }

        if (filterDataFlag) {
            L.log(N, "onViewCreated(): filterDataFlag = true : -> displayData(searchItems, FALSE)", N);
            displayData(currentItems, false);
            return;
        }

        // `getCategoryInfo` (reached through `displayDataCategories` above) has already started a
        // fresh load, so the old items are not shown over it.
        if (startFromMainFlag) {
            L.log(N, "onViewCreated(): #*5 : startFromMainFlag = true -> false : -> return", N);
            startFromMainFlag = false;
            return;
        }

        L.log(N, "onViewCreated(): -> displayData(currentItems, FALSE)", N);

        displayData(currentItems, false);
    }

    // events

    @Override
    public void onResume() {
        super.onResume();
        // The clock views tick only between resume and stop.
        dateTv.startTimer();
        timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
        dateTv.stopTimer();
    }

    private void setNavigation() {
        // The manager reports focus changes and registered button actions per panel; the listener
        // turns them into panel switches.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {

            @Override
            public void onSetFocus(int ui) {
                if (ui == ITEMS_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): ITEMS_UI = " + ui, false, false, "UIControlManager", 2);
                    setItemsUI(true);
                    return;
                }

                if (ui == CATEGORIES_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): CATEGORIES_UI " + ui, false, false, "UIControlManager", 2);
                    // Entering categories cancels any long-press timing begun in the grid.
                    centerKeyDownTime = 0;
                    setCategoriesUI(true);

                    // If search results are on screen, returning to categories reopens the search
                    // field instead of a plain list.
                    if (searchDataFlag) startSearching();
                    return;
                }

                if (ui == FILTERS_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): FILTERS_UI = " + ui, false, false, "UIControlManager", 2);
                    setFiltersUI(true);
                }
            }

            @Override
            public void onKillFocus(int ui) {
                if (ui == ITEMS_UI) {
                    setItemsUI(false);
                    return;
                }

                if (ui == CATEGORIES_UI) {
                    setCategoriesUI(false);
                    return;
                }

                if (ui == FILTERS_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): CATEGORIES_UI = " + ui, false, false, "UIControlManager", 2);
                    setFiltersUI(false);
                }

            }

            @Override
            public void onAction(int ui, IConstants.BUTTON button) {
                // BACK in the grid clears long-press state; the other branches only log.
                if (ui == ITEMS_UI) {
                    L.log(N, "setNavigation(): onAction(): ITEMS_UI = " + ui + " : currentCategoryName = " + currentCategoryName, false, false, "UIControlManager", 2);
                    centerKeyDownTime = 0;
                    recentMenuFlag = false;

                    if (searchDataFlag) return;

                    if (currentCategoryName.contentEquals("category_to_main")) {
                        L.log(N, "setNavigation(): onAction(): ITEMS_UI = " + ui + " : -> back(act)", false, false, "UIControlManager", 2);
                        return;
                    }

                    L.log(N, "setNavigation(): onAction(): ITEMS_UI = " + ui + " : -> showHomeData()", false, false, "UIControlManager", 2);

                    return;
                }

                if (ui == FILTERS_UI) {
                    L.log(N, "setNavigation(): onAction(): FILTERS_UI = " + ui + " : filterMode = " + filterMode, false, false, "UIControlManager", 2);
                    // LEFT and RIGHT in the filter list flip the direction of the checked sort
                    // option; in other filter modes they do nothing.
                    if (button == IConstants.BUTTON.LEFT || button == IConstants.BUTTON.RIGHT) {
                        if (filterMode != SORT_FILTERS_MODE) {
                            return;
                        }
                        L.log(N, "setNavigation(): onAction(): FILTERS_UI = " + ui + " : SORT_FILTER_MODE : -> changeReverse()", false, false, "UIControlManager", 2);
                        changeReverse();
                        filtersAdapter.notifyDataSetChanged();

                        return;
                    }

                    // Language toggles never reload on their own, so BACK from the language list
                    // applies them with one request when any changed.
                    if (filterMode == LANGUAGE_FILTERS_MODE) {
                        if (languageFiltersChanged) {
                            languageFiltersChanged = false;
                            L.log(N, "setNavigation(): onAction(): FILTERS_UI = " + ui + " : LANGUAGE_FILTER_MODE : languageFiltersChanged = true -> false : -> getSearchData()", false, false, "UIControlManager", 2);
                            filterDataFlag = false;
                            hideFilters();
                            getContentData();

                            return;
                        }

                        L.log(N, "setNavigation(): onAction(): FILTERS_UI = " + ui + " : LANGUAGE_FILTER_MODE : languageFiltersChanged = false", false, false, "UIControlManager", 2);
                    }

                    // In every other case BACK closes the filter list and returns focus to
                    // categories, restarting search if results are shown.
                    hideFilters();

                    centerKeyDownTime = 0;
                    setCategoriesUI(true);
                    uiControlManager.setCurrentControl(CATEGORIES_UI);

                    if (searchDataFlag)
                        startSearching();

                    return;
                }
            }

        });

        // All four panels are registered, but only the actions and motions below are wired: BACK
        // in the grid and in the filters, LEFT/RIGHT in the filters, LEFT from grid to categories
        // and BACK from categories to grid.
        uiControlManager.addControl(ITEMS_UI);
        uiControlManager.addControl(CATEGORIES_UI);
        uiControlManager.addControl(FILTERS_UI);
        uiControlManager.addControl(SEARCH_UI);

        uiControlManager.addAction(ITEMS_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(FILTERS_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addAction(FILTERS_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addAction(FILTERS_UI, IConstants.BUTTON.BACK);

        uiControlManager.addMotion(ITEMS_UI, CATEGORIES_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(CATEGORIES_UI, ITEMS_UI, IConstants.BUTTON.BACK);

        uiControlManager.start(activeUI);
    }

    @Override
    protected boolean onBackKeyEvent() {
        centerKeyDownTime = 0;
        recentMenuFlag = false;
        // In the filters and categories panels this returns false and does nothing else, leaving
        // BACK to the other handling.
        if (activeUI == FILTERS_UI)
            return false;
        if (activeUI == CATEGORIES_UI) {
            return false;
        }

        showProgress(false);

        clearBackState();

        // From search results, BACK restores the previous view instead of leaving the screen.
        if (searchDataFlag) {
            backToDataAfterSearch();
            return true;
        }

        // On home, BACK leaves the library.
        if (currentCategoryName.contentEquals("category_to_main")) {
            Project.getProject().getDBManager().setSettingsValue("library_start_from_main_time", "false");
            back();
            return true;
        }

        // 2 * 60 * 1000 = 120000: when the stored start-from-main value reaches that, BACK shows
        // home and zeroes it instead of leaving.
        if (Utils.getLongPref("library_start_from_main_time") >= 2 * 60 * 1000) {
            Utils.putLongPref("library_start_from_main_time", 0L);
            showHomeData();
            return true;
        }

        back();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base class gets first refusal; only keys it does not consume are routed by panel.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }

        // Before the views are bound or navigation is set up, no key is handled here.
        if (itemsRv == null || categoriesRv == null || uiControlManager == null) {
            return false;
        }

        // The manager sees each key for its motions and actions, but the result returned is the
        // list's own handling.
        if (activeUI == FILTERS_UI) {
            uiControlManager.dispatchKeyEvent(event);
            return filtersRv.dispatchKeyEvent(event);
        }

        if (activeUI == CATEGORIES_UI) {
            uiControlManager.dispatchKeyEvent(event);
            return categoriesRv.dispatchKeyEvent(event);
        }

        if (activeUI == ITEMS_UI) {

            // LEFT is acted on at release. Example: moving from column 1 to column 0 sets
            // `colLeft` to 0, so this release only resets it to -1 and the grid keeps focus; the
            // next LEFT release in column 0 finds -1 and goes to the manager, which moves focus to
            // categories.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
                if (colLeft == -1) {
                    return uiControlManager.dispatchKeyEvent(event);
                }

                if (colLeft == 0) colLeft = -1;
            }

            // BACK is handed to the manager on release, where the registered BACK action for the
            // grid runs.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return uiControlManager.dispatchKeyEvent(event);
            }

            // Any release ends the press; while the recent menu is open the release is swallowed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                centerKeyDownTime = 0;
                if (recentMenuFlag) return true;
            }

            // Every key-down is timed here, not only center. The first one stores the time;
            // repeats arriving while the key is held are compared with it.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                if (centerKeyDownTime != 0) {
                    // long press opens the recent item menu
                    if ((System.currentTimeMillis() - centerKeyDownTime) > 600) {

                        centerKeyDownTime = 0;
                        recentMenuFlag = true;

                        // The menu is offered only on home, with the adapter in recent mode and a
                        // recent entry checked; otherwise the key goes to the grid as usual.
                        if (!currentCategoryName.contentEquals("category_to_main") || adapter == null) {
                            L.log(N, "dispatchKeyEvent(): currentCategoryName = " + currentCategoryName + " || adapter = null : -> return", N, 4);
                            recentMenuFlag = false;
                            return returnDKE(event);
                        }

                        if (!adapter.isRecentMode) {
                            recentMenuFlag = false;
                            return returnDKE(event);
                        }

                        RecentFilmItem recentFilmItem = adapter.getRecentItem();
                        if (recentFilmItem == null) {
                            L.log(N, "dispatchKeyEvent(): recentFilmItem = null : -> return", N, 4);
                            recentMenuFlag = false;
                            return returnDKE(event);
                        }

                        // The type label is one of two literals, chosen by whether the season
                        // number is 0.
                        showRecentDeleteDlg(recentFilmItem.getId(), recentFilmItem.getTitle(), recentFilmItem.getSeasonNum() == 0 ? "Фильм" : "Сериал");
                        return returnDKE(event);
                    }

                    // prevent double trigger
                    if (centerKeyDownTime != 0) {
                        return returnDKE(event);
                    }
                }

                // Only reached when no press is being timed, so this marks the start of a new
                // press.
                centerKeyDownTime = System.currentTimeMillis();
            }

            return returnDKE(event);
        }

        if (activeUI == SEARCH_UI) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (searchEt != null) searchEt.requestFocus();
                return true;
            }

            return searchEt.dispatchKeyEvent(event);
        }

        return false;
    }

    public void showRecentDeleteDlg(int id, String title, String titleType) {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        // Set here as well as by the long press so key releases stay swallowed while the dialog is
        // open.
        recentMenuFlag = true;

        RecentDeleteDlgFragment.newInstance(id, title, titleType, this::onRecentDeleteDlgResult)
                .show(act.getSupportFragmentManager(), "RecentDeleteDlgFragment");
    }

    /**
     * Clears the menu state first, so the grid takes key releases again whatever the dialog
     * returned.
     */
    private void onRecentDeleteDlgResult(int id, boolean deleteAll) {
        recentMenuFlag = false;
        centerKeyDownTime = 0;

        // An id of 0 leaves the recent list as it is.
        if (id == 0) {
            return;
        }

        if (deleteAll) {
            L.log(N, "onRecentDeleteDlgResult(): id = " + id + " : -> clearRecents()", N);
            clearRecents();
            return;
        }

        L.log(N, "onRecentDeleteDlgResult(): id = " + id + " : -> deleteRecent()", N);
        deleteRecent(id);
    }

    private void deleteRecent(int id) {
        // Read before the database row is deleted, since the stream URLs are looked up by the
        // entry's id.
        List<String> urlsList = Project.getProject().getDBManager().getRecentStreamUrls(id);

        Project.getProject().getDBManager().deleteRecentItem(id);
        adapter.deleteRecentItem(id);

        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();

        if (urlsList == null) {
            L.log(N, "onRecentDeleteDlgResult(): Error! : streamUrl = null", N, 4);
            return;
        }

        for (String s : urlsList) {
            L.log(N, "onRecentDeleteDlgResult(): streamUrl = " + s + " : -> sendRemoveDownload()", N);
            // Each stream of the entry has its offline download removed through the media3
            // `DownloadService`, started as a foreground request.
            DownloadService.sendRemoveDownload(IPTVApplication.getAppContext(), OfflineVideoDownloadService.class, s, true);
        }

        // Cached player buffers are cleared after the downloads are removed.
        APPlayerOffline.removeBuffers(IPTVApplication.getAppContext());
    }

    private void clearRecents() {
        // Clears the stored recents and the adapter's row, then refreshes and clears player
        // buffers; unlike `deleteRecent` it sends no per-URL download removal.
        Project.getProject().getDBManager().clearRecents();
        adapter.clearRecents();

        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        L.log(N, "clearRecents(): -> sendRemoveAllDownloads()", N);
        APPlayerOffline.removeBuffers(IPTVApplication.getAppContext());
    }

    private boolean returnDKE(KeyEvent event) {
        // The adapter gets the key first (it handles the recent row); anything it does not consume
        // goes to the grid's recycler.
        if (adapter != null && adapter.dispatchKeyEvent(event)) {
            return true;
        }
        return itemsRv != null && itemsRv.dispatchKeyEvent(event);
    }

    // search logic
    private void backToDataAfterSearch() {
        // Dropping the search text matters because `getContentData` sends `searchStr` with every
        // later request.
        searchDataFlag = false;
        searchStr = "";
        searchEt.setText("");

        centerKeyDownTime = 0;
        recentMenuFlag = false;
        // From home the category list is rebuilt; otherwise the items kept from before the search
        // are shown again.
        if (currentCategoryName.contentEquals("category_to_main")) {
            L.log(N, "backToDataAfterSearch(): " + currentCategoryName + " : -> showHomeData()", N, 4);
            showHomeData();
            return;
        }

        L.log(N, "backToDataAfterSearch(): " + currentCategoryName + " : -> displayData()", N, 4);
        displayData(currentItems, false);
    }

    /**
     * Resets search and category name and rebuilds the category list without fetching items;
     * `getCategoryInfo`, run inside `displayDataCategories`, may then replace the name with the
     * stored category.
     */
    private void showHomeData() {
        L.log(N, "showHomeData()", N, 4);
        searchDataFlag = false;
        searchStr = "";
        if (searchEt != null) searchEt.setText("");

        currentCategoryName = "category_to_main";

        displayDataCategories(false);
    }

    // ui
    private void setItemsUI(boolean bf) {
        if (bf) {
            // The adapter is told the active panel so it can redraw its focus look.
            activeUI = ITEMS_UI;
            setAdapterActiveUI();

            if (itemsRv != null) itemsRv.requestFocus();
        } else {
            itemsRv.clearFocus();
        }

    }

    private void setAdapterActiveUI() {
        if (adapter == null) {
            return;
        }
        adapter.setActiveUI(activeUI);
        adapter.notifyDataSetChanged();

    }

    /**
     * Before the view is bound this does nothing.
     */
    private void setCategoriesUI(boolean bf) {
        if (categoriesV == null || categoriesRv == null) {
            return;
        }

        if (bf) {
            // Stops any scrolling in the grid and adapter before focus leaves it.
            itemsRv.stop();
            adapter.stop();
            activeUI = CATEGORIES_UI;
            setAdapterActiveUI();

            categoriesV.setVisibility(View.VISIBLE);

            if (categoriesRv != null) {
                categoriesRv.setVisibility(View.VISIBLE);
                categoriesRv.requestFocus();
            }
        } else {
            categoriesV.setVisibility(View.GONE);
            categoriesRv.setVisibility(View.GONE);
            categoriesRv.clearFocus();
        }

    }

    private void setFiltersUI(boolean bf) {
        if (bf) {
            activeUI = FILTERS_UI;
            setAdapterActiveUI();

            if (filtersRv != null) filtersRv.requestFocus();
        } else {
            // The language list stays open when it loses focus so several languages can be
            // toggled; BACK closes it and applies the change.
            if (filterMode != LANGUAGE_FILTERS_MODE) hideFilters();
        }

    }

    // logic
    private void clearFilters() {
        // Without the categories adapter nothing is cleared, including the stored filters.
        if (categoriesAdapter == null) {
            return;
        }
        // Clears the filter labels in the category list first, then sorting, years, genres and
        // languages, each written back to storage.
        categoriesAdapter.clearFilters();
        categoriesAdapter.notifyDataSetChanged();

        filterDataFlag = false;

        clearSorting();
        clearYears();
        clearGenres();
        languagesList.clear();
        Utils.updateStringsList("languages_filter", languagesList);

    }

    private void startSearching() {
        searchErrorTv.setVisibility(View.GONE);

        // `activeUI` is set directly so `dispatchKeyEvent` routes keys to the edit text even
        // before the manager reacts.
        activeUI = SEARCH_UI;
        uiControlManager.setCurrentControl(SEARCH_UI);

        // Search mode changes how the category list is drawn while the field is active.
        categoriesAdapter.setSearchMode(true);
        categoriesAdapter.notifyDataSetChanged();

        searchEt.setEnabled(true);
        // The field takes focus without opening the on-screen keyboard.
        searchEt.setKeyboardOpen(false);
        searchEt.requestFocus();
        searchEt.setBackground(getDrawable(R.drawable.et_search_active_library_bg));
        // Removing the previous watcher keeps repeated `startSearching` calls from stacking
        // watchers on the same field.
        if (searchWatcher != null) searchEt.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();

                // The error hint hides as soon as the text reaches the 3-character minimum that
                // `runSearch` enforces.
                if (text.length() >= 3) searchErrorTv.setVisibility(View.GONE);
            }

        };
        searchEt.addTextChangedListener(searchWatcher);

        // DOWN and BACK both cancel the search; the keyboard's search action runs it.
        searchEt.setListener(new TVEditText.TVEditTextListener() {

            @Override
            public void onDownKey() {
                onSearchBackKey();
            }

            @Override
            public void onBackKey() {
                onSearchBackKey();
            }

            @Override
            public void onSearchKey() {
                runSearch();
            }

        });

    }

    private void onSearchBackKey() {
        if (searchEt == null) {
            return;
        }
        // Clears the text and error, deactivates the field and returns focus to categories; if
        // results were showing, the previous data comes back.
        searchEt.setText("");
        searchErrorTv.setVisibility(View.GONE);

        setInactiveSearchEt();

        showCategoriesUI();

        if (!searchDataFlag) {
            return;
        }

        backToDataAfterSearch();
    }

    private void runSearch() {
        if (searchEt == null) {
            return;
        }
        // Leading and trailing spaces are trimmed before the length check.
        searchStr = searchEt.getText().toString().trim();

        L.log(N, "runSearch(): searchStr = " + searchStr, N, 4);

        // Fewer than 3 characters after trimming shows the error. Example: "ab " trims to "ab",
        // length 2, so nothing is requested.
        if (isEmpty(searchStr) || searchStr.length() < 3) {
            searchErrorTv.setVisibility(View.VISIBLE);

            return;
        }

        // Stays false until results arrive; the `getContentData` callback sets it when `activeUI`
        // is still the search panel.
        searchDataFlag = false;

        if (searchStr.contentEquals("qqq")) {
            searchStr = "Я легенда";
        }
        getContentData();

    }

    private void setInactiveSearchEt() {
        if (searchEt == null) {
            return;
        }
        // Hides the keyboard, drops focus and disables the field so it no longer takes keys.
        hideKeyboard(searchEt);

        searchEt.clearFocus();
        searchEt.setEnabled(false);
        searchEt.setBackground(getDrawable(R.drawable.et_search_inactive_library_bg));
    }

    private void showCategoriesUI() {
        L.log(N, "showCategoriesUI()", N, 4);
        // Used when search is cancelled; focus goes back to the category list, which leaves search
        // mode.
        setCategoriesUI(true);

        uiControlManager.setCurrentControl(CATEGORIES_UI);

        categoriesAdapter.setSearchMode(false);
        categoriesAdapter.notifyDataSetChanged();

    }

    private void closeCategoriesUI() {
        L.log(N, "closeCategoriesUI()", N, 4);
        // Used when search results arrive; the categories panel closes and the grid takes focus.
        setCategoriesUI(false);

        categoriesAdapter.setSearchMode(false);
        categoriesAdapter.notifyDataSetChanged();

        setItemsUI(true);

        uiControlManager.setCurrentControl(ITEMS_UI);

    }

    // data
    private void getStartData() {

        try {
            // The callback delivers filter sources and categories; items are fetched separately
            // afterwards by `getContentData`.
            LibraryManager.shared().getCategories(baseUrl, locale, (filters, items, categories, err) -> {
                if (err != null) {
                    L.log(N, "getStartData(): Categories : Error! : ex = " + err.getMessage(), N, 4);
                    showProgress(false);
                    // A failed start shows an error dialog whose action leaves the screen.
                    showWrongDlg("Error", err.getMessage(), "Library: getStartData() : getCategories()",
                            this::back);

                    return;
                }

                // Year, genre and language sources are kept for building the filter lists later.
                if (filters != null) {

                    years = filters.getYears();
                    genres = filters.getGenres();
                    languages = filters.getLanguages();
                }

                // Cleared before the UI work so a view rebuilt after this point restores instead
                // of reloading.
                startFlag = false;
                this.categories = categories;
                // The answer comes on a worker thread; the panels are built on the UI thread.
                if (getAct() != null) act.runOnUiThread(() -> {
                    setStartCategoriesFiltersData();

                    getContentData();
                });
            });


        } catch (Exception ex) {
            // Only exceptions thrown while starting the request land here; request errors come
            // back through `err`.
            L.log(N, "getStartData(): Categories : Error! : ex2 = " + ex.getMessage(), N, 4);
            showProgress(false);
        }

    }

    private void setStartCategoriesFiltersData() {
        if (getAct() == null)
            return;

        // With `isStart` true the synthetic home, filter and clear entries are added to the list,
        // which must happen only once.
        displayDataCategories(true);

        // The language list is built in advance with `isStart` true, so it is filled without
        // opening the panel.
        filterMode = LANGUAGE_FILTERS_MODE;
        displayDataFilters(true);
    }

    private void getContentData() {

        try {
            // Posted to the UI thread because this method also runs from worker-thread callbacks
            // such as `getStartData`.
            if (getAct() != null) act.runOnUiThread(() -> {

                showProgress(true);
                if (nothingFoundTv != null) nothingFoundTv.setVisibility(View.GONE);
            });

            // The age parameter is sent only while the restriction is on; `Utils.getAgeAPI`
            // converts the stored limit.
            String ageStr = restriction ? Utils.getAgeAPI(age) : null;
            // No category, or the "0" home id, sends no category parameter.
            String categoryStr = categoryItem == null || categoryItem.getId().contentEquals("0") ? null : categoryItem.getId();
            String sortBySt = null;
            String orderSt = null;
            if (sortingItem != null) {
                sortBySt = sortingItem.getValue();
                // The order is sent as "true" only when the stored reverse value is exactly
                // "true"; any other value sends "false".
                orderSt = sortingItem.getReverse().contentEquals("true") ? "true" : "false";
            }

            String trailer = null;

            L.log(N, "getContentData(): " + getActiveUIName()
                    + " : restriction = " + restriction
                    + " : age = " + age
                    + " : ageStr = " + ageStr
                    + " : locale = " + locale
                    + " : categoryStr = " + categoryStr
                    + " : searchStr = " + searchStr
                    + " : years size = " + yearsList.size()
                    + " : genres size = " + genresList.size()
                    + " : languages size = " + languagesList.size()
                    , N);

            LibraryManager.shared().getContent(baseUrl, searchStr, yearsList, genresList, languagesList, sortBySt, orderSt, trailer, categoryStr,
                    locale, ageStr, "FRAG", (filters, items, categories, err) -> {

                        // The progress indicator is hidden on every response, including failures.
                        showProgress(false);

                        if (err != null) {
                            L.log(N, "getContentData(): Error! : ex = " + err.getMessage(), N, 4);
                            return;
                        }

                        // The branch depends on `activeUI` when the response arrives, not when the
                        // request was made. Category picks, clearing filters, the password result
                        // and the return to home set the grid first and land here; filter picks
                        // arrive with the filter panel active; search arrives with `SEARCH_UI`.
                        if (activeUI == ITEMS_UI) {
                            L.log(N, "getContentData(): #1 : ITEMS_UI = " + ITEMS_UI + " : items size = " + items.getCount(), N);
                            if (getAct() == null) {
                                return;
                            }

                            act.runOnUiThread(() -> {
                                // Plain results clear both flags, so the next `displayData` checks
                                // and selects a cell.
                                filterDataFlag = false;
                                categoryFlag = false;
                                setFiltersUI(false);
                                setItemsUI(true);

                                uiControlManager.setCurrentControl(ITEMS_UI);

                                displayData(items.getItems(), true);

                            });

                            return;
                        }

                        if (activeUI == FILTERS_UI) {
                            L.log(N, "getContentData(): #2 : FILTERS_UI = " + FILTERS_UI + " : items size = " + items.getCount(), N);
                            if (getAct() == null) {
                                return;
                            }

                            act.runOnUiThread(() -> {
                                // Filter results set `categoryFlag`, so `displayData` only moves
                                // the checked cell instead of selecting it.
                                filterDataFlag = true;
                                categoryFlag = true;
                                setFiltersUI(false);
                                setItemsUI(true);

                                uiControlManager.setCurrentControl(ITEMS_UI);

                                displayData(items.getItems(), true);

                            });

                            return;
                        }

                        // SEARCH_UI or any other activeUI
                        L.log(N, "getContentData(): #3 : activeUI = " + activeUI + " : items size = " + items.getCount(), N);

                        if (getAct() == null) {
                            return;
                        }
                        act.runOnUiThread(() -> {
                            // Any other panel means search results: `searchDataFlag` changes what
                            // BACK and the categories panel do afterwards.
                            searchDataFlag = true;
                            categoryFlag = true;

                            setInactiveSearchEt();

                            closeCategoriesUI();

                            displayData(items.getItems(), true);
                        });

                    });


        } catch (Exception ex) {
            L.log(N, "getContentData(): Error! : ex2 = " + ex.getMessage(), N, 4);
            showProgress(false);
        }

    }

    boolean isDownloadingNextPage;

    private void downloadNextPage() {
        // Only one page request runs at a time; the flag is cleared on every exit path, success,
        // error or exception.
        if (isDownloadingNextPage)
            return;
        isDownloadingNextPage = true;

        try {

            // Count is rows times 6 columns, minus one when the recent row is shown. Example: 4
            // rows with recents gives 4 * 6 - 1 = 23.
            int count = adapter.getItemCount() * COLS;
            if (adapter.isShowRecent())
                count -= 1;

            LibraryManager.shared().nextContent(count, (filters, items, categories, err) -> {
                if (err != null) {
                    L.log(N, "downloadNextPage(): Error! : ex = " + err.getMessage(), N, 4);
                    isDownloadingNextPage = false;
                    return;
                }

                addItems(items);
                isDownloadingNextPage = false;
            });


        } catch (Exception ex) {
            L.log(N, "downloadNextPage(): Error! : ex2 = " + ex.getMessage(), N, 4);
            isDownloadingNextPage = false;
        }
    }

    private void addItems(Items items) {
        // An empty or missing page is ignored, so the grid keeps its items.
        if (items.getItems() == null || items.getItems().isEmpty()) {
            return;
        }

        if (getAct() == null) {
            return;
        }
        // The adapter is changed on the UI thread because the page arrives on the request
        // callback.
        act.runOnUiThread(() -> {
            adapter.addItems(items.getItems());
            adapter.notifyDataSetChanged();
        });
    }

    private String getActiveUIName() {
        // Used only in log lines; an unknown value gives an empty string.
        if (activeUI == ITEMS_UI) return "ITEMS_UI = " + activeUI;
        if (activeUI == CATEGORIES_UI) return "CATEGORIES_UI = " + activeUI;
        if (activeUI == FILTERS_UI) return "FILTERS_UI = " + activeUI;
        if (activeUI == SEARCH_UI) return "SEARCH_UI = " + activeUI;

        return "";
    }

    /**
     * Loads the entry at `url` into `item`; a film opens a film screen, a serial first loads the
     * season to open (the recent one when known) and then its episodes. Every exit path hides the
     * progress indicator. `skipPositions` resets the remembered grid positions before opening.
     */
    private void getContentItem(String url, Item item, String poster, boolean skipPositions) {

        try {
            L.log(N, "getContentItem(): url = " + url, N);
            showProgress(true);

            item.load(url, locale, (film, items, id, type, err) -> {
                if (err != null) {
                    L.log(N, "getContentItem(): Error! : ex = " + err.getMessage(), N, 4);
                    showProgress(false);

                    showWrongDlg("Ошибка", err.getMessage(), "Library: getContentItem(): load()", () -> {

                    });
                    return;
                }

                // Exactly one of film or items must be present; neither or both is treated as an
                // error and nothing opens.
                if (film == null && items == null) {
                    showProgress(false);
                    L.log(N, "getContentItem(): Error! : film = null && items = null : -> return", N, 4);
                    return;
                }

                if (film != null && items != null) {
                    showProgress(false);
                    L.log(N, "getContentItem(): Error! : film != null && items != null : -> return", N, 4);
                    return;
                }

                if (film != null) {
                    showProgress(false);
                    // Opened from the recent row, the grid positions are reset so the return shows
                    // the grid from the top.
                    if (skipPositions) clearItemsPos();
                    L.log(N, "getContentItem(): FILM : " + id + " : " + film.getName() + " : -> FilmFragment()", N);
                    changeFragment(new FilmFragment(url, film, poster), "FilmFragment");

                    return;
                }

                // serial
                List<Item> seasons = items.getItems();
                if (seasons.isEmpty()) {
                    showProgress(false);
                    L.log(N, "getContentItem(): SERIAL : Error! : " + id + " : " + item.getName() + " : seasons size = " + 0 + " : -> return", N, 4);
                    return;
                }

                // A serial needs an id that parses to a non-zero number; it is the key for the
                // recent season and episode lookup.
                int serialId = Utils.getValidIntFromString(id);
                if (serialId == 0) {
                    showProgress(false);
                    L.log(N, "getContentItem(): SERIAL : Error! : id = " + 0 + " <- " + id + " : " + item.getName() + " : seasons size = " + seasons.size() + " : -> return", N, 4);
                    return;
                }

                // A stored recent season and episode make the serial open where it was left;
                // without one it opens at season 1, episode 1.
                SeasonEpisodeItem seasonEpisodeItem = Project.getProject().getDBManager().getRecentSerialSeasonEpisode(serialId);

                L.log(N, "getContentItem(): SERIAL : " + serialId + " : " + item.getName() + " : seasons size = " + seasons.size(), N);

                int seasonPos = 0;
                int episodePos = 0;

                Item season;

                boolean isRecent = false;
                if (seasonEpisodeItem == null) {

                    season = seasons.get(0);

                } else {

                    isRecent = true;

                    // Stored numbers are 1-based. Example: season 2, episode 5 gives seasonPos 1
                    // and episodePos 4; a season index outside the list comes back as -1 and stops
                    // here.
                    seasonPos = seasonEpisodeItem.getSeasonNum() - 1;
                    seasonPos = Utils.checkSelectedItemIndex(seasons, seasonPos);
                    if (seasonPos == -1) {
                        showProgress(false);
                        L.log(N, "getContentItem(): SERIAL : RECENT : Error! : season pos = " + seasonPos + " : seasonEpisodeItem.getSeasonNum() = " + seasonEpisodeItem.getSeasonNum() + " : -> return", N, 4);
                        return;
                    }

                    season = Utils.getSelectedItem(seasons, seasonPos);
                    if (season == null) {
                        showProgress(false);
                        L.log(N, "getContentItem(): SERIAL : RECENT : Error! : season = null : season pos = " + seasonEpisodeItem.getSeasonNum() + " -> " + seasonPos + " : -> return", N, 4);
                        return;
                    }

                    episodePos = seasonEpisodeItem.getEpisodeNum() - 1;

                    L.log(N, "getContentItem(): SERIAL : RECENT : season pos = " + seasonEpisodeItem.getSeasonNum() + " -> " + seasonPos + " : " + season.getName() + " : episodeNumber = " + episodePos, N);
                }

                if (season == null) {
                    showProgress(false);
                    L.log(N, "getContentItem(): SERIAL : Error! : season = null : -> return", N, 4);
                    return;
                }

                String seasonId = season.getId();

                if (isEmpty(seasonId)) {
                    showProgress(false);
                    L.log(N, "getContentItem(): SERIAL : Error! : seasonId = null : -> return", N, 4);
                    return;
                }

                // Copies for the lambda below, which can capture only effectively final locals.
                boolean serialTypeOfRecent = isRecent;
                int episodePosFinal = episodePos;
                Item itemSerial = item;
                List<Item> seasonsFinal = seasons;
                int seasonPosFinal = seasonPos;
                String idFinal = id;
                String urlFinal = url;
                String seasonIdFinal = seasonId;
                String posterFinal = poster;

                try {
                    // Second request: the chosen season's episodes are needed before the serial
                    // screen can open.
                    season.load(locale, (film1, items1, id1, type1, err1) -> {
                        showProgress(false);

                        String title = serialTypeOfRecent ? "SERIAL : RECENT" : "SERIAL";

                        if (err1 != null) {
                            L.log(N, "getContentItem(): " + title + " : Error! : ex3 = " + err1.getMessage(), N, 4);
                            return;
                        }

                        if (items1 == null) {
                            L.log(N, "getContentItem(): " + title + " : Error! : items1 = null : -> return", N, 4);
                            return;
                        }

                        List<Item> episodes = items1.getItems();

                        if (episodes.isEmpty()) {
                            L.log(N, "getContentItem(): " + title + " : Error! : episodes size = 0" + " : -> return", N, 4);
                            return;
                        }

                        if (skipPositions) clearItemsPos();
                        // Episode titles are set with the localised series word before the screen
                        // opens.
                        Utils.setSerialItemsTitle(episodes, getStringUI(R.string.series));

                        // A stored episode index beyond this season's episodes gives -1, and
                        // nothing opens.
                        int epPos = Utils.checkSelectedItemIndex(episodes, episodePosFinal);
                        if (epPos == -1) {
                            showProgress(false);
                            L.log(N, "getContentItem(): " + title + " : Error! : episode pos = " + epPos + " : episodeNumber = " + episodePosFinal + " : episodes size = " + episodes.size() + " : -> return", N, 4);
                            return;
                        }

                        L.log(N, "getContentItem(): " + title + " : " + serialId + " : " + itemSerial.getName() + " : seasons size = " + seasonsFinal.size() + " : season pos = " + seasonPosFinal + " : episodes size = " + episodes.size() + " : episode pos = " + epPos + " : -> SerialFragment()", N);
                        changeFragment(new SerialFragment(Utils.getValidIntFromString(idFinal), urlFinal, itemSerial, seasonPosFinal, seasonsFinal, epPos, new SeasonsEpisodesItem(seasonIdFinal, episodes), serialTypeOfRecent, posterFinal), "SerialFragment");
                    });


                } catch (Exception ex) {
                    showProgress(false);
                    L.log(N, "getContentItem(): Error! : ex4 = " + ex.getMessage(), N, 4);

                }
            });


        } catch (Exception ex) {
            showProgress(false);
            L.log(N, "getContentItem(): Error! : ex2 = " + ex.getMessage(), N, 4);

        }

    }

    private void displayDataCategories(boolean isStart) {
        if (categoriesAdapter == null || categoriesRv == null) {
            return;
        }

        // Without categories the list is hidden and the "nothing found" text shown instead.
        if (categories == null || categories.getCount() == 0) {
            L.log(N, "displayDataCategories(): Error! : categories = null || categories.getCount() = 0 : -> return", N, 4);
            categoriesRv.setVisibility(View.GONE);
            nothingFoundCategoriesTv.setVisibility(View.VISIBLE);

            return;
        }

        // Only on the first display: home becomes row 0, followed by sorting, years, genres,
        // languages and clear-filters entries, and a clear-age-limit entry last when the
        // restriction is on; `onPasswordLibraryDlgResult` relies on that entry being last.
        if (isStart) {
            Category to_main = new Category();
            to_main.setTitle("category_to_main");
            categories.getItems().add(0, to_main);

            Category sortingFilter = new Category();
            // Each filter entry shows its current choice as a label read from storage.
            sortingFilter.setFilter(getSortingCategoryUI());
            sortingFilter.setTitle("sorting_filter");
            categories.getItems().add(sortingFilter);

            Category yearsFilter = new Category();
            yearsFilter.setTitle("years_filter");
            yearsFilter.setFilter(getYearsCategoryUI());
            categories.getItems().add(yearsFilter);

            Category genresFilter = new Category();
            genresFilter.setTitle("genres_filter");
            genresFilter.setFilter(getGenresCategoryUI());
            categories.getItems().add(genresFilter);

            Category languagesFilter = new Category();
            languagesFilter.setTitle("languages_filter");
            languagesFilter.setFilter(getLibraryLanguagesCategoryUI());
            categories.getItems().add(languagesFilter);

            Category clearFilters = new Category();
            clearFilters.setTitle("clear_filters");
            categories.getItems().add(clearFilters);

            if (restriction) {
                Category clearAgeLimit = new Category();
                clearAgeLimit.setTitle("clear_age_limit");
                categories.getItems().add(clearAgeLimit);
            }

        }

        categoriesAdapter.setCategories(categories);
        // Restores the stored category before searching for its row, so the check lands on it.
        getCategoryInfo();

        int pos = 0;

        // Finds the row whose name equals `currentCategoryName`; entries without a name are
        // skipped, and when no row matches the check stays on row 0.
        for (int i = 0; i < categories.getItems().size(); i++) {

            Category item = categories.getItems().get(i);

            if (item.getName() == null) {
                continue;
            }

            if (currentCategoryName.contentEquals(item.getName())) {
                pos = i;

                break;
            }

        }

        // Keeping `currentCheckedRow` in step matters: a repeated check on row 0 opens search.
        currentCheckedRow = pos;
        categoriesAdapter.selectCheckItem(pos, true);

        categoriesRv.setCheckedPos(pos);
        categoriesRv.setSelectedPos(pos);

        categoriesRv.scrollToPosition(pos);

        nothingFoundCategoriesTv.setVisibility(View.GONE);
        categoriesRv.setVisibility(View.VISIBLE);

        L.log(N, "displayDataCategories(): pos = " + pos + " : currentCategoryName = " + currentCategoryName + " : age = " + age + " : size = " + categories.getCount() + " : currentCheckedRow = " + currentCheckedRow, N, 3);

        categoriesAdapter.notifyDataSetChanged();
    }

    private void setDefaultRestrictionCategory() {
        L.log(N, "setDefaultRestrictionCategory(): ## : CATEGORY_TO_MAIN", N, 4);

        categoryItem = new CategoryItem("0", "category_to_main", "0");
        currentCategoryName = categoryItem.getName();

        saveCategoryInfo("0", "0");
    }

    private void getCategoryInfo() {
        List<String> list = Utils.getStringsList("library_category_info");

        // Stored info needs id, name and type in that order; fewer than 3 entries means no
        // category is sent.
        if (list.isEmpty() || list.size() < 3) {
            categoryItem = null;
            return;
        }

        currentCategoryName = list.get(1);

        // When the stored start-from-main value reaches 120000 and a real category was stored, it
        // is replaced by home, saved, and a fresh load starts with the grid focused;
        // `startFromMainFlag` stops `onViewCreated` from redisplaying old items meanwhile.
        if (Utils.getLongPref("library_start_from_main_time") >= 2 * 60 * 1000) {
            Utils.putLongPref("library_start_from_main_time", 0L);
            if (!currentCategoryName.contentEquals("category_to_main")) {
                setCategoriesUI(false);
                setItemsUI(true);
                uiControlManager.setCurrentControl(ITEMS_UI);

                categoryItem = new CategoryItem("0", "category_to_main", "0");
                currentCategoryName = categoryItem.getName();

                saveCategoryInfo("0", "0");
                startFromMainFlag = true;
                getContentData();


                L.log(N, "getCategoryInfo(): ! : " + categoryItem.getName() + " : " + categoryItem.getId() + " : " + categoryItem.getType(), N, 4);
                return;
            }
        }

        // Otherwise the stored id, name and type become the category sent with the next request.
        categoryItem = new CategoryItem(list.get(0), list.get(1), list.get(2));
        currentCategoryName = categoryItem.getName();
        L.log(N, "getCategoryInfo(): " + categoryItem.getName() + " : " + categoryItem.getId() + " : " + categoryItem.getType(), N);
    }

    /**
     * Saves id, current name and type in the order `getCategoryInfo` reads them; an empty id or
     * type is stored as "0".
     */
    private void saveCategoryInfo(String id, String type) {

        List<String> list = new ArrayList<>();
        list.add(isEmpty(id) ? "0" : id);
        list.add(currentCategoryName);
        list.add(isEmpty(type) ? "0" : type);

        Utils.updateStringsList("library_category_info", list);

        // Rebuilt from the saved values so the next `getContentData` uses the new category.
        categoryItem = new CategoryItem(list.get(0), list.get(1), list.get(2));
    }

    public void showPasswordLibraryDlg() {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        PasswordLibraryDlgFragment.newInstance(this::onPasswordLibraryDlgResult)
                .show(act.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    private void onPasswordLibraryDlgResult(String password, boolean result) {
        L.log(N, "onPasswordLibraryDlgResult(): withPassword = " + result, N);

        // A result of true with an empty password leaves everything as is.
        if (result && isEmpty(password)) {
            return;
        }

        restriction = !result;

        Project.getProject().getDBManager().setPasswordMainTime();
        showProgress(true);
        nothingFoundTv.setVisibility(View.GONE);
        // From here content is requested without the age limit, and the password time is recorded.
        restriction = false;
        getContentData();

        // The clear-age-limit entry is removed only when the category list exists.
        if (categoriesAdapter == null || categoriesRv == null || categories == null || categories.getItems() == null) {
            return;
        }

        // drop the trailing "clear_age_limit" category
        categories.getItems().remove(categories.getItems().size() - 1);

        // The check moves back to the first row.
        categoriesAdapter.checkItem(0, true);
        categoriesRv.setCheckedPos(0);
        categoriesRv.scrollToPosition(0);

        categoriesAdapter.notifyDataSetChanged();

    }

    // categories adapter
    private void initCategoriesAdapter() {
        categoriesAdapter = new CategoriesAdapter(getActivity());

        categoriesRv.setLayoutManager(new FastLinearLayoutManager(IPTVApplication.getAppContext()));
        categoriesRv.setItemAnimator(null);
        categoriesRv.setAdapter(categoriesAdapter);
        categoriesRv.setHideFastScroll(true);

        // The list reports checks (focus moving) and selections (confirm) per row through this
        // delegate.
        categoriesRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {

            @Override
            public void selectItem(int row, int col, boolean bf) {

                if (categoriesAdapter == null) {
                    return;
                }

                // `checkItem` returns the category at `row`, or null, in which case the event is
                // ignored.
                Category cat = categoriesAdapter.checkItem(row, bf);
                if (cat == null) {

                    return;
                }
                currentCheckedRow = row;

                boolean isFilter = false;

                // These titles are the synthetic filter and clear entries; every other row is a
                // real category.
                if (cat.getTitle() != null) {
                    if (cat.getTitle().contentEquals("years_filter") || cat.getTitle().contentEquals("genres_filter") || cat.getTitle().contentEquals("languages_filter") || cat.getTitle().contentEquals("sorting_filter") || cat.getTitle().contentEquals("clear_filters") || cat.getTitle().contentEquals("clear_age_limit"))
                        isFilter = true;
                }

                // On unselect, filter rows also lose their selected state; category rows are left
                // as they are.
                if (!bf) {
                    if (!isFilter) {

                        return;
                    } else {
                        categoriesAdapter.selectItem(row, false);

                        return;
                    }
                }

                cat.setChecked(true);

                // Real categories stay marked as selected; filter rows are only checked, so the
                // selected category keeps its mark while a filter is used.
                if (!isFilter) cat.setSelected(true);

                searchDataFlag = false;

                if (isFilter) {
                    L.log(N, "selectItem(): ^ : Categories : pos = " + row + " : " + cat.getTitle() + " : -> displayDataFilters()", N, 4);

                    // Clear filters returns to the grid, zeroes the start-from-main value, clears
                    // every filter and reloads.
                    if (cat.getTitle().contentEquals("clear_filters")) {
                        L.log(N, "selectItem(): ^ : Categories : pos = " + row + " : CLEAR_FILTERS : " + cat.getName() + " : currentCategoryName = " + currentCategoryName, N, 4);

                        setCategoriesUI(false);
                        setItemsUI(true);
                        uiControlManager.setCurrentControl(ITEMS_UI);

                        Utils.putLongPref("library_start_from_main_time", 0L);

                        showProgress(true);
                        nothingFoundTv.setVisibility(View.GONE);
                        clearFilters();

                        getContentData();

                        return;
                    }

                    // The age-limit entry asks for the password; the reload happens in
                    // `onPasswordLibraryDlgResult`.
                    if (cat.getTitle().contentEquals("clear_age_limit")) {
                        L.log(N, "selectItem(): ^ : Categories : pos = " + row + " : CLEAR_AGE_LIMIT : " + cat.getName() + " : currentCategoryName = " + currentCategoryName, N, 4);

                        setCategoriesUI(false);
                        setItemsUI(true);
                        uiControlManager.setCurrentControl(ITEMS_UI);

                        Utils.putLongPref("library_start_from_main_time", 0L);
                        showPasswordLibraryDlg();

                        return;
                    }


                    // Maps the entry title to the filter mode; the two clear entries have already
                    // returned above.
                    switch (cat.getTitle()) {

                        case "sorting_filter":
                            filterMode = SORT_FILTERS_MODE;
                            break;

                        case "years_filter":
                            filterMode = YEAR_FILTERS_MODE;
                            break;

                        case "genres_filter":
                            filterMode = GENRE_FILTERS_MODE;
                            break;

                        case "languages_filter":
                            filterMode = LANGUAGE_FILTERS_MODE;
                            break;

                    }

                    // Builds and opens the list for the chosen mode, then gives it focus.
                    displayDataFilters(false);
                    setCategoriesUI(false);
                    setFiltersUI(true);

                    uiControlManager.setCurrentControl(FILTERS_UI);

                    return;
                }

                Category category = categoriesAdapter.selectCheckItem(row, true);
                // Row 0 is always home, whatever name the category at that row has.
                currentCategoryName = row == 0 ? "category_to_main" : category.getName();

                L.log(N, "selectItem(): ^ : Categories : pos = " + row + " : " + category.getName() + " : currentCategoryName = " + currentCategoryName, N, 4);

                setCategoriesUI(false);
                setItemsUI(true);
                uiControlManager.setCurrentControl(ITEMS_UI);

                Utils.putLongPref("library_start_from_main_time", 0L);

                showProgress(true);
                nothingFoundTv.setVisibility(View.GONE);
                // Stored before the request so `getContentData` sends the new category and a
                // rebuilt view restores it.
                saveCategoryInfo(category.getIdStr(), category.getType());

                getContentData();

            }

            @Override
            public void checkItem(int row, int col, boolean bf, boolean skip) {
                categoriesAdapter.checkItem(row, bf);

                if (!bf) {
                    return;
                }

                // A check on row 0 while row 0 is already the checked row, and not marked to skip,
                // opens the search field.
                if (currentCheckedRow == 0 && currentCheckedRow == row && !skip) {
                    categoriesRv.stop();
                    startSearching();
                    return;
                }

                currentCheckedRow = row;
            }

            @Override
            public void navigateFastCursor(double y, boolean bShowing) {

            }

            @Override
            public void setItemsUpDownPos(int col, int row) {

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

            @Override
            public void showFastScroll(boolean bShow, double y) {

            }
        });

    }

    // filters
    // logic
    private void displayDataFilters(boolean isStart) {
        if (filtersAdapter == null || filtersRv == null) {
            return;
        }

        String title = "";

        // Each branch rebuilds the shared `filters` list for its mode and sets the panel title.
        if (filterMode == SORT_FILTERS_MODE) {
            title = getStringUI(R.string.sorting);

            getSortingData();
        }

        if (filterMode == YEAR_FILTERS_MODE) {
            title = getStringUI(R.string.year);

            getYearsData();
        }

        if (filterMode == GENRE_FILTERS_MODE) {
            title = getStringUI(R.string.genre);

            getGenresData();
        }

        if (filterMode == LANGUAGE_FILTERS_MODE) {
            title = getStringUI(R.string.languages);

            getLanguagesData();
        }

        // An empty list hides the panel instead of opening it empty.
        if (filters == null || filters.isEmpty()) {
            L.log(N, "displayDataFilters(): filters == null || filters.size() = 0 : -> return", N, 4);
            hideFilters();
            return;
        }

        filtersRv.setCheckedPos(filtersAdapter.getCheckedPos());
        filtersRv.setSelectedPos(filtersAdapter.getSelectedPos());

        // The language list scrolls to its checked row, the others to their selected row.
        if (filterMode == LANGUAGE_FILTERS_MODE) filtersRv.scrollToPosition(filtersAdapter.getCheckedPos());
        else filtersRv.scrollToPosition(filtersAdapter.getSelectedPos());

        // At start the list is built but the panel stays hidden.
        if (!isStart) showFilters(title);

        filtersAdapter.notifyDataSetChanged();

    }

    /**
     * Flips the sort direction of every checked option; the caller refreshes the adapter.
     */
    public void changeReverse() {

        for (int i = 0; i < filters.size(); i++) {

            FilterItem item = filters.get(i);
            if (item.isChecked()) {
                L.log(N, "changeReverse(): " + item.getName() + " : " + item.getValue() + " : " + item.getReverse() + " -> " + !item.getReverse(), N);

                item.setReverse(!item.getReverse());
            }
        }

    }

    // sort
    private void getSortingData() {
        L.log(N, "getSortingData()", N);
        // Three options: by name (value "name", default not reversed), by year ("year") and by
        // date added ("added"), both reversed by default.
        filters = new ArrayList<>();

        getSortingInfo();

        int pos = 0;

        if (sortingItem == null) {

            filters.add(new FilterItem(getStringUI(R.string.by_name), "name", false, 0, false, false, SORT_FILTERS_MODE, null));
            filters.add(new FilterItem(getStringUI(R.string.by_year), "year", true, 0, false, false, SORT_FILTERS_MODE, null));
            filters.add(new FilterItem(getStringUI(R.string.by_date), "added", true, 0, false, false, SORT_FILTERS_MODE, null));

        } else {
            // The stored option keeps its stored direction and becomes the selected row. Example:
            // stored "year" with "true" makes row 1, reversed, selected; the others keep their
            // defaults.
            if (sortingItem.getValue().contentEquals("name")) {
                filters.add(new FilterItem(getStringUI(R.string.by_name), "name", sortingItem.getReverse().contentEquals("true"), 0, false, false, SORT_FILTERS_MODE, null));
            } else {
                filters.add(new FilterItem(getStringUI(R.string.by_name), "name", false, 0, false, false, SORT_FILTERS_MODE, null));
            }

            if (sortingItem.getValue().contentEquals("year")) {
                pos = 1;
                filters.add(new FilterItem(getStringUI(R.string.by_year), "year", sortingItem.getReverse().contentEquals("true"), 0, false, false, SORT_FILTERS_MODE, null));
            } else {
                filters.add(new FilterItem(getStringUI(R.string.by_year), "year", true, 0, false, false, SORT_FILTERS_MODE, null));
            }

            if (sortingItem.getValue().contentEquals("added")) {
                pos = 2;
                filters.add(new FilterItem(getStringUI(R.string.by_date), "added", sortingItem.getReverse().contentEquals("true"), 0, false, false, SORT_FILTERS_MODE, null));
            } else {
                filters.add(new FilterItem(getStringUI(R.string.by_date), "added", true, 0, false, false, SORT_FILTERS_MODE, null));
            }

        }

        filtersAdapter.setFilters(filters);
        filtersAdapter.selectItem(pos, true);

    }

    private String getSortingCategoryUI() {
        getSortingInfo();

        // Label for the sorting entry: the stored option's name, or empty when none is stored.
        return sortingItem == null ? "" : sortingItem.getName();
    }

    private void getSortingInfo() {
        List<String> list = Utils.getStringsList("library_sorting_info");
        // Stored sorting needs name, value and reverse in that order; fewer than 3 entries means
        // no sorting is sent.
        if (list.isEmpty() || list.size() < 3) {
            sortingItem = null;
            return;
        }

        sortingItem = new SortingItem(list.get(0), list.get(1), list.get(2));
    }

    private void saveSortingInfo(FilterItem filterItem) {
        // Clearing first resets both the field and the settings value before the new choice is
        // written.
        clearSorting();

        List<String> list = new ArrayList<>();
        list.add(filterItem.getName());
        list.add(filterItem.getValue());
        // The boolean direction is stored as "true" or "false", the form `getContentData` compares
        // against.
        list.add(String.valueOf(filterItem.getReverse()));

        Utils.updateStringsList("library_sorting_info", list);

        sortingItem = new SortingItem(list.get(0), list.get(1), list.get(2));
    }

    private void clearSorting() {
        L.log(N, "clearSorting(): sortingItem = null", N, 3);
        sortingItem = null;
        Project.getProject().getDBManager().setSettingsValue("library_sorting_info", "");
    }

    // year
    private void getYearsData() {
        // Without year data the panel is hidden and the list left as it was.
        if (years == null || years.getCount() == 0 || years.getItems() == null) {
            L.log(N, "getYearsData(): years = null || years.getCount() = 0 : -> return", N, 4);
            hideFilters();
            return;
        }

        filters = new ArrayList<>();
        List<Integer> checkedList = new ArrayList<>();

        List<Year> items = years.getItems();
        // Re-read from storage so the marks match what was saved last.
        yearsList = Utils.getStringsList("years_filter");

        for (int i = 0; i < items.size(); i++) {
            Year year = items.get(i);

            if (year.getValue() == null)
                continue;

            // The index counts rows of the filter list, so years skipped for a null value are not
            // counted.
            if (yearsList.contains(year.getValue())) {

                checkedList.add(filters.size());

                L.log(N, "getYearsData(): pos = " + i + " : item.getValue() = " + year.getValue(), N, 4);
            }

            filters.add(new FilterItem(year.getValue(), null, false, 0, false, false, YEAR_FILTERS_MODE, null));

        }

        L.log(N, "getYearsData(): posList size = " + checkedList.size() + " : yearsList size = " + yearsList.size() + " : yearsList = " + yearsList, N, 4);

        filtersAdapter.setFilters(filters);

        int pos = 0;

        // Every stored year is marked; the last marked row (or row 0 when none) becomes the
        // selected row.
        for (int ch : checkedList) {
            pos = ch;
            filtersAdapter.selectItemLanguages(ch, true);
        }

        filtersAdapter.selectItem(pos, true);
    }

    private String getYearsCategoryUI() {
        String years = Project.getProject().getDBManager().getSettingsValue("years_filter");
        // Stored values separated by ";" are shown separated by ", ". Example: "2020;2021" becomes
        // "2020, 2021".
        return years.replace(";", ", ");
    }

    private void clearYears() {
        // A new empty list replaces the old one and is written back at once.
        yearsList = new ArrayList<>();
        L.log(N, "clearYears(): yearsList size = " + yearsList.size(), N, 3);

        Utils.updateStringsList("years_filter", yearsList);
    }

    /**
     * Years are single choice: `selectItem` always calls `clearYears` first, so the list holds at
     * most one value.
     */
    private void addYear(String year) {
        yearsList.add(year);
        L.log(N, "addYear(): name = " + year + " : yearsList size = " + yearsList.size(), N, 3);

        Utils.updateStringsList("years_filter", yearsList);
    }

    // genres
    private void getGenresData() {
        // Same build as `getYearsData`, for genres.
        if (genres == null || genres.getCount() == 0 || genres.getItems() == null) {
            L.log(N, "getGenresData(): genres = null || genres.getCount() = 0 : -> return", N, 4);
            hideFilters();
            return;
        }

        filters = new ArrayList<>();
        List<Integer> checkedList = new ArrayList<>();

        List<Genre> items = genres.getItems();
        genresList = Utils.getStringsList("genres_filter");

        for (int i = 0; i < items.size(); i++) {
            Genre genre = items.get(i);

            if (genre.getValue() == null)
                continue;

            if (genresList.contains(genre.getValue())) {

                // The index counts rows of the filter list, so genres skipped for a null value are
                // not counted.
                checkedList.add(filters.size());

                L.log(N, "getGenresData(): pos = " + i + " : item.getValue() = " + genre.getValue(), N, 4);
            }

            filters.add(new FilterItem(genre.getValue(), null, false, 0, false, false, GENRE_FILTERS_MODE, null));

        }

        L.log(N, "getGenresData(): posList size = " + checkedList.size() + " : genresList size = " + genresList.size() + " : genresList = " + genresList, N, 4);

        filtersAdapter.setFilters(filters);

        int pos = 0;

        for (int ch : checkedList) {
            pos = ch;

            filtersAdapter.selectItemLanguages(ch, true);
        }

        filtersAdapter.selectItem(pos, true);
    }

    private String getGenresCategoryUI() {
        String genres = Project.getProject().getDBManager().getSettingsValue("genres_filter");

        // Stored values separated by ";" are shown separated by ", ".
        return genres.replace(";", ", ");
    }

    private void clearGenres() {
        genresList = new ArrayList<>();
        L.log(N, "clearGenres(): genresList size = " + genresList.size(), N, 3);

        Utils.updateStringsList("genres_filter", genresList);
    }

    /**
     * Genres are single choice as well: `clearGenres` always runs first.
     */
    private void addGenre(String name) {
        genresList.add(name);
        L.log(N, "addGenre(): name = " + name + " : genresList size = " + genresList.size(), N, 3);

        Utils.updateStringsList("genres_filter", genresList);
    }

    // langs
    private void getLanguagesData() {
        // Languages allow several choices, unlike years and genres.
        if (languages == null || languages.getCount() == 0 || languages.getItems() == null) {
            L.log(N, "getLanguagesData(): Error! : languages = null || languages.getCount() = 0 : -> return", N, 4);
            hideFilters();
            return;
        }

        filters = new ArrayList<>();
        List<Integer> posList = new ArrayList<>();

        List<Language> items = languages.getItems();
        languagesList = Utils.getStringsList("languages_filter");

        String lang = Project.getProject().getDBManager().getSettingsValue("app_language");

        for (Language item : items) {

            // Entries without a value or with the value "Undetermined" are left out of the list.
            if (item.getValue() == null || item.getValue().contentEquals("Undetermined"))
                continue;

            // The flag comes from the country table as a Base64 string and is decoded into a
            // bitmap; a language without a flag gets none.
            String flagImage = getFlagImageStr(item.getValue());

            Bitmap flagImageBitmap = null;
            if (!isEmpty(flagImage)) {
                byte[] decodedString = Base64.decode(flagImage, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                flagImageBitmap = decodedByte;
            }

            // A language with no translation in `langsList` is left out.
            String name = getLanguageCurrentName(item.getValue(), lang);
            if (isEmpty(name))
                continue;

            filters.add(new FilterItem(item.getValue(), name, false, 0, false, false, LANGUAGE_FILTERS_MODE, flagImageBitmap));
        }

        // Checked rows are found by comparing each row's English name with the stored list.
        for (int i = 0; i < filters.size(); i++) {
            FilterItem itemFilter = filters.get(i);

            if (languagesList.contains(itemFilter.getName())) {
                posList.add(i);
            }
        }

        // A fresh build counts as unchanged, so BACK reloads only after a toggle.
        languageFiltersChanged = false;

        filtersAdapter.setFilters(filters);

        int pos = 0;

        for (int ch : posList) {
            pos = ch;

            filtersAdapter.selectItemLanguages(ch, true);
        }

        // The last stored language's row, or row 0, becomes the checked row.
        filtersAdapter.checkItem(pos, true);
    }

    /**
     * Looks up the English name `en` in `langsList` and returns the name in the app language:
     * English for "en", German for "de", Russian for any other value. The first match wins; no
     * match returns an empty string.
     */
    private String getLanguageCurrentName(String en, String lang) {
        for (LanguageItem item : langsList) {
            if (!en.contentEquals(item.getEn())) {
                continue;
            }

            if (lang.contentEquals("en")) {
                return item.getEn();
            }

            if (lang.contentEquals("de")) {
                return item.getDe();
            }

            return item.getRu();
        }

        return "";
    }

    /**
     * Builds the label for the languages entry from the stored ";"-separated English names,
     * translated to the app language. Example with "en": "English;German" gives "English, German".
     */
    private String getLibraryLanguagesCategoryUI() {
        String dbItems = Project.getProject().getDBManager().getSettingsValue("languages_filter");

        if (isEmpty(dbItems)) {
            return "";
        }

        String[] items = dbItems.split(";");
        if (items.length == 0) {
            return "";
        }

        String lang = Project.getProject().getDBManager().getSettingsValue("app_language");
        String langName;

        StringBuilder sb = new StringBuilder();

        for (String item : items) {
            if (item == null) {
                continue;
            }

            langName = "";
            for (LanguageItem langItem : langsList) {
                if (!item.contentEquals(langItem.getEn())) {
                    continue;
                }

                if (lang.contentEquals("en")) {
                    langName = langItem.getEn();
                    break;
                }

                if (lang.contentEquals("de")) {
                    langName = langItem.getDe();
                    break;
                }

                // No break here, so for languages other than "en" and "de" a later matching
                // entry's Russian name replaces an earlier one.
                langName = langItem.getRu();
            }

            // Names with no translation are dropped from the label.
            if (!isEmpty(langName)) sb.append(langName).append(", ");
        }

        String sbStr = sb.toString();
        if (isEmpty(sbStr)) {
            return "";
        }

        // Strips the trailing ", " left after the last name.
        sbStr = sbStr.substring(0, sbStr.lastIndexOf(", "));

        return sbStr;
    }

    private void deleteLibraryLanguage(String name) {
        languagesList.remove(name);
        Utils.updateStringsList("languages_filter", languagesList);
    }

    private void addLibraryLanguage(String name) {
        // Languages are a multi-choice list: adding does not clear the others.
        languagesList.add(name);
        Utils.updateStringsList("languages_filter", languagesList);
    }

    private String getFlagImageStr(String lang) {
        if (countriesList == null || isEmpty(lang)) {
            return "";
        }

        if (lang.contentEquals("Sentinel")) {
            lang = "Hindi";
        }

        // Returns the flag of the first country whose English language name matches, or an empty
        // string when none does.
        for (CountryItem item : countriesList) {
            if (item == null || item.getLangEn() == null) {
                continue;
            }

            if (!item.getLangEn().contentEquals(lang)) {
                continue;
            }

            return item.getFlagImage();
        }

        return "";
    }

    private void getLanguagesTranslate() {
        // One name entry per country that has an English language name; a missing Russian or
        // German name becomes an empty string, and countries sharing a language give repeated
        // entries, of which lookups use the first.
        langsList = new ArrayList<>();

        for (CountryItem item : countriesList) {

            if (item == null || item.getLangEn() == null) {
                continue;
            }

            langsList.add(new LanguageItem(isEmpty(item.getLangRu()) ? "" : item.getLangRu(), isEmpty(item.getLangEn()) ? "" : item.getLangEn(), isEmpty(item.getLangDe()) ? "" : item.getLangDe()));
        }

    }

    // logic
    private void showFilters(String title) {
        if (titleFiltersTv != null) titleFiltersTv.setText(title);
        if (filtersCl != null) filtersCl.setVisibility(View.VISIBLE);
    }

    private void hideFilters() {
        // Focus is dropped before hiding so the hidden list no longer takes keys.
        if (filtersRv != null) filtersRv.clearFocus();
        if (filtersCl != null) filtersCl.setVisibility(View.GONE);

    }

    // init
    private void initFiltersAdapter() {
        filtersAdapter = new FiltersAdapter(getActivity());

        filtersRv.setLayoutManager(new FastLinearLayoutManager(IPTVApplication.getAppContext()));
        filtersRv.setItemAnimator(null);
        filtersRv.setAdapter(filtersAdapter);
        filtersRv.setHideFastScroll(true);

        // In language mode a confirm toggles a row; in the other modes it picks a single value and
        // reloads at once.
        filtersRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {

            @Override
            public void selectItem(int pos, int col, boolean bf) {
                if (filtersAdapter == null || categoriesAdapter == null) {
                    return;
                }
                // Language mode marks the row on confirm and reads the marked row on unconfirm;
                // the other modes select or unselect the row.
                FilterItem filterItem = filterMode == LANGUAGE_FILTERS_MODE ? (bf ? filtersAdapter.selectItemLanguages(pos, true) : filtersAdapter.getSelectedItemLanguages(pos)) : filtersAdapter.selectItem(pos, bf);
                if (filterItem == null) {
                    return;
                }

                if (!bf) {
                    return;
                }

                String fUIN = activeUI == FILTERS_UI ? "FILTERS_UI" : String.valueOf(activeUI);
                if (filterMode == SORT_FILTERS_MODE) {
                    currentCategoryName = "sorting_filter";

                    // Picking the stored sort option again with the same direction clears sorting;
                    // any other pick replaces it.
                    if (sortingItem != null && !isEmpty(filterItem.getName()) && sortingItem.getName().contentEquals(filterItem.getName()) && sortingItem.getReverse().contentEquals(String.valueOf(filterItem.getReverse()))) {
                        clearSorting();
                        categoriesAdapter.setFilter("sorting_filter", "");
                    } else {
                        clearSorting();
                        saveSortingInfo(filterItem);
                        categoriesAdapter.setFilter("sorting_filter", filterItem.getName());
                    }

                    L.log(N, "selectItem(): Filters : activeUI = " + fUIN + " : SORTING_FILTER : " + filterItem.getName() + " : yearsList size = " + yearsList.size(), N);
                } else {

                    if (filterMode == YEAR_FILTERS_MODE) {
                        currentCategoryName = "years_filter";

                        // Picking the stored year again clears the year filter; another year
                        // replaces it.
                        if (yearsList.contains(filterItem.getName())) {
                            clearYears();
                            categoriesAdapter.setFilter("years_filter", "");
                        } else {
                            clearYears();
                            addYear(filterItem.getName());
                            categoriesAdapter.setFilter("years_filter", filterItem.getName());
                        }

                        L.log(N, "selectItem(): Filters : activeUI = " + fUIN + " : YEAR_FILTER_MODE : " + filterItem.getName() + " : yearsList size = " + yearsList.size(), N);
                    }

                    if (filterMode == GENRE_FILTERS_MODE) {
                        currentCategoryName = "genres_filter";

                        // Picking the stored genre again clears the genre filter; another genre
                        // replaces it.
                        if (genresList.contains(filterItem.getName())) {
                            clearGenres();
                            categoriesAdapter.setFilter("genres_filter", "");
                        } else {
                            clearGenres();
                            addGenre(filterItem.getName());
                            categoriesAdapter.setFilter("genres_filter", filterItem.getName());
                        }

                        L.log(N, "selectItem(): Filters : activeUI = " + fUIN + " : GENRE_FILTERS_MODE : " + filterItem.getName() + " : genresList size = " + genresList.size(), N);
                    }

                    // Language toggles only change the stored list and label;
                    // `languageFiltersChanged` makes BACK reload once.
                    if (filterMode == LANGUAGE_FILTERS_MODE) {
                        languageFiltersChanged = true;
                        L.log(N, "selectItem(): Filters : " + filterItem.getName() + " : " + filterItem.getValue() + " : languagesList size = " + languagesList.size() + " : languageFiltersChanged = " + "true", N);

                        // A stored language is removed and its row unmarked; an unstored one is
                        // added.
                        if (languagesList.contains(filterItem.getName())) {
                            deleteLibraryLanguage(filterItem.getName());
                            categoriesAdapter.setFilter("languages_filter", getLibraryLanguagesCategoryUI());
                            filtersAdapter.selectItemLanguages(pos, false);
                        } else {
                            addLibraryLanguage(filterItem.getName());
                        }
                        currentCategoryName = "languages_filter";
                        categoriesAdapter.setFilter("languages_filter", getLibraryLanguagesCategoryUI());

                        L.log(N, "selectItem(): Filters : activeUI = " + fUIN + " : LANGUAGE_FILTER_MODE : " + filterItem.getName() + " : " + filterItem.getValue() + " : languagesList size = " + languagesList.size(), N);

                        filtersAdapter.notifyDataSetChanged();

                        return;
                    }

                }

                // Sort, year and genre picks close the panel and reload with the panel still
                // active, so results take the filter branch of `getContentData`.
                filterDataFlag = false;
                hideFilters();
                getContentData();

            }

            @Override
            public void checkItem(int row, int col, boolean bf, boolean fromUser) {
                // Checks only move the highlight; nothing is stored.
                filtersAdapter.checkItem(row, bf);
            }

            @Override
            public void navigateFastCursor(double y, boolean bShowing) {

            }

            @Override
            public void setItemsUpDownPos(int col, int row) {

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

            @Override
            public void showFastScroll(boolean bShow, double y) {

            }
        });

    }

    private void getRecentsData() {
        recentItems = new ArrayList<>();

        // With the restriction on, the database filters recents by the age limit.
        for (RecentFilmItem item : Project.getProject().getDBManager().getRecentItems(restriction ? age : null)) {

            // Only recents saved under the current app language are shown.
            if (!locale.contentEquals(item.getLocale())) {
                continue;
            }

            recentItems.add(item);
        }

        int size = recentItems.size();

        // An out-of-range position is replaced by the size, one past the last entry, and stored.
        // Example: 3 recents with a stored position of 5 gives 3.
        if (checkedRecentPos < 0 || checkedRecentPos >= size) {
            checkedRecentPos = size;
            Project.getProject().getDBManager().setSettingsValue("library_checked_recent_pos", String.valueOf(checkedRecentPos));
        }

        if (size == 0) {
            // Adapter changes are posted to the UI thread, so they run after the caller has
            // finished.
            act.runOnUiThread(() -> {
                adapter.clearRecents();
                adapter.notifyDataSetChanged();
            });

            return;
        }

        act.runOnUiThread(() -> {
            adapter.setRecentMode(true);
            adapter.setRecentItems(recentItems, checkedRecentPos);
            adapter.notifyDataSetChanged();
        });

    }

    // items logic
    private void displayData(List<Item> items, boolean isStart) {
        // The progress indicator is hidden even when the adapter or grid is missing.
        showProgress(false);

        if (adapter == null || itemsRv == null) {
            return;
        }

        int origSize = 0;
        if (items == null) {

            L.log(N, "displayData(): Error! : isStart = " + isStart + " : items = null : currentCategoryName = " + currentCategoryName, N, 4);
        } else {

            origSize = items.size();
        }

        // Kept even when null, so a redisplay shows the same state.
        currentItems = items;

        adapter.clear();

        // Recents are loaded on home or whenever the category list's selected row is 0; otherwise
        // the recent row is cleared.
        if (!currentCategoryName.contentEquals("category_to_main") && categoriesAdapter.getSelectedPos() != 0) {
            adapter.clearRecents();
        } else {
            String strPos = Project.getProject().getDBManager().getSettingsValue("library_checked_recent_pos");
            // The stored recent position is re-read before building the recent row.
            checkedRecentPos = Utils.getValidIntFromString(strPos);
            getRecentsData();
        }

        adapter.setItems(items);

        int size = adapter.getItemCount();

        // An empty grid, including null items, shows the "nothing found" text instead.
        if (size == 0) {
            if (items != null) {
                L.log(N, "displayData(): isStart = " + isStart + " : currentCategoryName = " + currentCategoryName + " : items size = " + items.size() + " : adapter items size = " + size + " : -> return", N, 4);
            } else {
                L.log(N, "displayData(): isStart = " + isStart + " : currentCategoryName = " + currentCategoryName + " : items is null, : adapter items size = " + size + " : -> return", N, 4);
            }

            itemsRv.setVisibility(View.GONE);
            nothingFoundTv.setVisibility(View.VISIBLE);
            return;
        }

        // A new result set starts at the first cell; a redisplay keeps the remembered cells.
        if (isStart) {
            checkedRow = 0;
            checkedCol = 0;
            selectedRow = 0;
            selectedCol = 0;
        }

        // Without `categoryFlag` the remembered cell is both checked and selected; with it only
        // the check moves.
        if (!categoryFlag) {
            adapter.checkAndSelectItem(checkedRow, checkedCol, selectedRow, selectedCol);
            itemsRv.setSelectedPos(selectedRow, selectedCol);
        } else {
            adapter.setCheckedPos(checkedRow, checkedCol);
            categoryFlag = false;
        }

        // The grid's own checked position follows the selected cell, not the adapter's checked
        // one.
        itemsRv.setCheckedPos(selectedRow, selectedCol);
        itemsRv.scrollToPosition(selectedRow);

        L.log(N, "displayData(): isStart = " + isStart + " : items size = " + origSize + " : adapter items size = " + size + " : currentCategoryName = " + currentCategoryName, N, 3);

        itemsNotifyDataSetChanged();
    }

    private void clearItemsPos() {
        L.log(N, "clearItemsPos()", N);
        // Resets every remembered grid position, including the home ones, to the first cell.
        checkedRow = 0;
        checkedCol = 0;
        selectedRow = 0;
        selectedCol = 0;
        checkedStartRow = 0;
        checkedStartCol = 0;
        selectedStartRow = 0;
        selectedStartCol = 0;
    }

    private void itemsNotifyDataSetChanged() {
        adapter.setActiveUI(activeUI);
        // Home and the four filter names use one title style; real categories use the other.
        adapter.setTitleType(!(currentCategoryName.contentEquals("category_to_main") || currentCategoryName.contentEquals("years_filter") || currentCategoryName.contentEquals("genres_filter") || currentCategoryName.contentEquals("languages_filter") || currentCategoryName.contentEquals("sorting_filter")));

        nothingFoundTv.setVisibility(View.GONE);
        itemsRv.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

    // init
    private void initLibraryAdapter() {
        adapter = new LibraryAdapter(getActivity());

        // The adapter starts with the current panel so its first drawing shows focus correctly.
        adapter.setStartParameters(activeUI);
        adapter.setDelegate(new LibraryAdapter.LibraryAdapterDelegate() {

            @Override
            public void recentSelectItem(int pos) {
                // The checked recent position is stored so it survives a rebuild.
                checkedRecentPos = pos;

                Project.getProject().getDBManager().setSettingsValue("library_checked_recent_pos", String.valueOf(checkedRecentPos));

                RecentFilmItem recentItem = recentItems.get(pos);
                if (recentItem == null) {
                    L.log(N, "recentSelectItem(): * : Error! : recentItem = null : Library : pos = " + pos, N, 4);

                    return;
                }

                L.log(N, "recentSelectItem(): * : Library : pos = " + pos + " : url = " + recentItem.getUrl() + " : -> getContentData()", N, 4);

                Item item = new Item();
                // Recents open with position reset, so returning shows the grid from the top.
                getContentItem(recentItem.getUrl(), item, recentItem.getPoster(), true);

            }

            @Override
            public void checkRecent(int pos) {
                L.log(N, "checkRecent(): * : pos = " + pos, N, 4);

                // Same rule as the grid's `checkItem`: position 0 keeps 0 only when `colLeft` was
                // not -1, otherwise sets -1; other positions store themselves. Example: moving
                // from entry 1 to 0 gives 0, so the first LEFT release stays in the row.
                colLeft = pos == 0 ? colLeft != -1 ? pos : -1 : pos;
                checkedRecentPos = pos;

            }

        });

        itemsRv.setLayoutManager(new SlowLinearLayoutManager(IPTVApplication.getAppContext()));
        itemsRv.setItemAnimator(null);
        itemsRv.setAdapter(adapter);
        itemsRv.setHideFastScroll(true);
        itemsRv.setColls(COLS);

        itemsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {

            @Override
            public void selectItem(int row, int col, boolean bf) {
                if (adapter == null) {
                    return;
                }

                if (!bf) {
                    return;
                }

                // Confirming a cell makes it both checked and selected in the adapter and in the
                // remembered positions.
                adapter.setCheckedPos(row, col);
                adapter.setSelectedPos(row, col);

                selectedRow = row;
                selectedCol = col;

                // Cells picked on home are also kept as the home start positions.
                if (currentCategoryName.contentEquals("category_to_main")) {
                    checkedStartRow = row;
                    checkedStartCol = col;
                    selectedStartRow = row;
                    selectedStartCol = col;
                }

                Item item = adapter.getSelectedItem();
                if (item == null) {

                    L.log(N, "selectItem(): Library : item = null : row = " + row + " : col = " + col + " : -> return", N, 4);
                    return;
                }

                L.log(N, "selectItem(): Library : row = " + row + " : col = " + col + " : " + item.getName() + " : -> getContentData(item)", N);

                // A new `Item` is filled from the selected cell's URL; grid positions are kept for
                // the return.
                getContentItem(item.getUrl(), new Item(), item.getPoster(), false);

            }

            @Override
            public void checkItem(int row, int col, boolean bf, boolean fromUser) {
                // Only checks that land on a cell are recorded; losing the check is ignored.
                if (!bf) return;

                checkedRow = row;
                checkedCol = col;

                adapter.setCheckedPos(row, col);

                if (currentCategoryName.contentEquals("category_to_main")) {
                    checkedStartRow = row;
                    checkedStartCol = col;
                }

                // Column 0 keeps 0 only when `colLeft` was not -1, otherwise it stays -1; any
                // other column stores itself. See the LEFT handling in `dispatchKeyEvent`.
                colLeft = col == 0 ? colLeft == -1 ? -1 : col : col;

                // Images are fetched per row as rows gain focus.
                adapter.downloadImagesForRow(row);

                // Reaching the last row asks for the next page. Example: with 10 rows, checking
                // row 9 gives 9 + 1 >= 10.
                if ((row + 1) >= adapter.getItemCount())
                    downloadNextPage();
            }

            @Override
            public void setItemsUpDownPos(int col, int row) {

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

            @Override
            public void navigateFastCursor(double y, boolean bShowing) {

            }

            @Override
            public void showFastScroll(boolean bShow, double y) {

            }

        });

    }

    public Activity getAct() {
        // Refreshes `act` on each call; null once the fragment is detached, which the callers
        // check before posting to the UI thread.
        act = getActivity();
        return act;
    }

}
