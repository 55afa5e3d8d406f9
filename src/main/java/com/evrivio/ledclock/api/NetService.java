/*
 * Creates Retrofit clients for the settings, tracking and referrer calls. Each getRestApi call
 * builds a new adapter, so the endpoint is read from the Core config at that moment, and the
 * direct URL must be set first.
 */
package com.evrivio.ledclock.api;

import android.content.Context;

import com.evrivio.ledclock.api.request.SettingsRequest;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.util.BaseConstants;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Builds the rest adapter for a named endpoint: "harvester" is the real-time tracking endpoint,
 * any other name the Core config's direct URL.
 */
public class NetService {

    /**
     * The settings call posts a JSON body; the track and referrer calls send form-encoded fields.
     */
    public interface RestApi {
        @POST("/settings")
        void getSettings(@Body SettingsRequest request, Callback<ServerResponse> callback);

        @FormUrlEncoded
        @POST("/track")
        void trackEvent(@Field("action") String action, @Field("variant_id") int variantId, Callback<Object> callback);

        @FormUrlEncoded
        @POST("/referrer")
        void logReferrer(@Field("udid") String udid, @Field("referrer") String referrer, Callback<Object> callback);
    }

    public static RestApi getRestApi(String name, Context context) {
        // Any name but "harvester", "settings" included, goes to the direct URL.
        String endpoint = "harvester".equals(name)
                ? BaseConstants.REAL_TIME_DOWNLOAD_ENDPOINT
                : Core.getInst().getCoreConfig().getDirectUrl();
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .build()
                .create(RestApi.class);
    }
}
