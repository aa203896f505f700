/*
 * Binds HomeFragment's view fields to the views of an inflated layout and later releases them. The
 * constructor looks up each view by its id and casts it to the field's type; ButterKnife's
 * findRequiredView throws IllegalStateException when an id is missing, so a layout lacking any of
 * these views fails at bind time. unbind clears the target and every field, after which
 * HomeFragment's own view fields are null.
 */
package com.miravan.anyplayiptv.ui.activities.main.main;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.settingsBtnCl = Utils.findRequiredViewAsType(source, R.id.settingsBtnCl_HomeFrag, "field 'settingsBtnCl'", ConstraintLayout.class);
    target.playlistsCl = Utils.findRequiredViewAsType(source, R.id.playlistsCl_HomeFrag, "field 'playlistsCl'", ConstraintLayout.class);
    target.liveV = Utils.findRequiredView(source, R.id.liveV_HomeFrag, "field 'liveV'");
    target.channelsQtyTv = Utils.findRequiredViewAsType(source, R.id.channelsQtyTv_HomeFrag, "field 'channelsQtyTv'", TextView.class);
    target.libraryCl = Utils.findRequiredViewAsType(source, R.id.libraryCl_HomeFrag, "field 'libraryCl'", ConstraintLayout.class);
    target.karaokeCl = Utils.findRequiredViewAsType(source, R.id.karaokeCl_HomeFrag, "field 'karaokeCl'", ConstraintLayout.class);
    target.favoritesCl = Utils.findRequiredViewAsType(source, R.id.favoritesCl_HomeFrag, "field 'favoritesCl'", ConstraintLayout.class);
    target.favoritesRv = Utils.findRequiredViewAsType(source, R.id.favoritesRv_HomeFrag, "field 'favoritesRv'", RecyclerView.class);
    target.recentCl = Utils.findRequiredViewAsType(source, R.id.recentCl_HomeFrag, "field 'recentCl'", ConstraintLayout.class);
    target.recentRv = Utils.findRequiredViewAsType(source, R.id.recentRv_HomeFrag, "field 'recentRv'", RecyclerView.class);
    target.libraryNewCl = Utils.findRequiredViewAsType(source, R.id.libraryNewCl_HomeFrag, "field 'libraryNewCl'", ConstraintLayout.class);
    target.libraryNewRv = Utils.findRequiredViewAsType(source, R.id.libraryNewRv_HomeFrag, "field 'libraryNewRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view so the fragment holds no references into the released layout; code
    // still running afterwards sees null, which HomeFragment's onUpKeyUp checks for.
    target.settingsBtnCl = null;
    target.playlistsCl = null;
    target.liveV = null;
    target.channelsQtyTv = null;
    target.libraryCl = null;
    target.karaokeCl = null;
    target.favoritesCl = null;
    target.favoritesRv = null;
    target.recentCl = null;
    target.recentRv = null;
    target.libraryNewCl = null;
    target.libraryNewRv = null;
    target.progressBar = null;
  }
}
