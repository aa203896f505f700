/*
 * Shows a full-screen dialog where the viewer picks one of three video display modes, switches the
 * audio track and opens a live playback statistics panel. onViewCreated asks the player for
 * formats and track groups to build the audio list and a one-line video description. It then sets
 * the initial mode and builds the focus graph last, because the graph depends on what was found.
 * Keys pass through dispatchKeyEvent into UIControlManager, whose callbacks repaint controls and
 * update activeUI, the shared record of the focused control. Choices are saved in the settings
 * database and applied to the player; a local broadcast refreshes tracks, a one-second timer
 * refreshes statistics, and close() releases both.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.TrackGroupArray;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.AudioTrackItem;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.CountryItem;
import com.miravan.anyplayiptv.main.dto.LangItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.LanguagesAdapter;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An instance needs the two-argument constructor or newInstance to show anything useful. With the
 * no-argument constructor player stays null, so onViewCreated falls back to the no-video layout
 * and builds no audio list.
 */
public class VideoSettingsDlgFragment extends BaseDialogFragment {

    public final static String logTag = "VideoSettingsDlg";

    // Controls
    public final static int AUDIO_TRACKS_UI = 1;
    /**
     * Together with AUDIO_TRACKS_UI these are the control ids registered with UIControlManager in
     * setNavigation and stored in activeUI. AUDIO_TRACKS_UI is registered only when
     * displayDataLanguages found at least one track.
     */
    public final static int VIDEO_SETTINGS1_UI = 4;
    public final static int VIDEO_SETTINGS2_UI = 5;
    public final static int VIDEO_SETTINGS3_UI = 6;
    public final static int VIDEO_STATISTICS_BTN_UI = 11;
    public final static int VIDEO_STATISTICS_UI = 12;

    /**
     * Button indexes taken by setActiveBtnImageArrowSelected and setInactiveBtnImageArrowSelected:
     * 1 paints the centered button, 2 full screen, 3 stretch. Display mode m is drawn on button m
     * + 1.
     */
    public final static int VS1 = 1;
    public final static int VS2 = 2;
    public final static int VS3 = 3;

    // UI
    @BindView(R.id.videoCl_VideoSettingsFrag) ConstraintLayout videoCl;

    /**
     * Each display-mode button is a container, an icon, a caption and a dot image that is visible
     * only on the button for the mode in use. All of these are bound in onCreateView and are null
     * before that.
     */
    @BindView(R.id.videoCapTv_VideoSettingsFrag) TextView videoCapTv;
    @BindView(R.id.centeredBtnCl_VideoSettingsFrag) ConstraintLayout centeredBtnCl;
    @BindView(R.id.centeredIv_VideoSettingsFrag) ImageView centeredIv;
    @BindView(R.id.centeredTv_VideoSettingsFrag) TextView centeredTv;
    @BindView(R.id.centeredSelectedIv_VideoSettingsFrag) ImageView centeredSelectedIv;
    @BindView(R.id.fullScreenBtnCl_VideoSettingsFrag) ConstraintLayout fullScreenBtnCl;
    @BindView(R.id.fullScreenIv_VideoSettingsFrag) ImageView fullScreenIv;
    @BindView(R.id.fullScreenTv_VideoSettingsFrag) TextView fullScreenTv;
    @BindView(R.id.fullScreenSelectedIv_VideoSettingsFrag) ImageView fullScreenSelectedIv;
    @BindView(R.id.stretchBtnCl_VideoSettingsFrag) ConstraintLayout stretchBtnCl;
    @BindView(R.id.stretchIv_VideoSettingsFrag) ImageView stretchIv;
    @BindView(R.id.stretchTv_VideoSettingsFrag) TextView stretchTv;
    @BindView(R.id.stretchSelectedIv_VideoSettingsFrag) ImageView stretchSelectedIv;
    /**
     * These two layouts switch together in onViewCreated: screenSizeLl shows when the player
     * reports a nonzero combined bitrate, and noVideoLl replaces it when the bitrate is zero.
     */
    @BindView(R.id.screenSizeLl_VideoSettingsFrag) LinearLayout screenSizeLl;
    @BindView(R.id.noVideoLl_VideoSettingsFrag) LinearLayout noVideoLl;

    /**
     * Holds one row per entry of audioTracksList. While AUDIO_TRACKS_UI is active it also receives
     * the key events that neither the base class nor UIControlManager consumed.
     */
    @BindView(R.id.languagesRv_VideoSettingsFrag) FastRecyclerView languagesRv;
    @BindView(R.id.languagesLl) LinearLayout languagesLl;
    /**
     * videoTv receives the one-line description built in showVideoInfo; audioTv receives the info
     * string of the checked track in displayDataLanguages.
     */
    @BindView(R.id.videoTv_VideoSettingsFrag) TextView videoTv;
    @BindView(R.id.audioTv_VideoSettingsFrag) TextView audioTv;

    @BindView(R.id.audioCaptionTv_VideoSettingsFrag) TextView audioCaptionTv;
    /**
     * Arrow shown only when the list holds more than three tracks; checkItem hides it once a row
     * at position 3 or later is checked.
     */
    @BindView(R.id.downIv_VideoSettingsFrag) ImageView downIv;

    // VIDEO STATISTICS UI
    @BindView(R.id.videoStatisticsTv_VideoSettingsFrag) TextView videoStatisticsTv;
    /**
     * Button icon and the statistics panel it opens; the panel is visible only while
     * VIDEO_STATISTICS_UI is active.
     */
    @BindView(R.id.videoStatisticsBtnIv_VideoSettingsFrag) ImageView videoStatisticsBtnIv;
    @BindView(R.id.videoStatisticsLl_VideoSettingsFrag) LinearLayout videoStatisticsLl;

    /**
     * Value views filled first by setVideoStatistics and then refreshed each second by
     * updateVideoStatistics.
     */
    @BindView(R.id.inputBitrateTv_VideoSettingsFrag) TextView inputBitrateTv;
    @BindView(R.id.readTv_VideoSettingsFrag) TextView readTv;
    @BindView(R.id.streamBitrateTv_VideoSettingsFrag) TextView streamBitrateTv;
    @BindView(R.id.videoBlocksDecodedTv_VideoSettingsFrag) TextView videoBlocksDecodedTv;
    @BindView(R.id.videoFramesShownTv_VideoSettingsFrag) TextView videoFramesShownTv;
    @BindView(R.id.videoFramesLostTv_VideoSettingsFrag) TextView videoFramesLostTv;
    @BindView(R.id.rebufferingAmountTv_VideoSettingsFrag) TextView rebufferingAmountTv;
    @BindView(R.id.audioBlocksDecodedTv_VideoSettingsFrag) TextView audioBlocksDecodedTv;
    @BindView(R.id.audioFramesShownTv_VideoSettingsFrag) TextView audioFramesShownTv;
    @BindView(R.id.audioFramesLostTv_VideoSettingsFrag) TextView audioFramesLostTv;

    @BindView(R.id.enterCapTv_VideoSettingsFrag) TextView enterCapTv;

    /**
     * Caption views, filled once by setVideoStatisticsUICap and never changed afterwards.
     */
    @BindView(R.id.inputBitrateCapTv_VideoSettingsFrag) TextView inputBitrateCapTv;
    @BindView(R.id.readCapTv_VideoSettingsFrag) TextView readCapTv;
    @BindView(R.id.streamBitrateCapTv_VideoSettingsFrag) TextView streamBitrateCapTv;
    @BindView(R.id.videoStatCapTv_VideoSettingsFrag) TextView videoStatCapTv;
    @BindView(R.id.videoBlocksDecodedCapTv_VideoSettingsFrag) TextView videoBlocksDecodedCapTv;
    @BindView(R.id.videoFramesShownCapTv_VideoSettingsFrag) TextView videoFramesShownCapTv;
    @BindView(R.id.videoFramesLostCapTv_VideoSettingsFrag) TextView videoFramesLostCapTv;
    @BindView(R.id.rebufferingAmountCapTv_VideoSettingsFrag) TextView rebufferingAmountCapTv;
    @BindView(R.id.videoStatisticsCl_VideoSettingsFrag) ConstraintLayout videoStatisticsCl;

    @BindView(R.id.audioStatCapTv_VideoSettingsFrag) TextView audioStatCapTv;
    @BindView(R.id.audioBlocksDecodedCapTv_VideoSettingsFrag) TextView audioBlocksDecodedCapTv;
    @BindView(R.id.audioPlayedBuffersCapTv_VideoSettingsFrag) TextView audioPlayedBuffersCapTv;
    @BindView(R.id.audioLostBuffersCapTv_VideoSettingsFrag) TextView audioLostBuffersCapTv;

    // ADAPTERS
    LanguagesAdapter languagesAdapter;

    // CONTROLS
    UIControlManager uiControlManager;
    /**
     * Id of the control that currently has focus. It starts at 0, which matches no control, until
     * onViewCreated sets it. It is read whenever focus has to return, for example after RIGHT on
     * the statistics button.
     */
    int activeUI;

