/*
 * Static helpers that turn a JSON field that is absent or JSON null into "", URL-encode text as
 * UTF-8 form data, and test a string for content. They keep no state.
 */
package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JsonUtils {

    /**
     * @description key对应的文本，key不存在或为null时返回""
     */
    public static String validStringIsNull(JSONObject object, String key) {
        // isNull is true both for a missing key and for JSONObject.NULL, and on NULL optString
        // would give the text "null", so the check comes first.
        return object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * @description 按UTF-8进行URL编码
     */
    public static String encode(String text) {
        try {
            // Spaces become '+' and other reserved or non-ASCII characters become %XX bytes. The
            // JVM always supports UTF-8, so the catch is not reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return true when the text has content (not null, not empty)
     */
    public static boolean checkStringIsNull(String text) {
        return !TextUtils.isEmpty(text);
    }
}
