package com.calmerix.learnenglishbc;

import com.parse.ParseHost;

/** The app's MyApplication, as Robolectric creates it for each test (robolectric.properties). */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Runs before MyApplication.onCreate calls Parse.initialize on this test's new
        // Application.
        ParseHost.forgetPreviousApplication();
        super.onCreate();
    }
}
