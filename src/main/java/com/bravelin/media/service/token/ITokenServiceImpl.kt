/*
 * Sends register and update requests for a token to the same endpoint. Each fills in its own fixed
 * method field and runs the request on IO, with results on the main thread.
 */
package com.bravelin.media.service.token

import com.bravelin.media.vo.UserVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Token Service Implement
 */
class ITokenServiceImpl : ITokenService {
    val service = TokenService.create()

    override fun addToken(token: String): Observable<UserVO> {
        // "ADD" selects registration on the server; no idx is sent.
        return service.addToken("ADD", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun editToken(idx: Int, token: String): Observable<UserVO> {
        // "EDIT" together with idx identifies which stored record gets the new token.
        return service.editToken("EDIT", idx, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
