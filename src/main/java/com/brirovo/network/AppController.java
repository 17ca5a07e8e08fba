/*
 * Keeps a static handle to itself in onCreate() so that getInstance() can return the running
 * Application, and offers clearData() to wipe the app's stored state.
 */
package com.brirovo.network;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * The app's Application object (declared as android:name in the manifest). getInstance() gives
 * the running instance; clearData() wipes what the app has stored on the device.
 */
public class AppController extends Application {
    /**
     * null until onCreate() has run.
     */
    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Empties every SharedPreferences file and deletes the app's files, databases and caches. The
     * native library folder is left alone.
     */
    public void clearData() {
        File appDir = new File(getApplicationInfo().dataDir);
        File prefsDir = new File(appDir, "shared_prefs");
        String[] prefsFiles = prefsDir.list();
        if (prefsFiles != null) {
            for (String file : prefsFiles) {
                if (file.endsWith(".xml")) {
                    // "settings.xml" is opened as "settings"; clear().commit() empties the
                    // preferences object in this process as well as its file, which deleting the
                    // file alone would not do.
                    getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        String[] children = appDir.list();
        if (children != null) {
            for (String child : children) {
                if (!child.equals("lib")) {
                    // Everything under the data folder except "lib" goes, including the
                    // shared_prefs folder just emptied above.
                    delete(new File(appDir, child));
                }
            }
        }
        delete(getCacheDir());
    }

    /**
     * Depth first: a folder's contents are removed before the folder, since File.delete() cannot
     * remove a folder that still has contents. Failures are not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
