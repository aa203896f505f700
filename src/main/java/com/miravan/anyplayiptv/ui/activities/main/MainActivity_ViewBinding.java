/*
 * Binds eleven views of MainActivity into its fields by looking each one up in a view tree by id
 * and expected type; unbind() later nulls those same fields and drops the binding's reference to
 * the activity, so the binding can be used once.
 */
package com.miravan.anyplayiptv.ui.activities.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort2;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's layout must already be
     * set before this runs or the required lookups fail.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or wrong view type fails here rather than leaving
        // a null field, and the quoted string names the field in that error.
        target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_MainAct, "field 'mainCl'", ConstraintLayout.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView_MainAct, "field 'playerView'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.startScreenCl = Utils.findRequiredViewAsType(source, R.id.startScreenCl_MainAct, "field 'startScreenCl'", ConstraintLayout.class);
        target.tvProgramLoadingLl = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingLl_MainAct, "field 'tvProgramLoadingLl'", LinearLayout.class);
        target.tvProgramLoadingTv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingTv_MainAct, "field 'tvProgramLoadingTv'", TextView.class);
        target.tvProgramLoading2Tv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoading2Tv_MainAct, "field 'tvProgramLoading2Tv'", TextView.class);
        target.serverUpdatingLl = Utils.findRequiredViewAsType(source, R.id.serverUpdatingLl_MainAct, "field 'serverUpdatingLl'", LinearLayout.class);
        target.serverUpdatingPb = Utils.findRequiredViewAsType(source, R.id.serverUpdatingPb_MainAct, "field 'serverUpdatingPb'", ProgressBar.class);
        target.serverUpdatingTv = Utils.findRequiredViewAsType(source, R.id.serverUpdatingTv_MainAct, "field 'serverUpdatingTv'", TextView.class);
        target.bufferingPb = Utils.findRequiredViewAsType(source, R.id.bufferingPb_MainAct, "field 'bufferingPb'", NVProgressBarShort2.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind is rejected, so callers must pair exactly one unbind with each binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is cleared before the fields so this binding no longer holds the activity
        // once unbinding starts.
        this.target = null;

        target.mainCl = null;
        target.playerView = null;
        target.progressBar = null;
        target.startScreenCl = null;
        target.tvProgramLoadingLl = null;
        target.tvProgramLoadingTv = null;
        target.tvProgramLoading2Tv = null;
        target.serverUpdatingLl = null;
        target.serverUpdatingPb = null;
        target.serverUpdatingTv = null;
        target.bufferingPb = null;
    }
}
