/*
 * Connects a ChannelsPlaylistViewFragment to the views of its inflated layout. The constructor
 * looks up each view by id, stores it in the fragment's fields and attaches click listeners that
 * forward to the fragment's handler methods. The four clickable views are also kept here so
 * unbind() can detach their listeners. unbind() may run once, after which all the fragment's bound
 * fields are null.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class ChannelsPlaylistViewFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind() sets it to null to mark the binding as cleared.
     */
    private ChannelsPlaylistViewFragment target;

    /**
     * The clickable views are kept only so unbind() can remove their listeners.
     */
    private View view7f0b0298;

    private View view7f0b045a;

    private View view7f0b0493;

    private View view7f0b0086;

    public ChannelsPlaylistViewFragment_ViewBinding(final ChannelsPlaylistViewFragment target,
                                                    View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, if the layout lacks this id, so a
        // missing view fails at bind time and not as a later null.
        view = Utils.findRequiredView(source, R.id.listBtnCl_ChannelsPlaylistViewFrag, "field 'listBtnCl' and method 'onListBtnClClick'");
        target.listBtnCl = Utils.castView(view, R.id.listBtnCl_ChannelsPlaylistViewFrag, "field 'listBtnCl'", ConstraintLayout.class);
        view7f0b0298 = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a quick double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onListBtnClClick();
            }
        });
        // findRequiredViewAsType does the lookup and the cast together, failing if the view is
        // missing or of another class.
        target.listIv = Utils.findRequiredViewAsType(source, R.id.listIv_ChannelsPlaylistViewFrag, "field 'listIv'", ImageView.class);
        target.listSelectedIv = Utils.findRequiredViewAsType(source, R.id.listSelectedIv_ChannelsPlaylistViewFrag, "field 'listSelectedIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.sputnikBtnCl_ChannelsPlaylistViewFrag, "field 'sputnikBtnCl' and method 'onSputnikBtnClClick'");
        target.sputnikBtnCl = Utils.castView(view, R.id.sputnikBtnCl_ChannelsPlaylistViewFrag, "field 'sputnikBtnCl'", ConstraintLayout.class);
        view7f0b045a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSputnikBtnClClick();
            }
        });
        target.sputnikIv = Utils.findRequiredViewAsType(source, R.id.sputnikIv_ChannelsPlaylistViewFrag, "field 'sputnikIv'", ImageView.class);
        target.sputnikSelectedIv = Utils.findRequiredViewAsType(source, R.id.sputnikSelectedIv_ChannelsPlaylistViewFrag, "field 'sputnikSelectedIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tableBtnCl_ChannelsPlaylistViewFrag, "field 'tableBtnCl' and method 'onTableBtnClClick'");
        target.tableBtnCl = Utils.castView(view, R.id.tableBtnCl_ChannelsPlaylistViewFrag, "field 'tableBtnCl'", ConstraintLayout.class);
        view7f0b0493 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTableBtnClClick();
            }
        });
        target.tableIv = Utils.findRequiredViewAsType(source, R.id.tableIv_ChannelsPlaylistViewFrag, "field 'tableIv'", ImageView.class);
        target.tableSelectedIv = Utils.findRequiredViewAsType(source, R.id.tableSelectedIv_ChannelsPlaylistViewFrag, "field 'tableSelectedIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        view7f0b0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClClick();
            }
        });
        // The back button and header ids come from their own view groups, which must also be
        // present in the fragment's layout.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelsPlaylistViewFragment target = this.target;
        // A second call finds target null and throws, so each binding is released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields null, the fragment's null check in updateTimeUI skips updates after
        // unbinding.
        target.listBtnCl = null;
        target.listIv = null;
        target.listSelectedIv = null;
        target.sputnikBtnCl = null;
        target.sputnikIv = null;
        target.sputnikSelectedIv = null;
        target.tableBtnCl = null;
        target.tableIv = null;
        target.tableSelectedIv = null;
        target.backBtnCl = null;
        target.backIv = null;
        target.timeTv = null;

        // Removing the listeners stops clicks on the old views from reaching the fragment.
        view7f0b0298.setOnClickListener(null);
        view7f0b0298 = null;
        view7f0b045a.setOnClickListener(null);
        view7f0b045a = null;
        view7f0b0493.setOnClickListener(null);
        view7f0b0493 = null;
        view7f0b0086.setOnClickListener(null);
        view7f0b0086 = null;
    }
}
