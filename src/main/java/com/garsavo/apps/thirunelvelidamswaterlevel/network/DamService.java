/*
 * Declares the service's two GET calls as Retrofit Calls, relative to ApiClient's base address;
 * nothing is sent until a caller runs execute or enqueue.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.network;

import com.garsavo.apps.thirunelvelidamswaterlevel.model.DamResponse;
import com.garsavo.apps.thirunelvelidamswaterlevel.news.NewsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The water-level service's calls.
 */
public interface DamService {

    @GET("records")
    Call<DamResponse> fetchDamResponse();

    /**
     * The category goes in the query string, as in news?category=agri.
     */
    @GET("news")
    Call<List<NewsItem>> fetchNews(@Query("category") String category);
}
