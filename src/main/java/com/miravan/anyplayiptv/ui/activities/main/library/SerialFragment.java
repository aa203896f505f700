/*
 * Shows one serial on a TV-style screen with two pages. The first page holds the poster, a blurred
 * background, short details and the play buttons; the second holds a horizontal season strip above
 * a horizontal episode strip. The caller passes the serial, its seasons and the starting season's
 * episodes, and the other seasons' episodes are fetched one season at a time in the background
 * into seasonEpisodes, from which a season switch refills the episode strip. Keys go first to
 * UIControlManager, which moves focus between six control ids and calls back to restyle views,
 * scroll between the pages and start playback. Saved progress from the database decides whether
 * Play or Continue plus From start is shown, and playback hands the loaded film to
 * LibraryVideoFragment.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.DurationProgressItem;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.dto.SeasonsEpisodesItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Film;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.adapters.EpisodesAdapter;
import com.miravan.anyplayiptv.ui.activities.main.library.adapters.SeasonsAdapter;
import com.miravan.anyplayiptv.ui.controls.BlurBuilder;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SerialFragment extends BaseFragment {

    /**
     * Tag for this fragment's log lines.
     */
    public static final String SERIAL_TAG = "Serial";

    /**
     * Focus ids registered with UIControlManager; activeUI holds one of them, and the same ints
     * pick which view onKillFocus and onSetFocus restyle.
     */
    public static final int PLAY_UI = 1;
    public static final int CONTINUE_PLAY_UI = 2;
    public static final int PLAY_FROM_START_UI = 3;
    public static final int SEASONS_UI = 4;
    public static final int EPISODES_UI = 5;
    public static final int DETAILS_BTN_UI = 6;

    /**
     * Created in setNavigation on each onViewCreated and null before that, which dispatchKeyEvent
     * checks for.
     */
    UIControlManager uiControlManager;

    //play
    @BindView(R.id.containerLl_SerialFrag) LinearLayout containerLl;
    /**
     * Both page containers are resized to screenHeight in initViews, so scrolling containerLl by
     * screenHeight shows exactly the second page.
     */
    @BindView(R.id.container1Cl_SerialFrag) ConstraintLayout container1Cl;
    @BindView(R.id.container2Ll_SerialFrag) LinearLayout container2Ll;
    @BindView(R.id.posterIv_SerialFrag) ImageRView posterIv;
    @BindView(R.id.downIv_SerialFrag) ImageView downIv;
    @BindView(R.id.nameTv_SerialFrag) TextView nameTv;
    @BindView(R.id.detailsShortTv_SerialFrag) TextView detailsShortTv;
    @BindView(R.id.playBtnCl_SerialFrag) ConstraintLayout playBtnCl;
    @BindView(R.id.playTv_SerialFrag) TextView playTv;
    @BindView(R.id.continuePlayBtnCl_SerialFrag) ConstraintLayout continuePlayBtnCl;
    @BindView(R.id.continuePlayBtnTv_SerialFrag) TextView continuePlayBtnTv;
    @BindView(R.id.timePb_SerialFrag) NVProgressBarShort timePb;
    @BindView(R.id.playFromStartBtnCl_SerialFrag) ConstraintLayout playFromStartBtnCl;
    @BindView(R.id.playFromStartTv_SerialFrag) TextView playFromStartTv;
    @BindView(R.id.blurImageIv_SerialFrag) ImageView blurImageIv;
    @BindView(R.id.gradientCl_SerialFrag) ConstraintLayout gradientCl;
    @BindView(R.id.titleCapTv_SerialFrag) TextView titleCapTv;

    //episodes
    @BindView(R.id.episodesRv_SerialFrag) FastRecyclerView episodesRv;

    //seasons
    @BindView(R.id.seasonsRv_SerialFrag) FastRecyclerView seasonsRv;

    //details
    @BindView(R.id.detailsV_SerialFrag) View detailsV;
    @BindView(R.id.detailsBtnLl_SerialFrag) LinearLayout detailsBtnLl;
    @BindView(R.id.detailsBtnTv_SerialFrag) TextView detailsBtnTv;
    @BindView(R.id.ratingTv_SerialFrag) TextView ratingTv;
    @BindView(R.id.countryTv_SerialFrag) TextView countryTv;
    @BindView(R.id.countryV_SerialFrag) View countryV;
    @BindView(R.id.yearTv_SerialFrag) TextView yearTv;
    @BindView(R.id.yearV_SerialFrag) View yearV;
    @BindView(R.id.lengthTv_SerialFrag) TextView lengthTv;
    @BindView(R.id.lengthV_SerialFrag) View lengthV;
    @BindView(R.id.ageTv_SerialFrag) TextView ageTv;
    @BindView(R.id.ageV_SerialFrag) View ageV;
    @BindView(R.id.genresTv_SerialFrag) TextView genresTv;
    @BindView(R.id.genresV_SerialFrag) View genresV;

    String serialName;
    /**
     * Title passed to the details dialog; it starts as the serial name and becomes the season name
     * once showDetailsInfo runs with startFlag false.
     */
    String nameInfoDlg;
    /**
     * Poster currently shown; chosen in the constructor and recomputed with the season poster
     * first by showPoster(false).
     */
    String poster;
    /**
     * 0-based index into seasons of the season whose episodes are listed; the database and
     * LibraryVideoFragment receive it plus one.
     */
    int seasonPos;
    /**
     * 0-based index into episodes of the checked episode; getVideoProgressData reads progress by
     * this index, so it must be updated before that call.
     */
    int episodePos;
    int id;
    String url;
    /**
     * Resume position computed as saved progress times duration; 0 means nothing to resume and
     * makes Play show instead of Continue.
     */
    long videoTime;
    /**
     * Saved progress fraction fed to timePb when Continue is shown.
     */
    float progress;
    String year;
    String age;
    String descriptionSerial;
    String descriptionSeason;
    String description;
    String genres;
    String rating;
    String director;
    String actors;
    String countries;
    /**
     * The three poster candidates, each passed through Utils.checkPosterUrl, that
     * Utils.getValidPoster chooses among.
     */
    String posterSerial;
    String posterSeason;
    String posterAdapter;

    /**
     * Film loaded for an episode; playEpisode reuses it only while its id matches the current
     * episode's id.
     */
    Film film;
    /**
     * Episode that playEpisode plays; set from the adapter's checked item or by setNextEpisode.
     */
    Item episode;
    List<Item> seasons;
    /**
     * Episodes of seasonPos shown in the strip; replaced by a fresh copy on each season switch.
     */
    List<Item> episodes;
    /**
     * Cache of episode lists per season. The constructor's entry comes first and
     * getSeasonsEpisodes appends the rest in season order, each as a copied list.
     */
    List<SeasonsEpisodesItem> seasonEpisodes;

    /**
     * Control id that currently has focus; only onCreate resets it to PLAY_UI, so a recreated view
     * starts UIControlManager on the last focused control.
     */
    int activeUI;
    EpisodesAdapter episodesAdapter;
    SeasonsAdapter seasonsAdapter;
    /**
     * True until the season strip first gets focus or a video starts; while true, showDetailsInfo
     * shows serial-level data instead of the season's.
     */
    boolean startFlag;
    /**
     * Display height used as the height of each page and as the scroll offset to the second page.
     */
    int screenHeight;
    /**
     * Previous season or episode position, kept only for log lines.
     */
    int tmpPos;
    /**
     * Blurred poster kept after the first successful blur so later setBlurImage calls reuse it
     * without recomputing.
     */
    Bitmap blurImage;
    /**
     * Set once the layout listener has produced a blur, so later layout passes do nothing; reset
     * on each onViewCreated.
     */
    boolean blurDone;
    /**
     * Layout listener waiting to build the blur; removed in onStop, in onBackKeyEvent and before a
     * new one is added.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The app_language setting, passed to every Item.load call.
     */
    String locale;
    /**
     * True while background loading of the other seasons' episodes is still due; cleared when the
     * chain finishes or seasons is empty, so a recreated view does not start it again.
     */
    boolean seasonsEpisodesLoadFlag;

    /**
     * Leaves all data fields at their defaults; displayDataSeasons and displayDataEpisodes hide
     * their strips when seasons or episodes is null.
     */
    public SerialFragment() {
    }

    /**
     * serialPos is the index of the starting season in seasonsIn, and episodePos is the index of
     * the starting episode in firstSeasonsEpisodesItem's list; both must be in range because get()
     * is called on them here. Progress and UI state are set in onCreate, not here.
     */
    public SerialFragment(
            int id,
            String url,
            Item serialInfo,
            int serialPos,
            List<Item> seasonsIn,
            int episodePos,
            SeasonsEpisodesItem firstSeasonsEpisodesItem,
            boolean posterSeasonFirst,
            String posterAdapter
    ) {
        this.id = id;
        this.url = url;
        this.serialName = serialInfo.getName();
        this.nameInfoDlg = serialName;
        this.seasonPos = serialPos;
        seasons = seasonsIn;
        final Item season = seasons.get(serialPos);
        this.episodePos = episodePos;
        episodes = firstSeasonsEpisodesItem.getEpisodes();
        seasonEpisodes = new ArrayList<>();
        // The first cache entry is keyed by the serial id and holds a copy of the starting
        // season's episodes, so later clearing of episodes does not empty it; entries added by
        // getSeasonsEpisodes are keyed by season id.
        seasonEpisodes.add(new SeasonsEpisodesItem(String.valueOf(id), new ArrayList<>(episodes)));
        episode = episodes.get(episodePos);
        descriptionSerial = serialInfo.getDescription();
        descriptionSeason = season.getDescription();
        posterSerial = Utils.checkPosterUrl(serialInfo.getPoster());
        posterSeason = Utils.checkPosterUrl(season.getPoster());
        this.posterAdapter = Utils.checkPosterUrl(posterAdapter);
        L.log(SERIAL_TAG,
                "SerialFragment(): 1 poster Adapter = " + this.posterAdapter
                , true, true, "Library");
        L.log(SERIAL_TAG,
                "SerialFragment(): 2 poster Serial  = " + posterSerial
                , true, true, "Library");
        L.log(SERIAL_TAG,
                "SerialFragment(): 3 poster Season  = " + posterSeason
                , true, true, "Library");
        // posterSeasonFirst sets the order of candidates: season, serial, adapter when true, and
        // serial, adapter, season when false; the description takes season and serial in the same
        // relative order.
        if (posterSeasonFirst) {
            this.poster = Utils.getValidPoster(posterSeason, posterSerial, this.posterAdapter);
            this.description = Utils.getValidDescription(descriptionSeason, descriptionSerial);
        } else {
            this.poster = Utils.getValidPoster(posterSerial, this.posterAdapter, posterSeason);
            this.description = Utils.getValidDescription(descriptionSerial, descriptionSeason);
        }

        // Detail fields start with serial-level values, and showDetailsInfo overwrites them with
        // the season's values once startFlag is false.
        this.year = serialInfo.getYear();
        this.genres = serialInfo.getGenres();
        this.rating = serialInfo.getRating();
        this.countries = serialInfo.getCountries();
        this.director = serialInfo.getDirector();
        this.actors = serialInfo.getActors();
        this.age = serialInfo.getAgeMpaa();
        L.log(SERIAL_TAG,
                "SerialFragment(): id = " + id + " : " + serialName
                        + getSEInfo()
                        + " : age = " + age
                        + " : url = " + url
                        + " : posterUrl = " + posterSerial
                , true, true, "Library");
    }

    /**
     * Resets the state the constructor does not set. It clears serial_next_episode_id so that a
     * value left from earlier use does not move the selection on the first onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.log(SERIAL_TAG, "onCreate()", true, true, "Library", 1);
        startFlag = true;
        activeUI = PLAY_UI;
        videoTime = 0;
        progress = 0;
        tmpPos = 0;

        seasonsEpisodesLoadFlag = true;

        // Read once per creation; every page height and the scroll offset come from this value.
        screenHeight = Utils.getDisplayMetrics().getHeight();
        Project.getProject().getDBManager().setSettingsValue("serial_next_episode_id", "");

        locale = Project.getProject().getDBManager().getSettingsValue("app_language");
    }

    /**
     * Inflates fragment_serial and binds the annotated view fields, which are null until this
     * runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.log(SERIAL_TAG, "onCreateView()", true, true, "Library", 1);
        View rootView = inflater.inflate(R.layout.fragment_serial, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Builds the screen in a fixed order. Both adapters must exist before initViews fills them,
     * progress must be loaded before showVideoPlayButtons picks the buttons, and setNavigation
     * starts focus only after the views are filled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(SERIAL_TAG, "onViewCreated()", true, true, "Library", 1);

        setWindowFlagNoLimits();

        // blurDone is reset while blurImage is kept, so setBlurImage reuses an existing blur and
        // rebuilds only a missing one.
        blurDone = false;

        initSeasonNumbersAdapter();
        initEpisodesAdapter();
        // Background loading starts after a one-second delay on this thread's Handler, and only
        // while seasonsEpisodesLoadFlag is still true.
        if(seasonsEpisodesLoadFlag) {
            new Handler().postDelayed(() -> {
                L.log(SERIAL_TAG, "onViewCreated(): -> getSeasonsEpisodes()", true, true, "Library", 1);
                getSeasonsEpisodes(0);
            }, 1_000);
        }
        // A non-empty serial_next_episode_id names an episode to select, and the current
        // position's progress is then not read here. setNextEpisode at the end consumes the value;
        // with an empty id it only clears the setting.
        String nextEpisodeId =
                Project.getProject().getDBManager().getSettingsValue("serial_next_episode_id");
        if(isEmpty(nextEpisodeId)) {
            getVideoProgressData("onViewCreated");
        }
        showVideoPlayButtons();
        initViews();

        setNavigation();

        setNextEpisode(nextEpisodeId);
    }

    /**
     * Removes the pending blur listener so it does not outlive the visible view; the next
     * initViews registers a new one through setBlurImage.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(globalLayoutListener != null && blurImageIv != null) {
            blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    /**
     * Registers the six controls, the keys each one handles and the focus moves between them, then
     * starts focus on activeUI. onKillFocus and onSetFocus restyle the affected control's own
     * view, and onAction receives the registered keys.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onKillFocus(int idLose) {
                if (idLose == PLAY_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onKillFocus(): PLAY_UI " + idLose
                            , false, false, "UIControlManager");
                    setPlayUI(false);
                } else if (idLose == CONTINUE_PLAY_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onKillFocus(): CONTINUE_PLAY_UI " + idLose
                            , false, false, "UIControlManager");
                    setContinuePlayUI(false);
                } else if (idLose == PLAY_FROM_START_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onKillFocus(): PLAY_FROM_START_UI " + idLose
                            , false, false, "UIControlManager");
                    // From start has no helper method, so its background is switched directly here
                    // and in onSetFocus.
                    playFromStartBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
                }
                else if (idLose == SEASONS_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onKillFocus(): SEASONS_UI " + idLose
                            , false, false, "UIControlManager");
                    setSeasonsUI(false);
                } else if (idLose == EPISODES_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onKillFocus(): EPISODES_UI " + idLose
                            , false, false, "UIControlManager");
                    setEpisodesUI(false);
                } else if (idLose == DETAILS_BTN_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onKillFocus(): PLAY_FROM_START_UI : " + idLose
                            , false, false, "UIControlManager");
                    setDetailsUI(false);
                }
            }

            @Override
            public void onSetFocus(int idFocus) {
                if (idFocus == PLAY_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onSetFocus(): PLAY_UI " + idFocus
                            , false, false, "UIControlManager");
                    // Coming up from the season strip returns to the first page. Up from
                    // SEASONS_UI always targets PLAY_UI; when there is saved progress, for example
                    // videoTime 600000, the next branch calls setContinuePlayUI(true), which makes
                    // CONTINUE_PLAY_UI the manager's current control instead.
                    if(uiControlManager.idLast == SEASONS_UI) {
                        L.log(SERIAL_TAG,
                                "setNavigation(): SEASONS_UI -> PLAY_UI : scrollToTop()"
                                , false, false, "UIControlManager", 1);
                        scrollToTop();
                    }
                    if (videoTime == 0) {
                        setPlayUI(true);
                    } else {
                        setContinuePlayUI(true);
                    }
                } else if (idFocus == CONTINUE_PLAY_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onSetFocus(): CONTINUE_PLAY_UI " + idFocus
                            , false, false, "UIControlManager");
                    if(uiControlManager.idLast == SEASONS_UI) {
                        L.log(SERIAL_TAG,
                                "setNavigation(): SEASONS_UI -> CONTINUE_PLAY_UI : scrollToTop()"
                                , false, false, "UIControlManager", 1);
                        scrollToTop();
                    }
                    setContinuePlayUI(true);
                } else if (idFocus == PLAY_FROM_START_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onSetFocus(): PLAY_FROM_START_UI " + idFocus
                            , false, false, "UIControlManager");
                    playFromStartBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                    downIv.setVisibility(View.VISIBLE);
                }
                else if (idFocus == SEASONS_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onSetFocus(): SEASONS_UI " + idFocus
                            , false, false, "UIControlManager");
                    // Coming from episodes, the view is already on the second page; coming from
                    // any first-page control, it scrolls down.
                    if(uiControlManager.idLast != EPISODES_UI) {
                        L.log(SERIAL_TAG,
                                "setNavigation(): activeUI last = " + uiControlManager.idLast
                                        + " -> SEASONS_UI : scrollToBottom()"
                                , false, false, "UIControlManager", 1);
                        scrollToBottom();
                    }
                    setSeasonsUI(true);
                } else if (idFocus == EPISODES_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onSetFocus(): EPISODES_UI " + idFocus
                                    + " : -> scrollToBottom()"
                            , false, false, "UIControlManager");
                    // Episodes are always on the second page, so focus there always scrolls down.
                    scrollToBottom();
                    setEpisodesUI(true);
                } else if (idFocus == DETAILS_BTN_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onSetFocus(): PLAY_FROM_START_UI : " + idFocus
                            , false, false, "UIControlManager");
                    setDetailsUI(true);
                }
            }

            @Override
            public void onAction(int idFocus, IConstants.BUTTON button) {
                // Back is handled the same way for every control and ends the call before the
                // per-control branches.
                if (button == IConstants.BUTTON.BACK) {
                    back();
                    return;
                }
                if (idFocus == PLAY_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onAction(): PLAY_UI " + idFocus
                                    + " : btn = " + button
                                    + " : -> playEpisode()"
                            , false, false, "UIControlManager");
                    // Only CENTER starts playback; any other key reaching here just shows the down
                    // arrow.
                    if(button == IConstants.BUTTON.CENTER) {
                        L.log(SERIAL_TAG,
                                "setNavigation(): onAction(): -> playEpisode()"
                                , false, false, "UIControlManager");
                        playEpisode();
                    } else {
                        L.log(SERIAL_TAG,
                                "setNavigation(): onAction(): -> nestedScrollView.scrollTo(ZERO, ZERO)"
                                , false, false, "UIControlManager");
                        downIv.setVisibility(View.VISIBLE);
                    }
                } else if (idFocus == CONTINUE_PLAY_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onAction(): CONTINUE_PLAY_UI " + idFocus
                                    + " : -> playEpisode()"
                            , false, false, "UIControlManager");
                    if(button == IConstants.BUTTON.CENTER) {
                        playEpisode();
                    } else {
                        L.log(SERIAL_TAG,
                                "setNavigation(): onAction(): -> nestedScrollView.scrollTo(ZERO, ZERO)"
                                , false, false, "UIControlManager");
                        downIv.setVisibility(View.VISIBLE);
                    }
                } else if (idFocus == PLAY_FROM_START_UI) {
                    L.log(SERIAL_TAG,
                            "setNavigation(): onAction(): PLAY_FROM_START_UI " + idFocus
                                    + " : -> playEpisode()"
                            , false, false, "UIControlManager");
                    // Clearing videoTime makes playVideo start the episode at 0 instead of at the
                    // saved position.
                    videoTime = 0;
                    playEpisode();
                } else if (idFocus == DETAILS_BTN_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        L.log(SERIAL_TAG,
                                "setNavigation(): onAction(): DETAILS_UI : " + idFocus
                                + " : -> showDetailsInfoDlgFragment()"
                                , false, false, "UIControlManager");
                        // The bottom-right line combines the serial label with a season count
                        // taken from seasons.size(), or from 0 when seasons is null. The dialog's
                        // result callback only logs.
                        final String seasonsQtyStr =  Utils.getValidSeasonsQtyStr(
                                seasons != null ? seasons.size() : 0);
                        final String descBottomRight = Utils.getString("%s | %s",
                                getStringUI(R.string.serial), seasonsQtyStr);
                        showDetailsInfoDlgFragment(
                                poster,
                                descBottomRight,
                                nameInfoDlg,
                                description,
                                actors,
                                director,
                                ""
                                , () -> {
                            L.log("Serial",
                                    "showDetailsInfoDlgFragment(): onResult():  "
                                    , "OttId");
                                });
                    } else {
                        L.log(SERIAL_TAG,
                                "setNavigation(): onAction(): DETAILS_UI : " + idFocus
                                        + " : btn = " + button
                                , false, false, "UIControlManager");
                    }
                }
            }
        });

        uiControlManager.addControl(PLAY_UI);
        uiControlManager.addControl(CONTINUE_PLAY_UI);
        uiControlManager.addControl(PLAY_FROM_START_UI);
        uiControlManager.addControl(SEASONS_UI);
        uiControlManager.addControl(EPISODES_UI);
        uiControlManager.addControl(DETAILS_BTN_UI);

        uiControlManager.addAction(PLAY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PLAY_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(CONTINUE_PLAY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CONTINUE_PLAY_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(PLAY_FROM_START_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PLAY_FROM_START_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(DETAILS_BTN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DETAILS_BTN_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(SEASONS_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(EPISODES_UI, IConstants.BUTTON.BACK);

        // Right and left link the first-page buttons in a row. Play and Continue are not shown
        // together, so each has its own link, and Details has a left move registered toward both
        // Play and From start.
        uiControlManager.addMotion(PLAY_UI, DETAILS_BTN_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(DETAILS_BTN_UI, PLAY_UI, IConstants.BUTTON.LEFT);

        uiControlManager.addMotion(CONTINUE_PLAY_UI, PLAY_FROM_START_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(PLAY_FROM_START_UI, CONTINUE_PLAY_UI, IConstants.BUTTON.LEFT);

        uiControlManager.addMotion(PLAY_FROM_START_UI, DETAILS_BTN_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(DETAILS_BTN_UI, PLAY_FROM_START_UI, IConstants.BUTTON.LEFT);

        //from play to seasons
        uiControlManager.addMotion(PLAY_UI, SEASONS_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(CONTINUE_PLAY_UI, SEASONS_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(PLAY_FROM_START_UI, SEASONS_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(DETAILS_BTN_UI, SEASONS_UI, IConstants.BUTTON.DOWN);

        // Down from seasons reaches episodes and up from episodes returns to seasons. Up from
        // seasons always targets PLAY_UI, whose focus handler switches to the Continue button when
        // there is progress.
        uiControlManager.addMotion(SEASONS_UI, EPISODES_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(EPISODES_UI, SEASONS_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(SEASONS_UI, PLAY_UI, IConstants.BUTTON.UP);

        // activeUI is PLAY_UI after onCreate, or the control that last had focus when the view is
        // being recreated.
        uiControlManager.start(activeUI);
    }

    /**
     * Offers a key first to the base class and then to UIControlManager. Only if neither consumes
     * it does the key go to the strip that has focus, which moves through seasons or episodes
     * itself; on the first page an unconsumed key returns false.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (super.dispatchKeyEvent(event)) return true;

        if (uiControlManager != null && uiControlManager.dispatchKeyEvent(event)) {
            return true;
        }
        if (activeUI == SEASONS_UI) {
            return seasonsRv.dispatchKeyEvent(event);
        }
        if (activeUI == EPISODES_UI) {
            return episodesRv.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * Drops the blur listener and the progress overlay before leaving, and always reports the key
     * as handled.
     */
    @Override
    protected boolean onBackKeyEvent() {
        blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        showProgress(Boolean.valueOf(false));
        clearBackState();
        back();
        return true;
    }

    /**
     * Shows the first page and the down arrow that points to the second page.
     */
    private void scrollToTop() {
        containerLl.scrollTo(0, 0);
        downIv.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls by one page height, the height initViews gives the first page, so the seasons and
     * episodes page fills the screen.
     */
    private void scrollToBottom() {
        containerLl.scrollTo(0, screenHeight);
    }

    /**
     * Focus styling for the Play button; selecting it also records PLAY_UI as the manager's
     * current control so key routing follows.
     */
    private void setPlayUI(boolean selected) {
        if (selected) {
            activeUI = PLAY_UI;
            uiControlManager.setCurrentControl(activeUI);
            playBtnCl.requestFocus();
            playBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
            L.log(SERIAL_TAG,
                    "setPlayUI(): playBtnCl.requestFocus() : -> PLAY_UI " + activeUI
                    , true, true, "Library");
        } else {
            playBtnCl.clearFocus();
            playBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
            L.log(SERIAL_TAG, "setPlayUI(): PLAY_UI : -> clearFocus()", true, true,
                    "Library");
        }
    }

    /**
     * Unlike setPlayUI, this does not request view focus; it only restyles the button and switches
     * timePb between two colour pairs.
     */
    private void setContinuePlayUI(boolean selected) {
        if (selected) {
            activeUI = CONTINUE_PLAY_UI;
            uiControlManager.setCurrentControl(activeUI);
            continuePlayBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
            timePb.setBgColor("#87A2BED3");
            timePb.setProgressColor("#3376E2");

            L.log(SERIAL_TAG,
                    "setPlayUI(): playBtnCl.requestFocus() : -> CONTINUE_PLAY_UI 1"
                    , true, true, "Library");
        } else {
            continuePlayBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
            timePb.setBgColor("#54A2BED3");
            timePb.setProgressColor("#292929");
            L.log(SERIAL_TAG, "setPlayUI(): CONTINUE_PLAY_UI : -> clearFocus()", true, true, "Library");
        }
    }

    /**
     * Returns early until the adapter and the view exist. Selecting hides the down arrow and
     * passes the active id to the adapter before it redraws.
     */
    private void setSeasonsUI(boolean selected) {
        if (seasonsAdapter == null || seasonsRv == null) {
            return;
        }
        if (selected) {
            activeUI = SEASONS_UI;
            downIv.setVisibility(View.GONE);
            seasonsRv.requestFocus();
            seasonsAdapter.setActiveUI(activeUI);
            seasonsAdapter.notifyDataSetChanged();
            L.log(SERIAL_TAG,
                    "setSeasonsUI(): SEASONS_UI : seasonsRv.requestFocus()" + getSEInfo()
                            + " : -> SEASONS_UI "
                            + activeUI,
                    true, true, "Library");
            // The first time seasons get focus, startFlag is cleared before showDetailsInfo, so
            // that call takes the season branch and the first page switches from serial details to
            // season details.
            if (startFlag) {
                startFlag = false;
                L.log(SERIAL_TAG,
                        "setSeasonsUI(): SEASONS_UI : startFlag = true -> false : "
                                + getSEInfo()
                                + " : -> showDetailsInfo()"
                        , true, true, "Library");
                showDetailsInfo("setSeasonsUI()");
            }
        } else {
            seasonsRv.clearFocus();
            seasonsAdapter.setActiveUI(0);
            seasonsAdapter.notifyDataSetChanged();
            L.log(SERIAL_TAG,
                    "setSeasonsUI(): SEASONS_UI" + getSEInfo() + " : -> clearFocus()", true,
                    true, "Library");
        }
    }

    /**
     * Selecting re-checks episodePos and scrolls to it before requesting focus, so focus lands on
     * the episode the buttons refer to. Both branches end in setEpisode, which reloads progress
     * for the adapter's checked episode.
     */
    private void setEpisodesUI(boolean selected) {
        if (episodesAdapter == null || episodesRv == null) {
            return;
        }
        if (selected) {
            activeUI = EPISODES_UI;
            episodesAdapter.setActiveUI(activeUI);
            episodesAdapter.setChecked(episodePos);
            episodesAdapter.notifyDataSetChanged();
            episodesRv.setCheckedPos(episodePos);
            episodesRv.setSelectedPos(episodePos);
            episodesRv.scrollToPosition(episodePos);
            episodesRv.requestFocus();
            L.log(SERIAL_TAG,
                    "setEpisodesUI(): EPISODES_UI : episodesRv.requestFocus()" + getSEInfo()
                            + " : EPISODES_UI "
                            + activeUI,
                    true, true, "Library");
            setEpisode();
        } else {
            episodesAdapter.setActiveUI(4);
            episodesAdapter.notifyDataSetChanged();
            episodesRv.clearFocus();
            setEpisode();
            L.log(SERIAL_TAG,
                    "setEpisodesUI(): EPISODES_UI" + getSEInfo() + " : -> clearFocus()", true,
                    true, "Library");
        }
    }

    /**
     * Takes the adapter's checked episode as the current one, reloads its saved progress and
     * redraws the play buttons. The method name "setEpisode" is the one for which
     * getVideoProgressData does not redirect a fully viewed episode. Progress is still read by
     * episodePos, so callers set episodePos first.
     */
    private void setEpisode() {
        final Item item = episodesAdapter.getCheckedItem();
        if (item == null) {
            L.log(SERIAL_TAG,
                    "setEpisode(): Error! : item = null" + getSEInfo() + " : -> return", true, true,
                    "Library", 4);
            return;
        }
        episode = item;
        L.log(SERIAL_TAG, "setEpisode(): !!" + getSEInfo() + " -> showVideoPlayButtons()", true, true, "Library");

        getVideoProgressData("setEpisode");

        showVideoPlayButtons();
    }

    /**
     * Same as setEpisode but with an explicit item; its method name lets getVideoProgressData
     * redirect a fully viewed episode to the stored position.
     */
    private void setEpisode2(Item item) {
        if (item == null) {
            L.log(SERIAL_TAG,
                    "setEpisode2(): Error! : item = null" + getSEInfo() + " : -> return", true, true,
                    "Library", 4);
            return;
        }
        episode = item;
        L.log(SERIAL_TAG, "setEpisode2(): !!" + getSEInfo() + " -> showVideoPlayButtons()", true, true, "Library");

        getVideoProgressData("setEpisode2");
        showVideoPlayButtons();
    }

    /**
     * Fills the texts and the progress bar, shows seasons, episodes and details, then sizes the
     * gradient and both pages to screenHeight so each page fills the screen.
     */
    private void initViews() {
        titleCapTv.setText(getStringUI(R.string.serial));
        playTv.setText(getStringUI(R.string.watch));
        playFromStartTv.setText(getStringUI(R.string.from_start2));
        nameTv.setText(serialName);

        //progress bar custom
        timePb.setBgColor("#87A2BED3");
        timePb.setProgressColor("#3376E2");

        timePb.setMinRadius(0.015f);
        timePb.setMaxRadius(0.987f);

        displayDataSeasons();
        // true skips the button and details refresh inside displayDataEpisodes, since
        // onViewCreated and the next line already do both.
        displayDataEpisodes(true);
        showDetailsInfo("initViews()");

        // Details starts unselected and is restyled only when focus lands on it.
        setDetailsUI(false);

        final ConstraintLayout.LayoutParams clParams = (ConstraintLayout.LayoutParams) gradientCl.getLayoutParams();
        clParams.height = screenHeight;
        gradientCl.setLayoutParams(clParams);

        LinearLayout.LayoutParams llParams =
                (LinearLayout.LayoutParams) container1Cl.getLayoutParams();
        llParams.height = screenHeight;
        container1Cl.setLayoutParams(llParams);

        LinearLayout.LayoutParams llParams2 =
                (LinearLayout.LayoutParams) container2Ll.getLayoutParams();
        llParams2.height = screenHeight;
        container2Ll.setLayoutParams(llParams2);

        // Runs after the page heights are set; setBlurImage gives the blur view the same
        // screenHeight.
        setBlurImage();
    }

    /**
     * Fills the details line on the first page. With startFlag set, it keeps the serial-level
     * values and the constructor's poster. Otherwise it first copies name, poster, year, genres,
     * rating, countries, director, actors, description and age from the season at seasonPos. The
     * method argument is only logged.
     */
    private void showDetailsInfo(String method) {
        L.log(SERIAL_TAG,
                "showDetailsInfo(): " + method
                        + " : startFlag = " + startFlag
                , true, true, "Library");
        if(seasons != null) {
            if (startFlag) {
                showPoster(true, method);
            } else {
                if (seasonPos >= 0) {
                    final Item season = seasons.get(seasonPos);
                    if (season != null) {
                        nameInfoDlg = season.getName();
                        posterSeason = season.getPoster();
                        year = season.getYear();
                        genres = season.getGenres();
                        rating = season.getRating();
                        countries = season.getCountries();
                        director = season.getDirector();
                        actors = season.getActors();
                        descriptionSeason = season.getDescription();
                        // Here the season's own description comes first and the serial's second,
                        // whatever order the constructor used.
                        description =
                                Utils.getValidDescription(descriptionSeason, descriptionSerial);
                        age = season.getAgeMpaa();
                    }
                }
                showPoster(false, method);
            }
        }
        // a separator is shown before an item only when some item before it is shown
        boolean showCountry = !isEmpty(rating);
        // Example: rating empty, countries and year set. showCountry is false, so the rating and
        // the country separator are hidden; countries then sets showYear, so the year separator
        // shows, and year sets showGenres for the genres separator.
        boolean showYear = showCountry;

        if (!showCountry) {
            ratingTv.setVisibility(View.GONE);
        } else {
            ratingTv.setText(String.valueOf(rating));
            ratingTv.setVisibility(View.VISIBLE);
        }

        if (isEmpty(countries)) {
            countryTv.setVisibility(View.GONE);
            countryV.setVisibility(View.GONE);
        } else {
            showYear = true;
            countryTv.setText(countries);
            countryV.setVisibility(showCountry ? View.VISIBLE : View.GONE);
            countryTv.setVisibility(View.VISIBLE);
        }

        boolean showGenres = showYear;

        if (isEmpty(year)) {
            yearTv.setVisibility(View.GONE);
            yearV.setVisibility(View.GONE);
        } else {
            showGenres = true;
            yearTv.setText(year);
            yearV.setVisibility(showYear ? View.VISIBLE : View.GONE);
            yearTv.setVisibility(View.VISIBLE);
        }

        // Length and age are always hidden on this screen.
        lengthTv.setVisibility(View.GONE);
        lengthV.setVisibility(View.GONE);
        ageTv.setVisibility(View.GONE);
        ageV.setVisibility(View.GONE);

        if (isEmpty(genres)) {
            genresTv.setVisibility(View.GONE);
            genresV.setVisibility(View.GONE);
        } else {
            genresTv.setText(genres);
            genresV.setVisibility(showGenres ? View.VISIBLE : View.GONE);
            genresTv.setVisibility(View.VISIBLE);
        }

        detailsShortTv.setText(description);
    }

    /**
     * Shows the blurred poster as a background sized to screenHeight. A stored blur is reused at
     * once. Otherwise a global layout listener builds the blur from the poster image fetched at
     * 220 by 328, as soon as the view has a width. The listener stays registered, and each later
     * layout pass returns early once blurDone is set.
     */
    public void setBlurImage() {
        final Activity activity = getActivity();
        if(activity == null) {
            return;
        }
        // With no poster, the background view is hidden and no listener is registered.
        if (isEmpty(poster)) {
            L.log(SERIAL_TAG, "setBlurImage(): #1 : Error! : poster = null", true, true, "Library", 4);
            blurImageIv.setVisibility(View.GONE);
            return;
        }
        blurImageIv.setVisibility(View.VISIBLE);
        final ViewGroup.MarginLayoutParams clParams1 =
                (ViewGroup.MarginLayoutParams) blurImageIv.getLayoutParams();
        clParams1.height = screenHeight;
        blurImageIv.setLayoutParams(clParams1);
        if (blurImage != null) {
            L.log(SERIAL_TAG, "setBlurImage(): #2 : blurImage != null :" +
                    " blurImageIv.setImageBitmap(blurImage)", true,
                    true, "Library");
            blurImageIv.setImageBitmap(blurImage);
        } else {
            // Only one listener is kept: the previous one is removed before the field is replaced,
            // since it could not be removed once its reference is lost.
            if (globalLayoutListener != null) {
                blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
            globalLayoutListener = () -> {
                if (blurImageIv == null) {
                    L.log(SERIAL_TAG, "setBlurImage(): #3 : Error! : posterBgIv = null || " +
                            "blurImageIv = null", true, true, "Library", 4);
                    return;
                }
                if (blurDone) {
                    L.log(SERIAL_TAG, "setBlurImage(): #4 : blurDone = true", true, true, "Library");
                    return;
                }
                // If the width is still 0 or the image manager returns null, blurDone stays false
                // and the next layout pass tries again.
                if (blurImageIv.getWidth() == 0) {
                    L.log(SERIAL_TAG, "setBlurImage(): #5 : Error! : blurImageIv.getWidth() = 0", true,
                            true, "Library", 4);
                    return;
                }
                final Bitmap bitmap = BlurBuilder.blurImageLibrary(activity,
                        Project.getProject().getImageManager().getImage(poster, 220, 328));
                if (bitmap == null) {
                    L.log(SERIAL_TAG, "setBlurImage(): #6 : Error! : image = null", true, true, "Library", 4);
                    return;
                }
                L.log(SERIAL_TAG, "setBlurImage(): #7 : blurImageIv.setImageBitmap(image)",
                        true, true, "Library");
                blurImageIv.setImageBitmap(bitmap);
                blurDone = true;
                blurImage = bitmap;
            };
            blurImageIv.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Selection is shown with bold text and the visible detailsV indicator; otherwise the text is
     * normal and the indicator is hidden.
     */
    private void setDetailsUI(boolean selected) {
        final Spannable spannable = new SpannableString(getStringUI(R.string.details));
        if (selected) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsBtnTv.setText(spannable);
            detailsV.setVisibility(View.VISIBLE);
        } else {
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsBtnTv.setText(spannable);
            detailsV.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first-page buttons from videoTime. 0 shows only Play; any other value shows
     * Continue, labelled with the formatted time, and From start, and sets timePb to progress.
     */
    private void showVideoPlayButtons() {
        if (videoTime == 0) {
            L.log(SERIAL_TAG, "showVideoPlayButtons(): !! : vt = 0", true, true, "Library");
            continuePlayBtnCl.setVisibility(View.GONE);
            playFromStartBtnCl.setVisibility(View.GONE);
            playBtnCl.setVisibility(View.VISIBLE);
        } else {
            L.log(SERIAL_TAG, "showVideoPlayButtons(): !! : vt = " + videoTime, true, true, "Library");
            timePb.setProgress(progress);
            continuePlayBtnCl.setVisibility(View.VISIBLE);
            playFromStartBtnCl.setVisibility(View.VISIBLE);
            continuePlayBtnTv.setText(Utils.getString("%s %s", getStringUI(R.string.continue_time), Utils.getTimeStrUI(videoTime)));
            playBtnCl.setVisibility(View.GONE);
        }
    }
    
    /**
     * Loads saved progress for seasonPos and episodePos, which the database stores 1-based, into
     * videoTime and progress. A missing record, or a zero progress or duration, sets both to 0.
     */
    private void getVideoProgressData(String method) {
        final String prefix = "getVideoProgressData(): !! : " + method + " : ";
        final DurationProgressItem item =
                Project.getProject().getDBManager().getRecentProgressSerial(id, seasonPos + 1, episodePos + 1);
        if(item == null) {
            videoTime = 0;
            progress = 0;
            L.log(SERIAL_TAG,
                    prefix
                            + "vt = 0 : progress = " + Utils.getProgressStr(progress)
                            + " : " + serialName + getSEInfo()
                    , true, true, "Library");
            return;
        }
        if (item.getProgress() == 0 || item.getDuration() == 0) {
            videoTime = 0;
            progress = 0;
            L.log(SERIAL_TAG,
                    "getVideoProgressData(): !! : Error! : progress = 0 || duration = 0"
                            + method + " : vt = 0 : progress = " + item.getProgress()
                            + " : duration = " + item.getDuration()
                            + " : " + serialName + getSEInfo()
                    , true, true, "Library", 4);
            return;
        }
        // A fully viewed episode is shown as not started. Unless the user picked it directly, the
        // episode at the position stored for the season is selected instead. That position is used
        // as a 0-based index into the current episodes list. -1, anything at or past its size, or
        // the position already selected leaves the selection as it is.
        if(!method.contentEquals("setEpisode") && item.getViewed() == 1) {
            videoTime = 0;
            progress = 0;
            final int pos = Project.getProject().getDBManager().getRecentSerialLastViewedSeasonEpisodePos(id, seasonPos + 1);
            if(pos == -1) {
                L.log(SERIAL_TAG,
                        prefix + "VIDEO ENDED : Error! : lastEpisodePos = -1"
                                + " : seasonEpisodes size = " + seasonEpisodes.size()
                                + getSEInfo()
                                + " : -> return", true, true, "Library", 4);
                return;
            }
            L.log(SERIAL_TAG,
                    prefix
                            + "VIDEO ENDED : lastEpisodePos = " + pos
                            + " : viewed = 1 : vt = 0 : progress = " + item.getProgress()
                            + " : " + serialName + getSEInfo()
                    , true, true, "Library", 4);

            // Example: with stored pos 4, 10 episodes and episodePos 2, the episode at index 4 is
            // selected. Pos 2 or pos 12 returns instead, leaving videoTime 0 so Play is shown.
            if(pos >= episodes.size() || pos == episodePos) {
                L.log(SERIAL_TAG,
                        prefix
                                + "VIDEO ENDED : "
                                + pos + " = pos >= episodes size = " + episodes.size()
                                + " : -> return"
                        , true, true, "Library", 4);
                return;
            }
            String episodeId = episodes.get(pos).getId();
            L.log(SERIAL_TAG,
                    "getVideoProgressData(): pos = " + pos
                            + " : episode id = " + episodeId
                            + " : -> setNextEpisode()"
                    , true, true, "Library", 4);

            // The setting is written here and cleared at once by setNextEpisode, which works from
            // its argument rather than from the setting.
            Project.getProject().getDBManager().setSettingsValue("serial_next_episode_id", episodeId);
            setNextEpisode(episodeId);
            return;
        }
        // Example: progress 0.25 and duration 2400000 give videoTime 600000, in the units of
        // getDuration(); the cast drops any fraction.
        videoTime = (long) (item.getProgress() * item.getDuration());
        progress = item.getProgress();
        L.log(SERIAL_TAG,
                prefix
                        + "duration = " + item.getDuration()
                        + " : vt = " + videoTime
                        + " : progress = " + Utils.getProgressStr(progress)
                        + " : " + serialName + getSEInfo()
                , true, true, "Library", 4);
    }

    /**
     * With start true, keeps the poster chosen in the constructor; otherwise recomputes it with
     * the season poster first. An empty result shows the stub drawable.
     */
    private void showPoster(boolean start, String method) {
        if (!start) {
            poster = Utils.getValidPoster(posterSeason, posterSerial, posterAdapter);
        }
        if (isEmpty(poster)) {
            L.log(SERIAL_TAG,
                    "showPoster(): " + method + getSEInfo() + " : isStart = " + start
                    + " : Error! : poster = null"
                    , true, true, "Library", 4);
            posterIv.setImageResource(R.drawable.ic_stub_poster_big);
            return;
        }
        L.log(SERIAL_TAG,
                "showPoster(): " + method + getSEInfo() + " : isStart = " + start
                + " : poster = " + poster
                , true, true, "Library");
        // The poster view gets the URL and size, and the image manager loads into it at the same
        // 220 by 328 size the blur uses.
        posterIv.setUrl(poster, 220, 328);
        Project.getProject().getImageManager().putImage(posterIv, 220, 328);
    }

    /**
     * Builds a log suffix naming the current season and episode, such as " : season pos = 1 : s2 :
     * episode pos = 3 : id = e4". An out-of-range seasonPos, a null list, a null season or a null
     * episode gives an empty string after an error log.
     */
    private String getSEInfo() {
        if(seasons != null && seasons.size() > seasonPos && seasonPos >= 0) {
            final Item season = seasons.get(seasonPos);
            if(season == null) {
                if(episode == null) {
                    L.log(SERIAL_TAG,
                            "getSEInfo(): Error! : season = null && episode = null : -> return"
                            , true, true, "Library", 4);
                    return "";
                }
                L.log(SERIAL_TAG,
                        "getSEInfo(): Error! : season = null : "
                                + "episode pos = " + episodePos
                                + " : episode id = " + episode.getId()
                                + " : -> return"
                        , true, true, "Library", 4);
                return "";
            }
            if(episode == null) {
                L.log(SERIAL_TAG,
                        "getSEInfo(): Error! : episode = null : "
                        + "season pos = " + seasonPos + " : "
                                + "id = " + season.getId()
                                + " : -> return"
                        , true, true, "Library", 4);
                return "";
            }
            return " : season pos = " + seasonPos + " : " + season.getId()
                    + " : episode pos = " + episodePos
                    + " : id = " + episode.getId();
        }
        if(seasons == null) {
            L.log(SERIAL_TAG,
                    "getSEInfo(): Error! : season = null && episode = null : -> return"
                            + ": null , seasonPos: " + seasonPos
                    , true, true, "Library", 4);
        } else {
            L.log(SERIAL_TAG,
                    "getSEInfo(): Error! : season = null && episode = null : -> return"
                            + ": " + seasons.size() + ", seasonPos: " + seasonPos
                    , true, true, "Library", 4);
        }
        return "";
    }

    /**
     * Fetches episodes for each season from index pos upward, one at a time. The next index is
     * requested only from the load callback, so one request is pending at a time and results are
     * appended in season order. The starting season is skipped because the constructor already
     * cached it. Null seasons and seasons without an id are also skipped, and reaching
     * seasons.size() clears seasonsEpisodesLoadFlag.
     */
    private void getSeasonsEpisodes(int pos) {
        if (seasons == null || seasons.isEmpty()) {
            L.log(SERIAL_TAG, "getSeasonsEpisodes(): Error! : seasons = null || seasons size = 0 " +
                    ": -> return", true, true, "Library", 4);
            seasonsEpisodesLoadFlag = false;
            return;
        }
        if (pos == seasons.size()) {
            L.log(SERIAL_TAG, "getSeasonsEpisodes(): DONE : index = " + pos
                    + " : seasons size = " + seasons.size()
                    , true, true, "Library", 4);
            seasonsEpisodesLoadFlag = false;
            return;
        }
        if (pos == seasonPos) {
            getSeasonsEpisodes(pos + 1);
            return;
        }
        final Item season = seasons.get(pos);
        if (season == null) {
            L.log(SERIAL_TAG,
                    "getSeasonsEpisodes(): Error! : season = null : index = "
                            + pos + " -> " + (pos + 1) + " : -> getSeasonsEpisodes()",
                    true, true, "Library", 4);
            getSeasonsEpisodes(pos + 1);
            return;
        }
        if (isEmpty(season.getId())) {
            L.log(SERIAL_TAG,
                    "getSeasonsEpisodes(): Error! : season id = null : index = "
                            + pos + " -> " + (pos + 1)
                            + " : -> getSeasonsEpisodes()",
                    true, true, "Library", 4);
            getSeasonsEpisodes(pos + 1);
            return;
        }
        try {
            season.load(locale, (film, items, name, info, ex) -> {
                // An error, a null result or an empty list returns without requesting the next
                // season, so later seasons stay unloaded and seasonsEpisodesLoadFlag stays true.
                if (ex != null) {
                    L.log(SERIAL_TAG,
                            "getSeasonEpisodes(): Error! : ex = " + ex.getMessage(),
                            true, true, "Library", 4);
                    return;
                }
                if (items == null) {
                    L.log(SERIAL_TAG,
                            "getSeasonEpisodes(): Error! : items = null : -> return"
                            , true, true, "Library", 4);
                    return;
                }
                final List<Item> episodes2 = items.getItems();
                if (episodes2 == null || episodes2.isEmpty()) {
                    L.log(SERIAL_TAG,
                            "getSeasonEpisodes(): Error! : episodes2.size() = 0 : -> return"
                            , true, true, "Library", 4);
                    return;
                }
                // Episode titles get the series label before the copy is cached.
                Utils.setSerialItemsTitle(episodes2, getStringUI(R.string.series));
                seasonEpisodes.add(new SeasonsEpisodesItem(season.getId(), new ArrayList<>(episodes2)));
                getSeasonsEpisodes(pos + 1);
            });
        } catch (Exception e) {
            // A thrown exception also ends the chain at this season.
            L.log(SERIAL_TAG,
                    "getSeasonEpisodes(): Error! : ex2 = " + e.getMessage(),
                    true, true, "Library", 4);
        }
    }

    /**
     * Switches the strip to another season's episodes. The previous list object is emptied, a copy
     * of list replaces it and the first episode becomes checked. The cached lists are copies, so
     * emptying does not touch them, and passing false makes displayDataEpisodes also refresh the
     * buttons and details.
     */
    private void displayDataEpisodes(List<Item> list, String method) {
        episodes.clear();
        episodes = new ArrayList<>(list);
        episodePos = 0;
        L.log(SERIAL_TAG,
                "displayDataEpisodes(): #2 : " + method + getSEInfo() + " : seasonEpisodes size = " + seasonEpisodes.size()
                        + " : episodes size = " + episodes.size()
                        + " : -> displayDataEpisodes()"
                , true, true, "Library");
        displayDataEpisodes(false);
    }

    /**
     * Selects the episode with the given id in the current season and makes it the current
     * episode. The setting is cleared first, so a stored id is used only once. If the cache has no
     * list for seasonPos yet, or the id is not in it, the selection stays unchanged.
     */
    private void setNextEpisode(String nextEpisodeId) {
        Project.getProject().getDBManager().setSettingsValue("serial_next_episode_id", "");
        if (isEmpty(nextEpisodeId)) {
            L.log(SERIAL_TAG,
                    "setNextEpisode(): !! : nextEpisodeId = null"
                            + " : -> return"
                    , true, true, "Library");
            return;
        }
        final List<Item> episodesList = Utils.getEpisodes(seasonEpisodes, seasonPos);
        if (episodesList == null || episodesList.isEmpty()) {
            L.log(SERIAL_TAG,
                    "setNextEpisode(): !! : Error! : episodesList = null || episodesList size = 0"
                            + " : nextEpisodeId = " + nextEpisodeId
                            + " : seasonEpisodes size = " + seasonEpisodes.size()
                            + getSEInfo()
                            + " : -> return"
                    , true, true, "Library", 4);
            return;
        }
        final int newEpisodePos = Utils.getEpisodePosBy(episodesList, nextEpisodeId);
        if (newEpisodePos == -1) {
            L.log(SERIAL_TAG,
                    "setNextEpisode(): !! : Error! : newEpisodePos = -1"
                            + " : nextEpisodeId = " + nextEpisodeId
                            + " : seasonEpisodes size = " + seasonEpisodes.size()
                            + getSEInfo()
                            + " : -> return"
                    , true, true, "Library", 4);
            return;
        }
        // tmpPos only keeps the old position for the log line.
        tmpPos = episodePos;
        episodePos = newEpisodePos;

        episodesAdapter.setChecked(episodePos);
        episodesAdapter.notifyDataSetChanged();
        episodesRv.setCheckedPos(episodePos);
        episodesRv.setSelectedPos(episodePos);
        episodesRv.scrollToPosition(episodePos);

        L.log(SERIAL_TAG,
                "setNextEpisode(): !! : episode pos old = " + tmpPos
                        + " -> " + episodePos
                , true, true, "Library", 4);

        // The episode is taken from episodes, the strip's list, at the position found in the
        // cached list.
        setEpisode2(episodes.get(episodePos));
    }

    /**
     * Plays the current episode. A film already loaded with the same id is played at once;
     * anything else is loaded first by getFilmData.
     */
    private void playEpisode() {
        if (episode == null) {
            L.log(SERIAL_TAG, "playEpisode(): Error! : episode = null" + getSEInfo() + " : -> return", true, true, "Library", 4);
            return;
        }

        if (film != null && episode.getId().contentEquals(film.getId())) {
            L.log(SERIAL_TAG, "playEpisode(): film != null : " + film.getId()
                    + " : " + film.getName() + getSEInfo() + " : -> playVideo()", true, true, "Library");
            playVideo();
        } else {
            L.log(SERIAL_TAG, "playEpisode()" + getSEInfo() + " : -> getFilmData()", true, true, "Library");
            getFilmData();
        }
    }

    /**
     * Shows the progress overlay, loads the episode's film in the app language and plays it on
     * success. The overlay is hidden in the callback and in the catch. film is stored even when
     * null, so a failed load leaves nothing for playEpisode to reuse.
     */
    private void getFilmData() {
        try {
            showProgress(Boolean.valueOf(true));
            episode.load(locale, (film, items, name, info, error) -> {
                showProgress(Boolean.valueOf(false));
                if (error != null) {
                    L.log("Serial", "getContentData(): Error! : ex = " + error.getMessage(), true, true, "Library", 4);
                    return;
                }
                this.film = film;
                if (film == null) {
                    L.log("Serial", "getContentData(): film = null || items = null : -> return", true, true, "Library", 4);
                    return;
                }
                playVideo();
            });
        } catch (Exception e) {
            L.log("Serial", "getContentData(): Error! : ex2 = " + e.getMessage(), true, true, "Library", 4);
            showProgress(Boolean.valueOf(false));
        }
    }


    /**
     * Opens LibraryVideoFragment with 1-based season and episode numbers, the season name, the
     * episode poster, the current episodes list and a start position. The two branches differ only
     * in that position: 0 when videoTime is 0, videoTime otherwise. startFlag is cleared so a
     * later showDetailsInfo shows season details.
     */
    private void playVideo() {
        if (film == null) {
            L.log(SERIAL_TAG, "playVideo(): Error! : film = null : -> return", true, true, "Library", 4);
            return;
        }
        // Example: seasonPos 0 and episodePos 2 give season 1, episode 3.
        int season = seasonPos + 1;
        int episodeNum = episodePos + 1;
        String movieName = "";
        if(seasons != null && seasons.size() >= seasonPos && season >= 1) {
            movieName = seasons.get(seasonPos).getName();
        }
        startFlag = false;
        if (videoTime == 0) {
            L.log(SERIAL_TAG, "playVideo(): vt = 0"
                    + " : progress = " + Utils.getProgressStr(progress)
                    + " : " + serialName + getSEInfo()
                    + " : film name = " + film.getName()
                    + " : -> LibraryVideoFragment()"
                    , true, true, "Library", 4);
            changeFragment(
                    new LibraryVideoFragment(
                            id, url, film, serialName , season, episodeNum, episode.getPoster(), 0L, "\u0421\u0435\u0440\u0438\u0430\u043b", episodes, age, movieName
                    ), "LibraryVideoFragment");
        } else {
            L.log(SERIAL_TAG, "playVideo(): vt = " + videoTime
                    + " : progress = " + Utils.getProgressStr(progress)
                    + " : " + serialName + getSEInfo()
                    + " : film name = " + film.getName()
                    + " : -> LibraryVideoFragment()"
                    , true, true, "Library", 4);
            changeFragment(
                    new LibraryVideoFragment(
                            id, url, film, serialName, season, episodeNum, episode.getPoster(), videoTime, "\u0421\u0435\u0440\u0438\u0430\u043b", episodes, age, movieName
                    ), "LibraryVideoFragment");
        }
    }

    /**
     * Fills the season strip with labels built from seasons and the season word, then marks
     * seasonPos as checked and selected. The strip is hidden when seasons or the label list is
     * empty.
     */
    private void displayDataSeasons() {
        if (seasonsAdapter == null || seasonsRv == null) {
            return;
        }
        if (seasons == null || seasons.isEmpty()) {
            L.log(SERIAL_TAG,
                    "displayDataSeasons(): Error! : seasons = null || seasons size = 0"
                            + " : -> return"
                    , true, true, "Library", 4);
            seasonsRv.setVisibility(View.GONE);
            return;
        }

        List seasonsList = Utils.getSerialSeasonsList(seasons, getStringUI(R.string.season));

        if (seasonsList == null || seasonsList.isEmpty()) {
            L.log(SERIAL_TAG,
                    "displayDataSeasons(): Error! : seasonsList = null || seasonsList size = 0"
                            + " : -> return"
                    , true, true, "Library", 4);
            seasonsRv.setVisibility(View.GONE);
            return;
        }
        seasonsAdapter.setActiveUI(activeUI);
        seasonsAdapter.setList(seasonsList);
        seasonsAdapter.setChecked(seasonPos);
        seasonsRv.setCheckedPos(seasonPos);
        seasonsRv.setSelectedPos(seasonPos);

        seasonsRv.setVisibility(View.VISIBLE);
        L.log(SERIAL_TAG,
                "displayDataSeasons(): seasonPos = " + seasonPos
                        + " : size = " + seasonsList.size()
                        , true, true, "Library", 3);

        // The notify runs after the checked and selected positions are set, so the redraw shows
        // them.
        seasonsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the horizontal season strip. Its delegate reacts only to checkItem; selectItem just
     * logs.
     */
    private void initSeasonNumbersAdapter() {
        seasonsAdapter = new SeasonsAdapter(getActivity());

        seasonsRv.setControlMode(1);

        final FastLinearLayoutManager layoutManager =
                new FastLinearLayoutManager(IPTVApplication.getAppContext(), RecyclerView.HORIZONTAL, false);
        seasonsRv.setLayoutManager(layoutManager);
        seasonsRv.setItemAnimator(null);
        seasonsRv.setAdapter(seasonsAdapter);
        seasonsRv.setHideFastScroll(true);

        seasonsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void setItemsUpDownPos(int firstVisibleItemPosition, int lastVisibleItemPosition) {
            }

            @Override
            public void leftDown() {
            }

            @Override
            public void selectItem(int pos, int coll, boolean selected) {
                L.log(SERIAL_TAG, "selectItem(): Categories"
                        + " : pos = " + pos
                        + " : coll = " + coll
                        + " : selected = " + selected
                        , true, true, "Library");
            }

            @Override
            public void showFastScroll(boolean show, double scrollFilesExtent) {
            }

            @Override
            public void navigateFastCursor(double ratio, boolean isEnd) {
            }

            @Override
            public void startScrolling() {
            }

            @Override
            public void stopScrolling() {
            }

            @Override
            public void checkItem(int pos, int coll, boolean selected, boolean isCollection) {
                // A season change refills the episode strip. The season staying the same returns
                // early, and a new season's list comes from the seasonEpisodes cache, which may
                // still lack it while background loading runs.
                if (!selected) {
                    return;
                }
                // The adapter is checked before the equality test, so the highlight follows the
                // move even when the season does not change.
                seasonsAdapter.setChecked(pos);
                if (pos == seasonPos) {
                    L.log(SERIAL_TAG,
                            "checkItem(): Seasons : seasonPos = pos = " + pos + " : -> return"
                            , true, true, "Library");
                    return;
                }
                if (pos > seasons.size()) {
                    L.log(SERIAL_TAG,
                            "checkItem(): Seasons : Error! : pos = " + pos
                                    + " > " + seasons.size() + " = seasons size : -> return"
                            , true, true, "Library", 4);
                    return;
                }
                tmpPos = seasonPos;
                seasonPos = pos;
                final List<Item> list = Utils.getEpisodes(seasonEpisodes, seasonPos);
                if (list == null || list.isEmpty()) {
                    L.log(SERIAL_TAG,
                            "checkItem(): Seasons : Error! : list = null || list.size() = 0"
                                    + getSEInfo()
                            , true, true, "Library", 4);
                    return;
                }
                L.log(SERIAL_TAG,
                        "checkItem(): Seasons : old pos = " + tmpPos + " -> "
                                + getSEInfo()
                                + " : -> displayDataEpisodes()"
                        , true, true, "Library");


                displayDataEpisodes(list, "Adapter");
            }
        });
    }

    /**
     * Shows the episodes list after marking each current-season episode that has a recent-history
     * record as viewed and giving it that record's progress. searchRecent only decides whether the
     * buttons and details are left alone (true) or refreshed (false); history is applied in both
     * cases.
     */
    private void displayDataEpisodes(boolean searchRecent) {
        if (episodesAdapter == null || episodesRv == null) {
            return;
        }
        if (episodes == null || episodes.isEmpty()) {
            L.log(SERIAL_TAG,
                    "displayDataEpisodes(): episodes = null || episodes.size() = 0"
                            + " : -> return"
                    , true, true, "Library", 4);
            episodesRv.setVisibility(View.GONE);
            return;
        }
        final List<RecentFilmItem> recentItems = Project.getProject().getDBManager().getRecentSerialItemsInfo(id);
        if (recentItems != null && !recentItems.isEmpty()) {
            L.log(SERIAL_TAG,
                    "displayDataEpisodes(): recentItems size = " + recentItems.size()
                    , true, true, "Library");
            int seasonNum;
            int episodeNum;
            for (int i = 0; i < recentItems.size(); i++) {
                final RecentFilmItem recentItem = recentItems.get(i);
                // History stores 1-based numbers: season 2 episode 5 matches seasonPos 1 and marks
                // the episode at index 4. Records at or past the list size are skipped.
                seasonNum = recentItem.getSeasonNum() - 1;
                if (seasonNum != seasonPos) {
                    continue;
                }
                episodeNum = recentItem.getEpisodeNum() - 1;

                if (recentItem.getEpisodeNum() < 0 || episodeNum >= episodes.size()) {
                    continue;
                }
                final Item episodeItem = episodes.get(episodeNum);
                episodeItem.setViewed(recentItem.getViewed());
                // Viewed episodes get progress 0.9999f instead of their stored progress.
                episodeItem.setProgress(recentItem.getViewed() ? 0.9999f : recentItem.getProgress());
                L.log(SERIAL_TAG,
                        "displayDataEpisodes(): "
                                + episodeItem.getId()
                                + " : viewed = " + recentItem.getViewed()
                                + " : progress = " + episodeItem.getProgress()
                                + " : recent progress = " + Utils.getProgressStr(recentItem.getProgress())
                        , true, true, "Library");
            }
        }
        if (!searchRecent) {
            L.log(SERIAL_TAG,
                    "displayDataEpisodes(): isStart = false : -> showVideoPlayButtons()"
                    , true, true, "Library", 4);
            showVideoPlayButtons();
            showDetailsInfo("displayDataEpisodes");
        }

        episodesAdapter.setActiveUI(activeUI);
        episodesAdapter.setEpisodes(episodes);
        // episodePos is the position the adapter checks and the strip selects and scrolls to.
        episodesAdapter.setChecked(episodePos);

        episodesAdapter.notifyDataSetChanged();

        episodesRv.setCheckedPos(episodePos);
        episodesRv.setSelectedPos(episodePos);
        episodesRv.scrollToPosition(episodePos);

        episodesRv.setVisibility(View.VISIBLE);
        L.log(SERIAL_TAG,
                "displayDataEpisodes(): seasonPos = " + seasonPos
                        + " : episodePos = " + episodePos
                        + " : episodes size = " + episodes.size()
                        + " : isStart = " + searchRecent

                , true, true, "Library", 3);
    }

    /**
     * Checks pos in the adapter and, when it differs from episodePos and is not past the list,
     * makes it current. episodePos is set before setEpisode because the progress lookup reads
     * episodePos.
     */
    private void setCheckedEpisode(int pos, String method) {
        episodesAdapter.setChecked(pos);
        if (pos == episodePos) {
            L.log(SERIAL_TAG,
                    method + " : Episodes : episodePos = pos = " + pos + " : -> return"
                    , true, true, "Library");
            return;
        }
        if (pos > episodes.size()) {
            L.log(SERIAL_TAG,
                    method + " : Episodes : Error! : episodePos = " + pos
                            + " : episodePos > episodes.size() = " + seasons.size() + " : -> return"
                    , true, true, "Library", 4);
            return;
        }
        tmpPos = episodePos;
        episodePos = pos;
        setEpisode();

        L.log(SERIAL_TAG,
                method + " : Episodes : old episode pos = " + tmpPos
                        + getSEInfo()
                        + " : -> showVideoPlayButtons()"
                , true, true, "Library");
    }

    /**
     * Sets up the horizontal episode strip. Moving onto an episode (checkItem) makes it current
     * and updates the play buttons; choosing one (selectItem) also starts playback.
     */
    private void initEpisodesAdapter() {
        episodesAdapter = new EpisodesAdapter(getActivity());

        episodesRv.setControlMode(1);

        final FastLinearLayoutManager layoutManager =
                new FastLinearLayoutManager(IPTVApplication.getAppContext(), RecyclerView.HORIZONTAL, false);

        episodesRv.setLayoutManager(layoutManager);
        episodesRv.setItemAnimator(null);
        episodesRv.setAdapter(episodesAdapter);
        episodesRv.setHideFastScroll(true);
        episodesRv.setFastMode(false);

        episodesRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void setItemsUpDownPos(int firstVisibleItemPosition, int lastVisibleItemPosition) {
            }

            @Override
            public void leftDown() {
            }

            @Override
            public void selectItem(int pos, int coll, boolean selected) {
                if (!selected) {
                    return;
                }
                // setCheckedEpisode updates episode before playEpisode reads it.
                setCheckedEpisode(pos, "selectItem()");

                playEpisode();
            }

            @Override
            public void showFastScroll(boolean show, double scrollFilesExtent) {
            }

            @Override
            public void navigateFastCursor(double ratio, boolean isEnd) {
            }

            @Override
            public void startScrolling() {
            }

            @Override
            public void stopScrolling() {
            }

            @Override
            public void checkItem(int pos, int coll, boolean selected, boolean isCollection) {
                if (!selected) {
                    return;
                }
                setCheckedEpisode(pos, "checkItem()");
            }
        });
    }
}
