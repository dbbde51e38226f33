package com.androidfung.geoip;

import android.os.Handler;
import android.os.Looper;

import com.androidfung.geoip.model.GeoIpResponseModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Stand-in for the geo-IP library (not served): a Retrofit service of a geo-IP JSON endpoint.
 * BASE_URL is a setting; tests and tries point it at a server on this machine. Answers come back
 * on the main thread, as Retrofit gives them on a device.
 */
public class ServicesManager {

    public static String BASE_URL = "https://ipapi.co/";

    public interface GeoIpService {
        @GET("json/")
        Call<GeoIpResponseModel> getGeoIp();
    }

    public static GeoIpService getGeoIpService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(GeoIpService.class);
    }
}
