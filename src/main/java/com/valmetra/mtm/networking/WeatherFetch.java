package com.valmetra.mtm.networking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.mtm.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Reads the current weather of a city from the weather service (OpenWeatherMap-style reply:
 * weather[0].main/id, main.temp in Celsius, dt, sys.sunrise/sunset in seconds). The service URL is
 * the "weather_url" preference, else R.string.weather_url. Blocking: call it off the main thread.
 */
public class WeatherFetch {

    private static final String TAG = WeatherFetch.class.getSimpleName();
    private static final String PREF_WEATHER_URL = "weather_url";

    /**
     * Returns the reply as a JSONObject, or null when the request fails or the reply's "cod" is
     * not 200.
     */
    public static JSONObject getJSON(Context context, String city) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(Uri.parse(getWeatherUrl(context)).buildUpon()
                    .appendQueryParameter("q", city)
                    .appendQueryParameter("units", "metric")
                    .build().toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder json = new StringBuilder(1024);
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line).append("\n");
            }
            reader.close();

            JSONObject data = new JSONObject(json.toString());
            if (data.optInt("cod") != 200) {
                return null;
            }
            return data;
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getJSON", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String getWeatherUrl(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String url = pref.getString(PREF_WEATHER_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.weather_url);
        }
        return url;
    }
}
