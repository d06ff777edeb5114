package com.bravelin.media.service.show

import com.bravelin.media.vo.ShowVO

import io.reactivex.Observable

/**
 * Show Service.
 */
interface IShowService {
    /**
     * Show 여부 가져오기
     */
    fun isShow(): Observable<ShowVO>
}
