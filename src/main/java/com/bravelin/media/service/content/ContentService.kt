/*
 * Declares the content endpoints as a Retrofit interface and builds its implementation. create()
 * wires a Moshi converter for JSON bodies and an RxJava2 call adapter. Each method therefore
 * returns a cold Observable that performs the request only when subscribed. Relative paths like
 * contents.php resolve against SERVER_URL.
 */
package com.bravelin.media.service.content

import com.bravelin.media.dto.DetailDTO
import com.bravelin.media.dto.ResultDTO
import com.bravelin.media.service.CommonService.SERVER_URL
import com.bravelin.media.vo.ContentVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ContentService {
    @GET("contents.php")
    fun getContents(@Query("type") type: String, @Query("searchText") searchText: String?, @Query("page") page: Int): Observable<List<ContentVO>>

    @GET("relate.php")
    fun getRelateContents(@Query("type") type: String, @Query("idx") idx: Int, @Query("sort") sort: String): Observable<List<ContentVO>>

    @GET("links.php")
    fun getLinks(@Query("idx") idx: Int): Observable<DetailDTO>

    @GET("notice.php")
    fun getNotices(): Observable<List<ContentVO>>

    @GET("search.php")
    fun getSearchResult(@Query("searchText") searchText: String): Observable<ResultDTO>

    companion object {
        fun create(): ContentService {
            // KotlinJsonAdapterFactory lets Moshi map JSON onto Kotlin classes such as ContentVO
            // by reflection.
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(SERVER_URL)
                    .build()

            // Each call to create() builds a fresh Moshi and Retrofit instance.
            return retrofit.create(ContentService::class.java)
        }
    }
}
