/*
 * Declares the server's form-encoded POST endpoints as a Retrofit interface; every call is a
 * suspend function and returns the raw Gson JsonObject, which callers must parse themselves. Each
 * method posts a vod_type field that defaults to "0", so callers can usually omit it. Paging is
 * passed as strings: pn for the page and psize for the page size.
 */
package com.tellato.freereels.data

import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DramaApi {
    @FormUrlEncoded
    @POST("api/public/init")
    suspend fun getInit(
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/vod_short/list_new")
    suspend fun getForYouFeed(
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/channel/get_list")
    suspend fun getChannels(
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    /**
     * Defaults to channel "1", page "1" with 20 items, so calling it with no arguments fetches
     * that channel's first page.
     */
    @FormUrlEncoded
    @POST("api/channel/get_info")
    suspend fun getHotChannel(
        @Field("channel_id") channelId: String = "1",
        @Field("pn") pn: String = "1",
        @Field("psize") psize: String = "20",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/search/newbie_top")
    suspend fun getNewbieTop(
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/video/result")
    suspend fun getEpisodes(
        @Field("vod_id") vodId: String,
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/video/movie_result")
    suspend fun getDramaDetail(
        @Field("vod_id") vodId: String,
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    /**
     * Needs both vod_id and collection_id and has no default for either, so callers must already
     * hold a collection id for the drama.
     */
    @FormUrlEncoded
    @POST("api/video/collection")
    suspend fun getAllEpisodes(
        @Field("vod_id") vodId: String,
        @Field("collection_id") collectionId: String,
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/search/recommend_new")
    suspend fun getTrending(
        @Field("pn") pn: String = "1",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/type/get_list")
    suspend fun getFilterTypes(
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    /**
     * Retrofit skips only null field values, so filters left at their empty-string defaults are
     * still posted, as fields with empty values; pn has no default and must always be given.
     */
    @FormUrlEncoded
    @POST("api/search/screen")
    suspend fun getPlayletScreen(
        @Field("pn") pn: String,
        @Field("psize") psize: String = "20",
        @Field("audience") audience: String = "",
        @Field("theme") theme: String = "",
        @Field("local") local: String = "",
        @Field("new_time") newTime: String = "",
        @Field("sort") sort: String = "",
        @Field("background") background: String = "",
        @Field("type_pid") typePid: String = "",
        @Field("years") years: String = "",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject

    @FormUrlEncoded
    @POST("api/search/suggest")
    suspend fun searchDramas(
        @Field("keyword") keyword: String,
        @Field("pn") pn: String,
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    /**
     * Posts the same keyword, pn and vod_type fields as searchDramas, but to a different path.
     */
    @FormUrlEncoded
    @POST("api/search/result")
    suspend fun searchDramasFallback(
        @Field("keyword") keyword: String,
        @Field("pn") pn: String,
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    @FormUrlEncoded
    @POST("api/search/hot_search")
    suspend fun getPopularSearch(
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    @FormUrlEncoded
    @POST("api/topic/list")
    suspend fun getRankTopics(
        @Field("typeid") typeId: String = "1",
        @Field("pn") pn: String = "1",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    /**
     * Posts to the same path with the same fields and defaults as getTrending, so identical
     * arguments yield identical requests.
     */
    @FormUrlEncoded
    @POST("api/search/recommend_new")
    suspend fun getRandomDrama(
        @Field("pn") pn: String = "1",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    /**
     * Shares its path with getForYouFeed but also sends pn and psize, defaulting to page "1" with
     * 20 items.
     */
    @FormUrlEncoded
    @POST("api/vod_short/list_new")
    suspend fun getRecommended(
        @Field("pn") pn: String = "1",
        @Field("psize") psize: String = "20",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    @FormUrlEncoded
    @POST("api/topic/vod_list")
    suspend fun getTopicVideos(
        @Field("topic_id") topicId: String,
        @Field("topic_name") topicName: String,
        @Field("pn") pn: String,
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
    /**
     * Reuses the screen endpoint of getPlayletScreen with preset filters: local "3", sort "Newest"
     * and new_time "Today". Any filter that getPlayletScreen has but this method lacks is not sent
     * at all.
     */
    @FormUrlEncoded
    @POST("api/search/screen")
    suspend fun getNewFeed(
        @Field("pn") pn: String = "1",
        @Field("psize") psize: String = "20",
        @Field("local") local: String = "3",
        @Field("sort") sort: String = "Newest",
        @Field("new_time") newTime: String = "Today",
        @Field("vod_type") vodType: String = "0"
    ): JsonObject
}
