/*
 * Supplies the shared Retrofit for DamService calls. The base address is read from a system
 * property on every call, so a test can point the app at a local server. Because getInstance is
 * synchronized, concurrent callers share one build.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit for the water-level service.
 */
public class ApiClient {

    /**
     * The setting (a system property) that holds the service's address. By default it is the
     * stand-in service on this machine.
     */
    public static final String BASE_URL_SETTING = "dams.service.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    /**
     * Builds the Retrofit again only when the setting has changed since the last call.
     */
    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        // Retrofit requires the base address to end in "/"; otherwise the builder throws.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
