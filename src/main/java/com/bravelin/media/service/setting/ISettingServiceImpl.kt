/*
 * Wraps the settings network call so the request runs on the RxJava IO scheduler and its results
 * arrive on the Android main thread.
 */
package com.bravelin.media.service.setting

import com.bravelin.media.dto.SettingsDTO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Settings Service Implement
 */
class ISettingServiceImpl : ISettingService {
    /**
     * The request is only sent when the returned Observable is subscribed.
     */
    override fun getSettings(): Observable<SettingsDTO> {
        return service.getSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Built once per instance when it is constructed, even though it is declared below the method
     * that uses it.
     */
    private val service = SettingService.create()
}
