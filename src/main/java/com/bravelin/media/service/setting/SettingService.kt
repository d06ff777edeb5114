/*
 * Declares the settings endpoint for Retrofit. The companion's create() builds a client that turns
 * the endpoint into an RxJava Observable and parses the JSON body into SettingsDTO with Moshi.
 */
package com.bravelin.media.service.setting

import com.bravelin.media.dto.SettingsDTO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

/**
 * Settings Service Methods.
 */
interface SettingService {
    /**
     * 설정값 가져오기
     */
    @GET("settings.php")
    fun getSettings(): Observable<SettingsDTO>

    companion object {
        /**
         * Settings Service
         */
        fun create(): SettingService {
            // KotlinJsonAdapterFactory lets Moshi fill Kotlin classes through their constructors,
            // including non-null and default parameters.
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            // The base URL ends with a slash, so Retrofit resolves the relative "settings.php"
            // path beneath it.
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl("https://api.example/api/media/")
                    .build()
                    .create(SettingService::class.java)
        }
    }
}
