package com.lorsatix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the app's "share_data" SharedPreferences, used for the ad counters and the
 * reward-video flag. getData returns the given default when the key was never saved.
 */
public class ShareprefereUtil {

    private static final String FILE_NAME = "share_data";

    private static ShareprefereUtil shareprefereUtil;
    private Context mContext;
    private SharedPreferences sharedPreferences;

    private ShareprefereUtil(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context, so an Activity passed in is not held. A new application
     * (a new process) gets a new instance.
     */
    public static ShareprefereUtil getInstance(Context context) {
        // Falls back to the given context only when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by reference, so only a different application context replaces the cached
        // instance.
        if (shareprefereUtil == null || shareprefereUtil.mContext != app) {
            shareprefereUtil = new ShareprefereUtil(app);
        }
        return shareprefereUtil;
    }

    public void saveData(String key, boolean value) {
        // apply writes to disk in the background; a getData right after still sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void saveData(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void saveData(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getData(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Reading a key that was saved with another type throws ClassCastException.
     */
    public int getData(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getData(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }
}
