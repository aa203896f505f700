/*
 * Reads one XML element into a flat record. The text of each child element is kept as a tag/text
 * pair, and text outside any child becomes the single value. Subclasses name the element through
 * getTag, and their getters look fields up by tag.
 */
package com.miravan.anyplayiptv.main.managers.library.base;

import androidx.core.util.Pair;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public abstract class LibraryObject extends LibraryBase {
    String value;
    protected ArrayList<Pair<String,String>> values;

    public String getValue() { return value; }
    public String getValue(String name) {
        if (values == null) return null;

        // Matching uses contains, not equality, and the first pair in document order wins, so a
        // lookup for "rating" also matches a "rating_kp" pair that comes earlier.
        for (int i = 0; i < values.size(); i++)
            if (values.get(i).first.contains(name)) return values.get(i).second;
        return null;
    }

    public void parse(XmlPullParser parser, int skip) throws Exception {
        int eventType = parser.getEventType();
        String startTag = null;
        String tag = getTag();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                startTag = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (tag != null && tag.equalsIgnoreCase(parser.getName())) return;
                startTag = null;
            } else if (eventType == XmlPullParser.TEXT) {
                if (startTag != null) {
                    if (values == null) values = new ArrayList<>();
                    values.add( new Pair<>(startTag,parser.getText()) );
                } else value = parser.getText();
            }
            eventType = parser.next();
        }
    }

    public abstract String getTag();
}
