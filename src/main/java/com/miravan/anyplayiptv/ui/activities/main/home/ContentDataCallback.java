/*
 * Carries the context of one home-screen library lookup and, when LibraryManager reports
 * completion through done, hands that context together with the lookup result to
 * HomeFragment.onContentDataDone in one call. The fragment can therefore run several lookups at
 * once and still tell which position, key and type each result belongs to.
 */
package com.miravan.anyplayiptv.ui.activities.main.home;

import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Film;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.main.managers.library.objects.Items;

import java.util.List;

public final class ContentDataCallback implements LibraryManager.CallbackItem {
    private final HomeFragment fragment;
    private final int position;
    private final boolean isFirst;
    private final List items;
    private final String key;
    private final String title;
    private final Item item;
    private final int count;
    private final String type;

    public ContentDataCallback(HomeFragment fragment, int position, boolean isFirst, List items,
                               String key, String title, Item item, int count, String type) {
        this.fragment = fragment;
        this.position = position;
        this.isFirst = isFirst;
        this.items = items;
        this.key = key;
        this.title = title;
        this.item = item;
        this.count = count;
        this.type = type;
    }

    @Override
    public void done(Film film, Items items,
                     String existedDbType, String existedDbKey, Exception e) {
        // The parameter items shadows the field: this.items passes the list stored at
        // construction, while items passes the result just delivered.
        fragment.onContentDataDone(position, isFirst, this.items, key, title,
                item, count, type, film, items, existedDbType, existedDbKey, e);
    }
}
