/*
 * Adapts IContentService onto the Retrofit ContentService. It converts the arguments and attaches
 * schedulers, so requests run on the io scheduler and results arrive on the Android main thread.
 */
package com.bravelin.media.service.content

import com.bravelin.media.enum_.TypeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IContentServiceImpl : IContentService {
    private val service = ContentService.create()

    /**
     * A null type is sent as the string "null", because Kotlin's toString on a nullable receiver
     * returns that.
     */
    override fun getContents(type: TypeView?, searchText: String?, page: Int) = service.getContents(type.toString(), searchText, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * A null idx is sent as -1.
     */
    override fun getRelateContents(type: TypeView?, idx: Int?, sort: String) = service.getRelateContents(type.toString(), idx ?: -1, sort)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getLinkTypes(idx: Int?) = service.getLinks(idx ?: -1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getNotices() = service.getNotices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * A null searchText is sent as the text "null" rather than omitted, because toString() runs
     * before Retrofit sees the value.
     */
    override fun getSearchResult(searchText: String?) = service.getSearchResult(searchText.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
