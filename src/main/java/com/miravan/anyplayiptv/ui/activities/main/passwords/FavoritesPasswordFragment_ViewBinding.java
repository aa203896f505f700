/*
 * Connects FavoritesPasswordFragment's bound fields and click handlers to views in its inflated
 * layout, in ButterKnife's generated-binding form. The constructor finds each required view by id
 * and assigns it to the fragment. It also gives the three buttons debounced click listeners that
 * call the fragment's handler methods. unbind may run once and undoes both the field assignments
 * and the listeners.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class FavoritesPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by the first unbind; a null here is what makes a later unbind throw.
     */
    private FavoritesPasswordFragment target;

    /**
     * Only the three views given click listeners are kept. unbind needs them to detach those
     * listeners after the fragment's own fields have been cleared.
     */
    private View addToFavoritesBtnClView;
    private View setPasswordBtnClView;
    private View backBtnClView;

    public FavoritesPasswordFragment_ViewBinding(final FavoritesPasswordFragment target, View source) {
        this.target = target;

        target.chanelTv = Utils.findRequiredViewAsType(source, R.id.chanelTv_FavoritesPasswordFrag, "field 'chanelTv'", TextView.class);
        View view;
        // findRequiredView throws when source has no view with this id, and castView throws when
        // the view is not a ConstraintLayout. The description string names the field and method in
        // those errors.
        view = Utils.findRequiredView(source, R.id.addToFavoritesBtnCl_FavoritesPasswordFrag, "field 'addToFavoritesBtnCl' and method 'onAddToFavoritesBtnClClick'");
        target.addToFavoritesBtnCl = Utils.castView(view, R.id.addToFavoritesBtnCl_FavoritesPasswordFrag, "field 'addToFavoritesBtnCl'", ConstraintLayout.class);
        addToFavoritesBtnClView = view;
        // The anonymous listener captures target, so this view keeps the fragment reachable until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToFavoritesBtnClClick();
            }
        });
        target.addToFavoritesIv = Utils.findRequiredViewAsType(source, R.id.addToFavoritesIv_FavoritesPasswordFrag, "field 'addToFavoritesIv'", ImageView.class);
        target.addToFavoritesTv = Utils.findRequiredViewAsType(source, R.id.addToFavoritesTv_FavoritesPasswordFrag, "field 'addToFavoritesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setPasswordBtnCl_FavoritesPasswordFrag, "field 'setPasswordBtnCl' and method 'onSetPasswordBtnClClick'");
        target.setPasswordBtnCl = Utils.castView(view, R.id.setPasswordBtnCl_FavoritesPasswordFrag, "field 'setPasswordBtnCl'", ConstraintLayout.class);
        setPasswordBtnClView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetPasswordBtnClClick();
            }
        });
        target.setPasswordBtnTv = Utils.findRequiredViewAsType(source, R.id.setPasswordBtnTv_FavoritesPasswordFrag, "field 'setPasswordBtnTv'", TextView.class);
        // EditPasswordFragment_ViewBinding binds this same backBtnCl_BackBtnView id, also to a
        // method named onBackBtnClClick.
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
    }

    @Override
    public void unbind() {
        FavoritesPasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chanelTv = null;
        target.addToFavoritesBtnCl = null;
        target.addToFavoritesIv = null;
        target.addToFavoritesTv = null;
        target.setPasswordBtnCl = null;
        target.setPasswordBtnTv = null;
        target.backBtnCl = null;
        target.backIv = null;

        // Listeners are removed after the fields are nulled. The saved view references are used
        // for this because the fragment's fields no longer hold the views.
        addToFavoritesBtnClView.setOnClickListener(null);
        addToFavoritesBtnClView = null;
        setPasswordBtnClView.setOnClickListener(null);
        setPasswordBtnClView = null;
        backBtnClView.setOnClickListener(null);
        backBtnClView = null;
    }
}
