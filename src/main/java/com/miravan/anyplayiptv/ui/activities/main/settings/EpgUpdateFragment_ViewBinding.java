/*
 * Connects EpgUpdateFragment's fields and click methods to the inflated layout. The constructor
 * looks up each id in the source view, checks its type and assigns it to the fragment's
 * package-private field. It also attaches a debouncing click listener to the two hour rows and the
 * back button. Those three views are kept in fields so that unbind can detach their listeners
 * after nulling every bound field.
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

public class EpgUpdateFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private EpgUpdateFragment target;

    /**
     * The three views holding click listeners, kept only so unbind can detach them.
     */
    private View view7f0b0226;
    private View view7f0b022a;
    private View view7f0b0086;

    public EpgUpdateFragment_ViewBinding(final EpgUpdateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the message names the
        // field and method that needed it.
        view = Utils.findRequiredView(source, R.id.hours24BtnCl_EpgUpdateFrag, "field 'hours24BtnCl' and method 'onHours24BtnClClick'");
        target.hours24BtnCl = Utils.castView(view, R.id.hours24BtnCl_EpgUpdateFrag, "field 'hours24BtnCl'", ConstraintLayout.class);
        view7f0b0226 = view;
        // ButterKnife's debouncing listener drops a click that arrives while a previous click is
        // still being handled, then forwards to the fragment's @OnClick method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHours24BtnClClick();
            }
        });
        target.hours24Iv = Utils.findRequiredViewAsType(source, R.id.hours24Iv_EpgUpdateFrag, "field 'hours24Iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hours48BtnCl_EpgUpdateFrag, "field 'hours48BtnCl' and method 'onHours48BtnClClick'");
        target.hours48BtnCl = Utils.castView(view, R.id.hours48BtnCl_EpgUpdateFrag, "field 'hours48BtnCl'", ConstraintLayout.class);
        view7f0b022a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHours48BtnClClick();
            }
        });
        target.hours48Iv = Utils.findRequiredViewAsType(source, R.id.hours48Iv_EpgUpdateFrag, "field 'hours48Iv'", ImageView.class);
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
        // The header clock view, used by updateTimeUI.
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        EpgUpdateFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hours24BtnCl = null;
        target.hours24Iv = null;
        target.hours48BtnCl = null;
        target.hours48Iv = null;
        target.backBtnCl = null;
        target.backIv = null;
        target.timeTv = null;

        // Detaching the listeners stops the views from keeping a reference to the fragment through
        // the anonymous listener classes.
        view7f0b0226.setOnClickListener(null);
        view7f0b0226 = null;
        view7f0b022a.setOnClickListener(null);
        view7f0b022a = null;
        view7f0b0086.setOnClickListener(null);
        view7f0b0086 = null;
    }
}
