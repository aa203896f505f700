/*
 * Connects the layout's views to the dialog fragment's fields and its back row's click to
 * onBackBtnClClick, and undoes both on unbind. The constructor looks each view up by id in the
 * inflated layout; every lookup is required, so a missing id or a wrong view type fails with an
 * exception naming the field. unbind may run only once: it clears the target and every field and
 * detaches the click listener, and a second call throws IllegalStateException.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class PlaylistEpgUpdateDlgFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private PlaylistEpgUpdateDlgFragment target;

    /**
     * Kept here because the fragment's backBtnCl is nulled during unbind, yet the listener still
     * has to be removed from this view afterwards.
     */
    private View backBtnClView;

    public PlaylistEpgUpdateDlgFragment_ViewBinding(final PlaylistEpgUpdateDlgFragment target, View source) {
        this.target = target;

        View view;
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_PlaylistEpgUpdateDlgFrag, "field 'headerTv'", TextView.class);
        target.playlistUpdateCapTv = Utils.findRequiredViewAsType(source, R.id.playlistUpdateCapTv_PlaylistEpgUpdateDlgFrag, "field 'playlistUpdateCapTv'", TextView.class);
        target.playlistEpgUpdateTv = Utils.findRequiredViewAsType(source, R.id.playlistEpgUpdateTv_PlaylistEpgUpdateDlgFrag, "field 'playlistEpgUpdateTv'", TextView.class);
        target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
        target.playlistUpdateBtnCl = Utils.findRequiredViewAsType(source, R.id.playlistUpdateBtnCl_PlaylistEpgUpdateDlgFrag, "field 'playlistUpdateBtnCl'", ConstraintLayout.class);
        target.playlistUpdateTv = Utils.findRequiredViewAsType(source, R.id.playlistUpdateTv_PlaylistEpgUpdateDlgFrag, "field 'playlistUpdateTv'", TextView.class);
        target.playlistUpdateIv = Utils.findRequiredViewAsType(source, R.id.playlistUpdateIv_PlaylistEpgUpdateDlgFrag, "field 'playlistUpdateIv'", ImageView.class);
        target.playlistEpgUpdateBtnCl = Utils.findRequiredViewAsType(source, R.id.playlistEpgUpdateBtnCl_PlaylistEpgUpdateDlgFrag, "field 'playlistEpgUpdateBtnCl'", ConstraintLayout.class);
        // Found once as a plain View so the same instance can be cast for the field and also
        // receive the click listener.
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        backBtnClView = view;
        // The debouncing listener ignores clicks that follow too quickly after one already being
        // handled, so a fast double press calls onBackBtnClClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClClick();
            }
        });
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    }

    @Override
    public void unbind() {
        PlaylistEpgUpdateDlgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerTv = null;
        target.playlistUpdateCapTv = null;
        target.playlistEpgUpdateTv = null;
        target.backTv = null;
        target.playlistUpdateBtnCl = null;
        target.playlistUpdateTv = null;
        target.playlistUpdateIv = null;
        target.playlistEpgUpdateBtnCl = null;
        target.backBtnCl = null;
        target.backIv = null;
        target.timeTv = null;

        backBtnClView.setOnClickListener(null);
        backBtnClView = null;
    }
}
