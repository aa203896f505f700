/*
 * Lists collection entries in a collections element, each parsed into a Collection with its own
 * items.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Collections extends LibraryObjects<Collection> {
    @Override
    public String getTag() { return "collections"; }

    @Override
    public String getItemTag() { return "collection"; }
}
