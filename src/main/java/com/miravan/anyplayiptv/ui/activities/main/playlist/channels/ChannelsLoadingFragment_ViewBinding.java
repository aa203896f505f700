/*
 * Binds the seven views of the loading fragment by id into its fields and clears them on unbind.
 * It implements Unbinder directly, so no base binding is involved. findRequiredViewAsType throws
 * if an id is missing or a view has the wrong type. timeTv comes from the header view's id, so
 * that header must be part of the layout.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class ChannelsLoadingFragment_ViewBinding implements Unbinder {
    private ChannelsLoadingFragment target;

    public ChannelsLoadingFragment_ViewBinding(ChannelsLoadingFragment target, View source) {
        this.target = target;

        target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv_ChannelsLoadingFrag, "field 'iconIv'", ImageView.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv_ChannelsLoadingFrag, "field 'textTv'", TextView.class);
        target.repeatBtnCl = Utils.findRequiredViewAsType(source, R.id.repeatBtnCl_ChannelsLoadingFrag, "field 'repeatBtnCl'", ConstraintLayout.class);
        target.repeatBtnTv = Utils.findRequiredViewAsType(source, R.id.repeatBtnTv_ChannelsLoadingFrag, "field 'repeatBtnTv'", TextView.class);
        target.closeBtnCl = Utils.findRequiredViewAsType(source, R.id.closeBtnCl_ChannelsLoadingFrag, "field 'closeBtnCl'", ConstraintLayout.class);
        target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_ChannelsLoadingFrag, "field 'closeTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    }

    @Override
    public void unbind() {
        ChannelsLoadingFragment target = this.target;
        // A second unbind throws, because the target reference is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconIv = null;
        target.textTv = null;
        target.repeatBtnCl = null;
        target.repeatBtnTv = null;
        target.closeBtnCl = null;
        target.closeTv = null;
        target.timeTv = null;
    }
}
