/*
 * Keeps the application context and the Resources of the interface language in static fields for
 * the whole process. onCreate stores the context and then initialises the Project, the exception
 * handler and the database's start parameters, in that order. getStringUI reads every string
 * through the cached Resources.
 */
package com.miravan.anyplayiptv;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;

public class IPTVApplication extends Application {

    private static final String TAG = "IPTVApplication";

    private static Context appContext;
    private static Resources languageResources;
    private static String resourcesLanguage;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Project.getProject().init();
        L.setExceptionHandler();
        Project.getProject().getDBManager().setStartAppParameters();
    }

    public static Context getAppContext() {
        return appContext;
    }

    // Resources in the interface language of the setting "app_language", built again when it changes
    public static Resources getLanguageResources() {
        String language = Utils.getLanguage();
        // The null check on languageResources must come first, because contentEquals throws on a
        // null resourcesLanguage; the two fields are always set together.
        if (languageResources == null || !language.contentEquals(resourcesLanguage)) {
            languageResources = Utils.isEmpty(language) ? Utils.setLanguageResource(TAG) : Utils.setLngResource(language);
            resourcesLanguage = Utils.getLanguage();
        }
        return languageResources;
    }

    public static String getStringUI(int resId) {
        return getLanguageResources().getString(resId);
    }
}
