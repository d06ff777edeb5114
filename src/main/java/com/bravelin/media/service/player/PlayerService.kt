/*
 * Describes the HTTP endpoints that return a video's source text and builds a Retrofit client for
 * them. Calls made through the proxy from create are cold Observables, so no request goes out
 * until something subscribes.
 */
package com.bravelin.media.service.player

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlayerService {

    /**
     * Relative paths resolve against the base URL, which Retrofit requires to end with a slash.
     */
    @GET("video/{videoId}")
    fun getDMJS(@Path("videoId") videoId: String): Observable<String>

    @GET("{videoId}?q={quality}p")
    fun getRVJS(@Path("videoId") videoId: String): Observable<String>

    @GET("{videoId}")
    fun getRVJS(@Path("videoId") videoId: String, @Query("q") quality: String): Observable<String>

    companion object {
        fun create(baseUrl: String): PlayerService {

            // The scalars converter hands back the raw response body as a String, and the RxJava2
            // adapter wraps each call in an Observable.
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build()

            return retrofit.create(PlayerService::class.java)
        }
    }

}
