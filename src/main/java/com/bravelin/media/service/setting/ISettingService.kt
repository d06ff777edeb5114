package com.bravelin.media.service.setting

import com.bravelin.media.dto.SettingsDTO

import io.reactivex.Observable

/**
 * Settings Service.
 */
interface ISettingService {
    /**
     * 설정값 가져오기
     */
    fun getSettings(): Observable<SettingsDTO>
}
