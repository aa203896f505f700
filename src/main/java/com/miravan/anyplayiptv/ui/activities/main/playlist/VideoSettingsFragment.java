/*
 * Lets the user pick an audio track and a video display mode for the channel playing in
 * MainActivity, using only D-pad key callbacks. onViewCreated reads the player's track groups into
 * audioTracksList and the video info text, then showAudioTracks draws up to four track rows and
 * three mode rows and puts focus on one of them. activeUI holds which row has focus, while
 * currentLanguageIndex and currentVideoSettings hold the chosen track and mode. The left and right
 * keys switch between the two columns, up and down move within a column, and the center key
 * applies the focused choice. Applying a choice updates the player and saves it under per-channel
 * keys in the settings database.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.AudioTrackItem;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.LangItem;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every player and playerView access goes through act, so all methods below expect a live player
 * on the host activity.
 */
public class VideoSettingsFragment extends BaseFragment {
    public static final String LOG_TAG = "VideoSettings: ";
    /**
     * Host activity, set once in onCreate; the cast fails with ClassCastException if the fragment
     * is attached to any other activity.
     */
    MainActivity act;
    /**
     * One entry per audio group, in the order the player lists them, so list index i matches track
     * row i+1 and the position passed to setAudioTrack; stays null when no player existed at load
     * time.
     */
    List<AudioTrackItem> audioTracksList;

    /**
     * Used only to build the per-channel settings keys written in selectAudioTrack and
     * selectSettings.
     */
    int channelId;
    /**
     * Row holding keyboard focus, one of the seven constants below; it is 0 until showAudioTracks
     * assigns it.
     */
    int activeUI;

    /**
     * Track constants 1 to 4 stand for list indices 0 to 3; the settings constants 5 to 7 stand
     * for display modes 0 to 2.
     */
    public static final int AUDIO_TRACK1_UI = 1;
    public static final int AUDIO_TRACK2_UI = 2;
    public static final int AUDIO_TRACK3_UI = 3;
    public static final int AUDIO_TRACK4_UI = 4;
    public static final int AUDIO_SETTINGS1_UI = 5;
    public static final int AUDIO_SETTINGS2_UI = 6;
    public static final int AUDIO_SETTINGS3_UI = 7;

    /**
     * The track that is applied and marked with the arrow, which can differ from the focused row
     * in activeUI.
     */
    int currentLanguageIndex = 0;
    /**
     * Display mode 0, 1 or 2, using the same numbering as setPlayerResizeMode and
     * getCurrentVideoSettings.
     */
    int currentVideoSettings;

