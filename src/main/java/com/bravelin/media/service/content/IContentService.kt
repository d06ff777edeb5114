/*
 * Abstracts the content endpoints for callers. It takes TypeView and nullable ids instead of the
 * raw strings and ints sent on the wire.
 */
package com.bravelin.media.service.content

import com.bravelin.media.dto.DetailDTO
import com.bravelin.media.dto.ResultDTO
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.vo.ContentVO
import io.reactivex.Observable

interface IContentService {
    fun getContents(type: TypeView?, searchText: String?, page: Int): Observable<List<ContentVO>>

    /**
     * The DESC default also applies when called through IContentServiceImpl, whose override
     * inherits it.
     */
    fun getRelateContents(type: TypeView?, idx: Int?, sort: String = "DESC"): Observable<List<ContentVO>>

    fun getLinkTypes(idx: Int?): Observable<DetailDTO>

    fun getNotices(): Observable<List<ContentVO>>

    fun getSearchResult(searchText: String?): Observable<ResultDTO>
}
