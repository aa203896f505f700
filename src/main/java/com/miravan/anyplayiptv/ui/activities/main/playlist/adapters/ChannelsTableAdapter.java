/*
 * Shows the channel list as rows of recycled item views, with four channel slots per row.
 * getItemCount turns the channel count from the shared ChannelsManager into a row count.
 * onBindViewHolder maps a row to channels 4*row through 4*row+3, hides the slots past the last
 * channel and passes each filled slot to setChannelsTableUI. That method draws the title, the
 * favorite and password marks, the selected highlight, the icon and the live programme with its
 * progress and times. Channel data and the selected position are both read from ChannelsManager at
 * bind time, so a row shows the state as of its last bind.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

public class ChannelsTableAdapter extends FastRecyclerViewAdapter<ChannelsTableAdapter.ViewHolder> {

    public static final String N = "ChannelsTableAdapter";

    /**
     * Used to inflate rows and to post the delayed selection update back to the UI thread.
     */
    Activity act;
    int activeUI;

    /**
     * Card elevation and maximum elevation for unselected slots: 5 dp converted to pixels once, in
     * the constructor.
     */
    float dp2;

    public ChannelsTableAdapter(Activity activity) {
        act = activity;

        dp2 = Utils.dpToPixels(5);
    }

    public void setActiveUI(int activeUI) {
        this.activeUI = activeUI;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself. The new holder binds its
        // views through ButterKnife in its constructor.
        View view = LayoutInflater.from(act).inflate(R.layout.item_channels_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        // The RecyclerView must be a FastRecyclerView, or this cast throws ClassCastException.
        // From here on, pos is the index returned by reverseCorrection, and every channel index
        // below is derived from it.
        pos = ((FastRecyclerView) mRecyclerView).reverseCorrection(pos);
        L.log(N, "onBVH(): pos = " + pos + " : selected = " + ChannelsManager.shared().getSelectedPos(), "Channels List");

        // Each row holds up to four channels
        ChannelItem channel1 = ChannelsManager.shared().getChannelByPos(4 * pos),
                channel2 = ChannelsManager.shared().getChannelByPos(4 * pos + 1),
                channel3 = ChannelsManager.shared().getChannelByPos(4 * pos + 2),
                channel4 = ChannelsManager.shared().getChannelByPos(4 * pos + 3);

        // Slot visibility cascades: the first missing channel hides its own slot and every slot
        // after it, and binding then stops. For example, with 10 channels the row at pos 2 holds
        // channels 8 and 9; channel 10 is null, so slots 3 and 4 are hidden.
        if (channel1 == null) {
            holder.pos1Cl.setVisibility(View.GONE);
            holder.pos2Cl.setVisibility(View.GONE);
            holder.pos3Cl.setVisibility(View.GONE);
            holder.pos4Cl.setVisibility(View.GONE);

            return;
        }
        // Rows are recycled, so slots hidden during an earlier partial row must be made visible
        // again before they are filled.
        holder.pos1Cl.setVisibility(View.VISIBLE);
        holder.pos2Cl.setVisibility(View.VISIBLE);
        holder.pos3Cl.setVisibility(View.VISIBLE);
        holder.pos4Cl.setVisibility(View.VISIBLE);

        // The last argument is the channel's absolute index, which setChannelsTableUI compares
        // with the selected position.
        setChannelsTableUI(holder.title1Tv, holder.pos1Cl, holder.icon1Cl, holder.icon1Iv, channel1, holder.number1Tv, holder.tvProgram1Tv, holder.time1Pb, holder.startTime1Tv, holder.endTime1Tv, holder.favorites1Iv, holder.password1Iv, holder.icon1Cv, 4 * pos);
        if (channel2 == null) {
            holder.pos2Cl.setVisibility(View.GONE);
            holder.pos3Cl.setVisibility(View.GONE);
            holder.pos4Cl.setVisibility(View.GONE);

            return;
        }
        setChannelsTableUI(holder.title2Tv, holder.pos2Cl, holder.icon2Cl, holder.icon2Iv, channel2, holder.number2Tv, holder.tvProgram2Tv, holder.time2Pb, holder.startTime2Tv, holder.endTime2Tv, holder.favorites2Iv, holder.password2Iv, holder.icon2Cv, 4 * pos + 1);
        if (channel3 == null) {
            holder.pos3Cl.setVisibility(View.GONE);
            holder.pos4Cl.setVisibility(View.GONE);

            return;
        }
        setChannelsTableUI(holder.title3Tv, holder.pos3Cl, holder.icon3Cl, holder.icon3Iv, channel3, holder.number3Tv, holder.tvProgram3Tv, holder.time3Pb, holder.startTime3Tv, holder.endTime3Tv, holder.favorites3Iv, holder.password3Iv, holder.icon3Cv, 4 * pos + 2);
        if (channel4 == null) {
            holder.pos4Cl.setVisibility(View.GONE);

            return;
        }
        setChannelsTableUI(holder.title4Tv, holder.pos4Cl, holder.icon4Cl, holder.icon4Iv, channel4, holder.number4Tv, holder.tvProgram4Tv, holder.time4Pb, holder.startTime4Tv, holder.endTime4Tv, holder.favorites4Iv, holder.password4Iv, holder.icon4Cv, 4 * pos + 3);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the generated binding class.
     * The layout must contain every id listed here, or holder creation throws.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainLl_ChannelsTableItem)
        LinearLayout mainCl;
        @BindView(R.id.pos1Cl_ChannelsTableItem)
        ConstraintLayout pos1Cl;
        @BindView(R.id.icon1Cl_ChannelsTableItem)
        ConstraintLayout icon1Cl;
        @BindView(R.id.icon1Cv_ChannelsTableItem)
        CardView icon1Cv;
        @BindView(R.id.icon1Iv_ChannelsTableItem)
        ImageRView icon1Iv;
        @BindView(R.id.number1Tv_ChannelsTableItem)
        TextView number1Tv;
        @BindView(R.id.title1Tv_ChannelsTableItem)
        TextView title1Tv;
        @BindView(R.id.favorites1Iv_ChannelsTableItem)
        ImageView favorites1Iv;
        @BindView(R.id.password1Iv_ChannelsTableItem)
        ImageView password1Iv;
        @BindView(R.id.tvProgram1Tv_ChannelsTableItem)
        TextView tvProgram1Tv;
        @BindView(R.id.time1Pb_ChannelsTableItem)
        NVProgressBarShort time1Pb;
        @BindView(R.id.startTime1Tv_ChannelsTableItem)
        TextView startTime1Tv;
        @BindView(R.id.endTime1Tv_ChannelsTableItem)
        TextView endTime1Tv;
        @BindView(R.id.pos2Cl_ChannelsTableItem)
        ConstraintLayout pos2Cl;
        @BindView(R.id.icon2Cl_ChannelsTableItem)
        ConstraintLayout icon2Cl;
        @BindView(R.id.icon2Cv_ChannelsTableItem)
        CardView icon2Cv;
        @BindView(R.id.icon2Iv_ChannelsTableItem)
        ImageRView icon2Iv;
        @BindView(R.id.number2Tv_ChannelsTableItem)
        TextView number2Tv;
        @BindView(R.id.title2Tv_ChannelsTableItem)
        TextView title2Tv;
        @BindView(R.id.favorites2Iv_ChannelsTableItem)
        ImageView favorites2Iv;
        @BindView(R.id.password2Iv_ChannelsTableItem)
        ImageView password2Iv;
        @BindView(R.id.tvProgram2Tv_ChannelsTableItem)
        TextView tvProgram2Tv;
        @BindView(R.id.time2Pb_ChannelsTableItem)
        NVProgressBarShort time2Pb;
        @BindView(R.id.startTime2Tv_ChannelsTableItem)
        TextView startTime2Tv;
        @BindView(R.id.endTime2Tv_ChannelsTableItem)
        TextView endTime2Tv;
        @BindView(R.id.pos3Cl_ChannelsTableItem)
        ConstraintLayout pos3Cl;
        @BindView(R.id.icon3Cl_ChannelsTableItem)
        ConstraintLayout icon3Cl;
        @BindView(R.id.icon3Cv_ChannelsTableItem)
        CardView icon3Cv;
        @BindView(R.id.icon3Iv_ChannelsTableItem)
        ImageRView icon3Iv;
        @BindView(R.id.number3Tv_ChannelsTableItem)
        TextView number3Tv;
        @BindView(R.id.title3Tv_ChannelsTableItem)
        TextView title3Tv;
        @BindView(R.id.favorites3Iv_ChannelsTableItem)
        ImageView favorites3Iv;
        @BindView(R.id.password3Iv_ChannelsTableItem)
        ImageView password3Iv;
        @BindView(R.id.tvProgram3Tv_ChannelsTableItem)
        TextView tvProgram3Tv;
        @BindView(R.id.time3Pb_ChannelsTableItem)
        NVProgressBarShort time3Pb;
        @BindView(R.id.startTime3Tv_ChannelsTableItem)
        TextView startTime3Tv;
        @BindView(R.id.endTime3Tv_ChannelsTableItem)
        TextView endTime3Tv;
        @BindView(R.id.pos4Cl_ChannelsTableItem)
        ConstraintLayout pos4Cl;
        @BindView(R.id.icon4Cl_ChannelsTableItem)
        ConstraintLayout icon4Cl;
        @BindView(R.id.icon4Cv_ChannelsTableItem)
        CardView icon4Cv;
        @BindView(R.id.icon4Iv_ChannelsTableItem)
        ImageRView icon4Iv;
        @BindView(R.id.number4Tv_ChannelsTableItem)
        TextView number4Tv;
        @BindView(R.id.title4Tv_ChannelsTableItem)
        TextView title4Tv;
        @BindView(R.id.favorites4Iv_ChannelsTableItem)
        ImageView favorites4Iv;
        @BindView(R.id.password4Iv_ChannelsTableItem)
        ImageView password4Iv;
        @BindView(R.id.tvProgram4Tv_ChannelsTableItem)
        TextView tvProgram4Tv;
        @BindView(R.id.time4Pb_ChannelsTableItem)
        NVProgressBarShort time4Pb;
        @BindView(R.id.startTime4Tv_ChannelsTableItem)
        TextView startTime4Tv;
        @BindView(R.id.endTime4Tv_ChannelsTableItem)
        TextView endTime4Tv;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        int qty = ChannelsManager.shared().getChannelsQty();
        // The count rounds up so a partial last row still counts. 10 channels give 10 / 4 = 2 with
        // remainder 2, so 3 rows; 8 channels give exactly 2; 0 channels give 0.
        return qty % 4 == 0 ? qty / 4 : qty / 4 + 1;
    }

    /**
     * Fills one slot from channel, where pos_ is the channel's absolute index. Each visual
     * property is set on both sides of every choice, because the views may still hold values from
     * a channel shown earlier in the same recycled slot.
     */
    private void setChannelsTableUI(TextView title, ConstraintLayout pos, ConstraintLayout clIcon, ImageRView icon, ChannelItem channel, TextView number,
                                    TextView tvProgram, NVProgressBarShort time, TextView startTime, TextView endTime, ImageView favorites, ImageView password, CardView cardIcon, final int pos_) {
        title.setText(channel.getTitle());
        // The tag records which channel this title now shows. The delayed callback below reads it
        // to detect that the slot was rebound in the meantime.
        title.setTag(pos_);
        number.setVisibility(View.GONE);

        // The title's right padding grows with the marks shown: none gives 0 dp, one mark gives 27
        // dp, both give 50 dp. For favorites, a negative left margin of -23 or -46 dp shifts the
        // favorites icon by matching amounts.
        if (channel.isFavorite()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) favorites.getLayoutParams();
            if (Utils.isEmpty(channel.getPassword())) {
                title.setPadding(0, 0, Utils.dpToPixels(27), 0);
                params.leftMargin = Utils.dpToPixels(-23);
                password.setVisibility(View.GONE);
            } else {
                title.setPadding(0, 0, Utils.dpToPixels(50), 0);
                params.leftMargin = Utils.dpToPixels(-46);
                password.setVisibility(View.VISIBLE);
            }
            // The edited margin only takes effect once the params are set back on the view.
            favorites.setLayoutParams(params);
            favorites.setVisibility(View.VISIBLE);
        } else {
            favorites.setVisibility(View.GONE);

            if (Utils.isEmpty(channel.getPassword())) {
                title.setPadding(0, 0, 0, 0);
                password.setVisibility(View.GONE);
            } else {
                title.setPadding(0, 0, Utils.dpToPixels(27), 0);
                password.setVisibility(View.VISIBLE);
            }
        }

        // The selected slot gets a flat card, with no compat padding and zero elevation, plus the
        // checked background. Every other slot gets dp2 elevation and no background.
        if (ChannelsManager.shared().getSelectedPos() == pos_) {
            cardIcon.setUseCompatPadding(false);
            cardIcon.setCardElevation(0);
            clIcon.setBackground(Utils.getDrawable(R.drawable.bg_channel_table_checked));
        } else {
            cardIcon.setMaxCardElevation(dp2);
            cardIcon.setUseCompatPadding(true);
            cardIcon.setCardElevation(dp2);
            clIcon.setBackground(null);
        }

        // Loads the channel's image file into icon through the project's image manager.
        Project.getProject().getImageManager().putImage(channel.getImageFileName(), icon,  205,  110);
        TVProgramItem tvProgramLive = channel.getTVProgramLive();
        // The progress bar's radii are reset on every bind, whether or not the bar is shown.
        time.setMinRadius(0.07f);
        time.setMaxRadius(0.95f);

        // With no live programme, the slot shows placeholder text in the inactive colour, clears
        // the selected state of the title and programme text, empties both times and hides the bar
        // with its progress reset to 0.
        if (tvProgramLive == null) {
            tvProgram.setText(IPTVApplication.getStringUI(R.string.no_tv_program));
            tvProgram.setTextColor(Utils.getColor(R.color.video_tv_program_item_text_inactive));
            tvProgram.setSelected(false);
            title.setSelected(false);
            startTime.setText("");
            endTime.setText("");
            time.setVisibility(View.GONE);
            time.setProgress(0);
        } else {
            tvProgram.setText(tvProgramLive.getTitle());
            tvProgram.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            time.setVisibility(View.VISIBLE);
            // Progress, start and stop all come from the live programme, and both times are
            // formatted by Utils.getTimeStr.
            time.setProgress(tvProgramLive.getProgressLive());
            startTime.setText(Utils.getTimeStr(tvProgramLive.getStart()));
            endTime.setText(Utils.getTimeStr(tvProgramLive.getStop()));

            // For the selected slot, the selected state is applied one second later, not straight
            // away.
            if (ChannelsManager.shared().getSelectedPos() == pos_) {
                // new Handler() uses the looper of the calling thread, so this needs binding to
                // run on a thread with a looper.
                new Handler().postDelayed(() -> {
                    act.runOnUiThread(()-> {
                        // The condition is checked again when the callback runs. If the selection
                        // has moved, or the title's tag now holds another index because the slot
                        // was rebound, nothing changes. Integer.valueOf boxes pos_ so that equals
                        // can compare it with the Integer tag.
                        if (ChannelsManager.shared().getSelectedPos() == pos_ && Integer.valueOf(pos_).equals(title.getTag())) {
                            tvProgram.setSelected(true);
                            title.setSelected(true);
                        }
                    });
                }, 1000);
            } else {
                // Unselected slots clear the selected state at once, undoing any that an earlier
                // bind of this slot set.
                title.setSelected(false);
                tvProgram.setSelected(false);
            }
        }
    }
}