    @BindView(R.id.languagesLl) LinearLayout languagesLl;
    @BindView(R.id.audioTv_VideoSettingsFrag) TextView audioTv;
    @BindView(R.id.audioTrack1BtnCl_VideoSettingsFrag) ConstraintLayout audioTrack1BtnCl;
    @BindView(R.id.audioTrack1Iv_VideoSettingsFrag) ImageView audioTrack1Iv;
    @BindView(R.id.audioTrack1Tv_VideoSettingsFrag) TextView audioTrack1Tv;
    @BindView(R.id.audioTrack1SelectedIv_VideoSettingsFrag) ImageView audioTrack1SelectedIv;
    @BindView(R.id.audioTrack2BtnCl_VideoSettingsFrag) ConstraintLayout audioTrack2BtnCl;
    @BindView(R.id.audioTrack2Iv_VideoSettingsFrag) ImageView audioTrack2Iv;
    @BindView(R.id.audioTrack2Tv_VideoSettingsFrag) TextView audioTrack2Tv;
    @BindView(R.id.audioTrack2SelectedIv_VideoSettingsFrag) ImageView audioTrack2SelectedIv;
    @BindView(R.id.audioTrack3BtnCl_VideoSettingsFrag) ConstraintLayout audioTrack3BtnCl;
    @BindView(R.id.audioTrack3Iv_VideoSettingsFrag) ImageView audioTrack3Iv;
    @BindView(R.id.audioTrack3Tv_VideoSettingsFrag) TextView audioTrack3Tv;
    @BindView(R.id.audioTrack3SelectedIv_VideoSettingsFrag) ImageView audioTrack3SelectedIv;
    @BindView(R.id.audioTrack4BtnCl_VideoSettingsFrag) ConstraintLayout audioTrack4BtnCl;
    @BindView(R.id.audioTrack4Iv_VideoSettingsFrag) ImageView audioTrack4Iv;
    @BindView(R.id.audioTrack4Tv_VideoSettingsFrag) TextView audioTrack4Tv;
    @BindView(R.id.audioTrack4SelectedIv_VideoSettingsFrag) ImageView audioTrack4SelectedIv;
    @BindView(R.id.videoTv_VideoSettingsFrag) TextView videoTv;
    @BindView(R.id.centeredBtnCl_VideoSettingsFrag) ConstraintLayout centeredBtnCl;
    @BindView(R.id.centeredSelectedIv_VideoSettingsFrag) ImageView centeredSelectedIv;
    @BindView(R.id.fullScreenBtnCl_VideoSettingsFrag) ConstraintLayout fullScreenBtnCl;
    @BindView(R.id.fullScreenSelectedIv_VideoSettingsFrag) ImageView fullScreenSelectedIv;
    @BindView(R.id.stretchBtnCl_VideoSettingsFrag) ConstraintLayout stretchBtnCl;
    @BindView(R.id.stretchSelectedIv_VideoSettingsFrag) ImageView stretchSelectedIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so act is set before onViewCreated and the key handlers use it.
        act = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_settings, container, false);
        // The binding is stored in the inherited unbinder field, and the @BindView fields are only
        // valid after this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the no-limits layout flag so the settings panel is laid out inside the normal
        // window bounds.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        ChannelItem channelSelected = act.getChannelSelected();
        // Without a selected channel there is no id for the settings keys, so the fragment closes
        // at once.
        if(channelSelected == null) {
            back(act);
            return;
        }

        // Fills audioTracksList and videoTv; a missing player leaves the list null, and both that
        // case and an empty list close the fragment.
        getAudioTracksAndVideoInfo();
        if(audioTracksList == null || audioTracksList.size() == 0) {
            back(act);
            return;
        }

        channelId = channelSelected.getId();

        // Reset here, but showAudioTracks replaces both values with what the player currently
        // uses.
        currentLanguageIndex = 0;
        currentVideoSettings = 0;
        showAudioTracks();
    }

    /**
     * Decides which track rows are visible, where focus starts and how each row is drawn, based on
     * the number of audio tracks.
     */
    private void showAudioTracks() {
        // All rows are hidden first, so with one track, or with more than four, every track row
        // stays hidden.
        audioTrack1BtnCl.setVisibility(View.GONE);
        audioTrack2BtnCl.setVisibility(View.GONE);
        audioTrack3BtnCl.setVisibility(View.GONE);
        audioTrack4BtnCl.setVisibility(View.GONE);

        if(audioTracksList.size() == 1) {
            audioTrack1BtnCl.setVisibility(View.GONE);
        }
        if(audioTracksList.size() == 2) {
            audioTrack1BtnCl.setVisibility(View.VISIBLE);
            audioTrack2BtnCl.setVisibility(View.VISIBLE);
        }
        if(audioTracksList.size() == 3) {
            audioTrack1BtnCl.setVisibility(View.VISIBLE);
            audioTrack2BtnCl.setVisibility(View.VISIBLE);
            audioTrack3BtnCl.setVisibility(View.VISIBLE);
        }
        if(audioTracksList.size() == 4) {
            audioTrack1BtnCl.setVisibility(View.VISIBLE);
            audioTrack2BtnCl.setVisibility(View.VISIBLE);
            audioTrack3BtnCl.setVisibility(View.VISIBLE);
            audioTrack4BtnCl.setVisibility(View.VISIBLE);
        }

        // Asks the player which audio group is selected so the arrow starts on the track actually
        // playing.
        currentLanguageIndex = getCurrentAudioStreamIndex();

        // With several tracks, focus starts on the playing track's row; an index above 3 leaves
        // activeUI unchanged.
        if(audioTracksList.size() > 1) {
            if(currentLanguageIndex == 0) {
                activeUI = AUDIO_TRACK1_UI;
            } else if(currentLanguageIndex == 1) {
                activeUI = AUDIO_TRACK2_UI;
            } else if(currentLanguageIndex == 2) {
                activeUI = AUDIO_TRACK3_UI;
            } else if(currentLanguageIndex == 3) {
                activeUI = AUDIO_TRACK4_UI;
            }
        }
        // Read from the player before the single-track block below derives activeUI from it.
        currentVideoSettings = getCurrentVideoSettings();
        // With one track there is nothing to choose, so the language column is hidden and focus
        // goes to the row of the current display mode, drawn active by updateSettings.
        if(audioTracksList.size() == 1) {
            languagesLl.setVisibility(View.GONE);
            if(currentVideoSettings == 0) {
                activeUI = AUDIO_SETTINGS1_UI;
            } else if(currentVideoSettings == 1) {
                activeUI = AUDIO_SETTINGS2_UI;
            } else if(currentVideoSettings == 2) {
                activeUI = AUDIO_SETTINGS3_UI;
            }
            updateSettings();
        }

        currentVideoSettings = getCurrentVideoSettings();

        // Draws labels and selection for every track row, and also sets audioTv to the selected
        // track's info.
        updateAudioTracks();

        // The single-track case already drew the mode rows through updateSettings, and returning
        // here keeps them from being redrawn as inactive.
        if (audioTracksList.size() == 1) {
            return;
        }

        // With focus in the track column, all three mode rows are drawn inactive and only the
        // current mode keeps its arrow.
        setInactiveBtnArrowSelected(centeredBtnCl, centeredSelectedIv,
                currentVideoSettings == 0);
        setInactiveBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv,
                currentVideoSettings == 1);
        setInactiveBtnArrowSelected(stretchBtnCl, stretchSelectedIv,
                currentVideoSettings == 2);
    }

    /**
     * Draws the current mode's row as focused with its arrow and the other two as unfocused
     * without arrows. Used when focus enters the settings column or when a mode is chosen.
     */
    void updateSettings() {
        if(currentVideoSettings == 0) {
            setActiveBtnArrowSelected(centeredBtnCl, centeredSelectedIv,true);
            setInactiveBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv, false);
            setInactiveBtnArrowSelected(stretchBtnCl, stretchSelectedIv, false);
        } else if(currentVideoSettings == 1) {
            setInactiveBtnArrowSelected(centeredBtnCl, centeredSelectedIv,false);
            setActiveBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv, true);
            setInactiveBtnArrowSelected(stretchBtnCl, stretchSelectedIv, false);
        } else if(currentVideoSettings == 2) {
            setInactiveBtnArrowSelected(centeredBtnCl, centeredSelectedIv,false);
            setInactiveBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv, false);
            setActiveBtnArrowSelected(stretchBtnCl, stretchSelectedIv, true);
        }
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        if (audioTracksList.size() < 2) {
            return;
        }

        // Only reacts while focus is in the settings column; pressing right inside the track
        // column does nothing.
        if(activeUI == AUDIO_SETTINGS1_UI || activeUI == AUDIO_SETTINGS2_UI
                || activeUI == AUDIO_SETTINGS3_UI) {
            if(currentVideoSettings == 0) {
                activeUI = AUDIO_SETTINGS1_UI;
            } else if(currentVideoSettings == 1) {
                activeUI = AUDIO_SETTINGS2_UI;
            } else if(currentVideoSettings == 2) {
                activeUI = AUDIO_SETTINGS3_UI;
            }
            // The mode rows lose focus but the arrow stays on the current mode.
            setInactiveBtnArrowSelected(centeredBtnCl, centeredSelectedIv,
                    currentVideoSettings == 0);
            setInactiveBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv,
                    currentVideoSettings == 1);
            setInactiveBtnArrowSelected(stretchBtnCl, stretchSelectedIv,
                    currentVideoSettings == 2);

            // activeUI ends on the row of the chosen track, so focus returns to the applied track
            // rather than to the row focused last.
            if(currentLanguageIndex == 0) {
                activeUI = AUDIO_TRACK1_UI;
            } else if(currentLanguageIndex == 1) {
                activeUI = AUDIO_TRACK2_UI;
            } else if(currentLanguageIndex == 2) {
                activeUI = AUDIO_TRACK3_UI;
            } else if(currentLanguageIndex == 3) {
                activeUI = AUDIO_TRACK4_UI;
            }
            updateAudioTracks();
        }
    }

    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();
        if(activeUI == AUDIO_TRACK1_UI || activeUI == AUDIO_TRACK2_UI
                || activeUI == AUDIO_TRACK3_UI || activeUI == AUDIO_TRACK4_UI) {
            if(currentLanguageIndex == 0) {
                activeUI = AUDIO_TRACK1_UI;
            } else if(currentLanguageIndex == 1) {
                activeUI = AUDIO_TRACK2_UI;
            } else if(currentLanguageIndex == 2) {
                activeUI = AUDIO_TRACK3_UI;
            } else if(currentLanguageIndex == 3) {
                activeUI = AUDIO_TRACK4_UI;
            }
            // Every track row is drawn unfocused, and the arrow is kept only on the chosen track.
            setInactiveBtnArrowSelected(audioTrack1BtnCl, audioTrack1SelectedIv, currentLanguageIndex == 0);
            setInactiveBtnArrowSelected(audioTrack2BtnCl, audioTrack2SelectedIv, currentLanguageIndex == 1);
            setInactiveBtnArrowSelected(audioTrack3BtnCl, audioTrack3SelectedIv, currentLanguageIndex == 2);
            setInactiveBtnArrowSelected(audioTrack4BtnCl, audioTrack4SelectedIv, currentLanguageIndex == 3);

            if(currentVideoSettings == 0) {
                activeUI = AUDIO_SETTINGS1_UI;
            } else if(currentVideoSettings == 1) {
                activeUI = AUDIO_SETTINGS2_UI;
            } else if(currentVideoSettings == 2) {
                activeUI = AUDIO_SETTINGS3_UI;
            }
            updateSettings();
        }
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if(activeUI == AUDIO_TRACK4_UI) {
            activeUI = AUDIO_TRACK3_UI;
            // Passes the row being left and the row being reached, each with a flag that is true
            // when that row is the current choice.
            changeBtnArrowSelected(audioTrack4BtnCl, audioTrack4SelectedIv, currentLanguageIndex == 3,
                    audioTrack3BtnCl, audioTrack3SelectedIv, currentLanguageIndex == 2);
        } else if(activeUI == AUDIO_TRACK3_UI) {
            activeUI = AUDIO_TRACK2_UI;
            changeBtnArrowSelected(audioTrack3BtnCl, audioTrack3SelectedIv, currentLanguageIndex == 2,
                    audioTrack2BtnCl, audioTrack2SelectedIv, currentLanguageIndex == 1);
        } else if(activeUI == AUDIO_TRACK2_UI) {
            activeUI = AUDIO_TRACK1_UI;
            changeBtnArrowSelected(audioTrack2BtnCl, audioTrack2SelectedIv, currentLanguageIndex == 1,
                    audioTrack1BtnCl, audioTrack1SelectedIv, currentLanguageIndex == 0);
        } else if(activeUI == AUDIO_SETTINGS3_UI) {
            activeUI = AUDIO_SETTINGS2_UI;
            changeBtnArrowSelected(stretchBtnCl, stretchSelectedIv, currentVideoSettings == 2,
                    fullScreenBtnCl, fullScreenSelectedIv, currentVideoSettings == 1);
        } else if(activeUI == AUDIO_SETTINGS2_UI) {
            activeUI = AUDIO_SETTINGS1_UI;
            changeBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv, currentVideoSettings == 1,
                    centeredBtnCl, centeredSelectedIv, currentVideoSettings == 0);
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if(activeUI == AUDIO_TRACK1_UI) {
            if (audioTracksList.size() < 2) {
                return;
            }
            activeUI = AUDIO_TRACK2_UI;
            changeBtnArrowSelected(audioTrack1BtnCl, audioTrack1SelectedIv, currentLanguageIndex == 0,
                    audioTrack2BtnCl, audioTrack2SelectedIv, currentLanguageIndex == 1);
        } else if(activeUI == AUDIO_TRACK2_UI) {
            if (audioTracksList.size() < 3) {
                return;
            }
            activeUI = AUDIO_TRACK3_UI;
            changeBtnArrowSelected(audioTrack2BtnCl, audioTrack2SelectedIv, currentLanguageIndex == 1,
                    audioTrack3BtnCl, audioTrack3SelectedIv, currentLanguageIndex == 2);
        } else if(activeUI == AUDIO_TRACK3_UI) {
            if (audioTracksList.size() < 4) {
                return;
            }
            activeUI = AUDIO_TRACK4_UI;
            changeBtnArrowSelected(audioTrack3BtnCl, audioTrack3SelectedIv, currentLanguageIndex == 2,
                    audioTrack4BtnCl, audioTrack4SelectedIv, currentLanguageIndex == 3);
        } else if(activeUI == AUDIO_SETTINGS1_UI) {
            activeUI = AUDIO_SETTINGS2_UI;
            changeBtnArrowSelected(centeredBtnCl, centeredSelectedIv, currentVideoSettings == 0,
                    fullScreenBtnCl, fullScreenSelectedIv, currentVideoSettings == 1);
        } else if(activeUI == AUDIO_SETTINGS2_UI) {
            activeUI = AUDIO_SETTINGS3_UI;
            changeBtnArrowSelected(fullScreenBtnCl, fullScreenSelectedIv, currentVideoSettings == 1,
                    stretchBtnCl, stretchSelectedIv, currentVideoSettings == 2);
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();

        if(activeUI == AUDIO_TRACK1_UI) {
            selectAudioTrack(0);
        } else if(activeUI == AUDIO_TRACK2_UI) {
            selectAudioTrack(1);
        } else if(activeUI == AUDIO_TRACK3_UI) {
            selectAudioTrack(2);
        } else if(activeUI == AUDIO_TRACK4_UI) {
            selectAudioTrack(3);
        } else if(activeUI == AUDIO_SETTINGS1_UI) {
            selectSettings(0);
        } else if(activeUI == AUDIO_SETTINGS2_UI) {
            selectSettings(1);
        } else if(activeUI == AUDIO_SETTINGS3_UI) {
            selectSettings(2);
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        // Logging happens only when the SL_VS flag is on; the fragment closes either way.
        if(IConstants.SL_VS) log(LOG_TAG, "onBackKeyUp(): BACK : -> back()");
        back(act);
    }

    @Override
    public void hideFragment() {
        super.hideFragment();
        // Hiding the fragment from outside closes it the same way as the back key.
        if(IConstants.SL_CL) log(LOG_TAG, "hideFragment(): -> back()");
        back(act);
    }

    /**
     * Redraws each track row from audioTracksList. The row label is the track's language label,
     * the chosen index is drawn active with its arrow, and that track's info string goes to
     * audioTv. A track beyond the fourth can still set audioTv but has no row of its own.
     */
    void updateAudioTracks() {
        for(int i = 0; i < audioTracksList.size(); i++) {
            AudioTrackItem item = audioTracksList.get(i);
            if(IConstants.SL_VS) log(LOG_TAG, "showAudioTracks(): item language = " + item.getLanguage());

            Bitmap logoBitmap = null;
            String logoStr = "";
            if(!isEmpty(logoStr)) {
                final byte[] decodeString = Base64.decode(logoStr, Base64.DEFAULT);
                logoBitmap = BitmapFactory.decodeByteArray(
                        decodeString, 0, decodeString.length);
            }

            String languageName = "";
            if(isEmpty(logoStr)) {
                languageName = item.getLanguage();
            }
            // Selection follows currentLanguageIndex, so selectAudioTrack must set that index
            // before calling this method.
            boolean selected = i == currentLanguageIndex;
            if(selected) {
                audioTv.setText(item.getInfoStr());
            }

            if(i == 0) {
                setStartUI(audioTrack1BtnCl, audioTrack1Iv, audioTrack1Tv, audioTrack1SelectedIv,
                        logoBitmap, languageName, selected);
            } else if(i == 1) {
                setStartUI(audioTrack2BtnCl, audioTrack2Iv, audioTrack2Tv, audioTrack2SelectedIv,
                        logoBitmap, languageName, selected);
            } else if(i == 2) {
                setStartUI(audioTrack3BtnCl, audioTrack3Iv, audioTrack3Tv, audioTrack3SelectedIv,
                        logoBitmap, languageName, selected);
            } else if(i == 3) {
                setStartUI(audioTrack4BtnCl, audioTrack4Iv, audioTrack4Tv, audioTrack4SelectedIv,
                        logoBitmap, languageName, selected);
            }
        }
    }

    /**
     * Writes the row label and draws the row active with its arrow when it is the chosen track,
     * otherwise inactive without an arrow.
     */
    private void setStartUI(ConstraintLayout css, ImageView iv, TextView tv, ImageView arrowIv,
                            Bitmap logoBitmap, String languageName, boolean selected) {
        if(IConstants.SL_VS) log(LOG_TAG, "setStartUI(): languageName = " + languageName + " : selected = " + selected);
        tv.setText(languageName);
        if(selected) {
            setActiveBtnArrowSelected(css, arrowIv,true);
        } else {
            setInactiveBtnArrowSelected(css, arrowIv, false);
        }
    }

    /**
     * Walks every track group of the current player and reads the first format of each. Video
     * groups write videoTv, and audio groups append one AudioTrackItem. Groups with a null id or a
     * null MIME type are skipped. The counter rises only for audio groups, so "Audio #n" numbering
     * counts audio tracks alone. If several video groups exist, the last one decides videoTv.
     */
    public void getAudioTracksAndVideoInfo() {
        if (act.player == null) {
            return;
        }
        // A fresh list on each call keeps repeated calls from piling up duplicate tracks.
        audioTracksList = new ArrayList<>();

        TrackGroupArray groups = act.player.getCurrentTrackGroups();
        int currentAudioTrack = 0;
        for (int i = 0; i < groups.length; i++) {
            Format format = groups.get(i).getFormat(0);
            String fomratMimeType = format.sampleMimeType;
            String id = format.id;
            String codecs = format.codecs;
            // Turned into an empty string so the later toUpperCase calls and isEmpty checks never
            // receive null.
            if(codecs == null) {
                codecs = "";
            }
            String language = format.language;
            int channelCount = format.channelCount;
            int sampleRate = format.sampleRate;
            int bitrate = format.bitrate;
            int averageBitrate = format.averageBitrate;
            float frameRate = format.frameRate;
            if (id != null && fomratMimeType != null) {
                if (fomratMimeType.contains("video")) {
                    showVideoInfo(fomratMimeType, codecs, format.width, format.height, bitrate, frameRate);
                } else if (fomratMimeType.contains("audio")) {
                    addAudioTrack(currentAudioTrack++, fomratMimeType, codecs, language, channelCount, sampleRate);
                }
            }
        }
    }

    /**
     * Builds up to three lines: size and frame rate, codec, and bitrate. Example: 1920x1080 at
     * 25.0 fps, MIME video/avc, codecs avc1.640028 and bitrate 5000000 give "1920x1080 px, 25.0
     * FPS", then "AVC1.640028 AVC", then "Bitrate - in: 5000000".
     */
    private void showVideoInfo(String fomratMimeType, String codecs, int width, int height,
                               int bitrate, float frameRate) {
        String infoStr;
        String fpsStr = "";
        if(frameRate != 0) {
            fpsStr = Utils.getString("%s FPS", String.valueOf(frameRate));
        }
        String sizeStr = "";
        // A zero width or a zero height leaves size out entirely.
        if (width != 0 && height != 0) {
            sizeStr = Utils.getString("%dx%d px", width, height);
        }

        // Size and frame rate share one line; without a size the line holds the frame rate only.
        if(!isEmpty(sizeStr)) {
            fpsStr = Utils.getString("%s, %s", sizeStr, fpsStr);
        }

        String codecsStr;
        // The codec label starts as the uppercased MIME subtype, for example "video/hevc" becomes
        // "HEVC".
        if(fomratMimeType.contains("video/")) {
            codecsStr = fomratMimeType.replace("video/", "").toUpperCase();
        } else {
            codecsStr = "";
        }

        // With no subtype the codec string stands alone; otherwise a non-empty codec string is put
        // in front of the subtype.
        if(isEmpty(codecsStr)) {
            codecsStr = getValidVideoCodecName(fomratMimeType, codecs);
        } else {
            if(!isEmpty(codecs)) {
                codecsStr = Utils.getString("%s %s", getValidVideoCodecName(fomratMimeType, codecs),
                        codecsStr);
            }
        }

        String bitrateStr = "";
        if(bitrate != 0) {
            bitrateStr = String.valueOf(bitrate);
        }
        // A zero bitrate still shows the label, just with no number after it.
        if(isEmpty(bitrateStr)) {
            bitrateStr = "Bitrate - in: ";
        } else {
            bitrateStr = Utils.getString("Bitrate - in: %s", bitrateStr);
        }
        // The first line is left out when neither size nor frame rate is known.
        if(isEmpty(fpsStr)) {
            infoStr = Utils.getString("%s\n%s", codecsStr, bitrateStr);
        } else {
            infoStr = Utils.getString("%s\n%s\n%s", fpsStr, codecsStr,
                    bitrateStr);
        }
        if(IConstants.SL_VS) log(LOG_TAG, "showVideoInfo(): VIDEO : infoStr = " + infoStr);
        videoTv.setText(infoStr);
    }

    /**
     * Returns the uppercased codecs string, except when the MIME type exactly equals the given
     * literal, in which case the MIME type is returned unchanged.
     */
    private String getValidVideoCodecName(String fomratMimeType, String codecs) {
        if(isEmpty(fomratMimeType)) {
            return codecs.toUpperCase();
        }
        if(fomratMimeType.contentEquals("avc1.640028")) {
            return fomratMimeType;
        }
        return codecs.toUpperCase();
    }

    /**
     * Builds the row label and the info line for one audio group and appends them as a new
     * AudioTrackItem. The label is the language name, numbered when it repeats, plus the sample
     * rate. The info line adds codec and channel details to that.
     */
    private void addAudioTrack(int currentAudioTrack, String fomratMimeType, String codecs,
                               String language, int channelCount, int sampleRate) {
        String sampleRateStr = "";
        if(sampleRate != 0) {
            // A zero sample rate leaves the rate out of both the label and the info line.
            sampleRateStr = Utils.getString("%d HZ", sampleRate);
        }
        String languageName = getValidLanguageName(currentAudioTrack, language);
        if(!isEmpty(languageName)) {
            // Generated "Audio #n" names are already unique by position, so only names resolved
            // from language codes go through the duplicate numbering.
            if(!languageName.contains("Audio ")) {
                // Must run while the new track is not yet in the list, because it counts and may
                // rename the entries already added.
                languageName = getValidateLanguage(languageName);
            }
        }
        String languageInfo;
        if(isEmpty(sampleRateStr)) {
            languageInfo = languageName;
        } else {
            // Example: a code resolving to name N at 48000 Hz gives "N: 48000 HZ".
            languageInfo = Utils.getString("%s: %s", languageName, sampleRateStr);
        }
        // without a language name the track is labelled by its sample rate only
        String trackLanguage = languageInfo;
        if(isEmpty(languageName) && !isEmpty(sampleRateStr)) {
            trackLanguage = sampleRateStr;
        }

        String channelCountStr = "";
        // A count of 0 leaves channel info empty, 1 gives the mono label and any other count gives
        // the stereo label.
        if(channelCount != 0) {
            if(channelCount == 1) {
                channelCountStr = "Моно";
            } else {
                channelCountStr = Utils.getString("Стерео", channelCount);
            }
        }

        // With no channel info the codec name stands alone; otherwise a non-empty codec string is
        // placed in front. Example: codecs mp4a.40.2 with two channels gives "MP4A.40.2, "
        // followed by the stereo label.
        if(isEmpty(channelCountStr)) {
            channelCountStr = getValidAudioCodecName(fomratMimeType, codecs);
        } else {
            if(!isEmpty(codecs)) {
                channelCountStr = Utils.getString("%s, %s", getValidAudioCodecName(fomratMimeType, codecs),
                        channelCountStr);
            }
        }
        // This info line is what updateAudioTracks shows in audioTv when the track is selected.
        String infoStr = Utils.getString("%s %s", languageInfo, channelCountStr);
        audioTracksList.add(new AudioTrackItem(trackLanguage, infoStr));
    }

    /**
     * Must run before the new track is added to audioTracksList. If exactly one earlier label
     * contains the same name, that label gets " 1" after the name and the new one is returned with
     * " 2". With more earlier matches, the new one is numbered one past their count.
     * Example: two tracks both named English become "English 1" and "English 2".
     */
    private String getValidateLanguage(String languageName) {
        // The first track never needs a number.
        if(audioTracksList.size() < 1) {
            return languageName;
        }
        int count = 0;
        int first = -1;
        for(int i = 0; i < audioTracksList.size(); i++) {
            // The match uses contains, so already numbered labels such as "English 1" still count.
            // Example: a third English track finds "English 1" and "English 2", renames nothing
            // and returns "English 3".
            if(audioTracksList.get(i).getLanguage().contains(languageName)) {
                if(count == 0) {
                    first = i;
                }
                count++;
            }
        }
        if(count == 0) {
            return languageName;
        }
        if(count == 1) {
            String val = audioTracksList.get(first).getLanguage();
            audioTracksList.get(first).setLanguage(val.replace(languageName, Utils.getString(
                    "%s 1", languageName)));
        }
        return Utils.getString("%s %d", languageName, count + 1);
    }

    /**
     * A null code gives a 1-based "Audio #n" name. Otherwise the code is compared
     * case-insensitively with each entry of the language list, which is reloaded through
     * Utils.getLanguagesFromJSON on every call. Null entries and entries with a null or empty code
     * are skipped, the first match's name is returned, and the fixed name at the end is returned
     * when nothing matches.
     */
    private String getValidLanguageName(int currentAudioTrack, String language) {
        if(language == null) {
            return Utils.getString("Audio #%d", currentAudioTrack + 1);
        }
        List<LangItem> langItems = Utils.getLanguagesFromJSON();
        LangItem languageItem;
        for(int i = 0; i < langItems.size(); i++) {
            languageItem = langItems.get(i);
            if(languageItem == null) {
                continue;
            }
            if(languageItem.getCode() == null) {
                continue;
            }
            if(!isEmpty(languageItem.getCode())) {
                if(languageItem.getCode().toLowerCase().contentEquals(language.toLowerCase())) {
                    return languageItem.getName();
                }
            }
        }
        return "Русский";
    }

    /**
     * Same rule as the video version with a different literal, except that an exact match returns
     * the MIME type uppercased.
     */
    private String getValidAudioCodecName(String fomratMimeType, String codecs) {
        if(isEmpty(fomratMimeType)) {
            return codecs.toUpperCase();
        }
        if(fomratMimeType.contentEquals("mp4a.40.2")) {
            return fomratMimeType.toUpperCase();
        }
        return codecs.toUpperCase();
    }

    /**
     * Saves the chosen index under a per-channel key, asks the player to switch tracks and then
     * redraws the rows. The index is set first so updateAudioTracks moves the arrow and the
     * audioTv text to the new track.
     */
    private void selectAudioTrack(int position) {
        if (act.player == null || audioTracksList.size() == 0) {
            return;
        }
        currentLanguageIndex = position;
        Project.getProject().getDBManager().setSettingsValue(Utils.getString("channel_%d_language_id",
                channelId), String.format("%d", currentLanguageIndex));

        setAudioTrack(position);
        updateAudioTracks();
    }

    void selectSettings(int position) {
        // Saved under a per-channel key, then the rows are redrawn and the player's resize mode
        // changed to match.
        currentVideoSettings = position;
        Project.getProject().getDBManager().setSettingsValue(Utils.getString("channel_%d_video_display_mode",
                channelId), String.format("%d", currentVideoSettings));
        updateSettings();
        setPlayerResizeMode(currentVideoSettings);
    }

    /**
     * Counts audio groups in the player's current tracks in order and returns the position of the
     * first selected one; it returns 0 when none is selected or there is no audio. This position
     * is then used as the index into audioTracksList.
     */
    public int getCurrentAudioStreamIndex() {
        int cnt = 0;
        for (Tracks.Group trackGroup: act.player.getCurrentTracks().getGroups()) {
            if (trackGroup.getMediaTrackGroup().type == (C.TRACK_TYPE_AUDIO)) {
                if (trackGroup.isSelected()) {
                    return cnt;
                }
                ++cnt;
            }
        }
        return 0;
    }

    /**
     * rendererId is a position among audio groups, counted the same way as in
     * getAudioTracksAndVideoInfo but without the id check. An override of track 0 of the matching
     * group replaces any earlier override for the audio type, and nothing changes when no group
     * matches.
     */
    public void setAudioTrack(int rendererId) {
        TrackGroupArray groups = act.player.getCurrentTrackGroups();
        int currentAudioStreamIndex = 0;
        for (int i = 0; i < groups.length; i++) {
            Format format = groups.get(i).getFormat(0);
            String mimeType = format.sampleMimeType;
            if(mimeType == null) {
                continue;
            }
            if(!mimeType.contains("audio")) {
                continue;
            }
            if(currentAudioStreamIndex == rendererId) {
                // set selected so that your ExoPlayer will use this track group for the audio
                TrackGroup trackGroup = groups.get(i);
                // Build on the current parameters.
                TrackSelectionParameters currentParameters =
                        act.player.getTrackSelectionParameters();
                // Build the resulting parameters.
                TrackSelectionParameters newParameters =
                        currentParameters
                                .buildUpon()
                                .setOverrideForType(new TrackSelectionOverride(trackGroup, 0))
                                .build();
                // Update the parameters in the player.
                act.player.setTrackSelectionParameters(newParameters);
                // Stops at the first match so only one group is overridden.
                return;
            } else {
                currentAudioStreamIndex++;
            }
        }
    }

    // 0 - centered, 1 - full screen, 2 - stretch
    void setPlayerResizeMode(int mode) {
        // Any other value leaves the player view's resize mode unchanged.
        if(mode == 0) {
            act.playerView.setResizeMode(RESIZE_MODE_FIT);
        } else if(mode == 1) {
            act.playerView.setResizeMode(RESIZE_MODE_FILL);
        } else if(mode == 2) {
            act.playerView.setResizeMode(RESIZE_MODE_FIXED_WIDTH);
        }
    }

    /**
     * The inverse of setPlayerResizeMode; any other resize mode on the view is reported as 0, so
     * centered gets the arrow.
     */
    int getCurrentVideoSettings() {
        int resizeMode = act.playerView.getResizeMode();
        if(resizeMode == RESIZE_MODE_FIT) {
            return 0;
        } else if(resizeMode == RESIZE_MODE_FILL) {
            return 1;
        } else if(resizeMode == RESIZE_MODE_FIXED_WIDTH) {
            return 2;
        }
        return 0;
    }
}
