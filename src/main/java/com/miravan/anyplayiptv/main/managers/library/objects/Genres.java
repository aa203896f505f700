/*
 * Lists the genre entries of a genres element, one Genre per genre child.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Genres extends LibraryObjects<Genre> {
    @Override
    public String getTag() { return "genres"; }

    @Override
    public String getItemTag() { return "genre"; }
}
