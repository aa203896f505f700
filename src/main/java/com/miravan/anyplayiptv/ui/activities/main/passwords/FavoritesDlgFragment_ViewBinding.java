/*
 * Binds a FavoritesDlgFragment's view fields to views looked up by id under a source view, and
 * attaches click listeners to three container views that call the fragment's click handlers. The
 * constructor does all lookups and wiring in one pass and keeps the three clickable views so their
 * listeners can be removed later. After construction, unbind may be called once; it nulls every
 * bound field on the fragment and then detaches the listeners.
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
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class FavoritesDlgFragment_ViewBinding implements Unbinder {
  /**
   * Its null state marks the bindings as cleared, which is what makes a second unbind call throw.
   */
  private FavoritesDlgFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment's own field for this view is
   * already nulled by then.
   */
  private View addToFavoritesBtnClView;

  private View setPasswordBtnClView;

  private View backBtnClView;

  public FavoritesDlgFragment_ViewBinding(final FavoritesDlgFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is a required one, so a layout lacking any of these ids fails here instead of
    // leaving a null field; the quoted text names the field and method in that failure message.
    target.chanelTv = Utils.findRequiredViewAsType(source, R.id.chanelTv_FavoritesDlgFrag, "field 'chanelTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    // Looked up once as a plain View and then cast, so the same object fills the field, is saved
    // for unbind and receives the listener.
    view = Utils.findRequiredView(source, R.id.addToFavoritesBtnCl_FavoritesDlgFrag, "field 'addToFavoritesBtnCl' and method 'onAddToFavoritesBtnClClick'");
    target.addToFavoritesBtnCl = Utils.castView(view, R.id.addToFavoritesBtnCl_FavoritesDlgFrag, "field 'addToFavoritesBtnCl'", ConstraintLayout.class);
    addToFavoritesBtnClView = view;
    // The debouncing listener filters rapid repeat clicks, so a burst of taps runs the handler
    // once; the anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToFavoritesBtnClClick();
      }
    });
    target.addToFavoritesIv = Utils.findRequiredViewAsType(source, R.id.addToFavoritesIv_FavoritesDlgFrag, "field 'addToFavoritesIv'", ImageView.class);
    target.addToFavoritesTv = Utils.findRequiredViewAsType(source, R.id.addToFavoritesTv_FavoritesDlgFrag, "field 'addToFavoritesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setPasswordBtnCl_FavoritesDlgFrag, "field 'setPasswordBtnCl' and method 'onSetPasswordBtnClClick'");
    target.setPasswordBtnCl = Utils.castView(view, R.id.setPasswordBtnCl_FavoritesDlgFrag, "field 'setPasswordBtnCl'", ConstraintLayout.class);
    setPasswordBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPasswordBtnClClick();
      }
    });
    target.setPasswordIv = Utils.findRequiredViewAsType(source, R.id.setPasswordIv_FavoritesDlgFrag, "field 'setPasswordIv'", ImageView.class);
    target.setPasswordBtnTv = Utils.findRequiredViewAsType(source, R.id.setPasswordBtnTv_FavoritesDlgFrag, "field 'setPasswordBtnTv'", TextView.class);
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
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    FavoritesDlgFragment target = this.target;
    // Guards against double unbind: the target reference is the only record that bindings are
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chanelTv = null;
    target.backTv = null;
    target.addToFavoritesBtnCl = null;
    target.addToFavoritesIv = null;
    target.addToFavoritesTv = null;
    target.setPasswordBtnCl = null;
    target.setPasswordIv = null;
    target.setPasswordBtnTv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Listeners are removed through the saved references after the fields are cleared, so the
    // views stop holding listeners that capture the fragment.
    addToFavoritesBtnClView.setOnClickListener(null);
    addToFavoritesBtnClView = null;
    setPasswordBtnClView.setOnClickListener(null);
    setPasswordBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
