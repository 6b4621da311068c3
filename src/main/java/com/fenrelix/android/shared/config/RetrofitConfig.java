/*
 * Holds one shared Retrofit setup for the app's HTTP services. The static instance is created
 * lazily by getInstance or replaced by applyContext. changeBaseURL rebuilds the Retrofit object on
 * that instance, and createService builds interfaces from whichever Retrofit is current, so
 * services made earlier keep their old base URL. Every client gets device headers, fixed timeouts
 * and a Stetho network interceptor.
 */
package com.fenrelix.android.shared.config;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrelix.android.FenreLixApplication;
import com.fenrelix.android.shared.CrashHelper;
import com.fenrelix.android.shared.config.query.DateFormatterConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitConfig {

    private static final int CONNECT_TIMEOUT = 30; //secs
    private static final int READ_TIMEOUT = 90; //secs

    private static RetrofitConfig instance;
    /**
     * Shared by every client built here. It copies each outgoing request and adds the device id
     * and a fixed media header before passing it on.
     */
    private static Interceptor interceptor = chain -> {

        Request request = chain.request().newBuilder()
            .addHeader("X-Device", FenreLixApplication.DEVICE_ID)
            .addHeader("X-Media", "app-android")
            .build();

        return chain.proceed(request);
    };

    private Retrofit retrofit;
    private Gson gson;

    /**
     * The constructor builds Retrofit immediately from a fixed base URL, so retrofit is already
     * set on any instance.
     */
    private RetrofitConfig(Context context) {
        String baseURL = "https://www.ticketing.example/";

        changeInstanceBaseURL(baseURL, context);
    }

    public static RetrofitConfig getInstance() {
        if (instance == null)
            instance = new RetrofitConfig(null);

        return instance;
    }

    public static void applyContext(Context context) {
        // Replaces the shared instance with a fresh one, which drops any base URL set earlier
        // through changeBaseURL.
        instance = new RetrofitConfig(context);
    }

    public static RetrofitConfig changeBaseURL(String baseURL) {
        return changeBaseURL(baseURL, null);
    }

    public static RetrofitConfig changeBaseURL(String baseURL, Context context) {
        return getInstance().changeInstanceBaseURL(baseURL, context);
    }

    private RetrofitConfig changeInstanceBaseURL(String baseURL, Context context) {
        // A null baseURL leaves the current Retrofit untouched and still returns this.
        if (baseURL != null) {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build()
                    ;

                // Gson is created once per instance and reused on every rebuild. It reads and
                // writes dates as year-month-day only.
                if (gson == null) {
                    gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                }

                retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(DateFormatterConverterFactory.create())
                    .addCallAdapterFactory(new RxThreadCallAdapter(Schedulers.io(), AndroidSchedulers.mainThread()))

                    .build();
            }
            catch (AssertionError e) {
                // If building fails with an AssertionError, the device id and Play Services
                // version are logged to the crash helper before the error is rethrown.
                CrashHelper.log("X-Device: " + FenreLixApplication.DEVICE_ID);
                CrashHelper.log("Play Services version: " + FenreLixApplication.PLAY_SERVICES_VERSION);

                throw e;
            }

        }

        return this;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

}
