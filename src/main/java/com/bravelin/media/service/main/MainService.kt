/*
 * Declares the main.php endpoint and builds its Retrofit implementation. It uses the same Moshi
 * JSON converter and RxJava2 adapter setup as ContentService.
 */
package com.bravelin.media.service.main

import com.bravelin.media.dto.MainDTO
import com.bravelin.media.service.CommonService.SERVER_URL
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

interface MainService {
    @GET("main.php")
    fun getMainContents(): Observable<List<MainDTO>>

    companion object {
        fun create(): MainService {
            // KotlinJsonAdapterFactory lets Moshi fill Kotlin classes such as MainDTO from the
            // JSON array by reflection.
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(SERVER_URL)
                    .build()

            // A new Retrofit instance is built on every create() call; IMainServiceImpl calls it
            // once per instance.
            return retrofit.create(MainService::class.java)
        }
    }
}
