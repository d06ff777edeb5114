package com.bravelin.media.row

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.service.content.IContentServiceImpl
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterRows : PresenterBaseImpl<InterfaceRows.View>(), InterfaceRows.Presenter {

    companion object {
        const val TAG_NAME = "PresenterRows"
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

    override fun rowAtPosition(rowView: RowRows, position: Int) {
        val content = contents[position]
        rowView.setTitleText(content.includeSeasonName())
        rowView.setThumbnailImage(content.convertThumbnailUrl())
        rowView.setCreatedText(content.created)
        rowView.setDescriptionText(content.description)
        // Binding the last row asks the next page.
        if (position == contents.size - 1 && !isLastPage && !isLoading) view?.notifyPaging()
    }

    override fun callContent(type: TypeView?, position: Int) {
        view?.goContent(type, contents[position])
    }
}
