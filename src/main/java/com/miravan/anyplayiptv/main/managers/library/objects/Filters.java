/*
 * Reads a filter element into three option lists, genres, years and languages, by handing each
 * matching child element to the parser of its list. Other content is ignored, and parsing ends at
 * the closing filter tag.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;

import org.xmlpull.v1.XmlPullParser;

public class Filters extends LibraryObject {
    Years years = new Years();
    Genres genres = new Genres();
    Languages languages = new Languages();

    public Years getYears() { return years; }
    public Genres getGenres() { return genres; }
    public Languages getLanguages() { return languages; }

    @Override
    public String getTag() { return "filter"; }

    @Override
    public void parse(XmlPullParser parser, int skip) throws Exception {
        int eventType = parser.getEventType();
        String tag = getTag();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Each list parser is called while still on its own start tag, so it sees its list
                // tag, and it returns at that tag's close before this loop advances.
                if (name.equalsIgnoreCase("genres")) genres.parse(parser,0);
                else if (name.equalsIgnoreCase("years")) years.parse(parser,0);
                else if (name.equalsIgnoreCase("langs")) languages.parse(parser,0);
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equalsIgnoreCase(tag)) return;
            }
            eventType = parser.next();
        }
    }
}
