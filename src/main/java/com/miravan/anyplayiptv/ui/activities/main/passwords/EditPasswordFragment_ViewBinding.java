/*
 * Wires EditPasswordFragment's view fields and handlers to views in an inflated layout, following
 * ButterKnife's generated-binding pattern. The constructor looks up each view by id in source,
 * stores it in the fragment, and attaches listeners that forward editor actions and clicks to the
 * fragment's methods. unbind reverses this once: it nulls the fragment's fields and detaches every
 * listener the constructor attached.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class EditPasswordFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. The first unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private EditPasswordFragment target;

    /**
     * Views that received listeners are also kept here, not only in the fragment. This lets unbind
     * still reach them to detach listeners after it has nulled the fragment's fields.
     */
    private View passwordEtView;
    private View newPasswordEtView;
    private View createBtnClView;

    private View backBtnClView;

    public EditPasswordFragment_ViewBinding(final EditPasswordFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or the view is not of
        // the given class. The quoted description names the field in that error.
        target.spaceCl = Utils.findRequiredViewAsType(source, R.id.spaceCl_EditPasswordFrag, "field 'spaceCl'", ConstraintLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_EditPasswordFrag, "field 'titleTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.passwordEt_EditPasswordFrag, "field 'passwordEt' and method 'onPasswordEtDone'");
        target.passwordEt = Utils.castView(view, R.id.passwordEt_EditPasswordFrag, "field 'passwordEt'", EditText.class);
        passwordEtView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onPasswordEtDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.newPasswordEt_EditPasswordFrag, "field 'newPasswordEt' and method 'onNewPasswordEtDone'");
        target.newPasswordEt = Utils.castView(view, R.id.newPasswordEt_EditPasswordFrag, "field 'newPasswordEt'", EditText.class);
        newPasswordEtView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onNewPasswordEtDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.createBtnCl_EditPasswordFrag, "field 'createBtnCl' and method 'onCreateBtnClick'");
        target.createBtnCl = Utils.castView(view, R.id.createBtnCl_EditPasswordFrag, "field 'createBtnCl'", ConstraintLayout.class);
        createBtnClView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been released, so a quick double press runs onCreateBtnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateBtnClick();
            }
        });
        target.createIv = Utils.findRequiredViewAsType(source, R.id.createIv_EditPasswordFrag, "field 'createIv'", ImageView.class);
        // The back button ids carry the BackBtnView suffix. FavoritesPasswordFragment_ViewBinding
        // binds the same ids to the same handler name, onBackBtnClClick.
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        backBtnClView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClClick();
            }
        });
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
        target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        EditPasswordFragment target = this.target;
        // On a second call this throws instead of touching fields that are already cleared,
        // because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spaceCl = null;
        target.titleTv = null;
        target.passwordEt = null;
        target.newPasswordEt = null;
        target.createBtnCl = null;
        target.createIv = null;
        target.backBtnCl = null;
        target.backIv = null;
        target.backTv = null;
        target.timeTv = null;

        ((TextView) passwordEtView).setOnEditorActionListener(null);
        passwordEtView = null;
        ((TextView) newPasswordEtView).setOnEditorActionListener(null);
        newPasswordEtView = null;
        createBtnClView.setOnClickListener(null);
        createBtnClView = null;
        backBtnClView.setOnClickListener(null);
        backBtnClView = null;
    }
}
