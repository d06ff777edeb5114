/*
 * Declares two form-encoded POST calls to one endpoint. They differ only by the "method" field and
 * the extra "idx" field. The server returns a UserVO for either call. Its base path is different
 * from the settings and show services.
 */
package com.bravelin.media.service.token

import com.bravelin.media.vo.UserVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Token Service Methods.
 */
interface TokenService {
    @FormUrlEncoded
    @POST("token.php")
    fun addToken(
            @Field("method") method: String,
            @Field("token") token: String
    ): Observable<UserVO>

    /**
     * idx is sent as its decimal string in the form body.
     */
    @FormUrlEncoded
    @POST("token.php")
    fun editToken(
            @Field("method") method: String,
            @Field("idx") idx: Int,
            @Field("token") token: String
    ): Observable<UserVO>

    companion object {
        /**
         * Token Service
         */
        fun create(): TokenService {
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            // Because the base path differs, this builder cannot be shared with the other services
            // without changing the request URLs.
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl("https://api.example/api/media/1.2.0/")
                    .build()
                    .create(TokenService::class.java)
        }
    }
}
