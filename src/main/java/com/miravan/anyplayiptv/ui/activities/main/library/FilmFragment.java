/*
 * Shows a film card for the library and starts playback of the film. The constructor stores the
 * film, its stream list URL and a poster. onViewCreated fills the views and then sets up
 * remote-control navigation, in that order, so that navigation starts on whichever button the
 * saved progress chose. getVideoRecent reads saved progress from the database into activeUI and
 * videoTimeStart, which the focus and play handlers read later. The blurred backdrop is built
 * after layout by a global-layout listener, cached in blurImage and detached in onStop.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.DisplayMetricsItem;
import com.miravan.anyplayiptv.main.dto.DurationProgressItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Film;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.controls.BlurBuilder;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class FilmFragment extends BaseFragment {
    /**
     * Tag passed to every L.log call in this class.
     */
    public static final String TAG = "Film";

    /**
     * Control ids registered with UIControlManager; activeUI holds one of them as the control that
     * gets focus first.
     */
    public static final int PLAY_UI = 1;
    public static final int CONTINUE_PLAY_UI = 2;
    public static final int PLAY_FROM_START_UI = 3;
    public static final int DETAILS_BTN_UI = 4;

    /**
     * Passed unchanged to LibraryVideoFragment when playback starts.
     */
    String url;
    Film item;
    /**
     * Poster URL chosen in the constructor; an empty value means no poster image and no blurred
     * backdrop.
     */
    String poster;

    int activeUI;
    boolean startFlag;
    /**
     * Start position for play(); 0 when there is no saved progress, otherwise progress times
     * duration.
     */
    long videoTimeStart;

    @BindView(R.id.headerCapTv_FilmFrag) TextView headerCapTv;
    @BindView(R.id.filmLl_FilmFrag) LinearLayout filmLl;
    @BindView(R.id.posterIv_FilmFrag) ImageRView posterIv;
    @BindView(R.id.nameTv_FilmFrag) TextView nameTv;
    @BindView(R.id.ratingTv_FilmFrag) TextView ratingTv;
    @BindView(R.id.countryTv_FilmFrag) TextView countryTv;
    @BindView(R.id.countryV_FilmFrag) View countryV;
    @BindView(R.id.yearTv_FilmFrag) TextView yearTv;
    @BindView(R.id.yearV_FilmFrag) View yearV;
    @BindView(R.id.lengthTv_FilmFrag) TextView lengthTv;
    @BindView(R.id.lengthV_FilmFrag) View lengthV;
    @BindView(R.id.ageTv_FilmFrag) TextView ageTv;
    @BindView(R.id.ageV_FilmFrag) View ageV;
    @BindView(R.id.genresTv_FilmFrag) TextView genresTv;
    @BindView(R.id.genresV_FilmFrag) View genresV;
    @BindView(R.id.detailsShortTv_FilmFrag) TextView detailsShortTv;
    @BindView(R.id.detailsBtnLl_FilmFrag) LinearLayout detailsBtnLl;
    @BindView(R.id.detailsBtnTv_FilmFrag) TextView detailsBtnTv;
    @BindView(R.id.detailsV_FilmFrag) View detailsV;
    @BindView(R.id.playTv_FilmFrag) TextView playTv;
    @BindView(R.id.playBtnCl_FilmFrag) ConstraintLayout playBtnCl;
    @BindView(R.id.continuePlayBtnTv_FilmFrag) TextView continuePlayBtnTv;
    @BindView(R.id.timePb_FilmFrag) NVProgressBarShort timePb;
    @BindView(R.id.continuePlayBtnCl_FilmFrag) ConstraintLayout continuePlayBtnCl;
    @BindView(R.id.playFromStartTv_FilmFrag) TextView playFromStartTv;
    @BindView(R.id.playFromStartBtnCl_FilmFrag) ConstraintLayout playFromStartBtnCl;
    @BindView(R.id.gradientCl_FilmFrag) ConstraintLayout gradientCl;
    @BindView(R.id.blurImageIv_FilmFrag) ImageView blurImageIv;


    public FilmFragment() {
    }

    /**
     * item must not be null here, because its poster URL is read at once; the poster is picked by
     * Utils.getValidPoster from the film's own poster and the checked posterUrl argument.
     */
    public FilmFragment(String url, Film item, String posterUrl) {

        this.url = url;
        this.item = item;

        posterUrl = Utils.checkPosterUrl(posterUrl);
        poster = Utils.getValidPoster(this.item.getPosterUrl(), posterUrl, null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        startFlag = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Detaches the layout listener so it cannot fire after the fragment stops; clearing the
        // field lets setBlurImage register a fresh one next time.
        if(globalLayoutListener != null) {
            if(blurImageIv != null) {
                blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                globalLayoutListener = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_film, container, false);
        // The binder is kept in unbinder, so the @BindView fields can be used only after this
        // call.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setWindowFlagNoLimits();

        // Default first control; getVideoRecent, called from initViews, may change it to
        // CONTINUE_PLAY_UI before setNavigation reads it.
        activeUI = PLAY_UI;

        initViews();
        // Must run after initViews, because uiControlManager.start uses the activeUI that
        // initViews settled on.
        setNavigation();
    }

    /**
     * Fills every view from item and sizes the full-screen layers; with a null item nothing is
     * filled and the play button's visibility is left as the layout sets it.
     */
    private void initViews() {

        if (item == null) return;

        headerCapTv.setText(getStringUI(R.string.film));


        playTv.setText(getStringUI(R.string.watch));
        playFromStartTv.setText(getStringUI(R.string.from_start2));

        nameTv.setText((item != null) && (item.getName() != null) ? item.getName() : "");

        // Focused colours for the progress bar; onKillFocus swaps them for a dimmer pair and
        // onSetFocus restores them.
        timePb.setBgColor("#87A2BED3");
        timePb.setProgressColor("#3376E2");
        timePb.setMinRadius(0.015f);
        timePb.setMaxRadius(0.987f);
        getVideoRecent();

        if (!Utils.isEmpty(poster)) {
            // Poster is requested at 220 by 328, the same size setBlurImage later asks the image
            // manager for.
            posterIv.setUrl(poster, 220, 328);
            Project.getProject().getImageManager().putImage(posterIv, 220, 328);
        } else {
            posterIv.setImageResource(R.drawable.ic_stub_poster_big);
        }

        // боковая инфа о фильме; a separator is shown only when something precedes the item


        boolean space = false;
        // Worked case: with no rating but a country and a year, countryV stays gone because
        // nothing precedes it, while yearV is shown because the country set space to true.
        if(!isEmpty(item.getRating())) {
            ratingTv.setText(String.valueOf(item.getRating()));
            ratingTv.setVisibility(View.VISIBLE);
            space = true;
        } else {
            ratingTv.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(item.getCountries())) {
            countryTv.setText(item.getCountries());
            countryV.setVisibility(space ? View.VISIBLE : View.GONE);
            countryTv.setVisibility(View.VISIBLE);
            space = true;
        } else {
            countryTv.setVisibility(View.GONE);
            countryV.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(item.getYear())) {
            yearTv.setText(item.getYear());
            yearV.setVisibility(space ? View.VISIBLE : View.GONE);
            yearTv.setVisibility(View.VISIBLE);
            space = true;
        } else {
            yearTv.setVisibility(View.GONE);
            yearV.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(item.getLength())) {
            lengthTv.setText(item.getLength());
            lengthV.setVisibility(space ? View.VISIBLE : View.GONE);
            lengthTv.setVisibility(View.VISIBLE);
            space = true;
        } else {
            lengthTv.setVisibility(View.GONE);
            lengthV.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(item.getAgeMpaa())) {
            ageTv.setText(item.getAgeMpaa());
            ageV.setVisibility(space ? View.VISIBLE : View.GONE);
            ageTv.setVisibility(View.VISIBLE);
            space = true;
        } else {
            ageTv.setVisibility(View.GONE);
            ageV.setVisibility(View.GONE);
        }

        // Genres is the last item, so space is not updated afterwards.
        if(!Utils.isEmpty(item.getGenres())) {
            genresTv.setText(item.getGenres());
            genresV.setVisibility(space ? View.VISIBLE : View.GONE);
            genresTv.setVisibility(View.VISIBLE);
        } else {
            genresTv.setVisibility(View.GONE);
            genresV.setVisibility(View.GONE);
        }

        // An empty description shows a single newline instead of blank text.
        detailsShortTv.setText(!isEmpty(item.getDescription()) ? item.getDescription() : "\n");

        // Details label starts in its unfocused style, plain text with its marker view hidden.
        setDetailsUI(false);

        DisplayMetricsItem displayMetricsItem = Utils.getDisplayMetrics();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)gradientCl.getLayoutParams();
        // Gradient overlay, film layout and, in setBlurImage, the backdrop are all set to the full
        // display height.
        layoutParams.height = displayMetricsItem.getHeight();
        gradientCl.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams)filmLl.getLayoutParams();
        layoutParams.height = displayMetricsItem.getHeight();
        filmLl.setLayoutParams(layoutParams);

        setBlurImage();
    }

    /**
     * Chooses between the single play button and the continue plus from-start pair from saved
     * progress, and moves focus to the visible button.
     */
    private void getVideoRecent() {

        if(item == null) return;

        videoTimeStart = 0;

        // The film id string is turned into an int by Utils.getValidIntFromString before the
        // lookup.
        DurationProgressItem durationProgress = Project.getProject().getDBManager().getRecentProgressFilm(Utils.getValidIntFromString(item.getId()));

        // A progress of exactly 0 counts as never watched; any other value shows the resume
        // controls.
        if(durationProgress.getProgress() == 0) {
            L.log(TAG, "getVideoRecent(): PLAY_UI : " + item.getName() + " : progress = 0", true, true, "Library");
            activeUI = PLAY_UI;

            continuePlayBtnCl.setVisibility(View.GONE);
            playFromStartBtnCl.setVisibility(View.GONE);
            playBtnCl.setVisibility(View.VISIBLE);
            playBtnCl.requestFocus();
        } else {
            activeUI = CONTINUE_PLAY_UI;

            // Start position is derived as progress times duration, truncated to long; for example
            // progress 0.25 and duration 6000 give videoTimeStart 1500.
            videoTimeStart = (long)(durationProgress.getProgress() * durationProgress.getDuration());
            L.log(TAG, "getVideoRecent(): CONTINUE_PLAY_UI : " + item.getName() + " : vt start = " + videoTimeStart + " : progress = " + durationProgress.getProgress(), true, true, "Library");

            timePb.setProgress(durationProgress.getProgress());
            // Button text joins the localized continue label and the formatted start time with a
            // space.
            continuePlayBtnTv.setText(Utils.getString("%s %s", getStringUI(R.string.continue_time), Utils.getTimeStrUI(videoTimeStart)));
            continuePlayBtnCl.setVisibility(View.VISIBLE);
            continuePlayBtnCl.requestFocus();

            playFromStartBtnCl.setVisibility(View.VISIBLE);
            playBtnCl.setVisibility(View.GONE);
        }
    }


    /**
     * Cached blurred poster, so a later setBlurImage call shows it without blurring again.
     */
    Bitmap blurImage;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Shows a blurred copy of the poster behind the card, or hides the backdrop when there is no
     * poster.
     */
    public void setBlurImage() {

        Activity activity = getActivity();
        if(activity == null) return;

        if(Utils.isEmpty(poster)) {
            blurImageIv.setVisibility(View.GONE);
            return;
        }
        else {
            blurImageIv.setVisibility(View.VISIBLE);

            DisplayMetricsItem displayMetricsItem = Utils.getDisplayMetrics();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) blurImageIv.getLayoutParams();
            layoutParams.height = displayMetricsItem.getHeight();
            blurImageIv.setLayoutParams(layoutParams);
        }


        if(blurImage != null) {
            blurImageIv.setImageBitmap(blurImage);
        }
        else {

            // Removes any earlier listener so two listeners do not blur the poster at the same
            // time.
            if (globalLayoutListener != null)
                blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

            // blur is built once the view has been laid out and has a width
            globalLayoutListener = () -> {

                if (blurImageIv == null) return;

                // A width of 0 means the view is not laid out yet; the listener stays attached and
                // tries again on the next layout pass.
                if (blurImageIv.getWidth() != 0) {

                    Bitmap posterBMP = Project.getProject().getImageManager().getImage(poster, 220, 328);

                    Bitmap bmp = BlurBuilder.blurImageLibrary(activity, posterBMP);
                    // If blurring returns null the backdrop keeps its old image and nothing is
                    // cached, so a later layout pass tries again.
                    if(bmp == null) return;

                    blurImageIv.setImageBitmap(bmp);
                    blurImage = bmp;

                } else {
                    L.log(TAG, "setBlurImage(): #2 blurImageIv.getWidth() = 0 : -> return", true, true, "Library", 4);
                }
            };
            blurImageIv.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Resumes from videoTimeStart, which is 0 when there is no saved progress; does nothing if the
     * film has no stream URL.
     */
    private void play() {
        if(item == null || item.getStreamUrl() == null) return;

        L.log(TAG, "play(): " + item.getName() + " : videoTimeStart = " + videoTimeStart + " : -> LibraryVideoFragment()", true, true, "Library");

        changeFragment(new LibraryVideoFragment(
                                Utils.getValidIntFromString(item.getId()),
                                url, item,
                                "",
                                0,
                                0,
                                "",
                                videoTimeStart,
                                "\u0424\u0438\u043b\u044c\u043c",
                                null,
                                item.getAgeMpaa(),
                                ""),
                "LibraryVideoFragment");
    }

    /**
     * Same hand-off as play() but always starts at position 0, and it does not check the stream
     * URL.
     */
    private void playFromStart() {
        if(item == null) return;

        L.log(TAG, "play(): " + item.getName() + " : videoTimeStart = " + 0 + " : -> LibraryVideoFragment()", true, true, "Library");

        changeFragment(new LibraryVideoFragment(
                                Utils.getValidIntFromString(item.getId()),
                                url, item,
                                "",
                                0,
                                0,
                                "",
                                0L,
                                "\u0424\u0438\u043b\u044c\u043c",
                                null,
                                item.getAgeMpaa(),
                                ""),
                       "LibraryVideoFragment");
    }

    UIControlManager uiControlManager;
    /**
     * Registers the four buttons with UIControlManager, along with the keys they accept and the
     * left and right moves between them, and maps focus changes to button styles.
     */
    private void setNavigation() {

        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int controlId) {
                // With a saved position the play button is gone, so a move toward PLAY_UI is sent
                // on to PLAY_FROM_START_UI, which is also made the manager's current control.
                if(controlId == PLAY_UI) {
                    // with a saved position the plain play button is hidden, so focus goes to "from start"
                    if(videoTimeStart != 0) {
                        activeUI = PLAY_FROM_START_UI;
                        uiControlManager.setCurrentControl(activeUI);

                        playFromStartBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                        return;
                    }

                    playBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                }
                else if(controlId == CONTINUE_PLAY_UI) {
                    continuePlayBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                    timePb.setBgColor("#87A2BED3");
                    timePb.setProgressColor("#3376E2");
                }
                else if(controlId == PLAY_FROM_START_UI) {
                    playFromStartBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                }
                else if(controlId == DETAILS_BTN_UI) {
                    // Details has no background drawable; focus is shown by bold text and its
                    // marker view.
                    setDetailsUI(true);
                }
            }

            @Override
            public void onKillFocus(int controlId) {
                if(controlId == PLAY_UI) {
                    playBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
                }
                 else if(controlId == CONTINUE_PLAY_UI) {
                    continuePlayBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
                    timePb.setBgColor("#54A2BED3");
                    timePb.setProgressColor("#292929");
                 }
                 else if(controlId == PLAY_FROM_START_UI) {
                     playFromStartBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
                }
                 else if(controlId == DETAILS_BTN_UI) {
                     setDetailsUI(false);
                 }
            }

            @Override
            public void onAction(int controlId, IConstants.BUTTON action) {

                // BACK is registered for every control but does nothing here; leaving the screen
                // is done in onBackKeyEvent.
                if(action == IConstants.BUTTON.BACK) {
                    return;
                }

                // Both PLAY_UI and CONTINUE_PLAY_UI call play(), which starts at videoTimeStart,
                // so only the visible button decides between a fresh start and resuming.
                if(controlId == PLAY_UI) {
                    play();
                }
                else    if(controlId == CONTINUE_PLAY_UI) {
                    play();
                }
                else    if(controlId == PLAY_FROM_START_UI) {
                    playFromStart();
                }
                else    if(controlId == DETAILS_BTN_UI) {
                    L.log(TAG, "setNavigation(): onAction(): DETAILS_UI : "
                            + controlId
                            + " : -> showDetailsInfoDlgFragment()", false, false, "UIControlManager");
                    if (item != null){
                        showDetailsInfoDlgFragment( poster,
                                                    getStringUI(R.string.film),
                                                    item.getName(),
                                                    item.getDescription(),
                                                    item.getActors(),
                                                    item.getDirector(),
                                                    "",
                                                    () -> L.log(TAG, "showDetailsInfoDlgFragment(): onResult():  ", "OttId"));
                    }
                }
            }
        });

        // All four controls are registered even though one of PLAY_UI and CONTINUE_PLAY_UI is
        // hidden; the redirect in onSetFocus covers the hidden play button.
        uiControlManager.addControl(PLAY_UI);
        uiControlManager.addControl(CONTINUE_PLAY_UI);
        uiControlManager.addControl(PLAY_FROM_START_UI);
        uiControlManager.addControl(DETAILS_BTN_UI);

        uiControlManager.addAction(PLAY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PLAY_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(CONTINUE_PLAY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CONTINUE_PLAY_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(PLAY_FROM_START_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PLAY_FROM_START_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(DETAILS_BTN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DETAILS_BTN_UI, IConstants.BUTTON.BACK);

        // Moves: play and details are linked by right and left; continue leads right to
        // from-start, and from-start leads right to details.
        uiControlManager.addMotion(PLAY_UI, DETAILS_BTN_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(DETAILS_BTN_UI, PLAY_UI, IConstants.BUTTON.LEFT);

        uiControlManager.addMotion(CONTINUE_PLAY_UI, PLAY_FROM_START_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(PLAY_FROM_START_UI, CONTINUE_PLAY_UI, IConstants.BUTTON.LEFT);

        uiControlManager.addMotion(PLAY_FROM_START_UI, DETAILS_BTN_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(DETAILS_BTN_UI, PLAY_FROM_START_UI, IConstants.BUTTON.LEFT);

        // Starts on PLAY_UI or CONTINUE_PLAY_UI, as set by getVideoRecent.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The base class handles the key first; only keys it leaves unhandled go to the navigation
        // manager, and returning false passes the key on.
        boolean consume = super.dispatchKeyEvent(event);
        if(consume) return true;

        if(uiControlManager != null) {
            if(uiControlManager.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onBackKeyEvent() {

        L.log(TAG, "onBackKeyEvent(): activeUI = " + activeUI,
                false, false, "UIControlManager", 4);

        showProgress(false);

        clearBackState();
        back();

        return true;
    }

    /**
     * Rebuilds the localized details label on each call, bold with its marker view visible when
     * focused, plain with the marker hidden otherwise.
     */
    private void setDetailsUI(boolean focus) {
        SpannableString textToSpan = new SpannableString(getStringUI(R.string.details));

        if (focus) {
            textToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, textToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsBtnTv.setText(textToSpan);
            detailsV.setVisibility(View.VISIBLE);
        } else {
            textToSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, textToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsBtnTv.setText(textToSpan);
            detailsV.setVisibility(View.GONE);
        }
    }
}
