/*
 * Lists the country entries of a countries element, parsing each country child into a Country
 * record.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Countries extends LibraryObjects<Country> {
    @Override
    public String getTag() { return "countries"; }

    @Override
    public String getItemTag() { return "country"; }
}
