/*
 * Declares the two video-source lookups, each emitting its response as a single string.
 */
package com.bravelin.media.service.player

import io.reactivex.Observable

interface IPlayerService {

    fun getRVSource(videoId: String, quality: String): Observable<String>

    fun getDMSource(videoId: String): Observable<String>

}
