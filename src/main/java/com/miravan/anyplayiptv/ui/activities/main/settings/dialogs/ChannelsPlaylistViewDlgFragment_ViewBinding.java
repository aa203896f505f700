/*
 * Binds a dialog fragment's widgets and click handlers to a root view, and later undoes that
 * binding. The constructor looks up each widget by resource id under the given source view and
 * assigns it to a field on the target fragment. It also attaches click listeners to four clickable
 * containers and keeps those views so that unbind can detach the listeners. Call unbind exactly
 * once, after construction; a second call throws.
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

/**
 * Holds the only reference from this binder to the fragment; unbind uses it both as the thing to
 * clear and as the already-cleared flag.
 */
public class ChannelsPlaylistViewDlgFragment_ViewBinding implements Unbinder {
    private ChannelsPlaylistViewDlgFragment target;

    /**
     * These four fields keep the views that received click listeners, so unbind can reach them
     * after the fragment's own fields have been nulled.
     */
    private View view7f0a056c;
    private View view7f0a034a;
    private View view7f0a05ca;
    private View view7f0a00a5;

    public ChannelsPlaylistViewDlgFragment_ViewBinding(final ChannelsPlaylistViewDlgFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if no view with this id exists under
        // source; the description string names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.sidebarBtnCl_ChannelsPlaylistViewDlgFrag, "field 'sidebarBtnCl' and method 'onSidebarBtnClClick'");
        // castView throws if the found view is not a ConstraintLayout, so the layout must use that
        // type for this id.
        target.sidebarBtnCl = Utils.castView(view, R.id.sidebarBtnCl_ChannelsPlaylistViewDlgFrag, "field 'sidebarBtnCl'", ConstraintLayout.class);
        view7f0a056c = view;
        // DebouncingOnClickListener drops further clicks until the current one has been
        // dispatched, so rapid taps call the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSidebarBtnClClick();
            }
        });
        // These icon and selected-state views are required too; a missing id fails the whole bind,
        // not just this field.
        target.sidebarIv = Utils.findRequiredViewAsType(source, R.id.sidebarIv_ChannelsPlaylistViewDlgFrag, "field 'sidebarIv'", ImageView.class);
        target.sidebarSelectedIv = Utils.findRequiredViewAsType(source, R.id.sidebarSelectedIv_ChannelsPlaylistViewDlgFrag, "field 'sidebarSelectedIv'", ImageView.class);
        target.sidebarSelectedTv = Utils.findRequiredViewAsType(source, R.id.sidebarSelectedTv_ChannelsPlaylistViewDlgFrag, "field 'sidebarSelectedTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.listBtnCl_ChannelsPlaylistViewDlgFrag, "field 'listBtnCl' and method 'onListBtnClClick'");
        target.listBtnCl = Utils.castView(view, R.id.listBtnCl_ChannelsPlaylistViewDlgFrag, "field 'listBtnCl'", ConstraintLayout.class);
        view7f0a034a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onListBtnClClick();
            }
        });
        target.listIv = Utils.findRequiredViewAsType(source, R.id.listIv_ChannelsPlaylistViewDlgFrag, "field 'listIv'", ImageView.class);
        target.listSelectedIv = Utils.findRequiredViewAsType(source, R.id.listSelectedIv_ChannelsPlaylistViewDlgFrag, "field 'listSelectedIv'", ImageView.class);
        target.listSelectedTv = Utils.findRequiredViewAsType(source, R.id.listSelectedTv_ChannelsPlaylistViewDlgFrag, "field 'listSelectedTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tableBtnCl_ChannelsPlaylistViewDlgFrag, "field 'tableBtnCl' and method 'onTableBtnClClick'");
        target.tableBtnCl = Utils.castView(view, R.id.tableBtnCl_ChannelsPlaylistViewDlgFrag, "field 'tableBtnCl'", ConstraintLayout.class);
        view7f0a05ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTableBtnClClick();
            }
        });
        target.tableIv = Utils.findRequiredViewAsType(source, R.id.tableIv_ChannelsPlaylistViewDlgFrag, "field 'tableIv'", ImageView.class);
        target.tableSelectedIv = Utils.findRequiredViewAsType(source, R.id.tableSelectedIv_ChannelsPlaylistViewDlgFrag, "field 'tableSelectedIv'", ImageView.class);
        target.tableSelectedTv = Utils.findRequiredViewAsType(source, R.id.tableSelectedTv_ChannelsPlaylistViewDlgFrag, "field 'tableSelectedTv'", TextView.class);
        // The back-button ids carry a different suffix from the dialog's own ids, yet they are
        // still searched under source, so that layout must be present inside the same view tree.
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        view7f0a00a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClClick();
            }
        });
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
        // The clock view must be a TimeTextView; a plain TextView at this id makes the cast fail.
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_ChannelsPlaylistViewDlgFrag, "field 'headerTv'", TextView.class);
        target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelsPlaylistViewDlgFragment target = this.target;
        // Checking before any clearing means a repeated unbind throws without touching the
        // fragment's fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the binder's reference first makes any later unbind call hit the guard above.
        this.target = null;

        target.sidebarBtnCl = null;
        target.sidebarIv = null;
        target.sidebarSelectedIv = null;
        target.sidebarSelectedTv = null;
        target.listBtnCl = null;
        target.listIv = null;
        target.listSelectedIv = null;
        target.listSelectedTv = null;
        target.tableBtnCl = null;
        target.tableIv = null;
        target.tableSelectedIv = null;
        target.tableSelectedTv = null;
        target.backBtnCl = null;
        target.backIv = null;
        target.timeTv = null;
        target.headerTv = null;
        target.backTv = null;

        // Each anonymous listener captures the fragment, so detaching it removes the views' path
        // back to the fragment; the view field is then cleared as well.
        view7f0a056c.setOnClickListener(null);
        view7f0a056c = null;
        view7f0a034a.setOnClickListener(null);
        view7f0a034a = null;
        view7f0a05ca.setOnClickListener(null);
        view7f0a05ca = null;
        view7f0a00a5.setOnClickListener(null);
        view7f0a00a5 = null;
    }
}
