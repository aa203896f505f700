/*
 * Connects PlaylistUpdateFragment to its inflated layout. The constructor looks up each view by
 * id, stores it into the fragment's fields and wires the five clickable rows to the fragment's
 * click methods. unbind reverses all of it. ButterKnife.bind in the fragment's onCreateView calls
 * the constructor, and unbind may run only once; after it, the fragment's view fields are null.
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

public class PlaylistUpdateFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that null also marks the bindings as
     * already cleared.
     */
    private PlaylistUpdateFragment target;

    /**
     * Clickable views kept only so unbind can remove their click listeners.
     */
    private View view2131427879;
    private View view2131427883;
    private View view2131427886;
    private View view2131427689;
    private View view2131427462;

    public PlaylistUpdateFragment_ViewBinding(final PlaylistUpdateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, if the layout
        // lacks the id, and castView throws if the view is not a ConstraintLayout. A layout change
        // that breaks this therefore fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.hours24BtnCl_PlaylistUpdateFrag, "field 'hours24BtnCl' and method 'onHours24BtnClClick'");
        target.hours24BtnCl = Utils.castView(view, R.id.hours24BtnCl_PlaylistUpdateFrag, "field 'hours24BtnCl'", ConstraintLayout.class);
        view2131427879 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap reaches the fragment's handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHours24BtnClClick();
            }
        });
        // Image and text views need no listener, so each is looked up and type-checked in one call
        // and not kept for unbind.
        target.hours24Iv = Utils.findRequiredViewAsType(source, R.id.hours24Iv_PlaylistUpdateFrag, "field 'hours24Iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hours48BtnCl_PlaylistUpdateFrag, "field 'hours48BtnCl' and method 'onHours48BtnClClick'");
        target.hours48BtnCl = Utils.castView(view, R.id.hours48BtnCl_PlaylistUpdateFrag, "field 'hours48BtnCl'", ConstraintLayout.class);
        view2131427883 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHours48BtnClClick();
            }
        });
        target.hours48Iv = Utils.findRequiredViewAsType(source, R.id.hours48Iv_PlaylistUpdateFrag, "field 'hours48Iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hours96BtnCl_PlaylistUpdateFrag, "field 'hours96BtnCl' and method 'onHours96BtnClClick'");
        target.hours96BtnCl = Utils.castView(view, R.id.hours96BtnCl_PlaylistUpdateFrag, "field 'hours96BtnCl'", ConstraintLayout.class);
        view2131427886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHours96BtnClClick();
            }
        });
        target.hours96Iv = Utils.findRequiredViewAsType(source, R.id.hours96Iv_PlaylistUpdateFrag, "field 'hours96Iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.disableBtnCl_PlaylistUpdateFrag, "field 'disableBtnCl' and method 'onDisableBtnClClick'");
        target.disableBtnCl = Utils.castView(view, R.id.disableBtnCl_PlaylistUpdateFrag, "field 'disableBtnCl'", ConstraintLayout.class);
        view2131427689 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisableBtnClClick();
            }
        });
        target.disableIv = Utils.findRequiredViewAsType(source, R.id.disableIv_PlaylistUpdateFrag, "field 'disableIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        view2131427462 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClClick();
            }
        });
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
        // Bound last. The fragment's updateTimeUI checks this field for null because unbind clears
        // it.
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PlaylistUpdateFragment target;

        target = this.target;
        // Because target is nulled on the first call, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields releases the old views and makes fragment code see
        // null rather than detached views.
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

        // Removing each listener drops the anonymous listener's captured reference to the
        // fragment, so the views no longer keep it reachable.
        view2131427879.setOnClickListener(null);
        view2131427879 = null;
        view2131427883.setOnClickListener(null);
        view2131427883 = null;
        view2131427886.setOnClickListener(null);
        view2131427886 = null;
        view2131427689.setOnClickListener(null);
        view2131427689 = null;
        view2131427462.setOnClickListener(null);
        view2131427462 = null;
    }
}
