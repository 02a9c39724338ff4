package com.calmerix.learnenglishbc;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.parse.Parse;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class MyApplication extends Application {
    /**
     * Label sent with the analytics events.
     */
    public static String sourceTag = BuildConfig.VERSION_NAME;
    /**
     * "vi" or "en": the device's language when the app starts.
     */
    public static String language = "en";

    private static MyApplication instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: getPreferences reads this instance, and Application.onCreate runs before any
        // activity or service.
        instance = this;
        // Read once at start; a later locale change leaves language as it was until the process
        // restarts.
        language = "vi".equals(Locale.getDefault().getLanguage()) ? "vi" : "en";
        // Parse push: the ids are read from the manifest's com.parse meta-data.
        Parse.initialize(this);
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /**
     * Synchronized so two threads asking at once still share one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return tracker;
    }
}
