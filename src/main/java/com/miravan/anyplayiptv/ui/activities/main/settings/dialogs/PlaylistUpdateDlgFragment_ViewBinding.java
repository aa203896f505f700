/*
 * Wires the views of the playlist update dialog layout into the fields of a
 * PlaylistUpdateDlgFragment, and sends clicks on its five button containers to the fragment's
 * handler methods. The constructor looks up each view once from the given root. unbind reverses
 * this by nulling those fields and detaching the listeners. unbind may run only once, because the
 * second call finds target already null and throws.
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

public class PlaylistUpdateDlgFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind runs, and serves as the already-cleared marker checked at the top
     * of unbind.
     */
    private PlaylistUpdateDlgFragment target;

    /**
     * The raw clickable views are kept here so unbind can detach their listeners after the
     * fragment's own fields are cleared.
     */
    private View hours24BtnClView;
    private View hours48BtnClView;
    private View hours96BtnClView;
    private View disableBtnClView;
    private View backBtnClView;

    /**
     * Each required lookup throws if the id is absent from source or the view has another type, so
     * a layout missing any of these ids fails here rather than later on a null field. The quoted
     * string only names the field in that failure message.
     */
    public PlaylistUpdateDlgFragment_ViewBinding(final PlaylistUpdateDlgFragment target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_PlaylistUpdateDlgFrag, "field 'titleTv'", TextView.class);
        target.hours24Tv = Utils.findRequiredViewAsType(source, R.id.hours24Tv_PlaylistUpdateDlgFrag, "field 'hours24Tv'", TextView.class);
        target.hours48Tv = Utils.findRequiredViewAsType(source, R.id.hours48Tv_PlaylistUpdateDlgFrag, "field 'hours48Tv'", TextView.class);
        target.hours96Tv = Utils.findRequiredViewAsType(source, R.id.hours96Tv_PlaylistUpdateDlgFrag, "field 'hours96Tv'", TextView.class);
        target.disableTv = Utils.findRequiredViewAsType(source, R.id.disableTv_PlaylistUpdateDlgFrag, "field 'disableTv'", TextView.class);
        target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);

        View view;

        // Clickable containers are first fetched as plain View, so the same reference can take the
        // listener and be stored for unbind. Only then is it cast to ConstraintLayout for the
        // fragment field.
        view = Utils.findRequiredView(source, R.id.hours24BtnCl_PlaylistUpdateDlgFrag, "field 'hours24BtnCl' and method 'onHours24BtnClClick'");
        target.hours24BtnCl = Utils.castView(view, R.id.hours24BtnCl_PlaylistUpdateDlgFrag, "field 'hours24BtnCl'", ConstraintLayout.class);
        hours24BtnClView = view;
        // The debouncing listener ignores further clicks until the re-enable it posts to the main
        // thread runs, so a quick double tap calls onHours24BtnClClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHours24BtnClClick();
            }});
        target.hours24Iv = Utils.findRequiredViewAsType(source, R.id.hours24Iv_PlaylistUpdateDlgFrag, "field 'hours24Iv'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.hours48BtnCl_PlaylistUpdateDlgFrag, "field 'hours48BtnCl' and method 'onHours48BtnClClick'");
        target.hours48BtnCl = Utils.castView(view, R.id.hours48BtnCl_PlaylistUpdateDlgFrag, "field 'hours48BtnCl'", ConstraintLayout.class);
        hours48BtnClView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHours48BtnClClick();
            }});
        target.hours48Iv = Utils.findRequiredViewAsType(source, R.id.hours48Iv_PlaylistUpdateDlgFrag, "field 'hours48Iv'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.hours96BtnCl_PlaylistUpdateDlgFrag, "field 'hours96BtnCl' and method 'onHours96BtnClClick'");
        target.hours96BtnCl = Utils.castView(view, R.id.hours96BtnCl_PlaylistUpdateDlgFrag, "field 'hours96BtnCl'", ConstraintLayout.class);
        hours96BtnClView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHours96BtnClClick();
            }});
        target.hours96Iv = Utils.findRequiredViewAsType(source, R.id.hours96Iv_PlaylistUpdateDlgFrag, "field 'hours96Iv'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.disableBtnCl_PlaylistUpdateDlgFrag, "field 'disableBtnCl' and method 'onDisableBtnClClick'");
        target.disableBtnCl = Utils.castView(view, R.id.disableBtnCl_PlaylistUpdateDlgFrag, "field 'disableBtnCl'", ConstraintLayout.class);
        disableBtnClView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisableBtnClClick();
            }});
        target.disableIv = Utils.findRequiredViewAsType(source, R.id.disableIv_PlaylistUpdateDlgFrag, "field 'disableIv'", ImageView.class);

        // The back button, the time view and their parts use ids with the _BackBtnView and
        // _HeaderView suffixes. They are still required, so the inflated layout must contain them.
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        backBtnClView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClClick();
            }});
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);

        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    }

    /**
     * Sets every bound field on the fragment to null, so any use of one after unbind gives a
     * NullPointerException.
     */
    @Override
    public void unbind() {
                PlaylistUpdateDlgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call throws at the check above.
        this.target = null;

        target.titleTv = null;
        target.hours24Tv = null;
        target.hours48Tv = null;
        target.hours96Tv = null;
        target.disableTv = null;
        target.backTv = null;

        target.hours24BtnCl = null;
        target.hours24Iv = null;
        target.hours48BtnCl = null;
        target.hours48Iv = null;
        target.hours96BtnCl = null;
        target.hours96Iv = null;
        target.disableBtnCl = null;
        target.disableIv = null;
        target.backBtnCl = null;
        target.backIv = null;

        target.timeTv = null;

        // Setting the listener to null drops the anonymous listeners, each of which captures
        // target.
        hours24BtnClView.setOnClickListener(null);
        hours24BtnClView = null;
        hours48BtnClView.setOnClickListener(null);
        hours48BtnClView = null;
        hours96BtnClView.setOnClickListener(null);
        hours96BtnClView = null;
        disableBtnClView.setOnClickListener(null);
        disableBtnClView = null;
        backBtnClView.setOnClickListener(null);
        backBtnClView = null;
    }
}
