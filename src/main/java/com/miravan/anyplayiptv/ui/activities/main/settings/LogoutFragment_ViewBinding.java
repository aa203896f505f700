/*
 * Connects LogoutFragment's four view fields to the inflated layout, each looked up by id and
 * checked for its type. The constructor attaches a debouncing click listener to the back button
 * only, which calls onBackBtnClClick. unbind nulls all four fields and detaches that one listener,
 * and a second unbind call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class LogoutFragment_ViewBinding implements Unbinder {
    private LogoutFragment target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View view7f0b0086;

    public LogoutFragment_ViewBinding(final LogoutFragment target, View source) {
        this.target = target;

        View view;
        target.noCl = Utils.findRequiredViewAsType(source, R.id.noCl_LogoutFrag, "field 'noCl'", ConstraintLayout.class);
        target.yesCl = Utils.findRequiredViewAsType(source, R.id.yesCl_LogoutFrag, "field 'yesCl'", ConstraintLayout.class);
        // Throws if the layout lacks the back button id; the message names the field and method.
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        view7f0b0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClClick();
            }
        });
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        LogoutFragment target = this.target;
        // Bindings can be released once; target becomes null afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noCl = null;
        target.yesCl = null;
        target.backBtnCl = null;
        target.backIv = null;

        view7f0b0086.setOnClickListener(null);
        view7f0b0086 = null;
    }
}
