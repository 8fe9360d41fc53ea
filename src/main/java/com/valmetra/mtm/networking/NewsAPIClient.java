/*
 * Supplies one shared Retrofit instance, with Gson conversion and RxJava call adapters, aimed at
 * the root of the news feed URL. Each getClient call recomputes that root from the current
 * preference through getBaseUrl. The static cached instance is rebuilt only when the root has
 * changed, so an edited preference takes effect on the next call.
 */
package com.valmetra.mtm.networking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valmetra.mtm.R;
import com.valmetra.mtm.app.AdherenceApplication;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit (Gson, RxJava 1) for the news feed host: the scheme and host of the "news_feed_url"
 * preference, else of R.string.news_feed_url.
 */
public class NewsAPIClient {

    private static final String PREF_NEWS_FEED_URL = "news_feed_url";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        HttpUrl baseUrl = getBaseUrl(AdherenceApplication.getAppContext());
        if (retrofit == null || !retrofit.baseUrl().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static HttpUrl getBaseUrl(Context context) {
        String defaultUrl = context.getString(R.string.news_feed_url);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String url = pref.getString(PREF_NEWS_FEED_URL, defaultUrl);
        HttpUrl feedUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (feedUrl == null) {
            feedUrl = HttpUrl.get(defaultUrl);
        }
        // Retrofit rejects a base URL whose path does not end in a slash; resolving "/" drops path
        // and query but keeps scheme, host and port, so a feed value with path /feed/rss yields
        // the host root.
        return feedUrl.resolve("/");
    }
}
