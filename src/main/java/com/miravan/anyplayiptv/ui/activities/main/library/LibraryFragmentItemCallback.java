/*
 * Captures the arguments of one content-item request made by LibraryFragment and, when
 * LibraryManager reports the result, passes those saved values to one fragment method together
 * with the result values. Nothing is computed here; the object only carries state from the request
 * to its callback.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Film;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.main.managers.library.objects.Items;

import java.util.List;

final class LibraryFragmentItemCallback implements LibraryManager.CallbackItem {
    private final LibraryFragment fragment;
    private final boolean flag1;
    private final boolean flag2;
    private final int number1;
    private final int number2;
    private final Item item;
    private final List list;
    private final int number3;
    private final String label1;
    private final String label2;
    private final String label3;
    private final String label4;

    /**
     * Every value is stored as given, with no checks or copies, so list stays shared with the
     * caller and any change made to it before done runs is seen by the fragment.
     */
    LibraryFragmentItemCallback(LibraryFragment fragment, boolean flag1, boolean flag2, int number1, int number2, Item item, List list, int number3, String label1, String label2, String label3, String label4) {
        this.fragment = fragment;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.number1 = number1;
        this.number2 = number2;
        this.item = item;
        this.list = list;
        this.number3 = number3;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    @Override
    public final void done(Film film, Items items, String text1, String text2, Exception exception) {
        // The saved values go first, in constructor order, followed by the five result arguments.
        // exception is passed through unchanged, so the fragment method decides how a failed
        // request is handled.
        fragment._lambda$getContentItem$9$com_miravan_anyplayiptv_ui_activities_main_library_LibraryFragment(flag1, flag2, number1, number2, item, list, number3, label1, label2, label3, label4, film, items, text1, text2, exception);
    }
}
