/*
 * Connects HomeFragment to its inflated layout. The constructor looks up each view by id in
 * source, casts it to the field's type and stores it in the fragment, and gives three of them
 * click listeners that call the fragment's handlers. A missing id or a wrong view type makes the
 * ButterKnife lookup throw, with the quoted field text in its message. unbind undoes all of this
 * and may run only once per instance, because it clears target and throws if called again.
 */
package com.miravan.anyplayiptv.ui.activities.main.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.ANestedScrollView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeFragment target;

  /**
   * Kept so unbind can detach the settings click listener; the two fields below serve the same
   * purpose for their cards.
   */
  private View settingsBtnClView;

  private View playlistCvView;

  private View libraryCvView;

  /**
   * Must be called after the fragment's layout has been inflated into source, because every lookup
   * here is required and none is optional.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView_HomeFrag, "field 'nestedScrollView'", ANestedScrollView.class);
    // The view is fetched untyped first so the same reference can be cast into the field and also
    // given a click listener; the description names the method too, so an error message points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.settingsBtnCl_HomeFrag, "field 'settingsBtnCl' and method 'onSettingsBtnClClick'");
    target.settingsBtnCl = Utils.castView(view, R.id.settingsBtnCl_HomeFrag, "field 'settingsBtnCl'", ConstraintLayout.class);
    settingsBtnClView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step has run on the
    // main thread, so a rapid double tap calls onSettingsBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsBtnClClick();
      }
    });
    target.settingsTv = Utils.findRequiredViewAsType(source, R.id.settingsTv_HomeFrag, "field 'settingsTv'", TextView.class);
    target.buttonsTv = Utils.findRequiredViewAsType(source, R.id.buttonsTv_HomeFrag, "field 'buttonsTv'", TextView.class);
    target.yourPlaylistTv = Utils.findRequiredViewAsType(source, R.id.yourPlaylistTv_HomeFrag, "field 'yourPlaylistTv'", TextView.class);
    target.libraryTv = Utils.findRequiredViewAsType(source, R.id.libraryTv_HomeFrag, "field 'libraryTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playlistCv_HomeFrag, "field 'playlistCv' and method 'onPlaylistClClick'");
    target.playlistCv = Utils.castView(view, R.id.playlistCv_HomeFrag, "field 'playlistCv'", CardView.class);
    playlistCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlaylistClClick();
      }
    });
    // liveV is bound as a plain View, so no cast or type check is made.
    target.liveV = Utils.findRequiredView(source, R.id.liveV_HomeFrag, "field 'liveV'");
    target.channelsQtyTv = Utils.findRequiredViewAsType(source, R.id.channelsQtyTv_HomeFrag, "field 'channelsQtyTv'", TextView.class);
    target.channelsUpdatingTv = Utils.findRequiredViewAsType(source, R.id.channelsUpdatingTv_HomeFrag, "field 'channelsUpdatingTv'", TextView.class);
    target.channelsPb = Utils.findRequiredViewAsType(source, R.id.channelsPb_HomeFrag, "field 'channelsPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.libraryCv_HomeFrag, "field 'libraryCv' and method 'onLibraryClClick'");
    target.libraryCv = Utils.castView(view, R.id.libraryCv_HomeFrag, "field 'libraryCv'", CardView.class);
    libraryCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLibraryClClick();
      }
    });
    // karaokeCv is bound without a click listener, unlike the playlist and library cards.
    target.karaokeCv = Utils.findRequiredViewAsType(source, R.id.karaokeCv_HomeFrag, "field 'karaokeCv'", CardView.class);
    target.supportSiteQRCodeIv = Utils.findRequiredViewAsType(source, R.id.supportSiteQRCodeIv_HomeFrag, "field 'supportSiteQRCodeIv'", ImageRView.class);
    target.supportTelegramQRCodeIv = Utils.findRequiredViewAsType(source, R.id.supportTelegramQRCodeIv_HomeFrag, "field 'supportTelegramQRCodeIv'", ImageRView.class);
    target.paymentSantaQRCodeIv = Utils.findRequiredViewAsType(source, R.id.paymentSantaQRCodeIv_HomeFrag, "field 'paymentSantaQRCodeIv'", ImageRView.class);
    target.paymentIvinQRCodeIv = Utils.findRequiredViewAsType(source, R.id.paymentIvinQRCodeIv_HomeFrag, "field 'paymentIvinQRCodeIv'", ImageRView.class);
    // The field menuHomeLl is bound from the id menuLl_HomeFrag, so a search by one name will not
    // find the other.
    target.menuHomeLl = Utils.findRequiredViewAsType(source, R.id.menuLl_HomeFrag, "field 'menuHomeLl'", LinearLayout.class);
    target.favoritesDataLl = Utils.findRequiredViewAsType(source, R.id.favoritesDataLl_HomeFrag, "field 'favoritesDataLl'", LinearLayout.class);
    target.favoritesTv = Utils.findRequiredViewAsType(source, R.id.favoritesTv_HomeFrag, "field 'favoritesTv'", TextView.class);
    target.favoritesRv = Utils.findRequiredViewAsType(source, R.id.favoritesRv_HomeFrag, "field 'favoritesRv'", FastRecyclerView.class);
    target.recentsDataLl = Utils.findRequiredViewAsType(source, R.id.recentsDataLl_HomeFrag, "field 'recentsDataLl'", LinearLayout.class);
    target.recentsTv = Utils.findRequiredViewAsType(source, R.id.recentsTv_HomeFrag, "field 'recentsTv'", TextView.class);
    target.recentsRv = Utils.findRequiredViewAsType(source, R.id.recentRv_HomeFrag, "field 'recentsRv'", FastRecyclerView.class);
    target.libraryDataLl = Utils.findRequiredViewAsType(source, R.id.libraryDataLl_HomeFrag, "field 'libraryDataLl'", LinearLayout.class);
    target.libraryDataTv = Utils.findRequiredViewAsType(source, R.id.libraryDataTv_HomeFrag, "field 'libraryDataTv'", TextView.class);
    target.libraryDataPb = Utils.findRequiredViewAsType(source, R.id.libraryDataPb_HomeFrag, "field 'libraryDataPb'", ProgressBar.class);
    target.libraryItemsRv = Utils.findRequiredViewAsType(source, R.id.libraryItemsRv_HomeFrag, "field 'libraryItemsRv'", FastRecyclerView.class);
    target.newVersionLl = Utils.findRequiredViewAsType(source, R.id.newVersionLl_HomeFrag, "field 'newVersionLl'", LinearLayout.class);
    target.newVersionTv = Utils.findRequiredViewAsType(source, R.id.newVersionTv_MainAct, "field 'newVersionTv'", TextView.class);
  }

  /**
   * Nulls every field the constructor set, then removes the three click listeners.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.settingsBtnCl = null;
    target.settingsTv = null;
    target.buttonsTv = null;
    target.yourPlaylistTv = null;
    target.libraryTv = null;
    target.playlistCv = null;
    target.liveV = null;
    target.channelsQtyTv = null;
    target.channelsUpdatingTv = null;
    target.channelsPb = null;
    target.libraryCv = null;
    target.karaokeCv = null;
    target.supportSiteQRCodeIv = null;
    target.supportTelegramQRCodeIv = null;
    target.paymentSantaQRCodeIv = null;
    target.paymentIvinQRCodeIv = null;
    target.menuHomeLl = null;
    target.favoritesDataLl = null;
    target.favoritesTv = null;
    target.favoritesRv = null;
    target.recentsDataLl = null;
    target.recentsTv = null;
    target.recentsRv = null;
    target.libraryDataLl = null;
    target.libraryDataTv = null;
    target.libraryDataPb = null;
    target.libraryItemsRv = null;
    target.newVersionLl = null;
    target.newVersionTv = null;

    // Listeners are removed through the saved views rather than through the fragment fields, which
    // were just nulled above; the saved references are then dropped as well.
    settingsBtnClView.setOnClickListener(null);
    settingsBtnClView = null;
    playlistCvView.setOnClickListener(null);
    playlistCvView = null;
    libraryCvView.setOnClickListener(null);
    libraryCvView = null;
  }
}
