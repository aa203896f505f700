/*
 * Holds one country entry read from a country element's text or children.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;

public class Country extends LibraryObject {
    @Override
    public String getTag() { return "country"; }
}
