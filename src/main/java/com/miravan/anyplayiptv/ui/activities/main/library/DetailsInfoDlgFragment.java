/*
 * Shows a full-screen dialog with a title line, a type, and optional description, actors, director
 * and audio-track sections, set in front of a blurred copy of the poster. newInstance stores every
 * input in static fields, which onViewCreated later reads, so each call overwrites the data for
 * any instance not yet shown. onViewCreated sizes the window, fills the labels, sets up key
 * navigation through UIControlManager, fills the sections, and then calls setBlurImage, which
 * waits for a layout pass before blurring the poster. CENTER or BACK on the single control
 * dismisses the dialog, and onDismiss calls the callback once and then clears it.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.BlurBuilder;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailsInfoDlgFragment extends BaseDialogFragment {

    /**
     * The only control id registered with UIControlManager, and also the control that is active at
     * start.
     */
    public final static int CLOSE_UI = 1;

    public final static String LOG_TAG = "DetailsInfoDlg";
    /**
     * These fields are static, so newInstance passes data without a Bundle; they are shared by
     * every instance and keep the last values set.
     */
    static String actors, audioTracks, director, name, description, posterUrl;
    static String type;

    /**
     * The control id passed to uiControlManager.start; it must be set before setNavigation runs.
     */
    int activeUI;
    UIControlManager uiControlManager;
    @BindView(R.id.typeTv_DetailsInfoDlgFrag)
    TextView typeTv;
    @BindView(R.id.nameTv_DetailsInfoDlgFrag)
    TextView nameTv;
    @BindView(R.id.posterBgIv_DetailsInfoDlgFrag)
    ImageRView posterBgIv;
    @BindView(R.id.blurImageIv_DetailsInfoDlgFrag)
    ImageView blurImageIv;
    @BindView(R.id.filmLl_DetailsInfoDlgFrag)
    LinearLayout filmLl;
    @BindView(R.id.detailsInfTv_DetailsInfoDlgFrag)
    TextView detailsInfTv;
    @BindView(R.id.detailsTv_DetailsInfoDlgFrag)
    TextView detailsTv;
    @BindView(R.id.actorsInfTv_DetailsInfoDlgFrag)
    TextView actorsInfTv;
    @BindView(R.id.actorsTv_DetailsInfoDlgFrag)
    TextView actorsTv;
    @BindView(R.id.directorInfTv_DetailsInfoDlgFrag)
    TextView directorInfTv;
    @BindView(R.id.directorTv_DetailsInfoDlgFrag)
    TextView directorTv;
    @BindView(R.id.audioTracksInfTv_DetailsInfoDlgFrag)
    TextView audioTracksInfTv;
    @BindView(R.id.audioTracksTv_DetailsInfoDlgFrag)
    TextView audioTracksTv;
    /**
     * Static like the content fields; onDismiss clears it after one call.
     */
    static IDetailsInfoDlgCallback callback;

    /**
     * A cached blurred bitmap; setBlurImage reuses it on later calls for this instance instead of
     * blurring again.
     */
    Bitmap blurImage;
    /**
     * The pending layout listener, kept so it can be replaced in setBlurImage or removed in
     * onStop.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener stops blur work after the fragment stops; the checks cover both
        // the case where no listener was registered and the case where the bound view has been
        // cleared.
        if(globalLayoutListener != null && blurImageIv != null){
            blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    public DetailsInfoDlgFragment() {
        /* Required empty public constructor */
    }

    public interface IDetailsInfoDlgCallback {
        void onResult();
    }

    /**
     * The poster URL may be empty, in which case setBlurImage hides both poster views.
     */
    public static DetailsInfoDlgFragment newInstance(String posterUrl, String type, String name, String description, String actors, String director, String audioTracks, IDetailsInfoDlgCallback callback) {
        DetailsInfoDlgFragment.type = type;
        DetailsInfoDlgFragment.name = name;
        DetailsInfoDlgFragment.description = description;
        DetailsInfoDlgFragment.actors = actors;
        DetailsInfoDlgFragment.director = director;
        DetailsInfoDlgFragment.audioTracks = audioTracks;
        DetailsInfoDlgFragment.posterUrl = posterUrl;
        DetailsInfoDlgFragment.callback = callback;
        return new DetailsInfoDlgFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_details_info, container, false);
        // The binding is kept in the inherited unbinder field.
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = this.getDialog();
        // Without a dialog the method returns early, so no text is set and setNavigation never
        // runs; as a result dispatchKeyEvent returns false.
        if (dialog == null) {
            return;
        }
        // A transparent background and MATCH_PARENT layout make the dialog cover the screen;
        // requireNonNull makes a missing window throw here rather than at the later getWindow
        // calls.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setBlur(dialog.getWindow());

        detailsInfTv.setText(getStringUI(R.string.description));
        actorsInfTv.setText(getStringUI(R.string.actors));
        directorInfTv.setText(getStringUI(R.string.director));
        audioTracksInfTv.setText(getStringUI(R.string.audio_tracks));

        // Must come before setNavigation, because start(activeUI) picks the initial control.
        activeUI = CLOSE_UI;

        setNavigation();

        typeTv.setText(type);
        nameTv.setText(name);
        // Each section follows the same rule: its label and value are VISIBLE only when the text
        // is not empty, and otherwise both are GONE, so they take no space.
        if (!isEmpty(description)) {
            detailsTv.setText(description);
            detailsTv.setVisibility(View.VISIBLE);
            detailsInfTv.setVisibility(View.VISIBLE);
        } else {
            detailsTv.setVisibility(View.GONE);
            detailsInfTv.setVisibility(View.GONE);
        }

        if (!isEmpty(actors)) {
            actorsTv.setVisibility(View.VISIBLE);
            actorsTv.setText(getColumnString(actors));
            actorsInfTv.setVisibility(View.VISIBLE);
        } else {
            actorsTv.setVisibility(View.GONE);
            actorsInfTv.setVisibility(View.GONE);
        }

        if (!isEmpty(director)) {
            directorTv.setVisibility(View.VISIBLE);
            directorTv.setText(getColumnString(director));
            directorInfTv.setVisibility(View.VISIBLE);
        } else {
            directorTv.setVisibility(View.GONE);
            directorInfTv.setVisibility(View.GONE);
        }

        if (!isEmpty(audioTracks)) {
            audioTracksTv.setVisibility(View.VISIBLE);
            audioTracksTv.setText(getColumnString(audioTracks));
            audioTracksInfTv.setVisibility(View.VISIBLE);
        } else {
            audioTracksTv.setVisibility(View.GONE);
            audioTracksInfTv.setVisibility(View.GONE);
        }

        setBlurImage();
    }

    /**
     * Puts one comma-separated entry on each line: "A, B ,C" becomes "A\nB\nC\n" with a trailing
     * newline, and "A,,B" keeps a blank line. String.split drops trailing empty pieces, so ",,,"
     * gives a zero-length array, which returns "".
     */
    private String getColumnString(String text) {

        if (isEmpty(text)) return "";

        String st[] = text.split(",");
        if (st.length == 0) return "";

        StringBuilder sb = new StringBuilder();
        for (String s : st) {
            sb.append(s.trim()).append("\n");
        }
        return sb.toString();
    }

    /**
     * The poster and content column are stretched to the display height. With no poster URL, both
     * poster views are hidden; otherwise the image is fetched at 220x328 and either the cached
     * blur is shown or a layout listener is registered to build one.
     */
    public void setBlurImage() {

        L.log(LOG_TAG, "setBlurImage(): activeUI = "+activeUI, true, true, "Library");

        if( getActivity() == null ) return;
        posterBgIv.setVisibility(View.VISIBLE);
        blurImageIv.setVisibility(View.VISIBLE);
        posterBgIv.setUrl(posterUrl, 220, 328 );
        Project.getProject().getImageManager().putImage(posterBgIv, 220, 328);

        DisplayMetricsItem dmi = Utils.getDisplayMetrics();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) blurImageIv.getLayoutParams();
        // The height comes from Utils.getDisplayMetrics, so the blurred background and the content
        // column span the full display height rather than their content.
        marginLayoutParams.height = dmi.getHeight();
        blurImageIv.setLayoutParams(marginLayoutParams);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) filmLl.getLayoutParams();
        layoutParams.height = dmi.getHeight();
        filmLl.setLayoutParams(layoutParams);

        if (isEmpty(posterUrl)) {
            posterBgIv.setVisibility(View.GONE);
            blurImageIv.setVisibility(View.GONE);
            return;
        }

        List<String> urls = new ArrayList<>(); urls.add(posterUrl);
        posterBgIv.setUrl(posterUrl, 220, 328 );
        Project.getProject().getImageManager().downloadImages(urls, 220, 328, true);
        Project.getProject().getImageManager().putImage(posterBgIv, 220, 328);

        // Reusing the cached bitmap skips registering any listener.
        if (blurImage != null) { blurImageIv.setImageBitmap(blurImage); return; }
        // The earlier listener is removed first, so repeated calls never leave two blur listeners
        // attached.
        if (globalLayoutListener != null){
            blurImageIv.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks can arrive after the views are unbound; this check makes them
                // return without work.
                if( posterBgIv == null ) return;
                // A width of zero means blurImageIv has not been measured yet. The listener stays
                // registered, so the next layout pass retries.
                if (blurImageIv.getWidth() == 0){
                    L.log(LOG_TAG, "setBlurImage(): #2 blurImageIv.getWidth() = 0 : -> return", true,true, "Library", 4 );
                    return;
                }
                Bitmap bitmap = BlurBuilder.blurLibrary(posterBgIv);
                // The sharp poster is hidden even when blurring returns null, which leaves no
                // poster visible in that case.
                posterBgIv.setVisibility(View.GONE);
                if(bitmap == null) return;
                blurImageIv.setImageBitmap(bitmap);
                // Caching the bitmap lets a later setBlurImage call show it directly.
                blurImage = bitmap;
            }
        };

        blurImageIv.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before super.onDismiss and is then cleared, so it fires at most once
        // until newInstance sets a new one.
        if (callback == null) {
            super.onDismiss(dialog);
            return;
        }
        callback.onResult();
        callback = null;
        super.onDismiss(dialog);
    }

    private void setNavigation() {

        // Only onAction does work; the focus callbacks are empty because there is just one
        // control.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int control) {
            }

            @Override
            public void onAction(int control, IConstants.BUTTON buttons) {
                if( control == CLOSE_UI ){
                    L.log(LOG_TAG, "setNavigation(): onAction(): CLOSE_UI "+control+" : "+buttons.name()+" : -> dismiss()", false, false, "UIControlManager" );
                    DetailsInfoDlgFragment.this.dismiss();
                }
            }

            @Override
            public void onKillFocus(int control) {
            }
        });
        uiControlManager.addControl( CLOSE_UI );
        // Both the CENTER and BACK keys on CLOSE_UI reach onAction, which dismisses the dialog.
        uiControlManager.addAction( CLOSE_UI, IConstants.BUTTON.CENTER );
        uiControlManager.addAction( CLOSE_UI, IConstants.BUTTON.BACK);

        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returns false before setNavigation has run, which leaves the key unhandled.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(keyEvent);
    }


}