    // GLOBALS
    private IVideoSettingsDlgFragment listener;
    /**
     * True when the player reported a nonzero combined bitrate. setNavigation reads it to decide
     * whether RIGHT on the mode buttons and LEFT on the audio list link the two areas.
     */
    boolean showVideoInfo;
    /**
     * Set by displayDataLanguages and read by setNavigation to decide whether AUDIO_TRACKS_UI
     * exists at all. For that reason displayDataLanguages has to run before setNavigation.
     */
    boolean audioTracksFlag;
    /**
     * Non-null only between startTimer and stopTimer; both are synchronized, so a second start
     * while running does nothing.
     */
    Timer timer;

    /**
     * Loaded in onViewCreated before displayDataLanguages, because getFlagImageStr returns an
     * empty string while it is null.
     */
    List<CountryItem> countriesList;
    /**
     * Replaced with a new list on each getAudioTracksAndVideoInfo call. It stays null while there
     * is no player and stays empty on the VLC path, and both cases hide the audio area.
     */
    List<AudioTrackItem> audioTracksList;

    /**
     * Cleared by close(); after that, the methods that check for null do nothing, such as
     * updateVideoStatistics and selectVideoSettings.
     */
    APPlayerImpl player;

    /**
     * Registered in the constructor and unregistered in close(), so its lifetime runs from
     * construction to close rather than following the view.
     */
    BroadcastReceiver audioInputFormatChanged;

    /**
     * Read once when the instance is constructed and used by updateVideoStatistics, whereas
     * setVideoStatistics fetches the same two strings again on each call.
     */
    final String kibLabel = getStringUI(R.string.statistics1);
    final String kbsLabel = getStringUI(R.string.statistics2);

    int playerType;
    int playerTypeUI;

    /**
     * List position of the track in use. It starts from the player's selected track index and is
     * changed by selectAudioTrack. getAudioTracksAndVideoInfo also uses it to decide which audio
     * group gets the player's live format.
     */
    int checkedLanguagePos;
    /**
     * Highlight position passed to the adapter. displayDataLanguages sets it to checkedLanguagePos
     * only when that position exists in the list.
     */
    int selectedLanguagePos;

    /**
     * 0 centered, 1 full screen, 2 stretch, matching the three buttons. Any other value leaves all
     * three buttons as they were in setUpdateVideoSettingsUI.
     */
    int displayMode;

    // VIDEO STATISTICS UI
    int readBytes = -1;
    /**
     * Last values written to the statistics views, with readBytes above. All start at -1 so the
     * first timer tick rewrites each view. val1 to val3 hold decoded, rendered and dropped video
     * counts, val4 to val6 the same for audio, and val7 the rebuffering amount.
     */
    float inputBitarte = -1;
    float demuxBitarte = -1;
    int val1 = -1;
    int val2 = -1;
    long val3 = -1;
    int val4 = -1;
    int val5 = -1;
    long val6 = -1;
    long val7 = -1;

    /**
     * Callback type the host passes to the constructor; close() drops the reference.
     */
    public interface IVideoSettingsDlgFragment {
        void onVideoSettingsDlgResult(int videoDisplayMode);
    }

    /**
     * Android recreates fragments through a public no-argument constructor. An instance built this
     * way has no player, listener or receiver.
     */
    public VideoSettingsDlgFragment() {
    }

