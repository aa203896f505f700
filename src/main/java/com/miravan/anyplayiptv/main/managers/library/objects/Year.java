/*
 * A single library value read from a year element.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;

public class Year extends LibraryObject
{
	@Override
	public String getTag()
	{
		return "year";
	}
}
