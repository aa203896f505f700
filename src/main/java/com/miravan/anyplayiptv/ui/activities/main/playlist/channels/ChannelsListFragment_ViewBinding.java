/*
 * Binds the channel list fragment's views into its fields, on top of the views its base binding
 * already binds, and releases them again on unbind. The constructor lets the base bind first, then
 * looks up each view by id in the inflated layout. The views fall into three groups: the channel
 * list with its fast-scroll pointer, the channel header with its program list and play buttons,
 * and the program detail pane. unbind() reverses this. It clears this class's fields first and the
 * base's last, and a second call fails.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base.ChannelsBaseFragment_ViewBinding;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

/**
 * Extends the base binding so that one unbind() call clears both this fragment's fields and those
 * of ChannelsBaseFragment.
 */
public class ChannelsListFragment_ViewBinding extends ChannelsBaseFragment_ViewBinding {
    /**
     * Holds the fragment only while bound; a null value is what marks the bindings as already
     * cleared.
     */
    private ChannelsListFragment target;

    public ChannelsListFragment_ViewBinding(ChannelsListFragment target, View source) {
        // The base binding runs first so its inherited fields are filled before the subclass
        // fields below.
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted field name is only used in that error message.
        target.channelsFastScrollCl = Utils.findRequiredViewAsType(source, R.id.channelsFastScrollCl_ChannelsListFrag, "field 'channelsFastScrollCl'", ConstraintLayout.class);
        target.pointsCl = Utils.findRequiredViewAsType(source, R.id.pointsCl_ChannelsListFrag, "field" +
                " 'pointsCl'", ConstraintLayout.class);
        target.fastScrollPointerCl = Utils.findRequiredViewAsType(source, R.id.fastScrollPointerCl_ChannelsListFrag, "field 'fastScrollPointerCl'", ConstraintLayout.class);
        target.channelsRv = Utils.findRequiredViewAsType(source, R.id.channelsRv_ChannelsListFrag, "field " +
                "'channelsRv'", FastRecyclerView.class);
        target.frameChannelsRv = Utils.findRequiredViewAsType(source, R.id.frame_channelsRv_ChannelsListFrag, "field 'frameChannelsRv'", FrameLayout.class);
        target.nothingFoundTv = Utils.findRequiredViewAsType(source, R.id.nothingFoundTv_ChannelsListFrag, "field 'nothingFoundTv'", TextView.class);

        // From here the fields cover the selected channel's header, its program list, the loading
        // and empty states, and the live and archive play buttons.
        target.tvProgramsLl = Utils.findRequiredViewAsType(source, R.id.tvProgramsLl_ChannelsListFrag, "field 'tvProgramsLl'", LinearLayout.class);
        target.channelNameTv = Utils.findRequiredViewAsType(source, R.id.channelNameTv_ChannelsListFrag, "field 'channelNameTv'", TextView.class);
        // This id has no fragment suffix, so it is looked up by its plain name in the same view
        // tree.
        target.titleChannelFrame = Utils.findRequiredViewAsType(source, R.id.titleChannelFrame, "field 'titleChannelFrame'", LinearLayout.class);
        target.favoritesIv = Utils.findRequiredViewAsType(source, R.id.favoritesIv_ChannelsListFrag, "field 'favoritesIv'", ImageView.class);
        target.passwordIv = Utils.findRequiredViewAsType(source, R.id.passwordIv_ChannelsListFrag, "field 'passwordIv'", ImageView.class);
        target.archiveTv = Utils.findRequiredViewAsType(source, R.id.archiveTv_ChannelsListFrag, "field 'archiveTv'", TextView.class);
        target.archiveFromTv = Utils.findRequiredViewAsType(source, R.id.archiveFromTv_ChannelsListFrag, "field 'archiveFromTv'", TextView.class);
        target.archiveDateTv = Utils.findRequiredViewAsType(source, R.id.archiveDateTv_ChannelsListFrag, "field 'archiveDateTv'", TextView.class);
        // The field smartProgramsRv is bound to the tvProgramsRv id, so the field name and the
        // layout id differ here.
        target.smartProgramsRv = Utils.findRequiredViewAsType(source, R.id.tvProgramsRv_ChannelsListFrag, "field 'smartProgramsRv'", FastRecyclerView.class);
        target.tvProgramLoadingLl = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingLl_ChannelsListFrag, "field 'tvProgramLoadingLl'", LinearLayout.class);
        target.tvProgramLoadingTv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingTv_ChannelsListFrag, "field 'tvProgramLoadingTv'", TextView.class);
        target.tvProgramLoading2Tv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoading2Tv_ChannelsListFrag, "field 'tvProgramLoading2Tv'", TextView.class);
        target.tvNoProgramsLl = Utils.findRequiredViewAsType(source, R.id.tvNoProgramsLl_ChannelsListFrag, "field 'tvNoProgramsLl'", LinearLayout.class);
        target.tvNoProgramsTv = Utils.findRequiredViewAsType(source, R.id.tvNoProgramsTv_ChannelsListFrag, "field 'tvNoProgramsTv'", TextView.class);
        target.tvProgramDlgLl = Utils.findRequiredViewAsType(source, R.id.tvProgramDlgLl_ChannelsListFrag, "field 'tvProgramDlgLl'", LinearLayout.class);
        target.playVideoArchiveBtnCl = Utils.findRequiredViewAsType(source, R.id.playVideoArchiveBtnCl_ChannelsListFrag, "field 'playVideoArchiveBtnCl'", ConstraintLayout.class);
        target.playVideoArchiveIv = Utils.findRequiredViewAsType(source, R.id.playVideoArchiveIv_ChannelsListFrag, "field 'playVideoArchiveIv'", ImageView.class);
        target.playLiveBtnCl = Utils.findRequiredViewAsType(source, R.id.playLiveBtnCl_ChannelsListFrag, "field 'playLiveBtnCl'", ConstraintLayout.class);
        target.playLiveIv = Utils.findRequiredViewAsType(source, R.id.playLiveIv_ChannelsListFrag, "field 'playLiveIv'", ImageView.class);

        // This id belongs to the header view, so the fragment's layout must include that header or
        // binding throws.
        target.editIv = Utils.findRequiredViewAsType(source, R.id.editIv_HeaderChannelsView, "field 'editIv'", ImageView.class);
        target.menuIv = Utils.findRequiredViewAsType(source, R.id.menuIv_ChannelsListFrag, "field 'menuIv'", ImageView.class);
        target.mainLl = Utils.findRequiredViewAsType(source, R.id.mainLl_ChannelsListFrag, "field 'mainLl'", LinearLayout.class);

        // The scroll view and the fields after it make up the program detail pane: image, date and
        // time, channel, live badge, title and details.
        target.tvProgramDetailsSv = Utils.findRequiredViewAsType(source, R.id.tvProgramDetailsSv_ChannelsListFrag, "field 'tvProgramDetailsSv'", NestedScrollView.class);

        target.imageTvpCv = Utils.findRequiredViewAsType(source, R.id.imageTvpCv_ChannelsListFrag, "field 'imageTvpCv'", CardView.class);
        target.imageTvpIv = Utils.findRequiredViewAsType(source, R.id.imageTvpIv_ChannelsListFrag, "field 'imageTvpIv'", ImageRView.class);
        target.dateTimeTvpTv = Utils.findRequiredViewAsType(source, R.id.dateTimeTvpTv_ChannelsListFrag, "field 'dateTimeTvpTv'", TextView.class);
        target.channelTvpTv = Utils.findRequiredViewAsType(source, R.id.channelTvpTv_ChannelsListFrag, "field 'channelTvpTv'", TextView.class);
        target.liveTvpCl = Utils.findRequiredViewAsType(source, R.id.liveTvpCl_ChannelsListFrag, "field 'liveTvpCl'", ConstraintLayout.class);
        target.titleTvpTv = Utils.findRequiredViewAsType(source, R.id.titleTvpTv_ChannelsListFrag, "field 'titleTvpTv'", TextView.class);
        target.detailsInfTvpTv = Utils.findRequiredViewAsType(source, R.id.detailsInfTvpTv_ChannelsListFrag, "field 'detailsInfTvpTv'", TextView.class);

        target.detailsTvpTv = Utils.findRequiredViewAsType(source, R.id.detailsTvpTv_ChannelsListFrag, "field 'detailsTvpTv'", TextView.class);
        target.watchFirstIv = Utils.findRequiredViewAsType(source, R.id.watchFirstIv_ChannelsListFrag, "field 'watchFirstIv'", TextView.class);
        target.playLiveTv = Utils.findRequiredViewAsType(source, R.id.playLiveTv_ChannelsListFrag, "field 'playLiveTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelsListFragment target = this.target;
        // Calling unbind twice throws instead of failing silently on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later call hits the guard
        // above.
        this.target = null;

        // Each field is nulled so the fragment keeps no views after its layout is gone.
        target.channelsFastScrollCl = null;
        target.pointsCl = null;
        target.fastScrollPointerCl = null;
        target.channelsRv = null;
        target.frameChannelsRv = null;
        target.nothingFoundTv = null;
        target.tvProgramsLl = null;
        target.channelNameTv = null;
        target.titleChannelFrame = null;
        target.favoritesIv = null;
        target.passwordIv = null;
        target.archiveTv = null;
        target.archiveFromTv = null;
        target.archiveDateTv = null;
        target.smartProgramsRv = null;
        target.tvProgramLoadingLl = null;
        target.tvProgramLoadingTv = null;
        target.tvProgramLoading2Tv = null;
        target.tvNoProgramsLl = null;
        target.tvNoProgramsTv = null;
        target.tvProgramDlgLl = null;
        target.playVideoArchiveBtnCl = null;
        target.playVideoArchiveIv = null;
        target.playLiveBtnCl = null;
        target.playLiveIv = null;
        target.editIv = null;
        target.menuIv = null;
        target.mainLl = null;

        target.tvProgramDetailsSv = null;

        target.imageTvpCv = null;
        target.imageTvpIv = null;
        target.dateTimeTvpTv = null;
        target.channelTvpTv = null;
        target.liveTvpCl = null;
        target.titleTvpTv = null;
        target.detailsInfTvpTv = null;

        target.detailsTvpTv = null;
        target.watchFirstIv = null;
        target.playLiveTv = null;


        // The base binding clears the inherited fields last, after every field declared for this
        // fragment is null.
        super.unbind();
    }
}
