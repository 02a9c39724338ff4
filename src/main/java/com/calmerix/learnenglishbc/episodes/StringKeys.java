/*
 * Constant lookup keys for localized texts; the tests read them through DatabaseHelper.getText
 * with a flag that chooses Vietnamese or English.
 */
package com.calmerix.learnenglishbc.episodes;

/**
 * Keys of the localized texts in tbl_lang.
 */
public final class StringKeys {
    /**
     * A value must match a key in tbl_lang exactly; the tests expect an unknown key to give an
     * empty string.
     */
    public static final String APP_DESCRIPTION = "app_description";
    public static final String AUTOSCROLL_OFF = "autoscroll_off";
    public static final String AUTOSCROLL_ON = "autoscroll_on";
    public static final String CHOOSE_LANGUAGE = "choose_language";
    public static final String PRESS_BACK_AGAIN = "press_back_again";
    public static final String LESSON = "lesson";
    public static final String LOADING = "loading";
    public static final String LISTEN_ALL = "listen_all";
    public static final String LISTEN_SINGLE = "listen_single";
    public static final String SAVED = "saved";
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    public static final String VIEW_NOW = "view_now";
    public static final String VIEW_LATER = "view_later";
    public static final String DOWNLOADING_DATA = "downloading_data";
    /**
     * Named in camel case unlike the rest, but used the same way.
     */
    public static final String downloadTitle = "download_title";
    public static final String downloadCancel = "download_cancel";
}
