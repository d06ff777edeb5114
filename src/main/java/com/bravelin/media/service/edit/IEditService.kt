/*
 * Caller-facing contract for posting an idx and url to the edit endpoint.
 */
package com.bravelin.media.service.edit

import io.reactivex.Observable

interface IEditService {
    fun requestEdit(idx: Int, url: String): Observable<String>
}
