package com.miravan.anyplayiptv.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.miravan.anyplayiptv.main.Utils;

import java.util.Date;

/**
 * Shows the current date in the interface language (e.g. "Wed, 16 December"), with the same
 * setAct/startTimer/stopTimer as the clock it extends.
 */
public class DateTextView extends TimeTextView {

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The date changes once a day, so a check each minute is enough.
     */
    @Override
    protected long getPeriodMs() {
        return 60 * 1000;
    }

    @Override
    protected String getCurrentText(Date now) {
        return Utils.getDateForUILanguagesStr(now, Utils.getStringFromDateTime(now));
    }
}
