package com.bravelin.media.card

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.service.content.IContentServiceImpl
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterCards : PresenterBaseImpl<InterfaceCards.View>(), InterfaceCards.Presenter {

    companion object {
        const val TAG_NAME = "PresenterCards"
    }

    private val service = IContentServiceImpl()
    private var disposable: Disposable? = null
    private val contents = ArrayList<ContentVO>()
    private var page = 0
    private var isLoading = false
    private var isLastPage = false

    /**
     * Each call asks the next page: page 1 builds the list, later pages are appended to it.
     */
    override fun getContents(type: TypeView?, searchText: String?) {
        isLoading = true
        page++
        disposable = service.getContents(type, searchText, page)
                .subscribe({
                    isLoading = false
                    // An empty page is the last one, so no further page is asked.
                    isLastPage = it.isEmpty()
                    contents.addAll(it)
                    if (page == 1) view?.notifyData(disposable) else view?.notifyDataSetChanged()
                }, {
                    isLoading = false
                    val code = (it as? HttpException)?.code()
                    if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
                })
    }

    override fun sizeOfContents(): Int = contents.size

    override fun rowAtPosition(rowCards: RowCards, position: Int) {
        val content = contents[position]
        rowCards.setTitleText(content.includeSeasonName())
        rowCards.setThumbnailImage(content.convertThumbnailUrl())
        // Binding the last card asks the next page.
        if (position == contents.size - 1 && !isLastPage && !isLoading) view?.notifyPaging()
    }

    override fun callRelateContents(type: TypeView?, position: Int) {
        view?.goRelateContents(type, contents[position])
    }
}
