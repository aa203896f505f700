/*
 * A list of Item entries read from an items element with item children.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Items extends LibraryObjects<Item>
{
	@Override
	public String getTag()
	{
		return "items";
	}
	
	@Override
	public String getItemTag()
	{
		return "item";
	}
}
