/*
 * Caller-facing contract for fetching the list of MainDTO from main.php.
 */
package com.bravelin.media.service.main

import com.bravelin.media.dto.MainDTO
import io.reactivex.Observable

interface IMainService {
    fun getMainContents(): Observable<List<MainDTO>>
}
