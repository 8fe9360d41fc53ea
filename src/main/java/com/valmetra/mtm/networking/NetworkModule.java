package com.valmetra.mtm.networking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brareren.hicarelibrary.common.Constants;
import com.valmetra.mtm.R;
import com.valmetra.mtm.app.AdherenceApplication;

import java.io.File;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's network layer: an OkHttp client with a response cache in the given file, a
 * Retrofit (Gson, RxJava 1) on the backend base URL, the NetworkService on it and the Service
 * wrapping that. The base URL is the "server_base_url" preference, else R.string.server_base_url.
 */
@Module
public class NetworkModule {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final File cacheFile;

    public NetworkModule(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    @Provides
    @Singleton
    public OkHttpClient provideCall() {
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheFile, CACHE_SIZE))
                .build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(AdherenceApplication.getAppContext()))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public NetworkService providesNetworkService(Retrofit retrofit) {
        return retrofit.create(NetworkService.class);
    }

    @Provides
    @Singleton
    public Service providesService(NetworkService networkService) {
        return new Service(networkService);
    }

    /**
     * Read when the Retrofit is built; Retrofit needs it to end with "/".
     */
    private static String getBaseUrl(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String url = pref.getString(Constants.SharedPrefs.SERVER_BASE_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.server_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
