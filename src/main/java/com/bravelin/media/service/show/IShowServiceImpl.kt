/*
 * Wraps the show check so the request runs on the IO scheduler and its result arrives on the main
 * thread.
 */
package com.bravelin.media.service.show

import com.bravelin.media.vo.ShowVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Show Service Implement
 */
class IShowServiceImpl : IShowService {
    override fun isShow(): Observable<ShowVO> {
        return showService.isShow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Created once per instance when the instance is constructed.
     */
    private val showService = ShowService.create()
}
