/*
 * Forwards requestEdit to the Retrofit EditService, subscribing on the io scheduler and delivering
 * the String response on the Android main thread.
 */
package com.bravelin.media.service.edit

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IEditServiceImpl : IEditService {
    private val service = EditService.create()

    override fun requestEdit(idx: Int, url: String) = service.requestEdit(idx, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
