/*
 * A D-pad driven RecyclerView for remote-control input that moves a "checked" cursor through rows
 * (and columns of a grid), reports each change to a delegate and keeps the cursor on screen. A
 * first key press starts a session: in fast mode a java.util.Timer posts steps to the main thread
 * with a period that shrinks the longer the key is held, while slow mode chains one-row smooth
 * scrolls from scroll-idle callbacks. newScrollMode instead runs one long smooth scroll that is
 * settled on a row at key release. After every row step the view waits for responseDone before
 * taking another. With reverse mode on, an index table lets the list wrap past either end.
 */
package com.miravan.anyplayiptv.ui.controls.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Selection has two parts: selectedPos is the committed item and mCheckedPos the moving cursor;
 * both are display positions that reverseCorrection maps to item indexes before they reach the
 * delegate.
 */
public class FastRecyclerView extends RecyclerView {

    /**
     * In normal mode up/down step rows and left/right change columns; in horizontal mode right and
     * left act as the next and previous row keys, though left still moves a column first when
     * m_cols > 1 and m_col > 0.
     */
    public static final int FR_CONTROL_MODE_NORMAL = 0;
    public static final int FR_CONTROL_MODE_HORIZONTAL = 1;
    public static final String N = "FRV";

    /**
     * When true, held keys step from the timer and the view jumps with scrollToPosition; when
     * false, startTimer does nothing and steps are pixel-exact smooth scrolls chained from
     * scroll-idle callbacks.
     */
    Boolean fastMode = true;
    Boolean newScrollMode = false;
    Boolean isNewScrollStarted = false;
    /**
     * Set after every row step; while true scrollNextItemDone ignores all steps until the owner
     * calls responseDone.
     */
    Boolean isWaitResponse = false;

    int selectedPos = 0;
    int mCheckedPos = 0;
    int mStartCheckedPos = 0;
    int mAllItems = 0;
    /**
     * m_offset is the signed step of the current press: +1 or -1 for rows and columns, plus or
     * minus m_page for fast-forward and rewind.
     */
    int m_page = 1, m_offset = 0, controlMode = FR_CONTROL_MODE_NORMAL;
    /**
     * True for row movement and false for column movement; it picks the branch taken in
     * scrollNextItemDone.
     */
    Boolean directionUp = true;
    Boolean ignoreUpDown = false;
    /**
     * Display-position-to-item-index table built by setupReverce when the list wraps; null means
     * positions map one to one.
     */
    int[] reverse_indexes;
    int m_cols = 1, m_col = 0;
    float m_speed = 1, m_def_speed = 5.0f;
    /**
     * Timing in milliseconds: fast-scroll tick, first repeat period, slow repeat period, shortest
     * repeat period, the hold time after which the fast-scroll indicator may appear, and the delay
     * before it hides.
     */
    long m_start_period_fs_ms = 300;
    long m_start_period_ms = 400;
    long m_start_period_slow_ms = 500;
    long m_min_period_ms = 50;
    long m_duration_ms = 2000;
    long m_hide_fs_ms = 2000;
    /**
     * m_previos_period_ms and m_start_time_ms_tmp together measure how late the previous tick
     * fired, so the next delay can absorb the overrun.
     */
    long m_previos_period_ms = 0;
    long m_tmp_ms = -1, m_start_time_ms = 0, m_start_time_ms_tmp = 0;
    int m_count_steps = 0;
    /**
     * Pixel distance of the last smooth step, reused as the default when the checked row is not
     * among the attached children.
     */
    int m_tempH = 0;
    boolean m_leftDownEnable = false;
    /**
     * m_isDown is true while a step key is held; it swallows further key-downs and lets a finished
     * smooth scroll start the next one.
     */
    boolean m_isDown = false, m_isLockSc = false;

    boolean m_reverseOn = false;
    int reverseDelta = 0;

    Timer m_timer = null;
    Timer m_timerHideFastScroll = null;
    Timer m_timer2 = null;

    /**
     * m_isBusy stops a timer tick from posting a new step while the previously posted step has not
     * yet run on the main thread.
     */
    Boolean m_start = false, m_startFastScroll = false, m_isShowFastScroll = false, m_isStopping = false, m_isMoving = false, m_isBusy = false;
    Boolean m_hideFastScroll = false;
    Boolean m_bIsChannelTable = false;
    /**
     * Positions used as jump targets by fast scrolling, searched in array order; fast scroll is
     * not started when this is null or empty.
     */
    int[] points = null;

    /**
     * Ease-out curve used both to shorten the repeat period during a hold and for the settle
     * scroll in stopScrollLoop.
     */
    PathInterpolator pathInterpolator = new PathInterpolator(0.12f, 0.64f, 0.03f, 0.99f);
    LinearInterpolator linearInterpolator = new LinearInterpolator();

    public void setIsChannelTable(Boolean bIsChannelTable) {
        this.m_bIsChannelTable = bIsChannelTable;
    }

    public void setIgnoreUpDown(Boolean ignoreUpDown) {
        this.ignoreUpDown = ignoreUpDown;
    }

