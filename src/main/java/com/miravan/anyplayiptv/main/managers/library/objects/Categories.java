/*
 * Lists the category entries inside a categories element, one Category per category child.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Categories extends LibraryObjects<Category> {
    @Override
    public String getTag() { return "categories"; }

    @Override
    public String getItemTag() { return "category"; }
}
