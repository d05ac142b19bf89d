/*
 * Preference keys that ToySettingManager stores, plus one day in milliseconds.
 */
package com.garterix.video902.setting;

public interface ISettingConstantsToy {

    String KEY_UPDATE_MSG = "update_message";
    String KEY_VERSION_CODE = "version_code";
    String KEY_LINK_UPDATE = "link_update";

    String KEY_RATE_APP = "rate_app";
    String KEY_PIVOT_TIME = "pivot_time";
    /**
     * The stored key text must stay as written, or previously saved open counts would no longer be
     * found.
     */
    String KEY_COUNT_OPEN_APP = "cout_open_app";

    String KEY_MEMBER_ID = "member_id";
    String KEY_LOCK_FUNCTION = "lock_function";
    String KEY_PATTERN_DATA = "pattern_data";
    String KEY_TIME_SLEEP = "sleep_timer";
    String KEY_PIVOT_CHECK_PLAY_TIME = "pivot_play_time";
    String KEY_COUNT_TIME = "count_play_time";
    String KEY_IS_BAN = "isBanned";

    /**
     * 24×60×60 is 86400 as an int, and ×1000L widens the product to the long 86,400,000.
     */
    long ONE_DAY = 24*60*60*1000L;

}
