/*
 * Connects the channel list screen's views to ChannelsListFragment: the channel and group lists,
 * the fast-scroll overlay, the program panel with its play buttons, and a header with a clock, a
 * search field and an edit icon. The constructor looks up each view by ID, all of them required,
 * and routes editor actions from the search field to the fragment's onSearchEtDone. unbind must
 * run only once, after the fragment is done with its views. It nulls every field and detaches the
 * search listener, so the binding no longer links the view to the fragment.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class ChannelsListFragment_ViewBinding implements Unbinder {
  private ChannelsListFragment target;

  /**
   * Kept apart from target.searchEt because unbind nulls that field before it removes the
   * listener, and so needs its own reference to the view.
   */
  private View searchEtView;

  /**
   * target is final so the anonymous editor listener below can capture it.
   */
  public ChannelsListFragment_ViewBinding(final ChannelsListFragment target, View source) {
    this.target = target;

    target.channelsFastScrollCl = Utils.findRequiredViewAsType(source, R.id.channelsFastScrollCl_ChannelsListFrag, "field 'channelsFastScrollCl'", ConstraintLayout.class);
    target.pointsCl = Utils.findRequiredViewAsType(source, R.id.pointsCl_ChannelsListFrag, "field 'pointsCl'", ConstraintLayout.class);
    target.fastScrollPointerCl = Utils.findRequiredViewAsType(source, R.id.fastScrollPointerCl_ChannelsListFrag, "field 'fastScrollPointerCl'", ConstraintLayout.class);
    target.channelsRv = Utils.findRequiredViewAsType(source, R.id.channelsRv_ChannelsListFrag, "field 'channelsRv'", RecyclerView.class);
    target.frameChannelsRv = Utils.findRequiredViewAsType(source, R.id.frame_channelsRv_ChannelsListFrag, "field 'frameChannelsRv'", FrameLayout.class);
    target.bottomRowLayout = Utils.findRequiredViewAsType(source, R.id.channelsRv_bottom_row, "field 'bottomRowLayout'", LinearLayout.class);
    target.topRowLayout = Utils.findRequiredViewAsType(source, R.id.channelsRv_top_row, "field 'topRowLayout'", LinearLayout.class);
    target.tvProgramsLl = Utils.findRequiredViewAsType(source, R.id.tvProgramsLl_ChannelsListFrag, "field 'tvProgramsLl'", LinearLayout.class);
    target.channelNameTv = Utils.findRequiredViewAsType(source, R.id.channelNameTv_ChannelsListFrag, "field 'channelNameTv'", TextView.class);
    target.favoritesIv = Utils.findRequiredViewAsType(source, R.id.favoritesIv_ChannelsListFrag, "field 'favoritesIv'", ImageView.class);
    target.tvProgramsRv = Utils.findRequiredViewAsType(source, R.id.tvProgramsRv_ChannelsListFrag, "field 'tvProgramsRv'", RecyclerView.class);
    target.tvProgramLoadingLl = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingLl_ChannelsListFrag, "field 'tvProgramLoadingLl'", LinearLayout.class);
    target.tvProgramDlgLl = Utils.findRequiredViewAsType(source, R.id.tvProgramDlgLl_ChannelsListFrag, "field 'tvProgramDlgLl'", LinearLayout.class);
    target.playVideoArchiveBtnCl = Utils.findRequiredViewAsType(source, R.id.playVideoArchiveBtnCl_ChannelsListFrag, "field 'playVideoArchiveBtnCl'", ConstraintLayout.class);
    target.playVideoArchiveIv = Utils.findRequiredViewAsType(source, R.id.playVideoArchiveIv_ChannelsListFrag, "field 'playVideoArchiveIv'", ImageView.class);
    target.playLiveBtnCl = Utils.findRequiredViewAsType(source, R.id.playLiveBtnCl_ChannelsListFrag, "field 'playLiveBtnCl'", ConstraintLayout.class);
    target.playLiveIv = Utils.findRequiredViewAsType(source, R.id.playLiveIv_ChannelsListFrag, "field 'playLiveIv'", ImageView.class);
    target.groupsCl = Utils.findRequiredViewAsType(source, R.id.groupsCl_ChannelsListFrag, "field 'groupsCl'", ConstraintLayout.class);
    target.groupsRv = Utils.findRequiredViewAsType(source, R.id.groupsRv_ChannelsListFrag, "field 'groupsRv'", RecyclerView.class);
    // timeTv and the search views use IDs with the HeaderChannelsView suffix, so the fragment
    // layout must include that header; if one is missing, the lookup throws here.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderChannelsView, "field 'timeTv'", TextView.class);
    // Fetched untyped first because the same view feeds both the searchEt field and the listener;
    // the description names both, so an error for a missing ID reports each.
    View view = Utils.findRequiredView(source, R.id.searchEt_HeaderChannelsView, "field 'searchEt' and method 'onSearchEtDone'");
    // castView throws IllegalStateException if the view is not an EditText.
    target.searchEt = Utils.castView(view, R.id.searchEt_HeaderChannelsView, "field 'searchEt'", EditText.class);
    searchEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // actionId and event are ignored, so any editor action reaches onSearchEtDone; its boolean
        // return tells the text view whether the action was consumed.
        return target.onSearchEtDone();
      }
    });
    target.editIv = Utils.findRequiredViewAsType(source, R.id.editIv_HeaderChannelsView, "field 'editIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws at the check above rather than nulling the fields
    // again.
    this.target = null;

    target.channelsFastScrollCl = null;
    target.pointsCl = null;
    target.fastScrollPointerCl = null;
    target.channelsRv = null;
    target.frameChannelsRv = null;
    target.bottomRowLayout = null;
    target.topRowLayout = null;
    target.tvProgramsLl = null;
    target.channelNameTv = null;
    target.favoritesIv = null;
    target.tvProgramsRv = null;
    target.tvProgramLoadingLl = null;
    target.tvProgramDlgLl = null;
    target.playVideoArchiveBtnCl = null;
    target.playVideoArchiveIv = null;
    target.playLiveBtnCl = null;
    target.playLiveIv = null;
    target.groupsCl = null;
    target.groupsRv = null;
    target.timeTv = null;
    target.searchEt = null;
    target.editIv = null;

    ((TextView) searchEtView).setOnEditorActionListener(null);
    // With the listener removed, the view no longer reaches the fragment through it; clearing this
    // field also drops the binding's own hold on the view.
    searchEtView = null;
  }
}
