/*
 * Forwards to the Retrofit MainService, running the request on the io scheduler and emitting
 * results on the Android main thread.
 */
package com.bravelin.media.service.main

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IMainServiceImpl : IMainService {
    private val service = MainService.create()

    override fun getMainContents() = service.getMainContents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
