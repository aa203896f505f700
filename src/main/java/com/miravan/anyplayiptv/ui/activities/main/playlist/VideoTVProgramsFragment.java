/*
 * Shows the EPG program list for the current channel, lets the user open a details panel for the
 * checked program, and starts archive playback from a clicked program's start time.
 * displayDataTVPrograms fills the adapter and checks the live or archive program, depending on
 * whether the player holds an archive URL. The recycler delegate keeps currentTvProgram up to
 * date, and both the RIGHT key and showTVProgramDetails read it. The activeUI field is shared by
 * the navigation listener and dispatchKeyEvent, and it decides whether keys reach only
 * UIControlManager or the list as well. onViewCreated must build the adapter before filling it and
 * start navigation last.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.TVProgramManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.TVProgramsExAdapter;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.List;

public class VideoTVProgramsFragment extends BaseFragment {

    /**
     * Tag for every L.log call here; playVideo also passes it as the first argument to
     * playVideoArchive.
     */
    public static final String LOG_TAG = "VideoTVPrograms";

    /**
     * ButterKnife fills these view fields in onCreateView through
     * VideoTVProgramsFragment_ViewBinding, and unbind sets them back to null.
     */
    @BindView(R.id.tvProgramsRv_VideoTVProgramsFrag)
    FastRecyclerView tvProgramsRv;
    @BindView(R.id.tvNoProgramsLl_VideoTVProgramsFrag)
    LinearLayout tvNoProgramsLl;
    @BindView(R.id.tvProgramLoadingLl_VideoTVProgramsFrag)
    LinearLayout tvProgramLoadingLl;
    @BindView(R.id.tvProgramLoadingTv_VideoTVProgramsFrag)
    TextView tvProgramLoadingTv;
    @BindView(R.id.tvProgramLoading2Tv_VideoTVProgramsFrag)
    TextView tvProgramLoading2Tv;

    /**
     * Details panel views: onViewCreated hides the panel, and showTVProgramDetails fills it and
     * makes it visible.
     */
    @BindView(R.id.tvProgramDetailsSv_VideoTVProgramsFrag)
    NestedScrollView tvProgramDetailsSv;
    @BindView(R.id.imageTvpCv_VideoTVProgramsFrag)
    CardView imageTvpCv;
    @BindView(R.id.imageTvpIv_VideoTVProgramsFrag)
    ImageRView imageTvpIv;
    @BindView(R.id.dateTimeTvpTv_VideoTVProgramsFrag)
    TextView dateTimeTvpTv;
    @BindView(R.id.channelTvpTv_VideoTVProgramsFrag)
    TextView channelTvpTv;
    @BindView(R.id.liveTvpCl_VideoTVProgramsFrag)
    ConstraintLayout liveTvpCl;
    @BindView(R.id.liveTvpTv_VideoTVProgramsFrag)
    TextView liveTvpTv;
    @BindView(R.id.titleTvpTv_VideoTVProgramsFrag)
    TextView titleTvpTv;
    @BindView(R.id.detailsInfTvpTv_VideoTVProgramsFrag)
    TextView detailsInfTvpTv;
    @BindView(R.id.detailsTvpTv_VideoTVProgramsFrag)
    TextView detailsTvpTv;
    @BindView(R.id.tvNoProgramsTv_VideoTVProgramsFrag)
    TextView tvNoProgramsTv;

    TVProgramsExAdapter tvProgramsAdapter;
    /**
     * Stays null when the fragment is built through newInstance(), so every use below checks it
     * first.
     */
    APPlayerImpl player = null;
    UIControlManager uiControlManager;
    /**
     * Holds MAIN_UI or TV_PROGRAM_DETAILS_UI. onViewCreated resets it, onAction switches it, and
     * dispatchKeyEvent reads it to route keys.
     */
    int activeUI;
    /**
     * These values serve both as control IDs registered with UIControlManager and as the states of
     * activeUI.
     */
    public static final int MAIN_UI = 1;
    public static final int TV_PROGRAM_DETAILS_UI = 2;

    /**
     * onViewCreated clears both fields. displayDataTVPrograms sets both, and the delegate's
     * checkItem replaces currentTvProgram when the user checks another row.
     */
    String channelTitle;
    TVProgramItem currentTvProgram;

    public VideoTVProgramsFragment() {
    }

    public VideoTVProgramsFragment(APPlayerImpl _player) {
        player = _player;
    }

    /**
     * With a null player, playVideo still runs its checks and calls back(), but starts no
     * playback, and both player hooks do nothing.
     */
    public static VideoTVProgramsFragment newInstance() {
        VideoTVProgramsFragment fragment = new VideoTVProgramsFragment(null);
        return fragment;
    }

    public static VideoTVProgramsFragment newInstance(APPlayerImpl _player) {
        VideoTVProgramsFragment fragment = new VideoTVProgramsFragment(_player);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view itself; the
        // Unbinder is kept so the bindings can be cleared later.
        final View root = inflater.inflate(R.layout.fragment_video_tv_programs, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        L.log(LOG_TAG, "onViewCreated()", "PlayVideo", 1);
        setWindowFlagNoLimits();

        detailsInfTvpTv.setText(getStringUI(R.string.about_tv_program));
        tvNoProgramsTv.setText(getStringUI(R.string.tv_no_program));
        liveTvpTv.setText(getStringUI(R.string.on_air));

        // The fragment instance can outlive its view, so state is reset here on each view creation
        // and not only in field initialisers.
        activeUI = MAIN_UI;
        channelTitle = "";
        currentTvProgram = null;
        isEpgLoadingVisible = false;

        // The panel starts hidden so the list is shown, which matches activeUI = MAIN_UI.
        tvProgramDetailsSv.setVisibility(View.GONE);

        // Order matters: displayDataTVPrograms calls setTvProgramsList on the adapter made just
        // before it, and setNavigation starts UIControlManager with the activeUI already set.
        initTVProgramsAdapter();
        displayDataTVPrograms();
        setNavigation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onReleasePlayer() {
        super.onReleasePlayer();

        if (player != null) player.releasePlayer(true);
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();

        // Stops the underlying player, when there is one, before releasing the wrapper;
        // onReleasePlayer only releases it.
        if (player != null) {
            if (player.getPlayer() != null) player.getPlayer().stop();
            player.releasePlayer(true);
        }
    }

    /**
     * Two controls are registered, each with its own buttons: BACK and RIGHT for the list, BACK
     * and LEFT for the details panel. start(activeUI) gives focus to the list first.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onAction(int controlId, IConstants.BUTTON button) {

                L.log(LOG_TAG, "onAction(): id = " + controlId + " : btn = " + button.name(), false, false, "UIControlManager");

                // On the list, RIGHT opens details; any other button, BACK among them, calls
                // back().
                if (controlId == MAIN_UI) {
                    if (button == IConstants.BUTTON.RIGHT) {
                        L.log(LOG_TAG, "setNavigation(): onAction(): MAIN_UI " + controlId + " -> TV_PROGRAM_DETAILS_UI : "
                                + button.name() + " : -> showTVProgramDetails()", false, false, "UIControlManager");
                        // Returns before activeUI changes, so focus stays on the list when no
                        // program is checked.
                        if (currentTvProgram == null) return;
                        activeUI = TV_PROGRAM_DETAILS_UI;
                        uiControlManager.setCurrentControl(activeUI);
                        showTVProgramDetails();
                    } else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): MAIN_UI " + controlId + " : " + button.name() + " : -> back()", false, false, "UIControlManager");
                        back();
                    }
                } else if (controlId == TV_PROGRAM_DETAILS_UI) {
                    L.log(LOG_TAG, "setNavigation(): onAction(): TV_PROGRAM_DETAILS_UI " + controlId + " -> MAIN_UI : "
                            + button.name() + " : -> hideTVProgramDetails()", false, false, "UIControlManager");
                    activeUI = MAIN_UI;
                    uiControlManager.setCurrentControl(activeUI);
                    hideTVProgramDetails();
                }
            }

            @Override
            public void onKillFocus(int controlId) {
            }

            @Override
            public void onSetFocus(int controlId) {
            }
        });

        // составляем элементы управления:
        uiControlManager.addControl(MAIN_UI);
        uiControlManager.addControl(TV_PROGRAM_DETAILS_UI);

        // составляем действия управления:
        uiControlManager.addAction(MAIN_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(MAIN_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addAction(TV_PROGRAM_DETAILS_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(TV_PROGRAM_DETAILS_UI, IConstants.BUTTON.LEFT);

        // запускаем старт интерфейса:
        uiControlManager.start(activeUI);
    }

    /**
     * While details are open, only UIControlManager gets the key and its result is returned, so
     * the hidden list does not move. Otherwise the manager and the list both get the key, for
     * example DOWN moves the list selection, and false is always returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (activeUI == TV_PROGRAM_DETAILS_UI && uiControlManager != null) {
            return uiControlManager.dispatchKeyEvent(keyEvent);
        }

        if (uiControlManager != null) uiControlManager.dispatchKeyEvent(keyEvent);
        if (tvProgramsRv != null) tvProgramsRv.dispatchKeyEvent(keyEvent);

        return false;
    }

    /**
     * Fills the panel from currentTvProgram. The on-air badge is shown only for status 2. The
     * image card appears only when an image URL exists, and the "about" label and details text are
     * shown or hidden together.
     */
    private void showTVProgramDetails() {
        if (currentTvProgram == null) return;

        tvProgramDetailsSv.setVisibility(View.VISIBLE);
        dateTimeTvpTv.setText(currentTvProgram.getDate2());
        titleTvpTv.setText(currentTvProgram.getTitle());
        liveTvpCl.setVisibility(currentTvProgram.getStatus() == 2 ? View.VISIBLE : View.GONE);
        channelTvpTv.setText(channelTitle);

        if (!Utils.isEmpty(currentTvProgram.getImageUrl())) {
            imageTvpCv.setVisibility(View.VISIBLE);
            imageTvpIv.setVisibility(View.VISIBLE);
            // Sets the URL and then registers the view with the image manager, both with the same
            // 160x90 size.
            imageTvpIv.setUrl(currentTvProgram.getImageUrl(), 160, 90);
            Project.getProject().getImageManager().putImage(imageTvpIv, 160, 90);
        } else {
            imageTvpCv.setVisibility(View.GONE);
            imageTvpIv.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(currentTvProgram.getDetails())) {
            detailsTvpTv.setText(currentTvProgram.getDetails());
            detailsTvpTv.setVisibility(View.VISIBLE);
            detailsInfTvpTv.setVisibility(View.VISIBLE);
        } else {
            detailsInfTvpTv.setVisibility(View.GONE);
            detailsTvpTv.setVisibility(View.GONE);
        }
    }

    private void hideTVProgramDetails() {
        tvProgramDetailsSv.setVisibility(View.GONE);
    }

    /**
     * Any failed guard (null program, future start, unknown channel, getTvgRec() of 0) returns
     * without closing the fragment. When all guards pass, back() runs even if player is null.
     */
    private void playVideo(TVProgramItem tvProgram) {
        if (tvProgram == null) {
            L.log(LOG_TAG, "playVideo(): Error! : tvProgram = null", "PlayVideo", 4);
            return;
        }

        // Compared with System.currentTimeMillis(), so a program starting in ten minutes is
        // ignored.
        if (tvProgram.getStart() > System.currentTimeMillis()) {
            L.log(LOG_TAG, "playVideo(): tvProgram start > dtNow : -> return", "PlayVideo");
            return;
        }

        ChannelItem channel = ChannelsManager.shared().getChannelById(tvProgram.getChannelId());
        if (channel == null) {
            L.log(LOG_TAG, "playVideo(): Error! : channel = null : -> return", "PlayVideo");
            return;
        }

        // если не имеется архивного канала:
        if (channel.getTvgRec() == 0) {
            L.log(LOG_TAG, "playVideo(): no archive : -> return", "PlayVideo");
            return;
        }

        L.log(LOG_TAG, "playVideo(): " + Utils.getShortTvProgramTitle(tvProgram) + " : -> playVideoArchive()", "PlayVideo");

        if (player != null) {
            // The pause flag and start time are set before playVideoArchive, which is called last.
            player.setPauseFlag(false);
            player.setVideoTime(tvProgram.getStart(), "TVPrograms playVideo()");
            player.playVideoArchive(LOG_TAG, true);
        }
        back();
    }

    /**
     * Stage 0 picks one loading caption and any other stage picks another. channelId -1 shows a
     * fixed completion text. Otherwise progress is shown as a whole percentage, for example 0.456
     * becomes "46%".
     */
    @Override
    public void showEPGLoadingProgressNotify(long channelId, float progress, int stage) {
        super.showEPGLoadingProgressNotify(channelId, progress, stage);

        tvProgramLoadingTv.setText(getStringUI(stage == 0 ? R.string.tv_program_loading2 : R.string.tv_program_loading3));

        if (channelId == -1) {
            tvProgramLoading2Tv.setText(getStringUI(R.string.tv_program_loading7));
            L.log(LOG_TAG, "showEPGLoadingProgressNotify(): isVisible = " + isEpgLoadingVisible + " : " + (stage == 1 ? "Подготовка 100%" : "Загрузка 100%"), "EPG");
        } else {
            String text = Utils.getString("%.0f%%", progress * 100);
            tvProgramLoading2Tv.setText(text);
        }
    }

    /**
     * Does nothing without a current channel. An empty list hides the recycler and shows either
     * the loading panel or the no-programs panel. Otherwise it fills the list and checks, selects
     * and scrolls to the live or archive program.
     */
    public void displayDataTVPrograms() {
        ChannelItem channel = ChannelsManager.shared().getCurrentChannel();
        if (channel == null) return;

        List<TVProgramItem> tvPrograms = TVProgramManager.shared().getTVPrograms(channel.getId(), channel.getTitle(), false, -1);

        // если список телепрограмм пуст:
        if (tvPrograms.size() == 0) {
            tvProgramsRv.setVisibility(View.GONE); // скрываем список с телепрограммами
            // A non-empty "epg_first_loading" setting chooses the loading panel, whose captions
            // showEPGLoadingProgressNotify then updates.
            if(!isEmpty(Project.getProject().getDBManager().getSettingsValue("epg_first_loading"))) {
                isEpgLoadingVisible = true;
                tvProgramLoadingLl.setVisibility(View.VISIBLE);
                tvNoProgramsLl.setVisibility(View.GONE);
            } else {
                tvNoProgramsLl.setVisibility(View.VISIBLE);
                isEpgLoadingVisible = false;
                tvProgramLoadingLl.setVisibility(View.GONE);
            }
            return;
        }

        // присваиваем адаптеру список с телепрограммами:
        tvProgramsAdapter.setTvProgramsList(tvPrograms);

        tvProgramsRv.setVisibility(View.VISIBLE);
        tvNoProgramsLl.setVisibility(View.GONE);

        isEpgLoadingVisible = false;
        tvProgramLoadingLl.setVisibility(View.GONE);

        // позицию телепрограммы, устаналиваем на телепрограмму эфирную или архивную
        // в зависимости от того, что находится в активном плеере:
        TVProgramItem tvProgram;
        // With no player, or an empty archive URL, the live program is marked; otherwise the
        // archive program is. If that program is null, nothing is checked and currentTvProgram and
        // channelTitle keep their earlier values.
        if (player == null || isEmpty(player.getUrlArchive())) tvProgram = channel.getTVProgramLive();
        else tvProgram = channel.getTvProgramArchive();
        if (tvProgram == null) return;
        int pos = tvProgramsAdapter.getProgramPosition(tvProgram);

        // The same position is checked in the adapter, checked and selected in the recycler, and
        // scrolled to. notifyDataSetChanged then redraws the rows with the new check state.
        tvProgramsAdapter.checkItem(pos, true);
        tvProgramsRv.setCheckedPos(pos, 0);
        tvProgramsRv.setSelectedPos(pos, 0);
        tvProgramsRv.scrollToPosition(pos);
        tvProgramsAdapter.notifyDataSetChanged();

        channelTitle = channel.getTitle();
        // The program is read back from the adapter at pos, so currentTvProgram is the adapter's
        // own item.
        currentTvProgram = tvProgramsAdapter.getProgramByPosition(pos);
    }

    /**
     * The item animator is off and the fast scroll is hidden. Of the delegate callbacks, only
     * selectItem and checkItem do anything.
     */
    private void initTVProgramsAdapter() {
        tvProgramsAdapter = new TVProgramsExAdapter(getActivity());
        tvProgramsRv.setLayoutManager(new FastLinearLayoutManager(getActivity()));
        tvProgramsRv.setItemAnimator(null);
        tvProgramsRv.setAdapter(tvProgramsAdapter);
        tvProgramsRv.setHideFastScroll(true);
        tvProgramsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void navigateFastCursor(double scaleY, boolean isMove) {
            }

            @Override
            public void setItemsUpDownPos(int itemsUp, int itemsDown) {
            }

            @Override
            public void selectItem(int position, int subPosition, boolean itemClick) {
                // Only a click starts playback; selection moved by keys comes with itemClick false
                // and is ignored.
                if (itemClick == false) return;
                playVideo(tvProgramsAdapter.getProgramByPosition(position));
            }

            @Override
            public void checkItem(int position, int subPosition, boolean isVisibility, boolean isLongClick) {
                // The adapter always gets the new check state. currentTvProgram changes only when
                // a row is checked, so unchecking keeps the previous program.
                tvProgramsAdapter.checkItem(position, isVisibility);

                if (isVisibility == false) return;
                currentTvProgram = tvProgramsAdapter.getProgramByPosition(position);
                if (currentTvProgram != null) {
                    String title = currentTvProgram.getTitle();
                }
            }

            @Override
            public void leftDown() {
            }

            @Override
            public void showFastScroll(boolean visibility, double scaleY) {
            }

            @Override
            public void startScrolling() {
            }

            @Override
            public void stopScrolling() {
            }
        });
    }

}
