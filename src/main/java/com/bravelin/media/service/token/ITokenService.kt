package com.bravelin.media.service.token

import com.bravelin.media.vo.UserVO

import io.reactivex.Observable

/**
 * Token Service.
 */
interface ITokenService {
    /**
     * 토큰 등록
     */
    fun addToken(token: String): Observable<UserVO>

    /**
     * 토큰 수정
     */
    fun editToken(idx: Int, token: String): Observable<UserVO>
}
