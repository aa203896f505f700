package com.miravan.anyplayiptv.config;

import android.content.res.Resources;

public interface IConstants {

    // Keys of the remote control (UIControlManager maps the key codes to them)
    enum BUTTON { UP, DOWN, LEFT, RIGHT, CENTER, BACK }

    // Theme for drawables and colours taken from resources: none, the resources' own
    Resources.Theme THEME = null;

    // Logs
    boolean CHECK_THREAD_SHOW = false;
    boolean APP_EVENT_LOGGER_SHOW = false;

    // Channel selection wraps around at the first and last channel
    boolean NEED_REVERS = true;
    // An empty EPG icon is replaced by a fixed image URL
    boolean TV_PROGRAMS_ICON_TMP = false;

    // Image cache file names: generated and kept in the DB, else the sanitised URL, else the URL's file name
    boolean USE_DATABASE_IMAGE_FILENAMES = true;
    boolean USE_LONG_IMAGE_FILENAMES = false;

    // Download cache: 60% of free space, capped at 300 MB unless dynamic
    boolean USE_DYNAMIC_CACHE = false;
}
