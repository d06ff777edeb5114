/*
 * Declares the edit endpoint as a Retrofit interface and builds it with a scalars converter. The
 * response body therefore comes back as a plain String rather than parsed JSON.
 */
package com.bravelin.media.service.edit

import com.bravelin.media.service.CommonService.SERVER_URL
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EditService {
    /**
     * Sends idx and url as an application/x-www-form-urlencoded POST body.
     */
    @FormUrlEncoded
    @POST("edit.php")
    fun requestEdit(@Field("idx") idx: Int,
                    @Field("url") url: String): Observable<String>

    companion object {
        fun create(): EditService {

            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(SERVER_URL)
                    .build()

            return retrofit.create(EditService::class.java)
        }
    }
}
