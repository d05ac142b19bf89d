/*
 * Stores typed settings in one private SharedPreferences file as strings and parses them back on
 * read. Every public setter goes through saveSetting and every getter through getSetting with a
 * per-key default, so a key that was never written reads as that default. Both helpers ignore a
 * null context and swallow exceptions: a failed write is lost silently and a failed read returns
 * the default.
 */
package com.garterix.video902.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class ToySettingManager implements ISettingConstantsToy {

    private static final String NAME_SHARPREFS = "app_prefs";

    /**
     * apply updates memory at once and writes to disk later, so a following getSetting already
     * sees the new value.
     */
    private static void saveSetting(final Context context, final String key, final String value) {
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(NAME_SHARPREFS, Context.MODE_PRIVATE);

                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(key, value);

                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A key stored earlier as a non-string type makes getString throw ClassCastException, which is
     * caught here and also yields defValue.
     */
    private static String getSetting(final Context context, final String key, final String defValue) {
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(NAME_SHARPREFS, Context.MODE_PRIVATE);

                if (prefs != null) {
                    return prefs.getString(key, defValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defValue;
    }

    private static final String DEFAULT_RATE_APP = "false";
    public static void setRateApp(Context context, boolean isRateOK) {
        saveSetting(context, KEY_RATE_APP, String.valueOf(isRateOK));
    }
    public static boolean getRateApp(Context context) {
        String value = getSetting(context, KEY_RATE_APP, DEFAULT_RATE_APP);
        // parseBoolean returns true only for "true", ignoring case, so any other stored text reads
        // as false.
        return Boolean.parseBoolean(value);
    }

    private static final String DEFAULT_PIVOT_TIME = "0";
    public static void setPivotTime(Context context, long time) {
        saveSetting(context, KEY_PIVOT_TIME, String.valueOf(time));
    }
    public static long getPivotTime(Context context) {
        String value = getSetting(context, KEY_PIVOT_TIME, DEFAULT_PIVOT_TIME);
        // Parsing happens outside getSetting's try, so stored text that is not a number throws
        // NumberFormatException here instead of returning the default.
        return Long.parseLong(value);
    }

    private static final String DEFAULT_COUNT_OPEN = "0";
    public static void setOpenApp(Context context, long value) {
        saveSetting(context, KEY_COUNT_OPEN_APP, String.valueOf(value));
    }

    public static long getOpenApp(Context context) {
        String value = getSetting(context, KEY_COUNT_OPEN_APP, DEFAULT_COUNT_OPEN);
        return Long.parseLong(value);
    }

    private static final String DEFAULT_MEMBER_ID = "0";
    public static void setIdMember(Context context, int id) {
        saveSetting(context, KEY_MEMBER_ID, String.valueOf(id));
    }

    public static int getIdMember(Context context) {
        String value = getSetting(context, KEY_MEMBER_ID, DEFAULT_MEMBER_ID);

        return Integer.parseInt(value);
    }

    /**
     * With no saved value, getLockFunction returns true.
     */
    private static final String DEFAULT_LOCK_FUNCTION = "true";
    public static void setLockFunction(Context context, boolean isLock) {
        saveSetting(context, KEY_LOCK_FUNCTION, String.valueOf(isLock));
    }
    public static boolean getLockFunction(Context context) {
        String value = getSetting(context, KEY_LOCK_FUNCTION, DEFAULT_LOCK_FUNCTION);
        return Boolean.parseBoolean(value);
    }

    public static void setPatternData(Context context, String data) {
        saveSetting(context, KEY_PATTERN_DATA, data);
    }
    public static String getPatternData(Context context) {
        // Raw text with an empty default. Passing null to the setter removes the key through
        // putString, so it then reads back as "".
        return getSetting(context, KEY_PATTERN_DATA, "");
    }

    private static final String DEFAULT_TIME_SLEEP = "0";
    public static int getSleepMode(Context context) {
        String ret = getSetting(context, KEY_TIME_SLEEP, DEFAULT_TIME_SLEEP);
        return Integer.parseInt(ret);
    }

    public static void setSleepMode(Context context, int mode) {
        saveSetting(context, KEY_TIME_SLEEP, String.valueOf(mode));
    }

    public static void setPivotPlayTime(Context context, long time) {
        saveSetting(context, KEY_PIVOT_CHECK_PLAY_TIME, String.valueOf(time));
    }

    public static long getPivotPlayTime(Context context) {
        // This and getPlayTime reuse the pivot-time default, so both read 0 until they are set.
        String value = getSetting(context, KEY_PIVOT_CHECK_PLAY_TIME, DEFAULT_PIVOT_TIME);
        return Long.parseLong(value);
    }

    public static void setPlayTime(Context context, long time) {
        saveSetting(context, KEY_COUNT_TIME, String.valueOf(time));
    }

    public static long getPlayTime(Context context) {
        String value = getSetting(context, KEY_COUNT_TIME, DEFAULT_PIVOT_TIME);
        return Long.parseLong(value);
    }
}
