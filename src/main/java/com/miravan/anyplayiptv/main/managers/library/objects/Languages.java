/*
 * A list of Language values read from a langs element with lang children.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;

public class Languages extends LibraryObjects<Language>
{
	@Override
	public String getTag()
	{
		return "langs";
	}
	
	@Override
	public String getItemTag()
	{
		return "lang";
	}
}
