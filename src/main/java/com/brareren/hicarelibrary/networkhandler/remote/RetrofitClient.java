package com.brareren.hicarelibrary.networkhandler.remote;

import android.content.Context;

import com.brareren.hicarelibrary.networkhandler.WebConstants;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the library's APIService, on the base URL WebConstants reads from the settings.
 * It is built again only when that URL changes.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    public static synchronized Retrofit getClient(Context context) {
        String baseUrl = WebConstants.getExportServiceBaseUrl(context);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
