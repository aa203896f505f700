/*
 * Holds a film's details read from a details element; each getter returns the text of the first
 * child whose tag contains the given key, or null when there is none.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;

public class Film extends LibraryObject {
    @Override
    public String getTag() { return "details"; }

    public String getId() { return getValue("id"); }
    public String getName() { return getValue("name"); }
    public String getPosterUrl() { return getValue("poster"); }
    public String getYear() { return getValue("year"); }
    public String getLength() { return getValue("length"); }
    public String getGenres() { return getValue("genres"); }
    public String getCountries() { return getValue("countries"); }
    public String getRating() { return getValue("rating"); }
    /**
     * The key "rating" is also contained in "rating_kp" and "rating_imdb", so getRating returns
     * whichever of these three comes first in the element.
     */
    public String getRatingKp() { return getValue("rating_kp"); }
    public String getRatingImdb() { return getValue("rating_imdb"); }
    public String getDirector() { return getValue("director"); }
    public String getActors() { return getValue("actors"); }
    public String getDescription() { return getValue("description"); }
    public String getAgeMpaa() { return getValue("age-mpaa"); }
    public String getStreamUrl() { return getValue("stream_url"); }
}