    public void setNewScrollMode(Boolean newScrollMode) {
        this.newScrollMode = newScrollMode;
    }

    public void setFastMode(Boolean fastMode) {
        this.fastMode = fastMode;
    }

    public void setLeftDownEnable(boolean enableLeftDown) {
        this.m_leftDownEnable = enableLeftDown;
    }

    public void setPoints(int[] pts) {
        this.points = pts;
    }

    public void setReverseOn(Boolean reverseOn) {
        this.m_reverseOn = reverseOn;
    }

    /**
     * Callbacks receive item indexes already passed through reverseCorrection, together with the
     * current column.
     */
    public interface FastRecyclerViewDelegate {
        void selectItem(int position, int col, boolean select);

        void checkItem(int position, int col, boolean View, boolean scrolled);

        void showFastScroll(boolean show, double percents);

        void startScrolling();

        void stopScrolling();

        void navigateFastCursor(double percents, boolean force);

        void setItemsUpDownPos(int index, int percent);

        void leftDown();
    }

    FastRecyclerViewDelegate delegate = null;

    public void setDelegate(FastRecyclerViewDelegate delegate) {
        this.delegate = delegate;
    }

    public FastRecyclerView(Context context) {
        super(context);
    }

    public FastRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setSelectedPos(int pos, int col) {
        selectedPos = pos;
        m_col = col;
    }

    public void setPage(int page) {
        m_page = page;
    }

    public void setCheckedPos(int pos, int col) {
        mCheckedPos = pos;
        m_col = col;
    }

    public int getCheckedPos() {
        return mCheckedPos;
    }

    public void setControlMode(int mode) {
        controlMode = mode;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
    }

    /**
     * Takes an item index; with a reverse table it searches for the display position holding it
     * and keeps the raw value when none matches. Example: table {5,6,7,8,9,0,1,2,3,4} and position
     * 0 give mCheckedPos 5.
     */
    public  void  setCheckedPos(int position) {
        if(reverse_indexes != null) {

            mCheckedPos = position;

            for (int i = 0; i < getItemCount(); i++) {
                if (reverse_indexes[i] == position) {
                    mCheckedPos = i;
                    break;
                }
            }
        }
        else
            mCheckedPos = position;
    }

    public void setHideFastScroll(Boolean hideFastScroll) {
        m_hideFastScroll = hideFastScroll;
    }

    public void setColls(int cols) {
        m_cols = cols;
    }

    /**
     * Releases the isWaitResponse gate; until this is called, row steps from keys, timers and
     * scroll callbacks are ignored.
     */
    public void responseDone() {
        isWaitResponse = false;
    }

    /**
     * Returns 0 without an adapter, so the clamps and scroll sizes below work on an empty count.
     */
    int getItemCount() {
        if (getAdapter() == null)
            return 0;
        return getAdapter().getItemCount();
    }

    /**
     * Total cell count of a grid, used to stop a column move that would land past the last cell.
     */
    int getAllItemCount() {
        return mAllItems;
    }

    public void setAllItems(int count) {
        mAllItems = count;
    }


    /**
     * Begins a held-key session: resets the step counter, stamps the times used by the period ramp
     * and canShowFastScroll, remembers where the cursor began, arms the repeat timer and notifies
     * the delegate. In slow mode a session already driving a smooth scroll is left untouched.
     */
    public void start() {
        if (m_isMoving && fastMode == false) return;

        m_isStopping = false;
        m_start = true;
        m_start_time_ms = System.currentTimeMillis();
        // The first tick is due m_start_period_ms from now; the drift correction in the timer
        // measures against this stamp.
        m_start_time_ms_tmp = System.currentTimeMillis() + m_start_period_ms;

        m_count_steps = 0;
        // Integer division: 1999 items give 0, while 4500 items give 2 * 5.0 = 10.0.
        m_speed = (getItemCount() / 2000) * m_def_speed;

        mStartCheckedPos = mCheckedPos;

        if (fastMode) {
            startTimer(m_start_period_ms, m_start_period_ms);
        } else {
            startTimer(m_start_period_slow_ms, m_start_period_slow_ms);
        }
        if (delegate != null)
            delegate.startScrolling();

        setListeners();
    }

    /**
     * m_isStopping makes already-posted steps skip their work, the timer is cancelled, and the
     * fast-scroll indicator hides after m_hide_fs_ms unless a new key press cancels that timer
     * first.
     */
    public void stop() {
        m_isStopping = true;
        m_isDown = false;
        stopTimer();
        hideFastScrollWithTimer();

        m_start = false;
        m_startFastScroll = false;

        if (delegate != null)
            delegate.stopScrolling();
    }

