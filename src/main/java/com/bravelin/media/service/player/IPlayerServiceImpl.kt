/*
 * Wraps the Retrofit-built PlayerService so each lookup sends its request on the IO scheduler and
 * delivers the string on the Android main thread.
 */
package com.bravelin.media.service.player

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IPlayerServiceImpl(baseUrl: String) : IPlayerService{

    /**
     * One Retrofit proxy is built per instance from the constructor's base URL.
     */
    private val playerService = PlayerService.create(baseUrl)

    override fun getDMSource(videoId: String): Observable<String> {
        return playerService.getDMJS(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getRVSource(videoId: String, quality: String): Observable<String> {
        // The two-argument overload sends quality as the q query parameter.
        return playerService.getRVJS(videoId, quality)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }




}
