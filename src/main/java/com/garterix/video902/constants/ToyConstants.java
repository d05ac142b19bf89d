/*
 * Shared compile-time constants for keys, paths, timings, UI type codes and feature switches.
 * Classes that implement this interface, such as ToyAdapter, use them unqualified. Several values
 * branch on DEBUG, and because DEBUG is false the second branch of each such choice is the one in
 * effect.
 */
package com.garterix.video902.constants;

public interface ToyConstants {
    String YOUR_CONTACT_EMAIL = "contact@app.example";

    String TAG = "DCM";
    boolean DEBUG = false;
    String DATABASE_FIRE_BASE_URL = "https://sample-db.example/";
    String FORMAT_CACHE = ".vdata";
    String KEY_VIDEO_ID = "video_id";
    String PLAYLISTS_PATH ="playlists";
    String CHANNEL_PATH ="channels";
    String KEY_PLAYLIST_ID = "playlist_id";
    String KEY_IS_PLAY = "is_play";
    /**
     * With DEBUG false this evaluates to 10 * 1000, giving 10000.
     */
    long FAST_FORWARD_DELTA_SEEK = DEBUG ? 5 * 1000 : 10 * 1000;
    long REWIND_DELTA_SEEK = DEBUG ? 5 * 1000 : 10 * 1000;
    long TIME_OUT_MAX_TIME_WAIT = 10 * 1000;
    int ACTION_PLAY_NOW = 1;
    int ACTION_PLAY_NEXT = 2;
    int ACTION_ADD_QUEUE = 3;
    String ACTION_FAV = ".ACTION_FAV";
    String ACTION_DOWNLOAD = ".ACTION_DOWNLOAD";
    int REMIND_TIME_INTERVAL = 1;
    int NUMBER_LAUNCH_TIMES = DEBUG ? 1 : 5;
    String URL_TERM_OF_USE = "https://policy.example/privacy-policy.html";
    String URL_PRIVACY_POLICY = "https://policy.example/privacy-policy.html";
    String URL_DEFAULT_MORE_APPS = "https://storage.example/more_apps.json?alt=media&token=YOUR_TOKEN";
    String KEY_GO_BACK_SCREEN = "start_from";
    String KEY_FB_PLL = "pll";
    String KEY_OFFLINE_DATA = "offline_data";
    /**
     * ANDed with a literal false, this is false whatever DEBUG holds, and the same applies to
     * ALLOW_MORE_APP_ASK and ASK_PREMIUM_SPLASH.
     */
    boolean TEST_IAP = DEBUG && false;
    boolean ALLOW_MORE_APP_ASK = DEBUG && false;
    long TIME_MORE_APP = DEBUG ? 2 * 1000 : 8 * 1000;
    long DELAY_TIME_PREMIUM_BACK = DEBUG ? 1 * 1000 : 3 * 1000;
    int NUMBER_INSTALL_DAYS = DEBUG ? 0 : 0;
    int DEFAULT_RATE_VIEW_ADS = DEBUG ? 2 : 1;
    int DEFAULT_RATE_DOWNLOAD_ADS = DEBUG ? 2 : 1;
    String FILE_CONFIGURE = "config.json";
    boolean IS_VERTICAL_VIDEO = false;
    String URL_FORMAT_LINK_APP = "https://play.google.com/store/apps/details?id=%1$s";
    String KEY_ALLOW_REFRESH = "allow_refresh";
    String DIR_DOWNLOADED = "downloaded";
    long TIMER_WAIT = 1500;
    /*Sale off*/
    boolean ASK_PREMIUM_SPLASH = DEBUG && false;
    long SALE_OFF_TIMER =DEBUG ? 2 * 1000 : 2 * 1000;
    /**ui*/
    int NUM_COLUMN_VERTICAL = 3;
    int NUM_COLUMN_HORI = 2;
    int TYPE_TAB_VIDEO = 1;
    int TYPE_TAB_PLAYLIST = 2;
    int TYPE_TAB_FAVORITE = 3;
    int TYPE_CREATE_PATTERN = 6;
    int TYPE_CONFIRM_PATTERN = 7;
    int TYPE_CHECK_PATTERN = 8;

    int TYPE_SEARCH = 10;
    int TYPE_TAB_DOWNLOAD = 11;
    int TYPE_DETAIL_PLAYLIST = 5;
    String KEY_IS_TAB = "is_tab";
    /**
     * Layout codes compared in ToyAdapter, where only TYPE_UI_GRID selects the grid layout and
     * resizes items, and the adapter treats every other value as a list.
     */
    int TYPE_UI_LIST = 1;
    int TYPE_UI_GRID = 2;
    String KEY_TYPE_FRAGMENT = "type";
    String KEY_TYPE_PATTERN = "type_pattern";
    String TAG_FRAGMENT_DETAIL_SEARCH = "TAG_FRAGMENT_DETAIL_SEARCH";
    String TAG_FRAGMENT_DETAIL_PLAYLIST = "TAG_FRAGMENT_DETAIL_PLAYLIST";
    String KEY_QUERY = "query";
    int MAX_VIDEO_IN_PLAYLIST = 4;
    String KEY_INDEX = "KEY_INDEX";
    String KEY_IS_FAV = "is_fav";
    boolean RANDOM_DATA = true;

    int PRELOAD_TIME_S = DEBUG ? 20 : 20;
    String DIR_TEMP = ".temp";
    String PATH_PKG = "hash";
    /*sleep timer*/
    int MAX_SLEEP_MODE = DEBUG ? 240 : 240;    /*minute*/
    int MIN_SLEEP_MODE = DEBUG ? 5 : 5;        /*minute*/
    int STEP_SLEEP_MODE = DEBUG ? 5 : 5;        /*minute*/
    int COMPLEX_OFFSET = 1;
    int COMPLEX_RANGE_NUMBER = 10;
    int SIMPLE_RANGE_NUMBER = 10;
    /**
     * Evaluates to 1 * 60 * 1000, giving 60000.
     */
    int ONE_MINUTE = 1 * 60 * 1000;
    String URL_IMAGE_DEFAULT_FOR_CHROME_CAST = "https://lh3.googleusercontent.com/lyKoaaWhvlgxMdjFdjuF9y7onxFpICwNGwRJV7ScdLeG_OVgLQvyO2rYLdjo5ol09JzD=s360-rw";
}