    /*
     * Using this function to detect long button press
     * and immediately stop high cpu consuming functions*/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A key-down more than 200 ms after its initial press pauses the image manager; the next
        // ACTION_UP of any key resumes it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SystemClock.uptimeMillis() - event.getDownTime() > 200) {
                Project.getProject().getImageManager().setIsPause(true);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (Project.getProject().getImageManager().getIsPause())
                Project.getProject().getImageManager().setIsPause(false);
        }

        // While a step key is held, every key-down including auto-repeats is consumed, so a second
        // key cannot start a parallel session.
        if (m_isDown && event.getAction() == KeyEvent.ACTION_DOWN) return true;

        int key = event.getKeyCode();

        // Returning false leaves up/down to the parent view.
        if (ignoreUpDown && (key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_UP)) {
            return false;
        }

        // Only the first ACTION_DOWN and the ACTION_UP are handled here; repeats of a held key are
        // replaced by the internal timer.
        if (event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                cancelHideFastScrollWithTimer();
                // Column moves in a grid: directionUp false routes scrollNextItemDone to its
                // column branch, which clamps m_col.
                if (key == KeyEvent.KEYCODE_DPAD_RIGHT && m_cols > 1 && m_col + 1 < m_cols && controlMode == FR_CONTROL_MODE_NORMAL) {
                    m_offset = 1;
                    directionUp = false;
                    start();

                    return scrollNextItem(false, false);
                }
                if (key == KeyEvent.KEYCODE_DPAD_LEFT && m_cols > 1 && m_col > 0) {
                    m_offset = -1;
                    directionUp = false;
                    start();

                    return scrollNextItem(false, false);
                }

                // At the first column, left goes to the delegate when enabled; otherwise it falls
                // through to the row handling below.
                if (key == KeyEvent.KEYCODE_DPAD_LEFT && m_cols > 0 && m_col == 0) {
                    if (m_leftDownEnable == true) {
                        if (delegate != null)
                            delegate.leftDown();

                        return true;
                    }
                }


                // While the fast-scroll indicator is shown, fast-forward jumps to the next point;
                // otherwise it starts a session stepping m_page rows. It returns false when a
                // session is already running, so the event passes on.
                if (key == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) //FF
                {
                    if (m_isShowFastScroll == true) {
                        if (m_start == false) {
                            m_offset = m_page;
                            startFastScroll();

                            return scrollNextItem(true, false);
                        }
                    } else {
                        if (m_start == false && m_startFastScroll == false) {
                            m_isDown = true;
                            m_offset = m_page;
                            directionUp = true;
                            start();
                            return scrollNextItem(false, false);
                        }
                    }
                    return false;
                }
                // Next-row keys; in horizontal mode right takes this role. With newScrollMode a
                // continuous smooth scroll is started after a delay instead of a stepping session.
                if ((key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || key == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT) && controlMode == FR_CONTROL_MODE_NORMAL ||
                        (key == KeyEvent.KEYCODE_DPAD_RIGHT && controlMode == FR_CONTROL_MODE_HORIZONTAL)) {

                    if (m_isShowFastScroll == true) {
                        if (m_start == false) {
                            m_offset = 1;
                            startFastScroll();
                            return scrollNextItem(true, false);
                        }
                    } else {
                        if (m_start == false && m_startFastScroll == false) {
                            if (newScrollMode) {
                                m_isDown = true;
                                m_offset = 1;
                                directionUp = true;

                                return startNewScroll();
                            }
                            m_isDown = true;
                            m_offset = 1;
                            directionUp = true;
                            start();
                            return scrollNextItem(false, false);
                        }
                    }
                    return false;
                }
                // Rewind mirrors fast-forward with a negative offset: previous point when the
                // indicator is shown, otherwise m_page rows back.
                if (key == KeyEvent.KEYCODE_MEDIA_REWIND) //RW
                {
                    if (m_isShowFastScroll == true) {
                        if (m_start == false) {
                            m_offset = -m_page;
                            startFastScroll();
                            return scrollNextItem(true, false);
                        }
                    } else {
                        if (m_start == false && m_startFastScroll == false) {
                            m_isDown = true;
                            m_offset = -m_page;
                            directionUp = true;
                            start();
                            return scrollNextItem(false, false);
                        }
                    }
                    return false;
                }

                // Previous-row keys; in horizontal mode left takes this role, after the column
                // check above.
                if ((key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_UP_LEFT || key == KeyEvent.KEYCODE_DPAD_UP_RIGHT) && controlMode == FR_CONTROL_MODE_NORMAL
                        || ((controlMode == FR_CONTROL_MODE_HORIZONTAL) && key == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if (m_isShowFastScroll == true) {
                        if (m_start == false) {
                            m_offset = -1;
                            startFastScroll();
                            return scrollNextItem(true, false);
                        }
                    } else {
                        if (m_start == false && m_startFastScroll == false) {
                            if (newScrollMode) {
                                m_isDown = true;
                                m_offset = -1;
                                directionUp = true;

                                return startNewScroll();
                            }
                            m_isDown = true;
                            m_offset = -1;
                            directionUp = true;
                            start();
                            return scrollNextItem(false, false);
                        }
                    }
                    return false;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {


                // Releasing left, right, fast-forward or rewind ends the session and consumes the
                // event.
                if (key == KeyEvent.KEYCODE_DPAD_RIGHT || key == KeyEvent.KEYCODE_DPAD_LEFT ||
                        key == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || key == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    stop();
                    return true;
                }

                // Releasing an up/down key ends the session; in newScrollMode stopNewScroll then
                // either settles the long scroll on a row or, if it had not begun yet, takes a
                // single step.
                if (key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || key == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT ||
                        key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_UP_LEFT || key == KeyEvent.KEYCODE_DPAD_UP_RIGHT) {
                    stop();
                    if (newScrollMode) {
                        stopNewScroll();
                    }
                    return true;
                }

                // Center or Enter ends any session and commits the cursor as the selection.
                if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
                    stop();
                    selectCheckedItem();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unmarks the old selection, makes the cursor the selection unless it is negative, marks that,
     * and redraws the rows.
     */
    public void selectCheckedItem() {
        if (delegate == null)
            return;

        delegate.selectItem(reverseCorrection(selectedPos), m_col, false);
        if (mCheckedPos >= 0)
            selectedPos = mCheckedPos;
        delegate.selectItem(reverseCorrection(selectedPos), m_col, true);
        notifyDataSetChanged();
    }

    /**
     * withOffset aligns the item's top with the list's top edge; it casts the layout manager to
     * LinearLayoutManager.
     */
    public void scrollToPosition(int position, boolean withOffset) {
        if (withOffset == true) {
            LayoutManager lm = getLayoutManager();
            if (lm != null) {
                LinearLayoutManager llm = ((LinearLayoutManager) lm);
                llm.scrollToPositionWithOffset(position, 0);
            }
        } else
            super.scrollToPosition(position);
    }

    /**
     * The indicator may appear only after a session has run longer than m_duration_ms over at
     * least 10 items, and never while setHideFastScroll(true) is in effect.
     */
    Boolean canShowFastScroll() {

        if (m_hideFastScroll == true)
            return false;

        long diff = System.currentTimeMillis() - m_start_time_ms;
        if (diff > m_duration_ms && getItemCount() >= 10)
            return true;
        return false;
    }

    synchronized void stopTimer() {
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    /**
     * Requires points; stamps the start time and arms a fixed-rate repeating timer whose ticks
     * step with inUs true, jumping between points.
     */
    void startFastScroll() {
        if (points == null || points.length == 0)
            return;

        m_isStopping = false;
        m_startFastScroll = true;
        m_start_time_ms = System.currentTimeMillis();

        startTimer(m_start_period_fs_ms, m_start_period_fs_ms);
    }

    synchronized void cancelHideFastScrollWithTimer() {
        if (m_timerHideFastScroll != null) {
            m_timerHideFastScroll.cancel();
            m_timerHideFastScroll = null;
        }
    }

    /**
     * Runs once, m_hide_fs_ms from now: the task posts the hide callback with the cursor's
     * fraction of the list, clears the indicator and session flags, then cancels its own timer
     * after that first run.
     */
    synchronized void hideFastScrollWithTimer() {
        cancelHideFastScrollWithTimer();
        m_timerHideFastScroll = new Timer();

        m_timerHideFastScroll.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Timer tasks run on the timer's own thread, so delegate and view work is posted
                // to the main looper.
                Handler mainHandler = new Handler(getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null)
                            delegate.showFastScroll(false, (double) mCheckedPos / getItemCount());
                    }
                };
                mainHandler.post(myRunnable);

                m_isShowFastScroll = false;
                m_start = false;
                cancelHideFastScrollWithTimer();
            }
        }, m_hide_fs_ms, 1);
    }

    void notifyDataSetChanged() {
        Adapter adapter = getAdapter();
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
    }

    void printScrollToPosition(int position) {
        m_tmp_ms = System.currentTimeMillis();
    }

    /**
     * Replaces any running timer, and does nothing in slow mode or when neither a session nor fast
     * scroll is active. The fast-scroll branch repeats at the given rate; the stepping branches
     * post one step and then call startTimer again with a recomputed delay, so each tick replaces
     * its own timer.
     */
    synchronized void startTimer(final long delay, long rate) {
        if (fastMode == false) return;
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }

        if (m_start == false && m_startFastScroll == false)
            return;

        try {
            m_timer = new Timer();

            m_timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (m_startFastScroll == true) {

                        // If the previous fast-scroll step is still queued, this tick is dropped
                        // rather than piling up steps.
                        if (m_isBusy == false) {
                            m_isBusy = true;


                            Handler mainHandler = new Handler(getContext().getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (m_isStopping == false) {
                                        scrollNextItem(true, true);
                                    }
                                    m_isBusy = false;
                                }
                            };
                            mainHandler.post(myRunnable);
                        }
                    } else {
                        if (fastMode == false) {
                            Handler mainHandler = new Handler(getContext().getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (m_isStopping == false) {
                                        scrollNextItem(false, true);
                                    }
                                    m_isBusy = false;
                                }
                            };
                            mainHandler.post(myRunnable);

                            // Slow stepping keeps a constant base period of
                            // m_start_period_slow_ms, corrected only for drift.
                            long delay = m_start_period_slow_ms;

                            if (m_count_steps > 0) {
                                // Subtracts how far the last interval overran the delay it asked
                                // for. Example: last delay 500 and 540 ms since the previous stamp
                                // give 500 - (540 - 500) = 460; results at or below 0 become 1.
                                delay -= (System.currentTimeMillis() - m_start_time_ms_tmp - m_previos_period_ms);
                                if (delay <= 0)
                                    delay = 1;
                                m_start_time_ms_tmp = System.currentTimeMillis();
                            }
                            m_count_steps++;
                            m_previos_period_ms = delay;

                            if (m_isStopping == false)
                                startTimer(delay, delay);

                        } else {


                            if (m_isBusy == false) {
                                m_isBusy = true;

                                // shorten the step period the longer the key is held
                                long diffTime = System.currentTimeMillis() - m_start_time_ms;
                                // In fast mode time reaches 1 after 2 * 2000 = 4000 ms of holding,
                                // and PathInterpolator returns 1 for inputs at or past 1. The
                                // period falls from 400 ms at inter 0 towards 50 ms at inter 1;
                                // for example inter 0.8 gives 50 + 350 * 0.2 = 120 ms.
                                double time = diffTime / ((fastMode == false ? 5.0f : 2.0f) * m_duration_ms);
                                double inter = pathInterpolator.getInterpolation((float) (time));
                                long newPeriod = (long) (m_min_period_ms + (m_start_period_ms - m_min_period_ms) * (1.0 - inter));

                                long delay = newPeriod;
                                // Same drift correction as the slow branch, applied to the ramped
                                // period from the second tick on.
                                if (m_count_steps > 0) {
                                    delay = delay - (System.currentTimeMillis() - m_start_time_ms_tmp - m_previos_period_ms);
                                    if (delay <= 0)
                                        delay = 1;
                                    m_start_time_ms_tmp = System.currentTimeMillis();
                                }
                                m_count_steps++;
                                m_previos_period_ms = delay;

                                Handler mainHandler = new Handler(getContext().getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (m_isStopping == false) {
                                            scrollNextItem(false, true);
                                        }
                                        m_isBusy = false;
                                    }
                                };
                                mainHandler.post(myRunnable);

                                // A stop that arrived during this tick prevents the next one;
                                // stop() also cancels m_timer.
                                if (m_isStopping == false)
                                    startTimer(delay, delay);
                            }
                        }
                    }
                }
            }, delay, rate);
        } catch (Exception e) {

        }
    }

    /**
     * In slow mode, row steps are refused while a smooth scroll is in flight; the scroll's idle
     * listener calls scrollNextItemDone directly to continue.
     */
    Boolean scrollNextItem(Boolean inUs, Boolean fromTimer) {
        if (m_isMoving && fastMode == false && directionUp && controlMode == FR_CONTROL_MODE_NORMAL) return false;

        return scrollNextItemDone(inUs, fromTimer);
    }

    /**
     * Smooth-scrolls by one row's pixel distance, measured from the attached row at checkedPos,
     * the position before the step. When the cursor is already at the last item nothing scrolls
     * and m_isMoving is cleared.
     */
    void startSmoothScrollToPosition(int checkedPos, int m_offset) {
        if (mCheckedPos + 1 < getItemCount()) {

            int counts = getLayoutManager().getChildCount();
            View child;
            int childPos;

            int deltaY = 0;
            // Outside the channel table the previous step's distance is the fallback when
            // checkedPos is not attached.
            if (m_bIsChannelTable == false)
                deltaY = m_tempH;

            for (int i = 0; i < counts; i++) {
                child = getLayoutManager().getChildAt(i);
                childPos = getLayoutManager().getPosition(child);

                if (childPos == checkedPos) {

                    // Moving up: the distance depends on how much of the row above is already on
                    // screen.
                    if (m_offset < 0) {

                        int top, bottom;

                        for (int j = 0; j < counts; j++) {
                            View prevChild = getLayoutManager().getChildAt(j);
                            int prevChildPos = getLayoutManager().getPosition(prevChild);

                            if (prevChildPos == checkedPos - 1) {
                                top = prevChild.getTop();
                                bottom = prevChild.getBottom();

                                // If the row above starts below the top edge it is fully in view,
                                // so nothing scrolls; a step 500 ms later keeps a held key going.
                                if (top > 0) {
                                    m_isMoving = false;
                                    startSmoothScrollToPositionAfterDelay();
                                    return;
                                } else if (bottom > 0)
                                    deltaY = bottom;
                            }
                        }

                        // In the channel table the scroll spans from the previous row's bottom to
                        // this row's bottom; elsewhere it is one row height upward.
                        if(m_bIsChannelTable == true)
                            deltaY = deltaY - child.getBottom();
                        else
                            deltaY = -child.getHeight();
                    } else {
                        // Moving down: the channel table scrolls by this row's bottom edge, other
                        // lists by its height.
                        if(m_bIsChannelTable == true)
                            deltaY = child.getBottom();
                        else
                            deltaY = child.getHeight();

                    }

                    break;
                }
            }

            // A zero distance means no scroll is started, and m_isMoving is cleared so the next
            // step is not blocked.
            if (deltaY != 0) {

                m_isMoving = true;

                m_tempH = deltaY;

                smoothScrollBy(0, deltaY, new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return linearInterpolator.getInterpolation(input);
                    }
                }, 1200);

                // When the scroll settles the listener removes itself; if the key is still held it
                // takes the next step right away, so holding a key chains back-to-back 1200 ms row
                // scrolls.
                OnScrollListener listener = new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this);
                            if (m_isDown) {
                                m_isLockSc = true;
                                scrollNextItemDone(false, false);
                            } else {
                                m_isMoving = false;
                            }
                        }
                    }
                };

                removeOnScrollListener(listener);
                addOnScrollListener(listener);
            } else {
                m_isMoving = false;
            }
        } else {
            m_isMoving = false;
        }
    }

    /**
     * One-shot: after 500 ms it posts a single step, then cancels its own timer.
     */
    void startSmoothScrollToPositionAfterDelay() {
        stopTimer();
        m_timer = new Timer();

        m_timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Handler mainHandler = new Handler(getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        scrollNextItemDone(false, true);
                    }
                };
                mainHandler.post(myRunnable);

                stopTimer();
            }
        }, 500, 500);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    /**
     * Ends the continuous scroll: halts the motion, picks a row to settle on, moves the check mark
     * to it and smooth-scrolls that row to the top.
     */
    void stopScrollLoop() {

        stopScroll();
        int pp = -1;
        int top = 0;
        float scrollPercents = 1;

        // Moving down: the lowest-position attached row whose top is below the list's top edge,
        // the first row not yet passed.
        if (m_offset > 0) {
            for (int i = 0; i < getLayoutManager().getChildCount(); i++) {
                View child = getLayoutManager().getChildAt(i);
                int childPos = getLayoutManager().getPosition(child);
                int childTop = child.getTop();

                if (childTop > 0) {
                    if (childPos < pp || pp == -1) {
                        pp = childPos;
                        top = childTop;
                        scrollPercents = (float) childTop / child.getHeight();
                    }
                }
            }
        } else {
            // Moving up: the lowest-position row whose top is at most 100 px, including rows
            // partly above the edge.
            for (int i = 0; i < getLayoutManager().getChildCount(); i++) {
                View child = getLayoutManager().getChildAt(i);
                int childPos = getLayoutManager().getPosition(child);
                int bottom = child.getBottom();
                int childTop = child.getTop();

                if (childTop <= 100) {
                    if (childPos < pp || pp == -1) {
                        pp = childPos;
                        top = childTop;
                        scrollPercents = (float) childTop / child.getHeight();
                        if (scrollPercents < 0)
                            scrollPercents = -scrollPercents;
                    }
                }
            }

            // With no candidate, the first attached child is used.
            if (pp < 0 && getLayoutManager().getChildCount() > 0) {
                View child = getLayoutManager().getChildAt(0);
                pp = getLayoutManager().getPosition(child);
                top = child.getBottom();
                top = child.getTop();
                // Settle time is proportional to the fraction of a row left to move. Example: top
                // 60 and height 120 give 0.5, so the scroll lasts 250 ms.
                scrollPercents = (float) top / child.getHeight();
                if (scrollPercents < 0)
                    scrollPercents = -scrollPercents;
            }
        }

        if (delegate != null)
            delegate.checkItem(reverseCorrection(mCheckedPos), m_col, false, false);

        mCheckedPos = pp;

        // Keeps the cursor within the adapter before it is reported and checked.
        if (mCheckedPos > getItemCount()) {
            mCheckedPos = getItemCount() - 1;
        } else if (mCheckedPos < 0) {
            mCheckedPos = 0;
        }

        long duration = 500;

        if (delegate != null)
            delegate.checkItem(reverseCorrection(mCheckedPos), m_col, true, false);

        smoothScrollBy(0, top, new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return pathInterpolator.getInterpolation(input);
            }
        }, (int) (scrollPercents * duration));

        notifyDataSetChanged();
    }

    /**
     * Scrolls to the end or start in one linear motion at 1200 ms per row, taking the row height
     * from the first attached child. Example: cursor 10 of 50 items, height 100, moving down: 40
     * rows, 4000 px over 48000 ms. With no attached children the height is 0 and nothing moves.
     */
    void startScrollLoop() {
        isNewScrollStarted = true;
        int itemHeight = getLayoutManager().getChildCount() > 0 ? getLayoutManager().getChildAt(0).getHeight() : 0;
        int itemsCount;
        int targetY;
        if (m_offset > 0) {
            itemsCount = getItemCount() - mCheckedPos;
            targetY = itemHeight * itemsCount;
        } else {
            itemsCount = mCheckedPos;
            targetY = -itemHeight * itemsCount;
        }
        long duration = 1200 * itemsCount;

        // The listener logs each scroll delta and removes itself once the list is idle.
        OnScrollListener listener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                L.log("Utils", "scroller: " + dy, true, true, "Scroller");
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this);
                }
            }
        };

        removeOnScrollListener(listener);
        addOnScrollListener(listener);

        smoothScrollBy(0, targetY, new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return linearInterpolator.getInterpolation(input);
            }
        }, (int) duration);
    }

    /**
     * Waits 500 ms before starting the long scroll; a release within that time finds
     * isNewScrollStarted false and takes a single step instead. It returns true so the key event
     * is consumed.
     */
    boolean startNewScroll() {
        isNewScrollStarted = false;
        stopTimer();
        m_timer = new Timer();

        m_timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Handler mainHandler = new Handler(getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startScrollLoop();
                    }
                };
                mainHandler.post(myRunnable);

                stopTimer();
            }
        }, 500, 500);

        return true;
    }

    /**
     * Chooses between settling a running long scroll and a single step, depending on whether
     * startScrollLoop has run yet.
     */
    void stopNewScroll() {
        if (isNewScrollStarted) {
            stopScrollLoop();
        } else {
            scrollNextItem(false, false);
        }
    }

    /**
     * Applies one step: unchecks the old row, computes the new cursor (by offset, by points, or by
     * column), handles wrapping or clamping, checks the new row, brings it into view and redraws.
     * Returns false only when a timer step is held back at the wrap boundary.
     */
    Boolean scrollNextItemDone(Boolean inUs, Boolean fromTimer) {
        if (isWaitResponse) return true;

        // The pre-step position is kept for unchecking and as the anchor row for the slow smooth
        // scroll.
        int m_selectedPge = mCheckedPos;

        if (delegate != null) {
            delegate.checkItem(reverseCorrection(m_selectedPge), m_col, false, fromTimer);

            if (directionUp == true) {

                int m_selectPge = mCheckedPos;

                // Finds the point the cursor is on, or the point just after the gap it lies in.
                // Example: points {0,50,120} and cursor 70 give pointPos 2, so a forward jump goes
                // to the last item and a backward one to 50.
                if (inUs) {
                    int pointPos = 0;
                    int lastPos = -1;
                    for (; pointPos < points.length; pointPos++) {
                        if (mCheckedPos == points[pointPos] || (lastPos >= 0 && mCheckedPos > lastPos && mCheckedPos < points[pointPos]))
                            break;
                        lastPos = points[pointPos];
                    }

                    // A cursor matching no point is treated as sitting on the first one.
                    if (pointPos >= points.length)
                        pointPos = 0;

                    if (m_offset > 0) {
                        if (pointPos + 1 < points.length)
                            mCheckedPos = points[pointPos + 1];
                        else
                            mCheckedPos = getItemCount() - 1;
                    } else {
                        if (pointPos - 1 >= 0)
                            mCheckedPos = points[pointPos - 1];
                        else
                            mCheckedPos = 0;
                    }
                } else
                    mCheckedPos += m_offset;

                // set when the list wraps past its end (top) or its start (bottom)
                Boolean reverseTopReached = false;
                Boolean reverseBottomReached = false;

                // Stepping past either end rebuilds reverse_indexes so the list continues from the
                // other end; the flags make the view jump to the matching edge below.
                if(m_reverseOn) {

                    int[] prevIndexes = reverse_indexes;

                    // Below 0 wraps backwards; past the last position wraps forwards.
                    if (mCheckedPos < 0) {
                        mCheckedPos = setupReverce(false);
                        reverseBottomReached = true;
                    } else if (mCheckedPos > getItemCount() - 1) {
                        mCheckedPos = setupReverce(true);
                        reverseTopReached = true;
                    }

                    // Timer steps stop at the wrap boundary: if the new row is the last item while
                    // moving back, or item 0 while moving forward, the old table and cursor are
                    // restored, the old row is re-checked and false is returned. Non-timer calls
                    // skip this check.
                    if(fromTimer) {
                        int p = reverseCorrection(mCheckedPos);

                        if (m_offset < 0) {
                            if (p == getItemCount() - 1) {
                                reverse_indexes = prevIndexes;
                                mCheckedPos = m_selectPge;
                                delegate.checkItem(reverseCorrection(mCheckedPos), m_col, true, fromTimer);
                                return false;
                            }
                        } else {
                            if (p == 0) {
                                reverse_indexes = prevIndexes;
                                mCheckedPos = m_selectPge;
                                delegate.checkItem(reverseCorrection(mCheckedPos), m_col, true, fromTimer);
                                return false;
                            }
                        }
                    }
                }
                else {
                    // Without wrapping the cursor is clamped; with an empty adapter both clamps
                    // run and it ends at -1.
                    if (mCheckedPos < 0)
                        mCheckedPos = 0;
                    if (mCheckedPos > getItemCount() - 1)
                        mCheckedPos = getItemCount() - 1;
                }

                delegate.checkItem(reverseCorrection(mCheckedPos), m_col, true, fromTimer);

                // Only fully visible rows count, so a half-shown cursor row triggers a scroll.
                int firstPos = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int lastPos = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();

                // Fast mode jumps without animation, and only when the cursor has left the fully
                // visible range or the list has just wrapped.
                if (fastMode == true) {
                    if (reverseTopReached)
                        getLayoutManager().scrollToPosition(0);
                    else if(reverseBottomReached)
                        getLayoutManager().scrollToPosition(getItemCount() - 1);
                    else {
                        if (mCheckedPos < firstPos || mCheckedPos > lastPos)
                            getLayoutManager().scrollToPosition(mCheckedPos);
                    }
                } else {
                    // Slow mode in normal layout moves by exact row pixels; horizontal mode lets
                    // RecyclerView animate to the position.
                    if (controlMode == FR_CONTROL_MODE_NORMAL)
                        startSmoothScrollToPosition(m_selectedPge, m_offset);
                    else
                        smoothScrollToPosition(mCheckedPos);
                }


                // Blocks further row steps until responseDone is called.
                isWaitResponse = true;
                notifyDataSetChanged();

                // Shows the indicator once per session, with the cursor's fraction of the list:
                // cursor 250 of 1000 items gives 0.25.
                if (m_isShowFastScroll == false && canShowFastScroll() == true) {
                    m_isShowFastScroll = true;

                    delegate.showFastScroll(true, (double) mCheckedPos / getItemCount());
                }

            } else {
                // Column branch: the offset moves m_col, which is clamped to the grid and pulled
                // back if the cell would lie past the last item. Example: 4 columns, row 2, m_col
                // becoming 3 and 11 items give 2 * 4 + 3 = 11, which is not below 11, so m_col
                // returns to 2.
                m_col += m_offset;

                int pos = reverseCorrection(mCheckedPos);

                Log.i("TAG_BUG", "m_col " + m_col + ", row " + pos + " count " + getAllItemCount() + ", c " + ( (pos * m_cols) + m_col));


                if (m_col < 0)
                    m_col = 0;
                else if (m_col >= m_cols)
                    m_col = m_cols - 1;
                else if(getAllItemCount() > 0 && ( (pos * m_cols) + m_col) >=  getAllItemCount())
                    m_col = m_col - m_offset;

                delegate.checkItem(reverseCorrection(mCheckedPos), m_col, true, fromTimer);

                notifyDataSetChanged();

            }
        }

        return true;
    }

    /**
     * Maps a display position to an item index; positions outside the table, or any position when
     * there is no table, pass through unchanged.
     */
    public int reverseCorrection(int position) {

        if (reverse_indexes != null && (position >= 0 && position < reverse_indexes.length))
            return reverse_indexes[position];
        else
            return position;
    }

    /**
     * Rebuilds reverse_indexes as a rotation of all items and returns the display position where
     * the cursor should land. isUP is true when the cursor passed the last position and false when
     * it passed below 0.
     */
    int setupReverce(Boolean isUP) {
        int id = 0;
        int max = getItemCount();

        // With six or fewer items no table is built and the position wraps to the first or last item.
        if (max > 6) {

            // The landing item is the one now at display 0 (isUP) or at the last display position
            // (otherwise); with no rotated table, or when display 0 holds item 0, it is simply
            // item 0 or the last item.
            if(reverse_indexes == null || reverse_indexes[0] == 0) {
                if (isUP)
                    id = 0;
                else
                    id = max - 1;
            }
            else {
                if(isUP)
                    id = reverse_indexes[0];
                else {
                    // A table shorter than the adapter uses its own last entry.
                    if(reverse_indexes.length > max - 1)
                        id = reverse_indexes[max - 1];
                    else
                        id = reverse_indexes[reverse_indexes.length - 1];
                }
            }

            int value = 0;
            reverse_indexes = new int[max];

            // Places the landing item at display 5 with the five items before it above. Example:
            // 10 items and id 0 give {5,6,7,8,9,0,1,2,3,4}, returning 5.
            if (isUP) {
                for (int i = 6 - 2; i >= 0; i--) {
                    value = id - 6 + i + 1;
                    if (value < 0) {
                        reverse_indexes[i] = value + max;
                    } else
                        reverse_indexes[i] = value;
                }

                int k = 0;
                for (int i = 6 - 1; i < max; i++) {
                    value = k + id;
                    if (value >= max)
                        value = (value - max);
                    reverse_indexes[i] = value;
                    k++;
                }
            } else {
                // Places the five items after the landing item at the end, so it lands at display
                // max - 6. Example: 10 items and id 9 give {5,6,7,8,9,0,1,2,3,4}, returning 4.
                for (int i = 0; i < 5; i++) {
                    value = 5 - i + id;
                    if (value >= max)
                        value = (value - max);
                    reverse_indexes[max - i - 1] = value;
                }

                int s = reverse_indexes[max - 1];
                int rez = s;

                for (int i = 0; i < max - 5; i++) {
                    value = rez + i + 1;
                    if (value >= max)
                        value = (value - max);
                    reverse_indexes[i] = value;
                }
            }

            // Returns the display position that now holds the landing item.
            for(int i = 0; i < max; i ++)
            {
                if (reverse_indexes[i] == id)
                    return i;
            }

            return 0;
        }

        return isUP ? 0 : max - 1;
    }


    /**
     * Drops the table so display positions and item indexes map one to one again.
     */
    public void updateIndexes() {
        reverse_indexes = null;
    }

    void setListeners() {
    }
}