    /**
     * The receiver is registered here rather than in a view callback, so broadcasts can arrive
     * before the view exists. In that case updateCurrentAudioFormat rebuilds the list, but
     * displayDataLanguages returns because the adapter is still null.
     */
    public VideoSettingsDlgFragment(APPlayerImpl player_,
                                    IVideoSettingsDlgFragment listener_) {
        player = player_;
        listener = listener_;

        // Refresh the track info whenever the player reports a new audio format
        audioInputFormatChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                L.log(logTag, "BroadcastReceiver(): onReceive(): -> updateCurrentAudioFormat()", "Settings");
                updateCurrentAudioFormat();
            }
        };
        // Only broadcasts whose action equals "audioInputFormatChanged" exactly reach the
        // receiver.
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext())
                .registerReceiver(audioInputFormatChanged, new IntentFilter("audioInputFormatChanged"));
    }

    /**
     * Runs from onDestroy and after each dismiss() in the key handlers. Clearing player first
     * makes later timer ticks and track reads return early, and stopping the timer ends the
     * background thread.
     */
    void close() {
        listener = null;
        player = null;
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(audioInputFormatChanged);
        stopTimer();
    }

    /**
     * Rebuilds the track list before redisplaying it, because displayDataLanguages reads
     * audioTracksList.
     */
    void updateCurrentAudioFormat() {
        getAudioTracksAndVideoInfo();
        displayDataLanguages();
    }

    /**
     * Registers the broadcast receiver before returning, since the constructor does so.
     */
    public static VideoSettingsDlgFragment newInstance(APPlayerImpl player_,
                                                       IVideoSettingsDlgFragment listener_) {
        return new VideoSettingsDlgFragment(player_, listener_);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ButterKnife fills every @BindView field from this view; the returned unbinder is stored
        // in the base class field.
        View rootView = inflater.inflate(R.layout.fragment_video_settings, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // DialogFragment returns null here when it is not shown as a dialog. Returning early skips
        // all setup, including the key navigation.
        Dialog dialog = getDialog();
        if (dialog == null)
            return;
        // Transparent background and a full-window layout let the inflated layout draw the whole
        // screen itself.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        // UI
        centeredTv.setText(getStringUI(R.string.centered));
        fullScreenTv.setText(getStringUI(R.string.full_screen));
        stretchTv.setText(getStringUI(R.string.stretch));
        videoCapTv.setText(getStringUI(R.string.video));
        audioCaptionTv.setText(getStringUI(R.string.audio));

        videoStatisticsTv.setText(getStringUI(R.string.statistics));

        // Stays hidden until displayDataLanguages finds more than three tracks.
        downIv.setVisibility(View.GONE);

        // VIDEO STATISTICS UI
        noVideoLl.setVisibility(View.GONE);
        // Calling setVideoStatisticsBtnUI(false) before setNavigation works because only its true
        // branch touches uiControlManager, which is still null here.
        setVideoStatisticsUICap();
        setVideoStatisticsBtnUI(false);

        // Read before the track list is built, because getAudioTracksAndVideoInfo uses it to pick
        // the audio group that gets the player's live format. Without a player it is 0.
        checkedLanguagePos = getCurrentAudioStreamIndex();

        // Flags are looked up in this list, so it has to be ready before displayDataLanguages at
        // the end of this method.
        countriesList = Utils.getCountriesFromJSON();

        // Also fills videoTv and can hide videoCl when no video format is found.
        getAudioTracksAndVideoInfo();

        // SETTINGS
        selectedLanguagePos = 0;

        // Without a player displayMode stays 0, so the centered button is drawn as selected.
        if (player != null)
            displayMode = player.getDisplayMode();
        // Sets activeUI to the button of the current mode. displayDataLanguages below overrides
        // this when tracks exist.
        setUpdateVideoSettingsUI(true);

        // INITS
        initLanguagesAdapter();
        // When tracks exist, this sets activeUI to AUDIO_TRACKS_UI and repaints the mode buttons
        // grey, so focus starts on the track list.
        displayDataLanguages();

        // Both rates are added, so the video area hides only when input and demux rate are both 0.
        // Example: 0 + 0 gives the no-video layout, while 0 + 0.5 shows the video area.
        float br = 0;
        if (player != null)
            br = player.getInputBitrate() + player.getDemuxBitrate();
        if (br == 0) {
            showVideoInfo = false;

            videoCl.setVisibility(View.GONE);
            videoStatisticsCl.setVisibility(View.GONE);
            screenSizeLl.setVisibility(View.GONE);

            noVideoLl.setVisibility(View.VISIBLE);
        } else {
            showVideoInfo = true;

            videoCl.setVisibility(View.VISIBLE);
            videoStatisticsCl.setVisibility(View.VISIBLE);
            screenSizeLl.setVisibility(View.VISIBLE);
        }

        // Runs last because it reads audioTracksFlag, showVideoInfo and activeUI, all of which are
        // set above.
        setNavigation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Release runs before the framework teardown; close() may already have run on a dismiss
        // path.
        close();
        super.onDestroy();
    }

    /**
     * Builds the focus graph. Every addAction pair below corresponds to a branch in onAction, and
     * addMotion pairs move focus without calling onAction.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            // Focus entering a mode button records it in activeUI and paints it white, with the
            // dot shown only if that button's mode is the one in use.
            @Override
            public void onSetFocus(int controlID) {
                if (controlID == AUDIO_TRACKS_UI) {
                    L.log(logTag, "setNavigation(): onSetFocus(): AUDIO_TRACKS_UI " + controlID + " : activeUI = " + activeUI + " -> " + AUDIO_TRACKS_UI + " : lang = " + checkedLanguagePos, false, false, "UIControlManager");

                    setLanguagesUI(true);
                } else if (controlID == VIDEO_SETTINGS1_UI) {
                    L.log(logTag, "setNavigation(): onSetFocus(): VIDEO_SETTINGS1_UI " + controlID + " : activeUI = " + activeUI + " -> " + VIDEO_SETTINGS1_UI + " : vid = " + displayMode, false, false, "UIControlManager");

                    activeUI = VIDEO_SETTINGS1_UI;

                    setActiveBtnImageArrowSelected(VS1, displayMode == 0);
                } else if (controlID == VIDEO_SETTINGS2_UI) {
                    L.log(logTag, "setNavigation(): onSetFocus(): VIDEO_SETTINGS2_UI " + controlID + " : activeUI = " + activeUI + " -> " + VIDEO_SETTINGS2_UI + " : vid = " + displayMode, false, false, "UIControlManager");

                    activeUI = VIDEO_SETTINGS2_UI;

                    setActiveBtnImageArrowSelected(VS2, displayMode == 1);
                } else if (controlID == VIDEO_SETTINGS3_UI) {
                    L.log(logTag, "setNavigation(): onSetFocus(): VIDEO_SETTINGS3_UI " + controlID + " : activeUI = " + activeUI + " -> " + VIDEO_SETTINGS3_UI + " : vid = " + displayMode, false, false, "UIControlManager");

                    activeUI = VIDEO_SETTINGS3_UI;

                    setActiveBtnImageArrowSelected(VS3, displayMode == 2);
                } else if (controlID == VIDEO_STATISTICS_BTN_UI) {
                    L.log(logTag, "setNavigation(): onSetFocus(): VIDEO_STATISTICS_BTN_UI " + controlID + " : activeUI = " + activeUI + " -> " + VIDEO_STATISTICS_BTN_UI + " : vid = " + displayMode, false, false, "UIControlManager");

                    setVideoStatisticsBtnUI(true);
                }
            }

            // Leaving a control only repaints it. activeUI is not changed here, so it keeps
            // pointing at the last focused control until the next one sets it.
            @Override
            public void onKillFocus(int controlID) {
                if (controlID == AUDIO_TRACKS_UI) {
                    L.log(logTag, "setNavigation(): onKillFocus(): AUDIO_TRACKS_UI " + controlID + " : activeUI = " + activeUI + " : lang = " + checkedLanguagePos, false, false, "UIControlManager");

                    setLanguagesUI(false);
                } else if (controlID == VIDEO_SETTINGS1_UI) {
                    L.log(logTag, "setNavigation(): onKillFocus(): VIDEO_SETTINGS1_UI " + controlID + " : activeUI = " + activeUI + " : vid = " + displayMode, false, false, "UIControlManager");

                    setInactiveBtnImageArrowSelected(VS1, displayMode == 0);
                } else if (controlID == VIDEO_SETTINGS2_UI) {
                    L.log(logTag, "setNavigation(): onKillFocus(): VIDEO_SETTINGS2_UI " + controlID + " : activeUI = " + activeUI + " : vid = " + displayMode, false, false, "UIControlManager");

                    setInactiveBtnImageArrowSelected(VS2, displayMode == 1);
                } else if (controlID == VIDEO_SETTINGS3_UI) {
                    L.log(logTag, "setNavigation(): onKillFocus(): VIDEO_SETTINGS3_UI " + controlID + " : activeUI = " + activeUI + " : vid = " + displayMode, false, false, "UIControlManager");

                    setInactiveBtnImageArrowSelected(VS3, displayMode == 2);
                } else if (controlID == VIDEO_STATISTICS_BTN_UI) {
                    L.log(logTag, "setNavigation(): onSetFocus(): VIDEO_STATISTICS_BTN_UI " + controlID + " : activeUI = " + activeUI + " : vid = " + displayMode, false, false, "UIControlManager");

                    setVideoStatisticsBtnUI(false);
                }
            }

            // BACK is checked first so it closes the dialog from any control. In the branches
            // below, any button that has no specific handler also closes it.
            @Override
            public void onAction(int controlID, IConstants.BUTTON button) {
                if (button == IConstants.BUTTON.BACK) {
                    L.log(logTag, "setNavigation(): onAction(): BACK_UI " + controlID + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");

                    dismiss();
                    close();
                    return;
                }

                if (controlID == AUDIO_TRACKS_UI) {
                    if (button == IConstants.BUTTON.LEFT) {
                        L.log(logTag, "setNavigation(): onAction(): LEFT : AUDIO_TRACKS_UI -> " + activeUI, false, false, "UIControlManager");

                        // Order matters here. setUpdateVideoSettingsUI(true) first sets activeUI
                        // to the button of the current mode, so setCurrentControl moves focus
                        // there. setLanguagesUI(false) then passes that id to the adapter, which
                        // draws the list as unfocused.
                        setUpdateVideoSettingsUI(true);
                        uiControlManager.setCurrentControl(activeUI);

                        setLanguagesUI(false);
                    } else {
                        L.log(logTag, "setNavigation(): onAction(): AUDIO_TRACKS_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                        close();
                    }
                } else if (controlID == VIDEO_SETTINGS1_UI) {
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS1_UI " + controlID + " : CENTER : -> selectVideoSettings()", false, false, "UIControlManager");

                        // Modes 0, 1 and 2 are chosen by CENTER on buttons 1, 2 and 3.
                        selectVideoSettings(0);
                    } else if (button == IConstants.BUTTON.RIGHT) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS1_UI " + controlID + " : RIGHT : -> onRightButton()", false, false, "UIControlManager");

                        // RIGHT reaches here only when setNavigation registered it, which needs
                        // both tracks and video data.
                        onAudioTracksRightButton();
                    } else {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS1_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                        close();
                    }
                } else if (controlID == VIDEO_SETTINGS2_UI) {
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS2_UI " + controlID + " : CENTER : -> selectVideoSettings()", false, false, "UIControlManager");

                        selectVideoSettings(1);
                    } else if (button == IConstants.BUTTON.RIGHT) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS2_UI " + controlID + " : RIGHT : -> onRightButton()", false, false, "UIControlManager");

                        onAudioTracksRightButton();
                    } else {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS2_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                        close();
                    }
                } else if (controlID == VIDEO_SETTINGS3_UI) {
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS3_UI " + controlID + " : CENTER : -> selectVideoSettings()", false, false, "UIControlManager");

                        selectVideoSettings(2);
                    } else if (button == IConstants.BUTTON.RIGHT) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS3_UI " + controlID + " : RIGHT : -> onRightButton()", false, false, "UIControlManager");

                        onAudioTracksRightButton();
                    } else {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_SETTINGS3_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                        close();
                    }
                } else if (controlID == VIDEO_STATISTICS_BTN_UI) {
                    // CENTER and DOWN both open the panel, so either key reaches the statistics.
                    if (button == IConstants.BUTTON.CENTER || button == IConstants.BUTTON.DOWN) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_STATISTICS_BTN_UI " + controlID + " : CENTER || DOWN : -> showVideoStatisticsUI(true)", false, false, "UIControlManager");

                        // setVideoStatisticsBtnUI always hides the panel first, so it must run
                        // before showVideoStatisticsUI(true); in the reverse order the panel would
                        // end up hidden.
                        setVideoStatisticsBtnUI(false);
                        showVideoStatisticsUI(true);
                    } else if (button == IConstants.BUTTON.RIGHT) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_STATISTICS_BTN_UI " + controlID + " : RIGHT : -> setUpdateVideoSettingsUI(true)", false, false, "UIControlManager");

                        // Same pattern as LEFT on the list: setUpdateVideoSettingsUI(true) sets
                        // activeUI to the mode in use before focus moves there.
                        setVideoStatisticsBtnUI(false);
                        setUpdateVideoSettingsUI(true);
                        uiControlManager.setCurrentControl(activeUI);
                    } else {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_STATISTICS_BTN_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                        close();
                    }
                } else if (controlID == VIDEO_STATISTICS_UI) {
                    if (button == IConstants.BUTTON.UP) {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_STATISTICS_UI " + controlID + " : UP : -> setVideoStatisticsUI()", false, false, "UIControlManager");

                        // Hiding the panel also stops the timer, so no ticks run while focus is
                        // back on the button.
                        showVideoStatisticsUI(false);
                        setVideoStatisticsBtnUI(true);
                    } else {
                        L.log(logTag, "setNavigation(): onAction(): VIDEO_STATISTICS_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                        close();
                    }
                }
            }
        });

        // Add Controls
        uiControlManager.addControl(VIDEO_SETTINGS1_UI);
        uiControlManager.addControl(VIDEO_SETTINGS2_UI);
        uiControlManager.addControl(VIDEO_SETTINGS3_UI);

        uiControlManager.addControl(VIDEO_STATISTICS_BTN_UI);
        // The panel is a control of its own, with no addMotion into it; it is reached only through
        // CENTER or DOWN on the statistics button.
        uiControlManager.addControl(VIDEO_STATISTICS_UI);

        // Add Actions
        uiControlManager.addAction(VIDEO_SETTINGS1_UI, IConstants.BUTTON.CENTER);
        // Actions registered for the mode buttons; RIGHT is added further below only when the
        // audio list is linked.
        uiControlManager.addAction(VIDEO_SETTINGS1_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(VIDEO_SETTINGS2_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VIDEO_SETTINGS2_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(VIDEO_SETTINGS3_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VIDEO_SETTINGS3_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addAction(VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.RIGHT);

        uiControlManager.addAction(VIDEO_STATISTICS_UI, IConstants.BUTTON.UP);
        uiControlManager.addAction(VIDEO_STATISTICS_UI, IConstants.BUTTON.BACK);

        // The three mode buttons form a vertical stack: DOWN goes 1 to 2 to 3, and UP goes back.
        uiControlManager.addMotion(VIDEO_SETTINGS1_UI, VIDEO_SETTINGS2_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(VIDEO_SETTINGS2_UI, VIDEO_SETTINGS1_UI, IConstants.BUTTON.UP);

        uiControlManager.addMotion(VIDEO_SETTINGS2_UI, VIDEO_SETTINGS3_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(VIDEO_SETTINGS3_UI, VIDEO_SETTINGS2_UI, IConstants.BUTTON.UP);

        // LEFT from any mode button reaches the statistics button. The way back is the RIGHT
        // action, which returns focus to the button of the current mode rather than the one left.
        uiControlManager.addMotion(VIDEO_SETTINGS1_UI, VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(VIDEO_SETTINGS2_UI, VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(VIDEO_SETTINGS3_UI, VIDEO_STATISTICS_BTN_UI, IConstants.BUTTON.LEFT);

        // The track list becomes a control only when tracks were found; otherwise its id is never
        // registered.
        if (audioTracksFlag) {
            // Add Controls
            uiControlManager.addControl(AUDIO_TRACKS_UI);
            // Add Actions
            uiControlManager.addAction(AUDIO_TRACKS_UI, IConstants.BUTTON.BACK);
            // Without video data the mode buttons are hidden and no link is added, so BACK is the
            // only registered action on the list.
            if (showVideoInfo) {
                uiControlManager.addAction(AUDIO_TRACKS_UI, IConstants.BUTTON.LEFT);
                uiControlManager.addAction(VIDEO_SETTINGS1_UI, IConstants.BUTTON.RIGHT);
                uiControlManager.addAction(VIDEO_SETTINGS2_UI, IConstants.BUTTON.RIGHT);
                uiControlManager.addAction(VIDEO_SETTINGS3_UI, IConstants.BUTTON.RIGHT);
            }
            L.log(logTag, "setNavigation(): audioTracksFlag = true : activeUI = " + activeUI, false, false, "UIControlManager");
        }

        // Starts on the track list when tracks exist, and otherwise on the button of the current
        // mode.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the base class first, then to the focus manager, and last to the track list.
        // A key consumed earlier never reaches the later handlers.
        if (super.dispatchKeyEvent(event))
            return true;

        if (uiControlManager != null && uiControlManager.dispatchKeyEvent(event))
            return true;

        // Keys the manager did not take are handed to the list while it has focus; its delegate
        // then reports checks and selections.
        if (activeUI == AUDIO_TRACKS_UI) {
            L.log(logTag, "dispatchKeyEvent(): activeUI = AUDIO_TRACKS_UI", false, false, "UIControlManager");

            return languagesRv.dispatchKeyEvent(event);
        }

        return false;
    }

    /**
     * Repaints the mode buttons grey but keeps the dot on the mode in use, then moves focus and
     * the list highlight to the checked track.
     */
    private void onAudioTracksRightButton() {
        L.log(logTag, "onAudioTracksRightButton(): activeUI = " + activeUI + " -> AUDIO_TRACKS_UI", "Settings");

        // The false argument keeps setUpdateVideoSettingsUI from overwriting activeUI, which is
        // set to the list id right after.
        setUpdateVideoSettingsUI(false);
        activeUI = AUDIO_TRACKS_UI;
        uiControlManager.setCurrentControl(activeUI);
        setLanguagesUI(true);
    }

    /**
     * Does nothing until initLanguagesAdapter has run and the list view is bound.
     */
    private void setLanguagesUI(boolean activeUI_) {
        if (languagesAdapter == null || languagesRv == null)
            return;

        // Activating the list resets both the checked and the highlighted row to
        // checkedLanguagePos. Any highlight moved earlier without confirming is therefore dropped.
        if (activeUI_) {
            activeUI = AUDIO_TRACKS_UI;
            languagesAdapter.setActiveUI(activeUI);
            // FastRV
            languagesAdapter.setChecked(checkedLanguagePos);
            languagesAdapter.notifyDataSetChanged();
            languagesRv.setCheckedPos(checkedLanguagePos);
            languagesRv.setSelectedPos(checkedLanguagePos);
            languagesRv.scrollToPosition(checkedLanguagePos);
            languagesRv.requestFocus();
            L.log(logTag, "setLanguagesUI(): episodesRv.requestFocus() : checkedLanguagePos = " + checkedLanguagePos + " -> AUDIO_TRACKS_UI " + AUDIO_TRACKS_UI, "Settings");
        } else {
            // Passes whatever activeUI the caller already set, so the adapter sees that the list
            // is not the active control.
            languagesAdapter.setActiveUI(activeUI);
            languagesAdapter.notifyDataSetChanged();
            languagesRv.clearFocus();
            L.log(logTag, "setLanguagesUI(): AUDIO_TRACKS_UI : checkedLanguagePos = " + checkedLanguagePos + " -> clearFocus()", "Settings");
        }
    }

    /**
     * The panel is always hidden and the button always shown, whatever the argument. The argument
     * only chooses the highlighted or grey style, and only true moves focus to the button.
     */
    private void setVideoStatisticsBtnUI(boolean activeUI_) {
        videoStatisticsLl.setVisibility(View.GONE);
        videoStatisticsTv.setVisibility(View.VISIBLE);
        videoStatisticsBtnIv.setVisibility(View.VISIBLE);

        // Requires uiControlManager, so this branch may run only after setNavigation.
        if (activeUI_) {
            L.log(logTag, "setVideoStatisticsBtnUI(): activeUI = " + activeUI + " -> VIDEO_STATISTICS_BTN_UI " + VIDEO_STATISTICS_BTN_UI, "Settings");

            activeUI = VIDEO_STATISTICS_BTN_UI;
            uiControlManager.setCurrentControl(activeUI);
            videoStatisticsTv.setTextColor(getColor(R.color.white));
            videoStatisticsBtnIv.setImageDrawable(getDrawable(R.drawable.ic_library_film_down_white));
        } else {
            videoStatisticsTv.setTextColor(getColor(R.color.grey));
            videoStatisticsBtnIv.setImageDrawable(getDrawable(R.drawable.ic_library_film_down));
        }
    }

    /**
     * Shows the panel and fills it at once, because the timer's first tick comes a second after
     * startTimer. Hiding it stops the timer.
     */
    private void showVideoStatisticsUI(boolean activeUI_) {
        if (activeUI_) {
            L.log(logTag, "showVideoStatisticsUI(): activeUI = " + activeUI + " -> VIDEO_STATISTICS_UI " + VIDEO_STATISTICS_UI, "Settings");

            activeUI = VIDEO_STATISTICS_UI;
            uiControlManager.setCurrentControl(activeUI);

            // Values are written before the panel becomes visible, so it never appears with old
            // numbers.
            setVideoStatistics();

            videoStatisticsLl.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            videoStatisticsLl.setVisibility(View.GONE);
            stopTimer();
        }
    }

    /**
     * Audio captions for blocks decoded, played buffers and lost buffers reuse the same string
     * resources as the video rows where they match.
     */
    private void setVideoStatisticsUICap() {
        enterCapTv.setText(getStringUI(R.string.input));
        videoStatCapTv.setText(getStringUI(R.string.video));
        audioCaptionTv.setText(getStringUI(R.string.audio));

        readCapTv.setText(getStringUI(R.string.read));
        inputBitrateCapTv.setText(getStringUI(R.string.input_bitrate));
        streamBitrateCapTv.setText(getStringUI(R.string.stream_bitrate));
        videoBlocksDecodedCapTv.setText(getStringUI(R.string.blocks_decoded));
        videoFramesShownCapTv.setText(getStringUI(R.string.frames_shown));
        videoFramesLostCapTv.setText(getStringUI(R.string.frames_lost));
        rebufferingAmountCapTv.setText(getStringUI(R.string.rebuffering_amount));

        audioBlocksDecodedCapTv.setText(getStringUI(R.string.blocks_decoded));
        audioPlayedBuffersCapTv.setText(getStringUI(R.string.played_buffers));
        audioLostBuffersCapTv.setText(getStringUI(R.string.lost_buffers));
    }

    /**
     * Does nothing before initLanguagesAdapter has run. With no tracks it hides the audio area and
     * clears audioTracksFlag. Otherwise it attaches flags, fills audioTv and hands the list to the
     * adapter with the checked track highlighted.
     */
    private void displayDataLanguages() {
        if (languagesAdapter == null || languagesRv == null)
            return;

        // An empty list and a null list are handled the same way; the VLC path always gives an
        // empty list.
        if (audioTracksList == null || audioTracksList.isEmpty()) {
            L.log(logTag, "displayDataLanguages(): audioTracksList = null || audioTracksList.size() = 0 : -> return", "Settings", Log.INFO);

            audioTracksFlag = false;
            audioCaptionTv.setVisibility(View.GONE);
            languagesLl.setVisibility(View.GONE);
        } else {
            // Focus moves to the list whenever tracks exist, even on refreshes from the broadcast
            // receiver. activeUI therefore becomes AUDIO_TRACKS_UI again after each audio format
            // change.
            audioTracksFlag = true;

            activeUI = AUDIO_TRACKS_UI;
            setUpdateVideoSettingsUI(false);

            for (int i = 0; i< audioTracksList.size(); i++) {
                AudioTrackItem atItem = audioTracksList.get(i);
                String lng = atItem.getLanguage();

                // A flag is looked up for each track on every call, so the bitmaps are rebuilt
                // after each broadcast. An empty string means no matching country and leaves the
                // flag null.
                String flagImage = getFlagImageStr(atItem.getLng());
                if (!isEmpty(flagImage)) {
                    // Base64.decode throws IllegalArgumentException on malformed input, and
                    // decodeByteArray returns null for bytes that are not an image.
                    byte[] decodedString = Base64.decode(flagImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    atItem.setFlag(decodedByte);
                } else
                    atItem.setFlag(null);

                // Example: with three tracks and checkedLanguagePos 1, selectedLanguagePos becomes
                // 1 and audioTv shows track 1. If checkedLanguagePos is 5, neither field changes.
                if (i == checkedLanguagePos) {
                    selectedLanguagePos = i;
                    audioTv.setText(atItem.getInfoStr());
                }
            }

            // FastRV
            languagesAdapter.setActiveUI(activeUI);
            languagesAdapter.setLanguages(audioTracksList);
            languagesAdapter.setChecked(checkedLanguagePos);
            languagesAdapter.setSelectedPos(selectedLanguagePos);
            languagesAdapter.notifyDataSetChanged();
            languagesRv.setCheckedPos(checkedLanguagePos);
            languagesRv.setSelectedPos(checkedLanguagePos);
            languagesRv.scrollToPosition(checkedLanguagePos);
            languagesRv.setVisibility(View.VISIBLE);

            // More than three rows means some lie below the visible area, so the down arrow is
            // shown; for example four tracks show it and three hide it.
            downIv.setVisibility((audioTracksList.size() > 3) ? View.VISIBLE : View.GONE);

            L.log(logTag, "displayDataLanguages(): size = " + audioTracksList.size(), "Settings", Log.DEBUG);
            languagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a language code to a country flag. "en" is looked up as "GB" and every other code is
     * upper-cased, so "de" becomes "DE". The first country whose two-letter or three-letter id
     * equals the code supplies its flag string.
     */
    private String getFlagImageStr(String lngCode) {
        if (countriesList == null
                || isEmpty(lngCode))
            return "";

        String code;
        if (lngCode.contentEquals("en"))
            code = "GB";
        else
            code = lngCode.toUpperCase();
        for (CountryItem cItem : countriesList) {
            if (cItem == null)
                continue;
            String idStr = cItem.getIdStr();
            if (idStr == null)
                idStr = "";
            String id3Str = cItem.getId3Str();
            if (id3Str == null)
                id3Str = "";
            // Null ids are treated as empty strings, so a country with missing ids matches only an
            // empty code, and an empty code has already returned above.
            if (idStr.contentEquals(code)
                || id3Str.contentEquals(code))
                return cItem.getFlagImage();
        }

        return "";
    }

    /**
     * Does nothing unless the player wrapper holds an inner player and the list has at least one
     * track. Both positions then move to pos, the choice is saved, and the track is applied to the
     * player.
     */
    private void selectAudioTrack(int pos) {
        if (player.getPlayer() != null) {
            if (!audioTracksList.isEmpty()) {
                checkedLanguagePos = pos;

                selectedLanguagePos = pos;

                // The list position is used directly as the track id, since getAudioIDByPosition
                // returns its input on every path.
                int atID = getAudioIDByPosition(pos);
                String atIDStr = String.valueOf(atID);

                L.log(logTag, "selectAudioTrack(): pos = " + pos, "Settings");

                // With a current channel the keys are built from its id, for example
                // channel_%d_language_id and a matching _set flag of "1". Without one they are
                // built from the player's getUrlLibrary() value.
                ChannelItem chItem = ChannelsManager.shared().getCurrentChannel();
                if (chItem != null) {
                    Project.getProject().getDBManager().setSettingsValue(Utils.getString("channel_%d_language_id", chItem.getId()), atIDStr);
                    Project.getProject().getDBManager().setSettingsValue(Utils.getString("channel_%d_language_id_set", chItem.getId()), "1");
                } else {
                    Project.getProject().getDBManager().setSettingsValue(Utils.getString("%s_language_id", player.getUrlLibrary()), atIDStr);
                    Project.getProject().getDBManager().setSettingsValue(Utils.getString("%s_language_id_set", player.getUrlLibrary()), "1");
                }

                // Applied after saving, so the stored value already matches the player's track.
                setAudioTrack(atID);
                languagesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Must run before displayDataLanguages and setLanguagesUI, which both return early while the
     * adapter is null.
     */
    private void initLanguagesAdapter() {
        languagesAdapter = new LanguagesAdapter(getActivity());

        languagesRv.setLayoutManager(new FastLinearLayoutManager(IPTVApplication.getAppContext()));
        // With no item animator, notifyDataSetChanged redraws rows at once instead of animating
        // them.
        languagesRv.setItemAnimator(null);
        languagesRv.setAdapter(languagesAdapter);

        languagesRv.setHideFastScroll(true);

        // Only selectItem and checkItem react; the other callbacks are empty because this list
        // hides fast scrolling.
        languagesRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void leftDown() {

            }

            @Override
            public void startScrolling() {

            }

            @Override
            public void stopScrolling() {

            }

            @Override
            public void navigateFastCursor(double cursor, boolean fromUser) {

            }

            @Override
            public void showFastScroll(boolean show, double cursor) {

            }

            // Calls with show false are ignored. Otherwise the row becomes both checked and
            // highlighted before the track is applied, so the adapter is already updated when
            // selectAudioTrack notifies it.
            @Override
            public void selectItem(int setPos, int position2, boolean show) {
                if (!show)
                    return;

                L.log(logTag, "selectItem(): checkedLanguagePos = " + checkedLanguagePos + " -> " + setPos + " pos", "Settings");

                languagesAdapter.setChecked(setPos);
                languagesAdapter.setSelectedPos(setPos);

                selectAudioTrack(setPos);
            }

            // Reacts only to mouse or touch checks. It moves the check mark without applying the
            // track, which happens only through selectItem.
            @Override
            public void checkItem(int pos1, int position2, boolean selectedByMouse, boolean checked) {
                if (!selectedByMouse)
                    return;

                if (audioTracksList == null)
                    return;

                L.log(logTag, "checkItem(): checkedLanguagePos = " + checkedLanguagePos + " -> " + pos1 + " pos", "Settings");

                // Example with five tracks: checking row 3 or 4 hides the down arrow, and checking
                // rows 0 to 2 shows it again.
                if (audioTracksList.size()  > 3 && downIv != null)
                    downIv.setVisibility((pos1 >= 3) ? View.GONE : View.VISIBLE);

                languagesAdapter.setChecked(pos1);
            }

            @Override
            public void setItemsUpDownPos(int startPos, int clickedPos) {

            }
        });
    }

    /*
     * VIDEO SETTINGS
     */
    private void selectVideoSettings(int mode) {
        // Unlike the audio choice, the mode is saved only when a current channel exists; it is
        // still applied to the player either way.
        displayMode = mode;

        // Stored under the key template channel_%d_video_display_mode with the mode written as a
        // decimal number, for example "2" for stretch.
        ChannelItem chItem = ChannelsManager.shared().getCurrentChannel();
        if (chItem != null) {
            int channelID = chItem.getId();

            Project.getProject().getDBManager().setSettingsValue(Utils.getString("channel_%d_video_display_mode", channelID), String.format("%d", displayMode));
        }

        // Repaints with focus on the chosen button and resets activeUI to it before the player is
        // updated.
        setUpdateVideoSettingsUI(true);

        if (player != null)
            player.setDisplayMode(displayMode);
    }

    /**
     * Draws the button of the current mode with its dot, and draws the other two grey without a
     * dot. With true it also becomes the focused button and activeUI is set to its id. Example:
     * mode 1 with true gives a white full-screen button with dot and grey centered and stretch
     * buttons.
     */
    void setUpdateVideoSettingsUI(boolean activeUI_) {
        if (displayMode == 0) {
            if (activeUI_) {
                activeUI = VIDEO_SETTINGS1_UI;
                setActiveBtnImageArrowSelected(1, true);
            } else
                setInactiveBtnImageArrowSelected(1, true);

            setInactiveBtnImageArrowSelected(2, false);
            setInactiveBtnImageArrowSelected(3, false);
        } else if (displayMode == 1)  {
            if (activeUI_) {
                activeUI = VIDEO_SETTINGS2_UI;
                setActiveBtnImageArrowSelected(2, true);
            } else
                setInactiveBtnImageArrowSelected(2, true);

            setInactiveBtnImageArrowSelected(1, false);
            setInactiveBtnImageArrowSelected(3, false);
        } else if (displayMode == 2) {
            if (activeUI_) {
                activeUI = VIDEO_SETTINGS3_UI;
                setActiveBtnImageArrowSelected(3, true);
            } else
                setInactiveBtnImageArrowSelected(3, true);

            setInactiveBtnImageArrowSelected(1, false);
            setInactiveBtnImageArrowSelected(2, false);
        }
    }

    /**
     * Paints one button in the focused white style. Any index other than 1 to 3 changes nothing.
     */
    public void setActiveBtnImageArrowSelected(int btn, boolean selected) {
        // centeredBtnCl being null means the views are not bound yet, because the view has not
        // been created or has been torn down.
        if (centeredBtnCl == null)
            return;

        if (btn == 1) {
            centeredBtnCl.setBackground(getDrawable(R.drawable.bg_settings_selected_active));
            centeredIv.setImageDrawable(getDrawable(R.drawable.ic_video_settings_centered_white));
            centeredTv.setTextColor(getColor(R.color.white));

            // Only the focused style sets the dot's image; the grey style just toggles its
            // visibility and keeps whatever image was last set.
            if (selected)
                centeredSelectedIv.setImageDrawable(getDrawable(R.drawable.ic_circle_selected_blue));
            centeredSelectedIv.setVisibility(selected ? View.VISIBLE : View.GONE);
        } else if (btn == 2) {
            fullScreenBtnCl.setBackground(getDrawable(R.drawable.bg_settings_selected_active));
            fullScreenIv.setImageDrawable(getDrawable(R.drawable.ic_video_settings_full_screen_white));
            fullScreenTv.setTextColor(getColor(R.color.white));

            if (selected)
                fullScreenSelectedIv.setImageDrawable(getDrawable(R.drawable.ic_circle_selected_blue));
            fullScreenSelectedIv.setVisibility(selected ? View.VISIBLE : View.GONE);
        } else if (btn == 3) {
            stretchBtnCl.setBackground(getDrawable(R.drawable.bg_settings_selected_active));
            stretchIv.setImageDrawable(getDrawable(R.drawable.ic_video_settings_stretch_white));
            stretchTv.setTextColor(getColor(R.color.white));

            if (selected)
                stretchSelectedIv.setImageDrawable(getDrawable(R.drawable.ic_circle_selected_blue));
            stretchSelectedIv.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Grey style for an unfocused button. The dot stays visible when its mode is in use, so the
     * current mode remains visible without focus.
     */
    public void setInactiveBtnImageArrowSelected(int btn, boolean selected) {
        if (centeredBtnCl == null)
            return;

        if (btn == 1) {
            centeredIv.setImageDrawable(getDrawable(R.drawable.ic_video_settings_centered_grey));
            centeredTv.setTextColor(getColor(R.color.grey));

            centeredBtnCl.setBackground(getDrawable(R.drawable.bg_settings_selected_inactive));
            // Visibility is set from the argument on every call, so stale dots on the other
            // buttons are cleared.
            if (selected)
                centeredSelectedIv.setVisibility(View.VISIBLE);
            else
                centeredSelectedIv.setVisibility(View.GONE);
        } else if (btn == 2) {
            fullScreenIv.setImageDrawable(getDrawable(R.drawable.ic_video_settings_full_screen_grey));
            fullScreenTv.setTextColor(getColor(R.color.grey));

            fullScreenBtnCl.setBackground(getDrawable(R.drawable.bg_settings_selected_inactive));
            if (selected)
                fullScreenSelectedIv.setVisibility(View.VISIBLE);
            else
                fullScreenSelectedIv.setVisibility(View.GONE);
        } else if (btn == 3) {
            stretchIv.setImageDrawable(getDrawable(R.drawable.ic_video_settings_stretch_grey));
            stretchTv.setTextColor(getColor(R.color.grey));

            stretchBtnCl.setBackground(getDrawable(R.drawable.bg_settings_selected_inactive));
            if (selected)
                stretchSelectedIv.setVisibility(View.VISIBLE);
            else
                stretchSelectedIv.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a format to the video line or to the audio list according to its MIME type. i is the
     * audio list position recorded in the AudioTrackItem; for video it is passed as 0 and not
     * used.
     */
    private void addFormat(Format format, int i) {
        String sampleMimeType = format.sampleMimeType;

        String id = format.id;
        String codecs_ = format.codecs;
        String codecs = codecs_ == null ? "" : codecs_;
        String language = format.language;

        int channelCount = format.channelCount;
        int sampleRate = format.sampleRate;

        int bitrate = format.bitrate;
        float frameRate = format.frameRate;

        // Formats without an id or a MIME type are skipped entirely, so such a track gets no row.
        if (id == null || sampleMimeType == null)
            return;

        // Matching is by substring, so "video/avc" goes to the video line and "audio/mp4a-latm" to
        // the audio list; other types such as text are ignored.
        if (sampleMimeType.contains("video"))
            showVideoInfo(sampleMimeType, codecs, format.width, format.height, bitrate, frameRate);
        else if (sampleMimeType.contains("audio")) {
            addAudioTrack(i, sampleMimeType, codecs, language, channelCount, sampleRate);
        }
    }

    /**
     * Builds a line of codec and resolution, with frame rate and bitrate appended when positive.
     * Media3 reports missing values as Format.NO_VALUE, which is -1, so missing values are left
     * out. Example: avc1.640028, 1920x1080, 25.0 fps and 5242880 bit/s give "H264, 1920x1080, 25
     * fps, 5 Mbit/s".
     */
    private void showVideoInfo(String sampleMimeType, String codecs, int width, int height, int bitrate, float frameRate) {
        if (videoTv == null)
            return;

        String resStr = "";
        // The resolution is written only when both sides are known; otherwise an empty string
        // takes its place.
        if (width != 0 && height != 0)
            resStr = Utils.getString("%dx%d", width, height);

        String codecStr;
        if (sampleMimeType != null)
            codecStr = getValidVideoCodecName(sampleMimeType, codecs);
        else
            codecStr = codecs;

        String bitrateStr = "";
        String framerateStr = "";

        String videoInfoStr = Utils.getString("%s, %s", codecStr, resStr);
        // Whole rates print without decimals; 29.97 prints as "29.97 fps", and 25.0 prints as "25
        // fps".
        if (frameRate > 0) {
            int frameRateInt = (int)frameRate;
            if (frameRateInt == frameRate)
                framerateStr = String.format(", %d fps", frameRateInt);
            else
                framerateStr = String.format(", %.02f fps", frameRate);
            videoInfoStr += framerateStr;
        }
        // Divides by 1024 × 1024. Example: 3000000 gives about 2.861, printed as "2.86 Mbit/s",
        // while 2097152 gives exactly 2 and prints "2 Mbit/s".
        if (bitrate > 0) {
            float mbitrate = (float)bitrate / (1024 * 1024);
            if (mbitrate > 0) {
                int mbitrateInt = (int)mbitrate;
                if (mbitrateInt == mbitrate)
                    bitrateStr = String.format(", %d Mbit/s", mbitrateInt);
                else
                    bitrateStr = String.format(", %.02f Mbit/s", mbitrate);
            } else {
                float kbitrate = (float)bitrate / (1024 );
                bitrateStr = String.format(", %.02f Kbit/s", kbitrate);
            }
            videoInfoStr += bitrateStr;
        }

        if (videoInfoStr != null) {
            videoTv.setText(videoInfoStr);
        }
    }

    /**
     * Appends one AudioTrackItem to audioTracksList with a codec label, a channel label and a
     * sample rate, joined by commas. Example: audio/mp4a-latm, 2 channels and 48000 Hz give "AAC",
     * then the two-channel label, then "48000 Hz".
     */
    private void addAudioTrack(int i, String sampleMimeType, String codecs,
            String language, int channelCount, int sampleRate) {

        String sampleRateStr = "";
        String audioInfoStr;

        String channelStr = "";
        String languageLogStr;

        // A missing sample rate (-1) leaves both the string and its later comma out.
        if (sampleRate > 0)
            sampleRateStr = Utils.getString("%d Hz", sampleRate);
        // The raw code, or the text "null" when absent, is kept separately from the display name.
        // A code that matches no language gets an empty display name.
        languageLogStr = language == null ? "null" : language;
        language = getValidLanguageName(language);

        // Six channels give "5.1". Counts 2 to 5 get their own fixed labels, and any other
        // positive count gets the last label.
        if (channelCount > 0) {
            if (channelCount == 6) {
                channelStr = "5.1";
            } else if (channelCount == 5) {
                channelStr = "5 каналов";
            } else if (channelCount == 4) {
                channelStr = "4 канала";
            } else if (channelCount == 3) {
                channelStr = "3 канала";
            } else if (channelCount == 2) {
                channelStr = "Стерео";
            } else {
                channelStr = "Моно";
            }
        }

        // The MIME type is passed to getValidAudioCodecName whenever it is present, and it is
        // always present here because addFormat rejects formats without one.
        String audioFormat = "";
        if (sampleMimeType != null)
            audioFormat = getValidAudioCodecName(sampleMimeType, codecs);
        else
            audioFormat = codecs;

        audioInfoStr = audioFormat;

        if (channelCount > 0)
            audioInfoStr += ", " + channelStr;
        if (sampleRate > 0)
            audioInfoStr += ", " + sampleRateStr;

        // The flag argument is null here; displayDataLanguages attaches the bitmap later. i is the
        // position used when the track is selected.
        audioTracksList.add(new AudioTrackItem(languageLogStr, language, audioInfoStr, null, i));
    }

    /**
     * Adds a number to the first track whose language contains lngStr and returns the numbered
     * name. Example: count 2 and "English" turn a track named "English" into "English 2" and
     * return "English 2"; if no track matches, lngStr comes back unchanged.
     */
    private String getValidateLanguage(int count, String lngStr) {
        for (int i = 0; i < audioTracksList.size(); i++) {
            if (audioTracksList.get(i).getLanguage().contains(lngStr)) {
                String language = audioTracksList.get(i).getLanguage();
                audioTracksList.get(i).setLanguage(language.replace(lngStr, Utils.getString("%s %d", lngStr, count)));
                return Utils.getString("%s %d", lngStr, count);
            }
        }

        return lngStr;
    }

    /**
     * Looks up a display name by comparing the code, ignoring case, with each language's code and
     * code2 fields. Example: "ENG" matches an entry whose code2 is "eng". Null input returns an
     * empty string, and so does an input that matches nothing.
     */
    private String getValidLanguageName(String lngn) {
        if (lngn == null)
            return "";

        List<LangItem> languages = Utils.getLanguagesFromJSON();
        for (int i = 0; i < languages.size(); i++) {
            LangItem lItem = languages.get(i);
            if (lItem == null)
                continue;

            String code = lItem.getCode();
            if (code == null)
                code = "";
            String code2 = lItem.getCode2();
            if (code2 == null)
                code2 = "";

            // Entries with neither code are skipped, so an empty input cannot match an entry with
            // blank codes.
            if (isEmpty(code) && isEmpty(code2))
                continue;

            lngn = lngn.toLowerCase();
            if (code.toLowerCase().contentEquals(lngn))
                return lItem.getName();
            else if (code2.toLowerCase().contentEquals(lngn))
                return lItem.getName();
        }

        return "";
    }

    /**
     * Requires a non-null player; the id is the list position from getAudioIDByPosition.
     */
    public void setAudioTrack(int id) {
        player.setAudioTrack(id);
    }

    /**
     * Exact codec strings are checked first, then the MIME type. Example: "avc1.4D401F" returns
     * "H264" from the table, while an unlisted "avc1.64002A" with MIME "video/avc" returns "H264"
     * through the MIME fallback.
     */
    private String getValidVideoCodecName(String sampleMimeType, String codecStr) {
        if (codecStr.contentEquals("avc1"))
            return "H264";

        // H264
        if (codecStr.contentEquals("avc1.42E01E"))
            return "H264";
        if (codecStr.contentEquals("avc1.4D401F"))
            return "H264";
        if (codecStr.contentEquals("avc1.4D4028"))
            return "H264";
        if (codecStr.contentEquals("avc1.640028"))
            return "H264";
        if (codecStr.contentEquals("avc1.640029"))
            return "H264";
        if (codecStr.contentEquals("avc1.64001E"))
            return "H264";
        if (codecStr.contentEquals("avc3"))
            return "H264";
        if (codecStr.contentEquals("hev1"))
            return "H265";
        // H265
        if (codecStr.contentEquals("hev1"))
            return "H265";
        // VP8
        if (codecStr.contentEquals("vp08"))
            return "VP8";
        if (codecStr.contentEquals("vp8"))
            return "VP8";
        // VP9
        if (codecStr.contentEquals("vp09"))
            return "VP9";
        if (codecStr.contentEquals("vp9"))
            return "VP9";

        // The MIME fallback covers only HEVC and AVC; other types reach the combined string below.
        if (sampleMimeType.contentEquals("video/hevc"))
            return "H265";
        if (sampleMimeType.contentEquals("video/avc"))
            return "H264";

        // Example: MIME "video/mpeg2" with codecs "mp2v" gives "video/mpeg2 (mp2v)".
        return sampleMimeType + " (" + codecStr + ")";
    }

    /**
     * Two MIME types are checked before any codec string, so they decide the label whatever the
     * codecs say. After the codec table, a second set of MIME checks catches formats whose codec
     * string was empty or unlisted.
     */
    private String getValidAudioCodecName(String sampleMimeType, String codecStr) {
        // Example: MIME "audio/mp4a-latm" with codecs "mp4a.40.5" returns "AAC" here, before the
        // codec table is consulted.
        if (sampleMimeType.contentEquals("audio/eac3"))
            return "AC3";
        if (sampleMimeType.contentEquals("audio/mp4a-latm"))
            return "AAC";
        // AC3
        if (codecStr.contentEquals("ac-3"))
            return "AC3";
        if (codecStr.contentEquals("dac3"))
            return "AC3";
        if (codecStr.contentEquals("dec3"))
            return "AC3";
        if (codecStr.contentEquals("ec-3"))
            return "AC3";
        // AC3 JOC
        if (codecStr.contentEquals("ec+3"))
            return "AC3 JOC";
        // DTS
        if (codecStr.contentEquals("dtsc"))
            return "DTS";
        // DTS EXPRESS
        if (codecStr.contentEquals("dtse"))
            return "DTS EXPRESS";
        // DTS HD
        if (codecStr.contentEquals("dtsh"))
            return "DTS HD";
        if (codecStr.contentEquals("dtsl"))
            return "DTS HD";
        // DTS X
        if (codecStr.contentEquals("dtsx"))
            return "DTS X";
        // OPUS
        if (codecStr.contentEquals("opus"))
            return "OPUS";
        // VORBIS
        if (codecStr.contentEquals("vorbis"))
            return "VORBIS";
        // AAC
        if (codecStr.contentEquals("mp4a"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.40.02"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.40.05"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.40.2"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.40.5"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.40.29"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.66"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.67"))
            return "AAC";
        if (codecStr.contentEquals("mp4a.68"))
            return "AAC";
        // MPEG
        if (codecStr.contentEquals("mp4a.69"))
            return "MPEG";
        if (codecStr.contentEquals("mp4a.6B"))
            return "MPEG";
        if (codecStr.contentEquals("mp4a.6B"))
            return "MPEG";
        // A5?
        if (codecStr.contentEquals("mp4a.a5"))
            return "AC3";
        if (codecStr.contentEquals("mp4a.A5"))
            return "AC3";
        if (codecStr.contentEquals("mp4a.a6"))
            return "AC3";
        if (codecStr.contentEquals("mp4a.A6"))
            return "AC3";
        if (codecStr.contentEquals("mp4a.A9"))
            return "DTS";
        if (codecStr.contentEquals("mp4a.AC"))
            return "DTS";
        // DTS HD
        if (codecStr.contentEquals("mp4a.AA"))
            return "DTS HD";
        if (codecStr.contentEquals("mp4a.AB"))
            return "DTS HD";
        if (codecStr.contentEquals("mp4a.AD"))
            return "OPUS";

        // These MIME checks run only when no codec string matched. For example, "audio/ac3" with
        // empty codecs gives "AC3".
        if (sampleMimeType.contentEquals("audio/mpeg-L2"))
            return "MPEG L2";
        if (sampleMimeType.contentEquals("audio/ac3"))
            return "AC3";
        if (sampleMimeType.contentEquals("audio/dts"))
            return "DTS";
        if (sampleMimeType.contentEquals("audio/opus"))
            return "OPUS";
        if (sampleMimeType.contentEquals("audio/vorbis"))
            return "VORBIS";
        if (sampleMimeType.contentEquals("audio/aac"))
            return "AAC";

        // Unmatched input shows the codec string first and the MIME type second, the reverse of
        // the video fallback.
        return codecStr + " (" + sampleMimeType + ")";
    }

    void startMonitoring() {
        player.startMonitoring();
    }

    /*
     * AUDIO TRACKS
     */
    public int getCurrentAudioStreamIndex() {
        // The player's selected audio track index, or 0 without a player. The result is used as
        // the list position of the checked track.
        int result = 0;

        if (player != null) {
            result = player.getSelectedAudioTrack();
        }

        return result;
    }

    /**
     * Both paths return pos unchanged, so the list position and the audio track id are the same
     * number.
     */
    int getAudioIDByPosition(int pos) {
        if (player != null &&
                player.getPlayer().useVLC()) {
            return pos;
        }
        return pos;
    }

    /**
     * Rebuilds audioTracksList and refreshes the video line. On the inner non-VLC player it
     * prefers the player's current formats, then walks the track groups, counting audio groups to
     * give each track its list position. On the VLC path the list stays empty.
     */
    public void getAudioTracksAndVideoInfo() {
        if (player == null || player.getPlayer() == null) {
            return;
        }

        L.log(logTag, "getAudioTracksAndVideoInfo(): Start", "Settings");

        // A fresh list on each call means rows from a previous call never mix with new ones.
        audioTracksList = new ArrayList<>();

        // Only this branch fills the list or the video line.
        if (!player.getPlayer().useVLC()) {
            boolean videoCheckedFlag = false;

            // The live formats of the tracks being played can differ from the first format listed
            // in their groups; the audio one is only logged here.
            Format currentAudio = player.getCurrentAudioFormat();
            Format currentVideo = player.getCurrentVideoFormat();
            // get Video Format
            if (currentVideo != null) {
                // The playing video format wins. Track groups supply the video line only when no
                // current video format exists.
                addFormat(currentVideo, 0);
                videoCheckedFlag = true;
            }
            if (currentAudio != null) {
                Log.i("AUDIO_FORMAT_LOG", "currentAudio " + currentAudio.toString());
            }
            // get Audio Format
            if (player.getPlayer().playerExo == null) {
                L.log(logTag, "getAudioTracksAndVideoInfo(): Error! : player.getPlayer().playerExo == null", "Settings");
                return;
            }
            // Each group's first format stands for the whole group in the loop below.
            TrackGroupArray trackGroups =
                    player.getPlayer().playerExo.getCurrentTrackGroups();
            int audioIdx = 0;
            for (int i = 0; i < trackGroups.length; i++) {

                TrackGroup trackGroup = trackGroups.get(i);
                Format format = trackGroup.getFormat(0);
                Log.i("AUDIO_FORMAT_LOG", format.toString());

                String sampleMimeType = format.sampleMimeType;
                // A group with no MIME type ends the scan at that group. Later groups are not
                // listed, and the videoCl check at the end is skipped.
                if (sampleMimeType == null)
                    return;
                // A group is checked for video and for audio separately; only a type containing
                // both words would match both.
                if (sampleMimeType.contains("video")) {
                    if (currentVideo == null) {
                        addFormat(format, 0);
                        videoCheckedFlag = true;
                    }
                }
                // audioIdx counts only audio groups, so it equals the row's list position and the
                // id later sent to the player.
                if (sampleMimeType.contains("audio")) {
                    if (currentAudio == null) {
                        addFormat(format, audioIdx);
                    } else {
                        // Example: groups video, audio A, audio B with checkedLanguagePos 1 give A
                        // its group format at position 0 and B the player's current audio format
                        // at position 1.
                        if (audioIdx == checkedLanguagePos) {
                            addFormat(currentAudio, audioIdx);
                        } else {
                            addFormat(format, audioIdx);
                        }
                    }
                    audioIdx++;
                }
            }

            // When no video format was found anywhere, the video section is hidden even if the
            // bitrate check in onViewCreated showed it.
            if (!videoCheckedFlag && videoCl != null)
                videoCl.setVisibility(View.GONE);
        }

        L.log(logTag, "getAudioTracksAndVideoInfo(): End : audioTracksList size = " + audioTracksList.size(), "Settings");
    }

    /*
     * VIDEO STATISTICS
     */
    public synchronized void startTimer() {
        // A running timer is kept rather than replaced, so repeated opens of the panel start only
        // one timer.
        if (timer != null)
            return;

        timer = new Timer();
        // The first tick comes one second after start and then every second; showVideoStatisticsUI
        // fills the views itself to cover that first second.
        int delay = 1000;
        int period = 1000;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the views are updated on the UI
                // thread through runOnUiThread. A null activity after detach skips that tick.
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(() -> updateVideoStatistics());
            }
        }, delay, period);
    }

    /**
     * Cancelling and clearing the field lets a later startTimer create a new timer; calling it
     * with no timer does nothing.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Fills every statistics view at once, without the change checks that updateVideoStatistics
     * uses. Example: 2048000 read bytes show as 2000 with the statistics1 label, and an input rate
     * of 0.5 shows as 512 with the statistics2 label.
     */
    private void setVideoStatistics() {
        String mbs = getStringUI(R.string.statistics1);
        String kbits = getStringUI(R.string.statistics2);
        if (player != null) {
            // The byte count is divided by 1024 with integer division, so the remainder is
            // dropped; for example 1500 shows as 1.
            int read = player.getReadBytes();
            readTv.setText(Utils.getString("%d %s", read / 1024, mbs));

            // Rates are multiplied by 1024 and cut to whole numbers, so 0.0004 shows as 0.
            float inputBitarte = player.getInputBitrate();
            inputBitrateTv.setText(Utils.getString("%d %s", (long) (inputBitarte * 1024), kbits));
            float demuxBitrate = player.getDemuxBitrate();
            streamBitrateTv.setText(Utils.getString("%d %s", (int) (demuxBitrate * 1024), kbits));

            videoBlocksDecodedTv.setText(String.valueOf(player.decodedVideoOutputBufferCount()));
            videoFramesShownTv.setText(String.valueOf(player.renderedVideoOutputBufferCount()));
            videoFramesLostTv.setText(String.valueOf(player.getDroppedVideoFrames()));
            rebufferingAmountTv.setText(String.valueOf(player.getRebufferingAmount()));

            audioBlocksDecodedTv.setText(String.valueOf(player.decodedAudioOutputBufferCount()));
            audioFramesShownTv.setText(String.valueOf(player.renderedAudioOutputBufferCount()));
            audioFramesLostTv.setText(String.valueOf(player.getDroppedAudioFrames()));
        } else {
            inputBitrateTv.setText("");
            streamBitrateTv.setText("");

            videoBlocksDecodedTv.setText("");
            videoFramesShownTv.setText("");
            videoFramesLostTv.setText("");
            rebufferingAmountTv.setText("");

            audioBlocksDecodedTv.setText("");
            audioFramesShownTv.setText("");
            audioFramesLostTv.setText("");
        }
    }

    /**
     * Runs once per timer tick on the UI thread. Each value is compared with its cached copy, and
     * a view is rewritten only when its value changed. Because the caches start at -1, the first
     * tick rewrites every view.
     */
    private void updateVideoStatistics() {
        if (player == null)
            return;

        // The getter is called once for the comparison and again for the stored value, so the
        // shown value is the one read second.
        if (readBytes != player.getReadBytes()) {
            readBytes = player.getReadBytes();
            readTv.setText(Utils.getString("%d %s", readBytes / 1024, kibLabel));
        }

        // Float rates are compared exactly, so any change, however small, rewrites the view.
        if (inputBitarte != player.getInputBitrate()) {
            inputBitarte = player.getInputBitrate();
            inputBitrateTv.setText(Utils.getString("%d %s", (long)(inputBitarte * 1024), kbsLabel));
        }
        if (demuxBitarte != player.getDemuxBitrate()) {
            demuxBitarte = player.getDemuxBitrate();
            streamBitrateTv.setText(Utils.getString("%d %s", (int)(demuxBitarte * 1024), kbsLabel));
        }

        if (val1 != player.decodedVideoOutputBufferCount()) {
            val1 = player.decodedVideoOutputBufferCount();
            videoBlocksDecodedTv.setText(String.valueOf(val1));
        }
        if (val2 != player.renderedVideoOutputBufferCount()) {
            val2 = player.renderedVideoOutputBufferCount();
            videoFramesShownTv.setText(String.valueOf(val2));
        }
        if (val3 != player.getDroppedVideoFrames()) {
            val3 = player.getDroppedVideoFrames();
            videoFramesLostTv.setText(String.valueOf(val3));
        }

        if (val4 != player.decodedAudioOutputBufferCount()) {
            val4 = player.decodedAudioOutputBufferCount();
            audioBlocksDecodedTv.setText(String.valueOf(val4));
        }
        if (val5 != player.renderedAudioOutputBufferCount()) {
            val5 = player.renderedAudioOutputBufferCount();
            audioFramesShownTv.setText(String.valueOf(val5));
        }
        if (val6 != player.getDroppedAudioFrames()) {
            val6 = player.getDroppedAudioFrames();
            audioFramesLostTv.setText(String.valueOf(val6));
        }

        if (val7 != player.getRebufferingAmount()) {
            val7 = player.getRebufferingAmount();
            rebufferingAmountTv.setText(String.valueOf(val7));
        }
    }

}
