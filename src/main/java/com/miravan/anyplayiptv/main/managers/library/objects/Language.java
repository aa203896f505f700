/*
 * A single library value read from a lang element.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;

public class Language extends LibraryObject
{
	@Override
	public String getTag()
	{
		return "lang";
	}
}
