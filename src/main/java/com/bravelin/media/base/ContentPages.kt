package com.bravelin.media.base

import com.bravelin.media.enum_.TypeView
import com.bravelin.media.service.content.IContentServiceImpl
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable

/**
 * The contents of a card or row page, asked page after page: page 1 first, then the next page
 * when the last content is bound, until a page comes back empty.
 */
class ContentPages {
    private val service = IContentServiceImpl()
    val contents = ArrayList<ContentVO>()
    private var page = 0
    private var isLoading = false
    private var isLastPage = false

    /**
     * Asks the next page and appends it; onPage is told whether it was page 1.
     */
    fun next(type: TypeView?, searchText: String?, onPage: (Boolean) -> Unit, onError: (Throwable) -> Unit): Disposable {
        isLoading = true
        page++
        return service.getContents(type, searchText, page)
                .subscribe({
                    isLoading = false
                    isLastPage = it.isEmpty()
                    contents.addAll(it)
                    onPage(page == 1)
                }, {
                    isLoading = false
                    onError(it)
                })
    }

    /**
     * Whether binding this position asks the next page: the last content, while more may come.
     */
    fun isPagingAt(position: Int): Boolean = position == contents.size - 1 && !isLastPage && !isLoading
}
