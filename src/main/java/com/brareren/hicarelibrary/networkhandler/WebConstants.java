package com.brareren.hicarelibrary.networkhandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;

/**
 * Backend addresses, read from the default SharedPreferences (keys in Constants.SharedPrefs), with
 * the string resources server_base_url and web_socket_url as defaults.
 */
public class WebConstants {

    private WebConstants() {
    }

    /**
     * Base URL of the REST service, ending with "/" (for example "http://host:8080/").
     */
    public static String getExportServiceBaseUrl(Context context) {
        String url = read(context, Constants.SharedPrefs.SERVER_BASE_URL, R.string.server_base_url);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Host, port and path of the chat socket without scheme (for example "host:8080"); callers
     * add "wss://" and "/join".
     */
    public static String getSocketBaseUrl(Context context) {
        return read(context, Constants.SharedPrefs.WEB_SOCKET, R.string.web_socket_url);
    }

    private static String read(Context context, String key, int defaultRes) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String value = pref.getString(key, null);
        return TextUtils.isEmpty(value) ? context.getString(defaultRes) : value;
    }
}
