/*
 * Holds one genre entry read from a genre element's text or children.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;

public class Genre extends LibraryObject {
    @Override
    public String getTag() { return "genre"; }
}
