/*
 * Builds one Retrofit DramaApi for the Rush Drama backend, lazily on first use, with Gson for
 * bodies. Every request passes through an OkHttp interceptor that sets the token header from
 * RushDramaSession. The token is read per request, not fixed when the client is built, so a token
 * replaced later is picked up by the next call.
 */
package com.tellato.freereels.data

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Rush Drama backend. The system property "freereels.rush.url" points it elsewhere, e.g. at
 * the stand-in server.
 */
object RetrofitClient {
    /**
     * The property is read once, when the object first loads. It must therefore be set before
     * RetrofitClient is first touched, or the default is used.
     */
    val BASE_URL: String = System.getProperty("freereels.rush.url", "https://api.rushdrama.example/")

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("token", RushDramaSession.ensureToken()).build())
            }
            .build()
    }

    val api: DramaApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DramaApi::class.java)
    }

    @JvmStatic
    fun getApiInstance(): DramaApi = api
}
