/*
 * Reads one String value from the app's default SharedPreferences, the same store the tests write
 * with PreferenceManager.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    /**
     * @description 从默认SharedPreferences中读取key对应的值，没有时返回defValue
     */
    public static String obtainData(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
