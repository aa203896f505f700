/*
 * A list of Year values read from a years element with year children.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Years extends LibraryObjects<Year>
{
	@Override
	public String getTag()
	{
		return "years";
	}
	
	@Override
	public String getItemTag()
	{
		return "year";
	}
}
