/*
 * Declares the show-status endpoint for Retrofit. create() builds a client whose calls return
 * RxJava Observables and whose JSON bodies Moshi parses into ShowVO.
 */
package com.bravelin.media.service.show

import com.bravelin.media.vo.ShowVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

/**
 * Show Service Methods.
 */
interface ShowService {
    /**
     * Show 여부 가져오기
     */
    @GET("isShow.php")
    fun isShow(): Observable<ShowVO>

    /**
     * Each create() call builds a new Moshi and Retrofit instance, so callers should keep the
     * result rather than call it repeatedly.
     */
    companion object {
        /**
         * Show Service
         */
        fun create(): ShowService {
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            // The trailing slash on the base URL is required for "isShow.php" to resolve beneath
            // it.
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl("https://api.example/api/media/")
                    .build()
                    .create(ShowService::class.java)
        }
    }
}
