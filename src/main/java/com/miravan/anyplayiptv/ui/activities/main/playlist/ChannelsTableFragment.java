/*
 * Shows the playlist's channels as a vertically scrolling table whose rows hold up to four
 * channels, and moves a highlight through it with directional key callbacks.
 * displayDataChannelsTable copies act.channelsList into TableChannelItem rows and finds the
 * starting cell. Each key handler updates the shared cursor linePos/columnPos and calls
 * selectChannelTable, which moves the checked flag and scrolls once the cursor reaches the edge of
 * the visible rows. The centre key plays the cell's channel through the activity and closes the
 * fragment. The adapter reads channelsTableList and activeUI directly, and
 * initChannelsTableAdapter must run before displayDataChannelsTable, which returns early without
 * an adapter.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.dto.TableChannelItem;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

import java.util.ArrayList;
import java.util.List;

import static com.miravan.anyplayiptv.config.IConstants.SL_CL;
import static com.miravan.anyplayiptv.config.IConstants.SL_CT;

public class ChannelsTableFragment extends BaseFragment {

    public static final String LOG_TAG = "ChannelsTable: ";

    /**
     * Values of activeUI. Only TABLE_UI gives the checked cell its active background in
     * setChannelsTableUI.
     */
    public static final int TABLE_UI = 1;
    public static final int SEARCH_ET_UI = 2;

    MainActivity act;
    ChannelsTableAdapter channelsTableAdapter;
    @BindView(R.id.channelsTableRv_ChannelsTVAct)
    RecyclerView channelsTableRv;
    /**
     * One entry per table row. Every row holds four channels except possibly the last one.
     */
    List<TableChannelItem> channelsTableList;
    LinearLayoutManager channelsTableLlManager;
    @BindView(R.id.timeTv_HeaderChannelsView)
    TextView timeTv;

    /**
     * Chooses between the active and the inactive highlight drawable when rows are bound.
     */
    int activeUI;
    /**
     * First and last visible row positions, read from the layout manager during the last up or
     * down scroll check.
     */
    int upPos;
    int downPos;
    /**
     * Row index of the cursor in channelsTableList.
     */
    int linePos;
    int nextLinePos;
    /**
     * Column of the cursor inside the row, from 0 to 3.
     */
    int columnPos;
    /**
     * Scratch target for the key handlers. Depending on the key it holds a column or a row index.
     */
    int nextPos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SL_CT) log(LOG_TAG, "onCreate()");

        // Cast once here. Every later method relies on act being a MainActivity for its channel
        // list, Picasso instance and playback calls.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_table, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (SL_CT) log(LOG_TAG, "onViewCreated()");

        // Clearing this flag makes the window lay out inside the normal screen bounds again.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        activeUI = TABLE_UI;

        act.updateDateTimeUI();

        // The cursor starts at 0,0. displayDataChannelsTable then moves it onto the checked or
        // selected cell.
        nextPos = 0;
        nextLinePos = 0;
        linePos = 0;
        columnPos = 0;

        // Must come before displayDataChannelsTable, which needs both the adapter and the layout
        // manager.
        initChannelsTableAdapter();

        displayDataChannelsTable(act.posChannelSelected);
    }

    //Buttons events
    @Override
    public void onLeftKeyDown() {
        super.onLeftKeyDown();
        if (isStateNotValid()) return;

        // Moving left from column 0 wraps to the last cell of the previous row. From row 0, column
        // 0 the key is ignored.
        nextPos = columnPos - 1;
        if (nextPos < 0) {
            if (SL_CT) log(LOG_TAG, "onKeyDown(): LEFT : CHANNELS_TABLE_UI [ " + columnPos + " -> " + nextPos + " ] : nextPos < ZERO");
            nextLinePos = linePos - 1;
            if (nextLinePos < 0) {
                if (SL_CT) log(LOG_TAG, "onKeyDown(): LEFT : CHANNELS_TABLE_UI line [ " + linePos + " -> " + nextLinePos + " ] : nextLinePos < ZERO");
                return;
            } else {
                if (SL_CT) log(LOG_TAG, "onKeyDown(): LEFT : CHANNELS_TABLE_UI line [ " + linePos + " -> " + nextLinePos + " ]");
                linePos = nextLinePos;
                // The previous row always holds four channels, since only the last row can be
                // short, so this lands on column 3.
                nextPos = channelsTableList.get(linePos).getChannels().size() - 1;
                if (SL_CT) log(LOG_TAG, "onKeyDown(): LEFT : CHANNELS_TABLE_UI [ " + columnPos + " -> " + nextPos + " ] : nextPos < ZERO");
                columnPos = nextPos;

                // Dir 1 runs the upward scroll check because the cursor changed rows. Dir 3 below
                // only re-highlights within the same row.
                final int dir = 1;
                selectChannelTable(dir);
                return;
            }
        }
        if (SL_CT) log(LOG_TAG, "onKeyDown(): LEFT : CHANNELS_TABLE_UI : " + columnPos + " -> " + nextPos);
        columnPos = nextPos;

        final int dir = 3;
        selectChannelTable(dir);
    }

    @Override
    public void onRightKeyDown() {
        super.onRightKeyDown();
        if (isStateNotValid()) return;

        nextPos = columnPos + 1;

        // Moving past the end of the row wraps to column 0 of the next row. Past the last row the
        // key is ignored.
        if (nextPos > channelsTableList.get(linePos).getChannels().size() - 1) {
            if (SL_CT) log(LOG_TAG, "onKeyDown(): RIGHT : CHANNELS_TABLE_UI [ " + columnPos + " -> " + nextPos + " ] : nextPos > size");
            nextLinePos = linePos + 1;
            if (nextLinePos > channelsTableList.size() - 1) {
                if (SL_CT) log(LOG_TAG, "onKeyDown(): RIGHT : CHANNELS_TABLE_UI line [ " + linePos + " -> " + nextLinePos + " ] : nextLinePos > size");
                return;
            } else {
                if (SL_CT) log(LOG_TAG, "onKeyDown(): RIGHT : CHANNELS_TABLE_UI line [ " + linePos + " -> " + nextLinePos + " ]");
                linePos = nextLinePos;
                nextPos = 0;
                if (SL_CT) log(LOG_TAG, "onKeyDown(): LEFT : CHANNELS_TABLE_UI [ " + columnPos + " -> " + nextPos + " ] : nextPos < ZERO");
                columnPos = nextPos;

                // Dir 2 runs the downward scroll check. Dir 4 below only re-highlights within the
                // row.
                final int dir = 2;
                selectChannelTable(dir);
                return;
            }
        }
        if (SL_CT) log(LOG_TAG, "onKeyDown(): RIGHT : CHANNELS_TABLE_UI : " + columnPos + " -> " + nextPos);
        columnPos = nextPos;

        final int dir = 4;
        selectChannelTable(dir);
    }

    @Override
    public void onUpKeyDown() {
        super.onUpKeyDown();
        if (isStateNotValid()) return;

        // Up keeps columnPos. Every row above another one is full, so the column stays valid.
        nextPos = linePos - 1;
        if (nextPos < 0) return;
        if (SL_CT) log(LOG_TAG, "onKeyDown(): UP : CHANNELS_TABLE_UI : " + linePos + " -> " + nextPos);
        linePos = nextPos;

        final int dir = 1;
        selectChannelTable(dir);
    }

    @Override
    public void onDownKeyDown() {
        super.onDownKeyDown();
        if (isStateNotValid()) return;

        nextPos = linePos + 1;
        if (nextPos > channelsTableList.size() - 1) return;
        // Refuses to move into a shorter last row. Example: the last row has 2 channels and
        // columnPos is 3, so 2 <= 3 and the key is ignored.
        if (channelsTableList.get(nextPos).getChannels().size() <= columnPos) return;

        if (SL_CT) log(LOG_TAG, "onKeyDown(): DOWN : CHANNELS_TABLE_UI : " + linePos + " -> " + nextPos);
        linePos = nextPos;

        final int dir = 2;
        selectChannelTable(dir);
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (SL_CT) log(LOG_TAG, "onCenterKeyUp(): CENTER : CHANNELS_TABLE_UI : linePos = " + linePos + " : columnPos = " + columnPos + " : -> selectTVProgram()");
        if (isStateNotValid()) return;
        selectTVProgram();
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        if (SL_CT) log(LOG_TAG, "onBackKeyUp(): BACK : CHANNELS_TABLE_UI : -> toBack)");
        back(act);
    }

    /**
     * True while the view, the table or the activity's channel list is missing or empty. Every key
     * handler except back then does nothing.
     */
    private boolean isStateNotValid() {
        return channelsTableRv == null
                || channelsTableList == null
                || channelsTableList.size() == 0
                || act.channelsList == null
                || act.channelsList.size() == 0;
    }

    /**
     * dir = -1: keep the checked state and position on the checked channel;
     * otherwise: reset all to setChecked(false), setChecked(true) if selected is true;
     * */
    private void displayDataChannelsTable(int dir) {
        //Reset
        if (channelsTableAdapter == null) return;

        // Both reset to 0, so if no cell matches below, the cursor stays on the first cell.
        linePos = 0;
        columnPos = 0;

        List<ChannelItem> channels = new ArrayList<>();
        channelsTableList = new ArrayList<>();
        int counter = 0;
        int numUI = 1;

        for (ChannelItem item : act.channelsList) {
            // Each table cell is a new ChannelItem built from the playlist entry. setChecked on
            // table cells changes these objects, not the entries in act.channelsList.
            ChannelItem channelItem = new ChannelItem(
                    item.getId(),
                    item.getGroup(),
                    item.getUrl(),
                    item.getIconUrl(),
                    item.getTitle(),
                    item.getTvgRec(),
                    item.getCatchupDays(),
                    item.getCatchupType(),
                    item.getTvProgram(),
                    item.getRecent(),
                    item.getChecked(),
                    item.getSelected(),
                    item.getNum(),
                    ""
            );

            // counter counts the cells already in the current row. The fourth cell closes the row.
            // Example: 10 channels give rows of 4, 4 and 2, with numUI strings "1" to "10".
            if (counter == 3) {
                channelItem.setNumUIStr(String.valueOf(numUI));
                channels.add(channelItem);
                numUI++;
                channelsTableList.add(new TableChannelItem(channels));
                channels = new ArrayList<>();
                counter = 0;
            } else {
                channelItem.setNumUIStr(String.valueOf(numUI));
                channels.add(channelItem);
                counter++;
                numUI++;
            }
        }

        // Adds the unfinished last row. When the channel count is a multiple of four, channels is
        // empty here and nothing is added.
        if (channels.size() > 0) channelsTableList.add(new TableChannelItem(channels));

        if (SL_CT) log(LOG_TAG, "displayDataChannelsTable(): size = " + channelsTableList.size() + " : channelsList size = " + act.channelsList.size());

        for (int i = 0; i < channelsTableList.size(); i++) {

            List<ChannelItem> itemChannels = channelsTableList.get(i).getChannels();
            for (int j = 0; j < itemChannels.size(); j++) {

                // With dir -1 the existing checked flags stay and the cursor follows the checked
                // cell. Otherwise every flag is cleared and only a selected cell is checked. When
                // several cells match, the last one in the loop wins.
                if (dir == -1) {                                                                     //setChecked is true
                    if (itemChannels.get(j).getChecked()) {
                        linePos = i;
                        columnPos = j;
                        if (SL_CT) log(LOG_TAG, "displayDataChannelsTable(): i = " + i + " : j = " + j + " : " + itemChannels.get(j).getTitle());
                    }
                } else {

                    itemChannels.get(j).setChecked(false);
                    if (itemChannels.get(j).getSelected()) {
                        linePos = i;
                        columnPos = j;
                        if (SL_CT) log(LOG_TAG, "displayDataChannelsTable(): i = " + i + " : j = " + j + " : " + itemChannels.get(j).getTitle());
                        itemChannels.get(j).setChecked(true);
                    }
                }
            }
        }

        if (SL_CT) log(LOG_TAG, "displayDataChannelsTable(): pos line = " + linePos + " : pos column = " + columnPos + " : " + act.currentChannel.getTitle() + " : " +
                 channelsTableList.get(linePos).getChannels().get(columnPos).getTitle());

        // A full rebind, because flags can change in any row.
        channelsTableAdapter.notifyDataSetChanged();

        channelsTableScroll();
    }

    private void selectChannelTable(int dir) {
        if (channelsTableAdapter == null || act.currentChannel == null) return;

        for (TableChannelItem item : channelsTableList) {
            for (ChannelItem channel : item.getChannels()) {
                channel.setChecked(false);
            }
        }

        // Dir values: 1 means moved up, 2 means moved down, 3 and 4 mean moved within a row, and 0
        // means highlight without a scroll check.
        final int command = dir;

        // Within-row moves check the first cell in the row whose id equals the cursor cell's id;
        // with unique ids that is the cursor cell itself. No scroll is needed because the row is
        // unchanged.
        if (command == 3 || command == 4) {
            int id = -1;
            List<ChannelItem> channels = channelsTableList.get(linePos).getChannels();
            if (SL_CT) log(LOG_TAG, "selectChannelTable(): id = " + channels.get(columnPos).getId() + " : line size = " + channels.size());
            for (ChannelItem item : channels) {
                if (item.getId() == channels.get(columnPos).getId()) {
                    id = channels.get(columnPos).getId();

                    item.setChecked(true);
                    if (SL_CT) log(LOG_TAG, "selectChannelTable(): " + linePos + " : " + columnPos + " : id = " + id + " : " + item.getTitle() + " -> setChecked(true)");
                    break;
                }
            }

            channelsTableAdapter.notifyDataSetChanged();
        } else {
            ChannelItem item = channelsTableList.get(linePos).getChannels().get(columnPos);
            item.setChecked(true);
            if (SL_CT) log(LOG_TAG, "selectChannelTable(): " + linePos + " : " + columnPos + " : " + item.getTitle() + " -> setChecked(true)");

            channelsTableAdapter.notifyDataSetChanged();

            if (command == 0) return;

            // The visible row range is read after the rebind request and compared with the new
            // linePos.
            upPos = channelsTableLlManager.findFirstVisibleItemPosition();
            downPos = channelsTableLlManager.findLastVisibleItemPosition();

            boolean direction = false;
            // Scrolls up only when the cursor reaches or passes the first visible row and that row
            // isn't row 0. Example: rows 3 to 7 visible, and moving up to row 3 scrolls.
            if (command == 1) {
                direction = linePos <= upPos;
                if (direction) direction = upPos > 0;
            } else if (command == 2) {
                // Scrolls down when the cursor reaches or passes the last visible row. Example:
                // rows 3 to 7 visible, and moving down to row 7 triggers scrollToPosition(7).
                direction = linePos >= downPos;
                direction = direction && downPos < channelsTableList.size();
            }

            if (direction) {
                if (SL_CT) log(LOG_TAG, "selectChannelTable(): scrollToPosition = " + linePos + " : upPos = " + upPos + " : downPos = " + downPos + " : dir = " + dir + " : " +
                        item.getTitle());
                channelsTableScroll();
            } else {
                if (SL_CT) log(LOG_TAG, "selectChannelTable(): linePos = " + linePos + " : upPos = " + upPos + " : downPos = " + downPos + " : dir = " + dir + " : " +
                        item.getTitle());
            }
        }
    }

    public void selectTVProgram() {
        if (channelsTableAdapter == null || channelsTableRv == null || act.channelsList == null ||
            act.channelsList.size() == 0 || act.currentChannel == null) return;

        // Uses the table's copy of the channel, so act.currentChannel becomes that copy rather
        // than the act.channelsList entry.
        ChannelItem item = channelsTableList.get(linePos).getChannels().get(columnPos);
        if (SL_CT) log(LOG_TAG, "selectTVProgram(): linePos = " + linePos + " : columnPos = " + columnPos + " : " + item.getId() + " : " + item.getTitle());

        act.currentChannel = item;
        // Runs only after currentChannel has been replaced. The order is: record the channel,
        // update its position, apply it, start playback, then close this fragment.
        act.posChannels = act.getChannelPos();
        if (SL_CL) log(LOG_TAG, "selectTVProgram(): act.posChannels = " + act.posChannels);

        act.setChannel(false);
        act.playVideo();

        back(act);
    }

    private void showChannelTableBg() {
        if (channelsTableAdapter == null || act.currentChannel == null) return;
        channelsTableAdapter.notifyDataSetChanged();
    }

    //ChannelTable
    private void channelsTableScroll() {
        // Runs on a Handler of the calling thread after a 20 ms delay. linePos is read when the
        // task runs, not when it is posted.
        new Handler().postDelayed(() -> {
            if (channelsTableLlManager == null) return;
            if (SL_CT) log(LOG_TAG, "channelsTableScroll(): scrollToPosition = " + linePos);
            // scrollToPosition only brings the row into view, so the row can land at either edge
            // of the list.
            channelsTableLlManager.scrollToPosition(linePos);
        }, 20);
    }

    //Adapter
    private void initChannelsTableAdapter() {
        // Starts empty so getItemCount works before displayDataChannelsTable fills the list.
        channelsTableList = new ArrayList<>();
        channelsTableAdapter = new ChannelsTableAdapter();
        channelsTableLlManager = new LinearLayoutManager(act);
        channelsTableRv.setLayoutManager(channelsTableLlManager);
        // Removing the item animator means each notifyDataSetChanged rebinds rows without change
        // animations.
        channelsTableRv.setItemAnimator(null);
        channelsTableRv.setAdapter(channelsTableAdapter);
    }

    class ChannelsTableAdapter extends RecyclerView.Adapter<ChannelsTableAdapter .ViewHolder> {
        @Override
        public ChannelsTableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(IPTVApplication.getAppContext());
            View view = inflater.inflate(R.layout.item_channels_table, parent, false);
            return new ChannelsTableAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChannelsTableAdapter.ViewHolder holder, final int posItem) {
            // Each adapter position is one table row, holding one to four channels.
            TableChannelItem item = channelsTableList.get(posItem);

            // Holders are recycled, so a slot hidden for a short row must be shown again before
            // binding a full row.
            holder.pos1Cl.setVisibility(View.VISIBLE);
            holder.pos2Cl.setVisibility(View.VISIBLE);
            holder.pos3Cl.setVisibility(View.VISIBLE);
            holder.pos4Cl.setVisibility(View.VISIBLE);

            ChannelItem item1 = item.getChannels().get(0);
            setChannelsTableUI(holder.title1Tv, holder.pos1Cl, holder.icon1Cl, holder.icon1Iv, item1, holder.number1Tv, holder.tvProgram1Tv,
                    holder.time1Pb, holder.startTime1Tv, holder.endTime1Tv);

            // Fills the slots in order and hides the rest. Example: a 2-channel row shows slots 1
            // and 2, and slots 3 and 4 are GONE.
            if (item.getChannels().size() < 2) {
                holder.pos2Cl.setVisibility(View.GONE);
                holder.pos3Cl.setVisibility(View.GONE);
                holder.pos4Cl.setVisibility(View.GONE);
                return;
            }
            ChannelItem item2 = item.getChannels().get(1);
            setChannelsTableUI(holder.title2Tv, holder.pos2Cl, holder.icon2Cl, holder.icon2Iv, item2, holder.number2Tv, holder.tvProgram2Tv,
                    holder.time2Pb, holder.startTime2Tv, holder.endTime2Tv);

            if (item.getChannels().size() < 3) {
                holder.pos3Cl.setVisibility(View.GONE);
                holder.pos4Cl.setVisibility(View.GONE);
                return;
            }
            ChannelItem item3 = item.getChannels().get(2);
            setChannelsTableUI(holder.title3Tv, holder.pos3Cl, holder.icon3Cl, holder.icon3Iv, item3, holder.number3Tv, holder.tvProgram3Tv,
                    holder.time3Pb, holder.startTime3Tv, holder.endTime3Tv);

            if (item.getChannels().size() < 4) {
                holder.pos4Cl.setVisibility(View.GONE);
                return;
            }
            ChannelItem item4 = item.getChannels().get(3);
            setChannelsTableUI(holder.title4Tv, holder.pos4Cl, holder.icon4Cl, holder.icon4Iv, item4, holder.number4Tv, holder.tvProgram4Tv,
                    holder.time4Pb, holder.startTime4Tv, holder.endTime4Tv);
        }

        private void setChannelsTableUI(TextView titleTv, ConstraintLayout posCl, ConstraintLayout posIconCl, RoundedImageView iconIv, ChannelItem item,
                                        TextView numberTv, TextView tvProgramTv, NVProgressBarShort timePb, TextView startTimeTv, TextView endTimeTv) {

            titleTv.setText(item.getTitle());
            // The number label is always hidden, so the numUIStr set in displayDataChannelsTable
            // is never shown here.
            numberTv.setVisibility(View.GONE);

            // Selected and checked while the table is active gives the active drawable. Any other
            // selected state gives the inactive one. Checked but not selected gives active or
            // inactive by activeUI. Neither gives no background.
            int bgResId = -1;
            if (item.getSelected()) {
                bgResId = activeUI == TABLE_UI
                        ? item.getChecked()
                        ? R.drawable.bg_channel_table_checked_active
                        : R.drawable.bg_channel_table_checked_inactive
                        : R.drawable.bg_channel_table_checked_inactive;
            } else {
                if (item.getChecked()) {
                    bgResId = R.drawable.bg_channel_table_checked_inactive;
                    if (activeUI == TABLE_UI) bgResId = R.drawable.bg_channel_table_checked_active;
                }
            }

            Drawable bg = bgResId == -1 ? null : getDrawable(bgResId);
            posIconCl.setBackground(bg);

            // With no icon URL, any pending Picasso load into this recycled view is cancelled
            // first, so it can't replace the stub later.
            if (isEmpty(item.getIconUrl())) { act.picasso.cancelRequest(iconIv); iconIv.setImageResource(R.drawable.ic_channel_table_stub); }
            else act.picasso.load(item.getIconUrl())
                    .placeholder(R.drawable.ic_channel_table_stub)
                    .into(iconIv);

            TVProgramItem programItem = item.getTvProgram();
            timePb.setMinRadius(0.07f);
            timePb.setMaxRadius(0.95f);
            if (programItem == null) {
                tvProgramTv.setText(null);
                startTimeTv.setText("");
                endTimeTv.setText("");
                timePb.setProgress(0);
            } else {
                tvProgramTv.setText(programItem.getTitle());
                // Progress is the elapsed fraction of the programme, for example 1800 of 3600
                // gives 0.5. With a duration of 0 the float division yields NaN or infinity
                // instead of throwing.
                timePb.setProgress((float) programItem.getTimePassed() / (float) programItem.getDuration());
                startTimeTv.setText(Utils.getTimeStr(programItem.getStart()));
                endTimeTv.setText(Utils.getTimeStr(programItem.getStop()));
            }
        }

        @Override
        public int getItemCount() {
            // Counts rows, not channels. 10 channels give 3.
            return channelsTableList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.mainLl_ChannelsTableItem)        LinearLayout mainCl;
            @BindView(R.id.pos1Cl_ChannelsTableItem)        ConstraintLayout pos1Cl;
            @BindView(R.id.icon1Cl_ChannelsTableItem)       ConstraintLayout icon1Cl;
            @BindView(R.id.icon1Iv_ChannelsTableItem)       RoundedImageView icon1Iv;
            @BindView(R.id.number1Tv_ChannelsTableItem)     TextView number1Tv;
            @BindView(R.id.title1Tv_ChannelsTableItem)      TextView title1Tv;
            @BindView(R.id.tvProgram1Tv_ChannelsTableItem)  TextView tvProgram1Tv;
            @BindView(R.id.time1Pb_ChannelsTableItem)       NVProgressBarShort time1Pb;
            @BindView(R.id.startTime1Tv_ChannelsTableItem)  TextView startTime1Tv;
            @BindView(R.id.endTime1Tv_ChannelsTableItem)    TextView endTime1Tv;
            @BindView(R.id.pos2Cl_ChannelsTableItem)        ConstraintLayout pos2Cl;
            @BindView(R.id.icon2Cl_ChannelsTableItem)       ConstraintLayout icon2Cl;
            @BindView(R.id.icon2Iv_ChannelsTableItem)       RoundedImageView icon2Iv;
            @BindView(R.id.number2Tv_ChannelsTableItem)     TextView number2Tv;
            @BindView(R.id.title2Tv_ChannelsTableItem)      TextView title2Tv;
            @BindView(R.id.tvProgram2Tv_ChannelsTableItem)  TextView tvProgram2Tv;
            @BindView(R.id.time2Pb_ChannelsTableItem)       NVProgressBarShort time2Pb;
            @BindView(R.id.startTime2Tv_ChannelsTableItem)  TextView startTime2Tv;
            @BindView(R.id.endTime2Tv_ChannelsTableItem)    TextView endTime2Tv;
            @BindView(R.id.pos3Cl_ChannelsTableItem)        ConstraintLayout pos3Cl;
            @BindView(R.id.icon3Cl_ChannelsTableItem)       ConstraintLayout icon3Cl;
            @BindView(R.id.icon3Iv_ChannelsTableItem)       RoundedImageView icon3Iv;
            @BindView(R.id.number3Tv_ChannelsTableItem)     TextView number3Tv;
            @BindView(R.id.title3Tv_ChannelsTableItem)      TextView title3Tv;
            @BindView(R.id.tvProgram3Tv_ChannelsTableItem)  TextView tvProgram3Tv;
            @BindView(R.id.time3Pb_ChannelsTableItem)       NVProgressBarShort time3Pb;
            @BindView(R.id.startTime3Tv_ChannelsTableItem)  TextView startTime3Tv;
            @BindView(R.id.endTime3Tv_ChannelsTableItem)    TextView endTime3Tv;
            @BindView(R.id.pos4Cl_ChannelsTableItem)        ConstraintLayout pos4Cl;
            @BindView(R.id.icon4Cl_ChannelsTableItem)       ConstraintLayout icon4Cl;
            @BindView(R.id.icon4Iv_ChannelsTableItem)       RoundedImageView icon4Iv;
            @BindView(R.id.number4Tv_ChannelsTableItem)     TextView number4Tv;
            @BindView(R.id.title4Tv_ChannelsTableItem)      TextView title4Tv;
            @BindView(R.id.tvProgram4Tv_ChannelsTableItem)  TextView tvProgram4Tv;
            @BindView(R.id.time4Pb_ChannelsTableItem)       NVProgressBarShort time4Pb;
            @BindView(R.id.startTime4Tv_ChannelsTableItem)  TextView startTime4Tv;
            @BindView(R.id.endTime4Tv_ChannelsTableItem)    TextView endTime4Tv;

            ViewHolder(View view) {
                super(view);
                // Fills the annotated fields from the row layout, using the matching _ViewBinding
                // class.
                ButterKnife.bind(this, view);
            }
        }
    }

    //Lifecycle
    @Override
    public void onStart() {
        super.onStart();
        if (SL_CT) log(LOG_TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SL_CT) log(LOG_TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SL_CT) log(LOG_TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (SL_CT) log(LOG_TAG, "onStop()");
    }

    @Override
    public void hideFragment() {
        super.hideFragment();
        if (SL_CL) log(LOG_TAG, "hideFragment(): -> back()");

        // Hiding the fragment goes through the same back path as the back key.
        back(act);
    }

    @Override
    public void updateTimeUI(String time) {
        super.updateTimeUI(time);
        // Skips the update while the header view isn't bound.
        if (timeTv == null) return;
        timeTv.setText(time);
    }
}
