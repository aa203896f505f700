/*
 * A library entry whose fields are read by key from the inherited value list, and which can load
 * its detail document from its url. load adds the locale to the url and, if a cached XML file
 * exists, parses it on a background thread. It then always fetches the url again to refresh that
 * cache, and calls back from the network path only when no cache was served. loadByFile
 * pull-parses the file into top-level values, a Film from the details block and an Items list,
 * then queues poster downloads before calling back.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import androidx.core.util.Pair;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.XmlTvParser;
import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Item extends LibraryObjects<Collection>
{
	/**
	 * Tag used for every log line written by this class.
	 */
	public static final String N = "Item";
	
	@Override
	public String getTag()
	{
		return "item";
	}
	
	@Override
	public String getItemTag()
	{
		// Null because an item has no repeated child element of its own.
		return null;
	}
	
	public String getId()
	{
		return getValue("id");
	}
	
	public String getName()
	{
		return getValue("name");
	}
	
	public String getAdded()
	{
		return getValue("added");
	}
	
	public String getType()
	{
		return getValue("type");
	}
	
	public String getLogo()
	{
		return getValue("logo");
	}
	
	public String getPoster()
	{
		return getValue("poster");
	}
	
	public String getUrl()
	{
		return getValue("url");
	}
	
	public String getYear()
	{
		return getValue("year");
	}
	
	public String getLength()
	{
		return getValue("length");
	}
	
	public String getGenres()
	{
		return getValue("genres");
	}
	
	public String getCountries()
	{
		return getValue("countries");
	}
	
	public String getRating()
	{
		return getValue("rating");
	}
	
	public String getDirector()
	{
		return getValue("director");
	}
	
	public String getActors()
	{
		return getValue("actors");
	}
	
	public String getDescription()
	{
		return getValue("description");
	}
	
	/**
	 * Kept apart from the "name" value, and loadByFile never sets it; the parsed name is passed to
	 * the callback instead.
	 */
	String title;
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getAgeMpaa()
	{
		return getValue("age-mpaa");
	}
	
	/**
	 * Reports an empty url through the callback with an error, and otherwise delegates with the
	 * item's own url.
	 */
	public void load(final String lang, final LibraryManager.CallbackItem c) throws Exception
	{
		String url = getUrl();
		if (Utils.isEmpty(url))
		{
			L.log(N, "load(): #1 : Error! : url = null : locale = " + lang + " : -> return", "Library", 4);
			c.done(null, null, null, null, new Exception("Пустой url"));
			return;
		}
		load(url, lang, c);
	}
	
	/**
	 * An empty url argument falls back to the item's own url before the same empty check is
	 * applied.
	 */
	public void load(String url, final String lang, final LibraryManager.CallbackItem c) throws Exception
	{
		if (Utils.isEmpty(url))
			url = getUrl();
		
		if (Utils.isEmpty(url))
		{
			L.log(N, "load(): #2 : Error! : url = null : locale = " + lang + " : -> return", true, true, "Library", 4);
			c.done(null, null, null, null, new Exception("Пустой url"));
			return;
		}
		
		// For a url X and lang "de" this gives "X?locale=de", so each language gets its own cache
		// entry.
		String u = Utils.isEmpty(lang) ? url :
			url + "?locale=" + lang;
		
		final String cacheXML = Utils.getCacheXML(u);
		boolean has = false;
		File chFile = cacheXML == null ? null : new File(cacheXML);
		
		// The cached copy is parsed on its own thread, so the callback can fire from there before
		// the network request finishes.
		if (chFile != null && chFile.exists())
		{
			// Загружать из файла
			Thread thread = new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null)
			{
				@Override
				public void run()
				{
					loadByFile(cacheXML, c);
				}
			});
			
			thread.start();
			
			has = true;
		}
		
		// Effectively final copy of has, so the lambda below can read it.
		final boolean has2 = has;
		
		// The fetch runs even when the cache was served. Each failure path reports only when has2
		// is false, so a call gets its result from either the cache thread or the network result,
		// not both.
		Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(), u, (context, is, ex) ->
		{
			if (ex != null)
			{
				if (!has2)
					c.done(null, null, null, null, new Exception("#1 " + ex.getMessage()));
				return;
			}
			
			try
			{
				copyStream(is, cacheXML);
			}
			catch (Exception e)
			{
				if (!has2)
					c.done(null, null, null, null, new Exception("#2 " + e.getMessage()));
				return;
			}
			
			// The cache was already delivered, so the fresh download is only stored for the next
			// load.
			if (has2)
				return;
			
			loadByFile(cacheXML, c);
		});
	}
	
	/**
	 * Any exception, whether from opening, parsing or a nested parse, is logged, the stream is
	 * closed and the error goes to the callback. On success, poster downloads are queued first and
	 * then film, serials, the last id text and the last name text are passed on.
	 */
	private void loadByFile(String path, LibraryManager.CallbackItem c)
	{
		Film film = null;
		Items serials = null;
		String tid = null, title = null;
		InputStream is = null;
		
		try
		{
			is = new FileInputStream(path);
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, null);
			
			int eventType = parser.getEventType();
			
			// Top-level item fields are read only until a details or items block is met
			boolean in_XMLCOM = true, in_ID = false, in_Name = false, in_poster = false, in_description = false, in_rating = false, in_countries = false, in_year = false, in_age = false, in_genres = false;
			
			// Labelled so that a large items list can end the whole loop; control then continues
			// to is.close().
			tag:
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					String name = parser.getName();
					if (name.equalsIgnoreCase("details"))
					{
						// Moves one event past the details start tag before Film.parse receives
						// the parser, whereas Items.parse below gets the parser still on its start
						// tag.
						parser.next();
						
						film = new Film();
						film.parse(parser, 0);
						
						// Once a details or items block has been parsed, later id, name and other
						// text is no longer stored as this item's values.
						in_XMLCOM = false;
					}
					if (name.equalsIgnoreCase("items"))
					{
						serials = new Items();
						
						serials.parse(parser, 0);
						
						// With 40 entries, for example, parsing stops here and the rest of the
						// document is never read.
						if (serials.getCount() >= 36)
							break tag;
						
						in_XMLCOM = false;
					}
					// Each flag is set on its start tag and cleared on its end tag; nesting of the
					// same tag name is not counted.
					if (name.equalsIgnoreCase("id"))
						in_ID = true;
					if (name.equalsIgnoreCase("name"))
						in_Name = true;
					if (name.equalsIgnoreCase("poster"))
						in_poster = true;
					if (name.equalsIgnoreCase("description"))
						in_description = true;
					if (name.equalsIgnoreCase("rating"))
						in_rating = true;
					if (name.equalsIgnoreCase("countries"))
						in_countries = true;
					if (name.equalsIgnoreCase("year"))
						in_year = true;
					if (name.equalsIgnoreCase("age"))
						in_age = true;
					if (name.equalsIgnoreCase("genres"))
						in_genres = true;
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String name = parser.getName();
					if (name.equalsIgnoreCase("id"))
						in_ID = false;
					if (name.equalsIgnoreCase("name"))
						in_Name = false;
					if (name.equalsIgnoreCase("poster"))
						in_poster = false;
					if (name.equalsIgnoreCase("description"))
						in_description = false;
					if (name.equalsIgnoreCase("rating"))
						in_rating = false;
					if (name.equalsIgnoreCase("countries"))
						in_countries = false;
					if (name.equalsIgnoreCase("year"))
						in_year = false;
					if (name.equalsIgnoreCase("age"))
						in_age = false;
					if (name.equalsIgnoreCase("genres"))
						in_genres = false;
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// Pairs are appended, never replaced, so loading the same item twice adds a
					// second pair for each key; tid and title keep the last text seen.
					if (in_ID && in_XMLCOM)
					{
						tid = parser.getText();
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("id", tid));
					}
					if (in_Name && in_XMLCOM)
					{
						title = parser.getText();
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("name", title));
					}
					if (in_poster && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("poster", parser.getText()));
					}
					if (in_description && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("description", parser.getText()));
					}
					if (in_rating && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("rating", parser.getText()));
					}
					if (in_countries && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("countries", parser.getText()));
					}
					if (in_year && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("year", parser.getText()));
					}
					if (in_age && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("age", parser.getText()));
					}
					if (in_genres && in_XMLCOM)
					{
						if (values == null)
							values = new ArrayList<>();
						values.add(new Pair<>("genres", parser.getText()));
					}
				}
				
				eventType = parser.next();
			}
			
			// Only reached on success; the catch block closes the stream quietly instead.
			is.close();
		}
		catch (Exception e)
		{
			L.log(N, "load(): Error! : file = " + path + " : ex = " + e.getMessage(), "Library", 4);
			XmlTvParser.closeQuietly(is);
			c.done(null, null, null, null, e);
			return;
		}
		
		// Runs before the callback, so downloads are already queued when the caller receives the
		// result.
		downloadFirstImages(serials, film);
		
		c.done(film, serials, tid, title, null);
	}
	
	/**
	 * Gathers poster urls in this order: the item's own, the film's, then the series entries'.
	 * Nulls from checkPosterUrl are skipped, and the loop stops once the list passes 18. With both
	 * the first two present, the loop adds 17 more, giving 19 at most.
	 */
	void downloadFirstImages(Items serials, Film film)
	{
		List<String> list = new ArrayList<>();
		
		String t = Utils.checkPosterUrl(getPoster());
		
		if (t != null)
			list.add(t);
		
		if (film != null)
		{
			t = Utils.checkPosterUrl(film.getPosterUrl());
			
			if (t != null)
				list.add(t);
		}
		
		if (serials != null)
		{
			for (Item s: serials.getItems())
			{
				t = Utils.checkPosterUrl(s.getPoster());
				
				if (t != null)
					list.add(t);
				
				if (list.size() > 18)
					break;
			}
		}
		
		Project.getProject().getImageManager().downloadImages(list, 220, true);
	}
	
	/**
	 * Plain state set by callers; parsing here never touches it.
	 */
	float progress;
	
	public float getProgress()
	{
		return progress;
	}
	
	public void setProgress(float progress)
	{
		this.progress = progress;
	}
	
	boolean viewed;
	
	public boolean isViewed()
	{
		return viewed;
	}
	
	public void setViewed(boolean viewed)
	{
		this.viewed = viewed;
	}
}
