/*
 * Reads a collection element into name and url fields plus an embedded item list. The parse hook
 * claims the items element, so it is parsed into the items field instead of the item list.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

import org.xmlpull.v1.XmlPullParser;

public class Collection extends LibraryObjects<Items> {
    public Items items = new Items();

    @Override
    public String getTag() { return "collection"; }
    @Override
    public String getItemTag() { return null; }

    public String getName() { return getValue("name"); }
    public String getUrl() { return getValue("url"); }

    @Override
    public Boolean parse(String tag, XmlPullParser parser) throws Exception {
        if (tag.equalsIgnoreCase("items")) { this.items.parse(parser, 0); return true; }
        return false;
    }
}
