/*
 * Binds AppUpdateDlgFragment's sixteen view fields from its inflated layout and wires the Update
 * and Update later buttons to the fragment's click handlers through debouncing listeners. The Not
 * show and Close buttons get no listener here, so they respond only through the fragment's key
 * handling. unbind() nulls the fields, removes both listeners and refuses a second call.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class AppUpdateDlgFragment_ViewBinding implements Unbinder {
    private AppUpdateDlgFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the fragment
     * fields are nulled.
     */
    private View updateBtnClView;
    private View updateLaterBtnClView;

    public AppUpdateDlgFragment_ViewBinding(AppUpdateDlgFragment target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_AppUpdateDlgFrag, "field 'titleTv'", TextView.class);
        target.updateTv = Utils.findRequiredViewAsType(source, R.id.updateTv_AppUpdateDlgFrag, "field 'updateTv'", TextView.class);
        target.updateLaterTv = Utils.findRequiredViewAsType(source, R.id.updateLaterTv_AppUpdateDlgFrag, "field 'updateLaterTv'", TextView.class);
        target.notShowTv = Utils.findRequiredViewAsType(source, R.id.notShowTv_AppUpdateDlgFrag, "field 'notShowTv'", TextView.class);
        target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_AppUpdateDlgFrag, "field 'closeTv'", TextView.class);
        target.progressCapTv = Utils.findRequiredViewAsType(source, R.id.progressCapTv_AppUpdateDlgFrag, "field 'progressCapTv'", TextView.class);
        target.updateCl = Utils.findRequiredViewAsType(source, R.id.updateCl_AppUpdateDlgFrag, "field 'updateCl'", ConstraintLayout.class);
        target.updateButtonsCl = Utils.findRequiredViewAsType(source, R.id.updateButtonsCl_AppUpdateDlgFrag, "field 'updateButtonsCl'", ConstraintLayout.class);
        View view;
        // Found as a plain View and cast separately because the same view also receives the click
        // listener; the description names both the field and the handler for the error on a
        // missing view.
        view = Utils.findRequiredView(source, R.id.updateBtnCl_AppUpdateDlgFrag, "field 'updateBtnCl' and method 'onUpdateBtnClClick'");
        target.updateBtnCl = Utils.castView(view, R.id.updateBtnCl_AppUpdateDlgFrag, "field 'updateBtnCl'", ConstraintLayout.class);
        updateBtnClView = view;
        // The debouncing listener collapses rapid repeated clicks, so one tap does not call
        // onUpdateBtnClClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpdateBtnClClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.updateLaterBtnCl_AppUpdateDlgFrag, "field 'updateLaterBtnCl' and method 'onUpdateLaterBtnClClick'");
        target.updateLaterBtnCl = Utils.castView(view, R.id.updateLaterBtnCl_AppUpdateDlgFrag, "field 'updateLaterBtnCl'", ConstraintLayout.class);
        updateLaterBtnClView = view;
        // Routes to the fragment's Update later handler with the same debouncing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpdateLaterBtnClClick();
            }
        });
        target.notShowButtonsCl = Utils.findRequiredViewAsType(source, R.id.notShowButtonsCl_AppUpdateDlgFrag, "field 'notShowButtonsCl'", ConstraintLayout.class);
        target.notShowBtnCl = Utils.findRequiredViewAsType(source, R.id.notShowBtnCl_AppUpdateDlgFrag, "field 'notShowBtnCl'", ConstraintLayout.class);
        target.closeBtnCl = Utils.findRequiredViewAsType(source, R.id.closeBtnCl_AppUpdateDlgFrag, "field 'closeBtnCl'", ConstraintLayout.class);
        target.processingCl = Utils.findRequiredViewAsType(source, R.id.processingCl_AppUpdateDlgFrag, "field 'processingCl'", ConstraintLayout.class);
        target.progressPb = Utils.findRequiredViewAsType(source, R.id.progressPb_AppUpdateDlgFrag, "field 'progressPb'", NVProgressBarShort.class);
        target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv_AppUpdateDlgFrag, "field 'progressTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AppUpdateDlgFragment target = this.target;
        // Unbinding twice is rejected with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.titleTv = null;
        target.updateTv = null;
        target.updateLaterTv = null;
        target.notShowTv = null;
        target.closeTv = null;
        target.progressCapTv = null;
        target.updateCl = null;
        target.updateButtonsCl = null;
        target.updateBtnCl = null;
        target.updateLaterBtnCl = null;
        target.notShowButtonsCl = null;
        target.notShowBtnCl = null;
        target.closeBtnCl = null;
        target.processingCl = null;
        target.progressPb = null;
        target.progressTv = null;

        // Removing the listeners stops clicks on views still in the layout from reaching a
        // fragment whose fields are now null.
        updateBtnClView.setOnClickListener(null);
        updateBtnClView = null;
        updateLaterBtnClView.setOnClickListener(null);
        updateLaterBtnClView = null;
    }
}
