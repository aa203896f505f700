/*
 * Lays out library items in a vertical grid of six-cell rows for a RecyclerView, optionally
 * preceded by one extra row that hosts a horizontal list of recently watched entries. Items come
 * from a flat list or, when that is null, from a set of collections flattened in order, and
 * getItem maps a flat index onto either source. The host moves focus through checkedRow/checkedCol
 * and selectedRow/selectedCol, counted in adapter rows, so row 0 is the recents row whenever
 * recentItems is non-empty and item indexes then shift down one row. While row 0 is checked, key
 * events and stop requests go to the inner recents list, whose picks come back through
 * LibraryAdapterDelegate.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.managers.library.objects.Collections;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter {
    int activeUI;
    boolean bigTitleFlag;
    boolean isSearchMode;
    /**
     * Tracks whether the recents row holds focus. recentSetFocus, recentKillFocus and
     * setRecentMode set it, and clearRecents clears it; whether the row exists at all is decided
     * by isShowRecent, not by this flag.
     */
    public boolean isRecentMode;

    /**
     * Cell drawn with a border and larger text. The row counts adapter rows, including the recents
     * row when it is shown, and is compared against the adapter position in setChannelsTableUI.
     */
    int checkedRow;
    int checkedCol;
    /**
     * Cell whose item getSelectedItem returns. It is kept apart from the checked cell and only
     * changes through setSelectedPos or the resets.
     */
    int selectedRow;
    int selectedCol;
    /**
     * Index of the highlighted entry inside the recents list. It is pushed to the recents adapter
     * and inner list on each bind and updated by that list's delegate callbacks.
     */
    private int checkedRecentPos;

    LibraryAdapterDelegate delegate;

    public static final int COLS = 6;

    /**
     * Outer list, stored by onAttachedToRecyclerView. onBindViewHolder, key forwarding, stop and
     * the id-based delete all read it, so the adapter must be attached before any of them runs.
     */
    RecyclerView recyclerView;
    Activity act;
    float dp2; // 8dp in pixels

    /**
     * Two data sources: whenever items is non-null it takes precedence and data is ignored by
     * getDataSize and getItem.
     */
    private Collections data = null;
    private List<Item> items = null;
    private List<RecentFilmItem> recentItems;

    public static final String LOG_TAG = "LibraryAdapter";

    /**
     * Rebuilt every time the recents row is bound, so callbacks and getRecentItem always refer to
     * the latest binding.
     */
    private RecentsAdapter recentsAdapter = null;

    public LibraryAdapter(Activity act) {
        this.act = act;
        this.dp2 = Utils.dpToPixels(8);
    }

    public void setDelegate(LibraryAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Resets both modes, all four focus coordinates and the recents position; unlike clear it
     * leaves the data sources alone.
     */
    public void setStartParameters(int activeUI) {
        this.activeUI = activeUI;

        this.isSearchMode = false;
        this.isRecentMode = false;

        this.checkedRow = 0;
        this.checkedCol = 0;
        this.selectedRow = 0;
        this.selectedCol = 0;

        checkedRecentPos = 0;
    }

    public void setActiveUI(int activeUI) {
        this.activeUI = activeUI;
    }

    public void setTitleType(boolean flag) {
        this.bigTitleFlag = flag;
    }

    public void setData(Collections data) {
        this.data = data;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Appends only in flat-list mode; when items is null, in collections mode or after clear, the
     * call does nothing.
     */
    public void addItems(List<Item> items) {
        if (this.items!=null)
            this.items.addAll(items);
    }

    /**
     * Drops both data sources and the focus coordinates but leaves recentItems and
     * checkedRecentPos untouched, so the recents row can still be shown afterwards.
     */
    public void clear() {
        data = null;
        items = null;
        checkedRow = 0;
        checkedCol = 0;
        selectedRow = 0;
        selectedCol = 0;
    }

    /**
     * Counts all items. In collections mode it also writes each collection's name as the title of
     * that collection's first item, which onBindViewHolder shows above a row, so the titles are in
     * place once RecyclerView has asked for the item count.
     */
    private int getDataSize() {
        int size = 0;

        // A non-null flat list short-circuits the collection walk, so no titles are written in
        // that mode.
        if (items != null)
            return items.size();

        if (data == null)
            return 0;

        for (com.miravan.anyplayiptv.main.managers.library.objects.Collection collection
                : data.getItems())
        {
            // Null collections, or collections without item lists, add nothing to the count.
            // getItem skips the same ones, which keeps the two methods' indexes aligned.
            if (collection == null || collection.items == null) {
                L.log(LOG_TAG, "getItem(): collection = null || collection.items = null : -> " +
                        "continue", true, true, "Library", Log.INFO);
                continue;
            }

            List<Item> items = collection.items.getItems();

            if (items == null) {
                continue;
            }

            //  для 1-го элемента коллекции назначаем заголовок для отображения в плитках
            if (!items.isEmpty())
                items.get(0).setTitle(collection.getName());

            //  считаем общее количество айтемов
            size += items.size();
        }

        return size;
    }

    /**
     * Maps a flat index onto the data. Flat mode returns null outside 0..size-1. Collections mode
     * keeps acc as the number of items before the current collection: with sizes 4 and 5, pos 6
     * fails 6 < 4, acc becomes 4, then 6 < 9 returns the second collection's item 2.
     */
    private Item getItem(int pos) {
        if (items != null)
            return pos >= 0 && pos <= items.size()-1 ? items.get(pos) : null;

        if (data == null)
            return null;

        int acc = 0;

        for (com.miravan.anyplayiptv.main.managers.library.objects.Collection collection
                : data.getItems())
        {
            if (collection == null || collection.items == null) {
                L.log(LOG_TAG, "getItem(): collection = null || collection.items = null : -> " +
                        "continue", true, true, "Library", Log.INFO);
                continue;
            }

            List<Item> items = collection.items.getItems();

            if (items == null) {
                L.log(LOG_TAG, "getItem(): items = null : -> continue",
                        true, true, "Library", Log.INFO);
                continue;
            }

            if (pos < items.size() + acc)
                return items.get(pos - acc);

            acc += items.size();
        }

        // An index past the last collection yields null, which onBindViewHolder uses to stop
        // filling cells.
        return null;
    }

    /**
     * Converts the selected cell to a flat index, subtracting the recents row when it is shown.
     * With recents, row 2 col 3 gives 6*1+3 = 9; without recents, 6*2+3 = 15.
     */
    public Item getSelectedItem() {
        if (isShowRecent()) {
            int pos = COLS * (selectedRow - 1) + selectedCol;
            return getItem(pos);
        }

        int pos = COLS * (selectedRow) + selectedCol;
        return getItem(pos);
    }

    public void checkAndSelectItem(int row, int col, int selectedRow, int selectedCol) {
        setCheckedPos(row, col);
        setSelectedPos(selectedRow, selectedCol);
    }

    /**
     * Compares the new row with the old checkedRow before overwriting it, so focus on the recents
     * list switches only when the checked row crosses row 0. Leaving row 0 kills that focus, and
     * entering it from a lower row sets it.
     */
    public void setCheckedPos(int row, int col) {
        if (isShowRecent()) {

            if (row > 0 && checkedRow == 0) {
                recentKillFocus();
            } else
            if (row == 0 && checkedRow > 0) {
                recentSetFocus();
            }
        }

        checkedRow = row;
        checkedCol = col;
    }

    public void setSelectedPos(int selectedRow, int selectedCol) {
        this.selectedRow = selectedRow;
        this.selectedCol = selectedCol;
    }

    // * images
    public void downloadImagesForRow(int row) {
        ArrayList<String> imagesUrls = new ArrayList<>();

        for (int r = row+1; r < getItemCount(); r++) {

            //  от 0 до 5  =>  ROW = 0
            //  от 6 до 11 =>  ROW = 1  и т.д.
            //  r = номер ROW (ROW = 0, 1, 2, 3...)
            //  c = номер колонки (CELL) от 0 до 5

            for (int c = 0; c < COLS; c++) {

                //  позиция айтема в базе: от 0 до *
                //  pos (позиция в базе)
                int pos = COLS * r + c;

                if (isShowRecent()) {
                    pos = COLS * (r-1) + c;
                }
                      
                Item item = getItem(pos);

                if (item != null) {
                    String imgItem = item.getPoster();

                    if (imgItem == null)
                        imgItem = item.getLogo();

                    imagesUrls.add(imgItem);

                    if (imagesUrls.size() > 12)
                        break;
                }
            }
        }

        Project.getProject().getImageManager().downloadImages(imagesUrls, 140, false);
    }

    /**
     * Keeps the caller's list itself; setRecentItem, both delete methods and clearRecents edit
     * this same list in place.
     */
    public void setRecentItems(List<RecentFilmItem> recentItems, int checkedPos) {
        this.checkedRecentPos = checkedPos;
        this.recentItems = recentItems;
    }

    /**
     * Replaces the first entry whose URL equals the given one and keeps its position; an unknown
     * URL is logged and ignored. Nothing is redrawn here.
     */
    public void setRecentItem(RecentFilmItem recentItem) {
        if (recentItems == null) {
            return;
        }

        int foundIndex = -1;

        for (int i=0; i<recentItems.size(); i++) {
            if (recentItems.get(i).getUrl().contentEquals(recentItem.getUrl())) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex == -1) {
            L.log(LOG_TAG, "setRecentItem(): * : Error! : index = -1 : " + recentItem.getTitle(),
                    true, true, "Library");
            return;
        }

        L.log(LOG_TAG, "setRecentItem(): * : index = " + foundIndex + " : " +
                        recentItem.getTitle(), true, true, "Library");

        recentItems.set(foundIndex, recentItem);
    }

    /**
     * Removes the first entry with the same URL. Unlike deleteRecentItem(int), it leaves
     * checkedRecentPos where it was.
     */
    public void deleteRecentItem(RecentFilmItem recentItem) {
        if (recentItems == null) {
            return;
        }

        L.log(LOG_TAG, "deleteRecentItem(): * : recentItems = " + recentItems.size() + " : " +
                        recentItem.getTitle(), true, true, "Library");

        int foundIndex = -1;

        for (int i=0; i<recentItems.size(); i++) {
            if (recentItems.get(i).getUrl().contentEquals(recentItem.getUrl())) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex == -1) {
            L.log(LOG_TAG, "deleteRecentItem(): * : Error! : index = -1 : " +
                    recentItem.getTitle(), true, true, "Library");
            return;
        }

        L.log(LOG_TAG, "deleteRecentItem(): * : index = " + foundIndex + " : recentItems.remove() : " +
                        recentItem.getTitle(), true, true, "Library");

        recentItems.remove(foundIndex);
    }

    /**
     * Forwards keys to the inner recents list only while row 0 is checked and recents are shown.
     * It takes the first child view of the outer layout manager and looks up the inner list inside
     * it. It returns false whenever nothing was forwarded, leaving the event to the caller.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // recents
        if (checkedRow == 0 && isShowRecent()) {

            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

            if (lm == null) {
                return false;
            }

            View view = lm.getChildAt(0);

            if (view == null) {
                return false;
            }

            FastRecyclerView recyclerView = view.findViewById(R.id.recentsRv_LibraryItem);

            if (recyclerView != null) {
                return recyclerView.dispatchKeyEvent(event);
            }
        }

        return false;
    }

    /**
     * Uses the same lookup as dispatchKeyEvent, but tells the inner recents list to stop instead
     * of forwarding a key.
     */
    public void stop() {
        // recents
        if (checkedRow == 0 && isShowRecent()) {

            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

            if (lm == null) {
                return;
            }

            View view = lm.getChildAt(0);

            if (view == null) {
                return;
            }

            FastRecyclerView recyclerView = view.findViewById(R.id.recentsRv_LibraryItem);

            if (recyclerView != null) {
                recyclerView.stop();
            }
        }
    }

    /**
     * Pushes the list and checked position to both the recents adapter and the inner list, scrolls
     * to that position, then notifies. With no recents the inner list is hidden instead, and
     * nothing happens before initRecentsAdapter has created the adapter.
     */
    private void displayDataRecents(FastRecyclerView recyclerView) {
        if (recentsAdapter == null || recyclerView == null) {
            return;
        }

        if (recentItems == null || recentItems.isEmpty()){

            recyclerView.setVisibility(View.GONE);

        } else {

            recentsAdapter.setList(recentItems);
            recentsAdapter.setChecked(checkedRecentPos);

            recyclerView.setCheckedPos(checkedRecentPos);
            recyclerView.setSelectedPos(checkedRecentPos);

            recyclerView.scrollToPosition(checkedRecentPos);

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setIgnoreUpDown(true);

            recentsAdapter.notifyDataSetChanged();
        }
    }

    public RecentFilmItem getRecentItem() {
        return recentsAdapter == null ? null : recentsAdapter.getRecentItem();
    }

    /**
     * Removes the entry with the given id, skipping null entries. When the removed entry is not
     * the first one and checkedRecentPos is above 0, the checked position moves back by one: with
     * checked 3, deleting index 2 keeps the same entry checked at 2. Deleting index 0, or emptying
     * the list, leaves checkedRecentPos unchanged.
     */
    public void deleteRecentItem(int recentId) {

        if (recentsAdapter == null || recentItems == null || recentItems.isEmpty()) { return; }

        int index = -1;

        for (int i=0; i<recentItems.size(); i++){
            if (recentItems.get(i) == null) { continue; }

            if (recentItems.get(i).getId() == recentId) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        recentItems.remove(index);

        // если ничего не осталось
        if (recentItems.isEmpty()) {
            return;
        }

        // если удален не 0-й айтем, сдвигаем позиции
        if (index != 0) {
            //  если checked = 0
            if (checkedRecentPos == 0) {
                return;
            } else {
                checkedRecentPos--;
            }

            recentsAdapter.setChecked(checkedRecentPos);


            // Here recyclerView still means the outer list field; the local declared a few lines
            // below shadows it only from that point on.
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

            if (lm == null) {
                return;
            }

            View view = lm.getChildAt(0);

            if (view == null) {
                return;
            }

            FastRecyclerView recyclerView = view.findViewById(R.id.recentsRv_LibraryItem);

            if (recyclerView != null) {
                recyclerView.setCheckedPos(checkedRecentPos);
                recyclerView.setSelectedPos(checkedRecentPos);
            }

            return;
        }
    }

    /**
     * Emptying the list makes isShowRecent false, so getItemCount drops the recents row and item
     * indexes stop shifting. Nothing happens if the recents adapter has not been created yet.
     */
    public void clearRecents() {
        if (recentsAdapter == null || recentItems == null || recentItems.isEmpty()) {
            return;
        }

        recentItems.clear();
        isRecentMode = false;
    }

    /**
     * Wires a fresh RecentsAdapter into the inner list with a horizontal layout, no item
     * animations and no fast-scroll bar. The delegate keeps checkedRecentPos in step with the list
     * and reports selections and check changes to the outer delegate.
     */
    private void initRecentsAdapter(FastRecyclerView recyclerView) {
        recentsAdapter = new RecentsAdapter(act);

        recyclerView.setControlMode(1);
        recyclerView.setLayoutManager(new FastLinearLayoutManager(
                IPTVApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(recentsAdapter);
        recyclerView.setHideFastScroll(true);
        recyclerView.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void selectItem(int pos, int fastScrollLetterIndex, boolean selected) {
                // Only an actual selection is forwarded; deselect callbacks return early.
                if (!selected) {
                    return;
                }

                checkedRecentPos = pos;

                recentsAdapter.setChecked(pos);

                delegate.recentSelectItem(pos);
            }

            @Override
            public void checkItem(int pos, int fastScrollLetterIndex, boolean changed, boolean canChecked) {
                // Unchanged checks are dropped, so repeated callbacks for the same entry do not
                // notify the outer delegate again.
                if (!changed) {
                    return;
                }

                checkedRecentPos = pos;

                recentsAdapter.setChecked(pos);

                if (delegate != null) {
                    delegate.checkRecent(pos);
                }
            }

            // The remaining callbacks are not used by the recents row and are left empty.
            @Override
            public void navigateFastCursor(double screenYTranslationRecyclY, boolean show) { }

            @Override
            public void showFastScroll(boolean show, double screenYTranslationRecyclY) { }

            @Override
            public void setItemsUpDownPos(int upPos, int downPos) { }

            @Override
            public void startScrolling() { }

            @Override
            public void stopScrolling() { }

            @Override
            public void leftDown() { }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 is the recents row and any other value is a six-cell item row; these numbers
        // must match getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(act).inflate(R.layout.item_library_recents, parent, false);
            return new RecentsViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(act).inflate(R.layout.item_library, parent, false);
            return new LibraryViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 can be the recents row, and only while recentItems is non-empty.
        if (position == 0){
            if (isShowRecent())
                return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the attached list to be a FastRecyclerView; responseDone is called on
        // every bind, for both row types.
        FastRecyclerView rv = (FastRecyclerView) recyclerView;
        rv.responseDone();

        if (holder instanceof LibraryAdapter.RecentsViewHolder)
        {
            LibraryAdapter.RecentsViewHolder holder1 = (LibraryAdapter.RecentsViewHolder) holder;

            holder1.headerTv.setText(IPTVApplication.getStringUI(R.string.continue_browsing));

            // The recents adapter is rebuilt on each bind of this row before data is pushed, so
            // displayDataRecents always finds a non-null adapter here.
            initRecentsAdapter(holder1.recentsRv);
            displayDataRecents(holder1.recentsRv);

            return;
        }
        // else other rows
        LibraryViewHolder holder1 = (LibraryViewHolder) holder;

        //  позиция первой ячейки (первого айтема)
        int pos = (isShowRecent() ? position - 1 : position) * COLS;

        //  позицию ячейки, pos всегда по дефолту кратна кол-ву ячеек
        Item item1 = getItem(pos);
        // With recents shown, adapter position 2 starts at (2-1)*6 = 6 and holds flat items 6 to
        // 11; without recents, position 2 starts at 12.
        Item item2 = getItem(pos+1);
        Item item3 = getItem(pos+2);
        Item item4 = getItem(pos+3);
        Item item5 = getItem(pos+4);
        Item item6 = getItem(pos+5);

        //  скрываем все ячейки, показываем только те, для которых есть айтемы
        holder1.pos1Cl.setVisibility(View.GONE);
        holder1.pos2Cl.setVisibility(View.GONE);
        holder1.pos3Cl.setVisibility(View.GONE);
        holder1.pos4Cl.setVisibility(View.GONE);
        holder1.pos5Cl.setVisibility(View.GONE);
        holder1.pos6Cl.setVisibility(View.GONE);

        //  если нет пос. 1 то не продолжаем
        if (item1 == null) { return; }

        // The header is shown only when the row's first item has a title, such as the collection
        // name getDataSize writes onto each collection's first item.
        if (item1.getTitle() != null)
        {
            holder1.titleTv.setVisibility(View.VISIBLE);
            holder1.titleTv.setText(item1.getTitle());
        }
        else
        {
            holder1.titleTv.setVisibility(View.GONE);
        }

        setChannelsTableUI(holder1.titleBig1Tv, holder1.title1Tv, holder1.type1Tv, holder1.pos1Cl,
                holder1.icon1Iv, holder1.icon1Cv, item1, position, 0);

        // Cells are filled left to right and stop at the first missing item. The cells hidden
        // above stay hidden, which is how a short last row is drawn.
        if (item2 == null) { return; }
        setChannelsTableUI(holder1.titleBig2Tv, holder1.title2Tv, holder1.type2Tv, holder1.pos2Cl,
                holder1.icon2Iv, holder1.icon2Cv, item2, position,1);

        if (item3 == null) { return; }
        setChannelsTableUI(holder1.titleBig3Tv, holder1.title3Tv, holder1.type3Tv, holder1.pos3Cl,
                holder1.icon3Iv, holder1.icon3Cv, item3, position,2);

        if (item4 == null) { return; }
        setChannelsTableUI(holder1.titleBig4Tv, holder1.title4Tv, holder1.type4Tv, holder1.pos4Cl,
                holder1.icon4Iv, holder1.icon4Cv, item4, position,3);

        if (item5 == null) { return; }
        setChannelsTableUI(holder1.titleBig5Tv, holder1.title5Tv, holder1.type5Tv, holder1.pos5Cl,
                holder1.icon5Iv, holder1.icon5Cv, item5, position,4);

        if (item6 == null) { return; }
        setChannelsTableUI(holder1.titleBig6Tv, holder1.title6Tv, holder1.type6Tv, holder1.pos6Cl,
                holder1.icon6Iv, holder1.icon6Cv, item6, position,5);
    }

    /**
     * Draws one cell. row is the adapter position, recents row included, which matches how
     * checkedRow is counted, and col runs 0 to 5. Both title views are tagged with row so the
     * delayed callback can tell whether the view was rebound to another row in the meantime.
     */
    private void setChannelsTableUI(TextView titleBig, TextView title, TextView type, LinearLayout pos,
                                    ImageRView imageRView, CardView cardView, Item item,
                                    int row, int col)
    {
        pos.setVisibility(View.VISIBLE);
        titleBig.setTag(row);
        title.setTag(row);

        // bigTitleFlag chooses between a single large name and a name plus content type. The
        // unused views are emptied and hidden so a recycled cell shows nothing stale.
        if (bigTitleFlag) {
            titleBig.setText(item.getName());

            if (row == checkedRow
                    && col == checkedCol)
            {
                //  выделяем заголовок с задержкой, если ячейка всё ещё отмечена
                new Handler().postDelayed(() -> act.runOnUiThread(() -> {
                    // After one second the title is marked selected only if the same cell is still
                    // checked and the view still carries this row's tag; a cell rebound in between
                    // is left alone.
                    if (row == checkedRow
                            && col == checkedCol && Integer.valueOf(row).equals(titleBig.getTag()))
                    {
                        titleBig.setSelected(true);
                    }
                }), 1 * 1000L);
            }
            else {
                titleBig.setSelected(false);
            }

            titleBig.setVisibility(View.VISIBLE);

            title.setSelected(false);
            title.setText(null);
            type.setText(null);
            title.setVisibility(View.GONE);
            type.setVisibility(View.GONE);
        } else {
            title.setText(item.getName());

            if (row == checkedRow
                    && col == checkedCol)
            {
                //  выделяем заголовок с задержкой, если ячейка всё ещё отмечена
                new Handler().postDelayed(() -> act.runOnUiThread(() -> {
                    if (row == checkedRow
                            && col == checkedCol && Integer.valueOf(row).equals(title.getTag()))
                    {
                        title.setSelected(true);
                    }
                }), 1 * 1000L);
            }
            else {
                title.setSelected(false);
            }

            // getContentType turns the raw type into a localized label.
            type.setText(getContentType(item.getType()));

            title.setVisibility(View.VISIBLE);
            type.setVisibility(View.VISIBLE);

            titleBig.setSelected(false);
            titleBig.setText(null);
            titleBig.setVisibility(View.GONE);
        }

        // цвет границы и размер текста
        if (row == checkedRow
                && col == checkedCol)
        {
            // The checked cell loses compat padding and elevation and gets a border drawable and
            // text 2sp larger. Every other cell gets elevation dp2 with compat padding, no border
            // and the smaller sizes.
            cardView.setUseCompatPadding(false);
            cardView.setCardElevation(0);

            if (bigTitleFlag) {
                titleBig.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            // переключаем border
            cardView.setForeground(Utils.getDrawable(R.drawable.bg_library_card_view_border));
        }
        else {
            cardView.setMaxCardElevation(dp2);
            cardView.setUseCompatPadding(true);
            cardView.setCardElevation(dp2);

            // убираем border
            cardView.setForeground(null);

            if (bigTitleFlag) {
                titleBig.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        // Logo is tried before poster here, the reverse of downloadImagesForRow. With neither, the
        // default drawable for size 140 is shown.
        if (!Utils.isEmpty(item.getLogo())) {
            imageRView.setUrl(item.getLogo(), 140, 210);
            Project.getProject().getImageManager().putImage(imageRView, 140, 210);
            return;
        }

        if (!Utils.isEmpty(item.getPoster())) {
            imageRView.setUrl(item.getPoster(), 140, 210);
            Project.getProject().getImageManager().putImage(imageRView, 140, 210);
            return;
        }

        Project.getProject().getImageManager().setImageDefaultDrawable(imageRView, 140);
    }

    @Override
    public int getItemCount() {
        // Rounds the item count up to whole rows and adds the recents row when shown. 13 items
        // give 2 full rows plus 1 partial row = 3, or 4 with recents; no items with recents give
        // 1.
        int size = getDataSize();
        int fcol = size % COLS;
        int frow = size / COLS;

        if (fcol != 0) {
            frow += 1;
        }

        if (isShowRecent()) {
            return frow+1;
        }

        return frow;
    }

    private String getContentType(String type) {

        // Empty input is returned unchanged. The three listed values map to the film label, and
        // any other non-empty value maps to the serial label.
        if (Utils.isEmpty(type)) {
            return type;
        }

        int resId = R.string.serial;

        if (type.contentEquals("Фильм")
            || type.contentEquals("Film")
            || type.contentEquals("Der Film")) {
            resId = R.string.film;
        }

        return IPTVApplication.getStringUI(resId);
    }

    /**
     * Whether the recents row exists depends only on recentItems being non-empty; isRecentMode
     * plays no part here.
     */
    public boolean isShowRecent() {

        if (recentItems == null || recentItems.isEmpty()) {
            return false;
        }
        else {
            return true;
        }
    }

    public void setRecentMode(boolean state) {
        isRecentMode = state;
    }

    /**
     * Called by setCheckedPos when the check leaves row 0, and redraws the recents list without
     * focus. If the recents row was never bound, only the flag changes.
     */
    void recentKillFocus() {
        isRecentMode = false;

        if (recentsAdapter != null) {
            recentsAdapter.setFocus(false);
            recentsAdapter.notifyDataSetChanged();
        }
    }

    void recentSetFocus() {
        isRecentMode = true;

        if (recentsAdapter != null) {
            recentsAdapter.setFocus(true);
            recentsAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Holder for one grid row: a header text plus six cells, each with a container, card, image,
     * large title, title and type label. ButterKnife.bind fills these fields using the listed ids.
     */
    public static
    class LibraryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainLl_LibraryItem)  LinearLayout mainCl;
        @BindView(R.id.titleTv_LibraryItem) TextView     titleTv;

        @BindView(R.id.pos1Cl_LibraryItem)   LinearLayout pos1Cl;
        @BindView(R.id.icon1Cv_LibraryItem)  CardView     icon1Cv;
        @BindView(R.id.icon1Iv_LibraryItem)  ImageRView   icon1Iv;
        @BindView(R.id.titleBig1Tv_LibraryItem) TextView    titleBig1Tv;
        @BindView(R.id.title1Tv_LibraryItem) TextView     title1Tv;
        @BindView(R.id.type1Tv_LibraryItem)  TextView     type1Tv;

        @BindView(R.id.pos2Cl_LibraryItem)   LinearLayout pos2Cl;
        @BindView(R.id.icon2Cv_LibraryItem)  CardView     icon2Cv;
        @BindView(R.id.icon2Iv_LibraryItem)  ImageRView   icon2Iv;
        @BindView(R.id.titleBig2Tv_LibraryItem) TextView    titleBig2Tv;
        @BindView(R.id.title2Tv_LibraryItem) TextView     title2Tv;
        @BindView(R.id.type2Tv_LibraryItem)  TextView     type2Tv;

        @BindView(R.id.pos3Cl_LibraryItem)   LinearLayout pos3Cl;
        @BindView(R.id.icon3Cv_LibraryItem)  CardView     icon3Cv;
        @BindView(R.id.icon3Iv_LibraryItem)  ImageRView   icon3Iv;
        @BindView(R.id.titleBig3Tv_LibraryItem) TextView    titleBig3Tv;
        @BindView(R.id.title3Tv_LibraryItem) TextView     title3Tv;
        @BindView(R.id.type3Tv_LibraryItem)  TextView     type3Tv;

        @BindView(R.id.pos4Cl_LibraryItem)   LinearLayout pos4Cl;
        @BindView(R.id.icon4Cv_LibraryItem)  CardView     icon4Cv;
        @BindView(R.id.icon4Iv_LibraryItem)  ImageRView   icon4Iv;
        @BindView(R.id.titleBig4Tv_LibraryItem) TextView    titleBig4Tv;
        @BindView(R.id.title4Tv_LibraryItem) TextView     title4Tv;
        @BindView(R.id.type4Tv_LibraryItem)  TextView     type4Tv;

        @BindView(R.id.pos5Cl_LibraryItem)   LinearLayout pos5Cl;
        @BindView(R.id.icon5Cv_LibraryItem)  CardView     icon5Cv;
        @BindView(R.id.icon5Iv_LibraryItem)  ImageRView   icon5Iv;
        @BindView(R.id.titleBig5Tv_LibraryItem) TextView    titleBig5Tv;
        @BindView(R.id.title5Tv_LibraryItem) TextView     title5Tv;
        @BindView(R.id.type5Tv_LibraryItem)  TextView     type5Tv;

        @BindView(R.id.pos6Cl_LibraryItem)   LinearLayout pos6Cl;
        @BindView(R.id.icon6Cv_LibraryItem)  CardView     icon6Cv;
        @BindView(R.id.icon6Iv_LibraryItem)  ImageRView   icon6Iv;
        @BindView(R.id.titleBig6Tv_LibraryItem) TextView    titleBig6Tv;
        @BindView(R.id.title6Tv_LibraryItem) TextView     title6Tv;
        @BindView(R.id.type6Tv_LibraryItem)  TextView     type6Tv;

        LibraryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the recents row: its header text and the inner FastRecyclerView that
     * initRecentsAdapter sets up.
     */
    public static
    class RecentsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainLl_LibraryItem) LinearLayout mainCl;
        @BindView(R.id.headerTv_RecentLibraryItem) TextView headerTv;
        @BindView(R.id.recentsRv_LibraryItem) FastRecyclerView recentsRv;

        RecentsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the host to hear from the recents list: recentSelectItem on a selection and
     * checkRecent when the checked entry changes, each with the entry index.
     */
    public interface LibraryAdapterDelegate {

        void recentSelectItem(int position);

        void checkRecent(int position);
    }
}
