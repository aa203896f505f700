/*
 * Parses an XML list element into typed items, each created by reflection from the subclass's type
 * argument and filled by its own parse. Text of other children goes into the inherited tag/text
 * pairs. A subclass picks the list and item tags and may claim child elements first through the
 * parse(String, XmlPullParser) hook.
 */
package com.miravan.anyplayiptv.main.managers.library.base;

import androidx.core.util.Pair;

import com.miravan.anyplayiptv.main.managers.library.LibraryManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class LibraryObjects<T> extends LibraryObject {
    protected List<T> itemsList;

    /**
     * Reads the type argument from the direct generic superclass, so it works only for a class
     * that extends LibraryObjects with a concrete type, and the item class needs a no-argument
     * constructor.
     */
    Class<T> getTypeParameterClass() {
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<T>) superClass.getActualTypeArguments()[0];
    }

    T createContents() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        return getTypeParameterClass().getDeclaredConstructor().newInstance();
    }

    public int getCount() { return itemsList == null ? 0 : itemsList.size(); }
    public T getItem(int index) { return itemsList == null ? null : itemsList.get(index); }
    public List<T> getItems() { return itemsList; }

    public abstract String getItemTag();

    /**
     * Hook run on every start tag before the default handling; returning true means the subclass
     * consumed the element and it is otherwise ignored.
     */
    public Boolean parse(String tag, XmlPullParser parser) throws Exception { return false; }
    public void load(String url, LibraryManager.Callback callback) throws Exception {}

    @Override
    public void parse(XmlPullParser parser, int skip) throws Exception {
        int eventType = parser.getEventType();
        String startTag = null;
        String tag = getTag();
        String tag_item = getItemTag();
        this.values = new ArrayList<>();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (!parse(name, parser)) {
                    // The itemsList check lets only the first matching list tag create the list,
                    // so a later tag of the same name does not reset it.
                    if (tag != null && tag.equalsIgnoreCase(name) && this.itemsList == null) {
                        this.itemsList = new ArrayList<>();
                    } else if (tag_item != null && tag_item.equalsIgnoreCase(name)) {
                        T contents = createContents();
                        // Moves past the item's own start tag so that the item's parse starts on
                        // its content and returns at its closing tag.
                        parser.next();
                        if (contents instanceof LibraryObjects) {
                            ((LibraryObjects) contents).parse(parser, 0);
                        } else ((LibraryObject) contents).parse(parser, 0);
                        // Skipped items are still parsed fully so the parser moves past them; with
                        // skip 36 the first 36 items are dropped and the next 36 are kept.
                        if (skip > 0) skip--;
                        else {
                            if (this.itemsList == null) this.itemsList = new ArrayList<>();
                            this.itemsList.add(contents);
                        }
                        // Stop after one page of items
                        if (this.itemsList == null || this.itemsList.size() >= 36) return;
                    } else {
                        startTag = name;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (tag != null && tag.equalsIgnoreCase(name)) return;
                if (startTag != null && name.contains(startTag)) startTag = null;
            } else if (eventType == XmlPullParser.TEXT) {
                if (startTag != null) this.values.add( new Pair<>(startTag,parser.getText()) );
            }
            eventType = parser.next();
        }
    }
}
