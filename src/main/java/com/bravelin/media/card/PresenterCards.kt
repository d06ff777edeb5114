/*
 * Feeds the card grid from ContentPages. getContents asks for the next page; the first answer
 * fills the view through notifyData, and later answers refresh it through notifyDataSetChanged.
 * Binding the last card while more may come makes the view call notifyPaging. An HTTP 426 failure
 * goes to notifyUpdate, and any other failure goes to notifyError with its status code.
 */
package com.bravelin.media.card

import com.bravelin.media.base.ContentPages
import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.enum_.TypeView
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterCards : PresenterBaseImpl<InterfaceCards.View>(), InterfaceCards.Presenter {

    companion object {
        const val TAG_NAME = "PresenterCards"
    }

    private val pages = ContentPages()
    /**
     * Holds the subscription of the latest page request. Each call to getContents replaces it, and
     * the callbacks hand it to the view.
     */
    private var disposable: Disposable? = null

    override fun getContents(type: TypeView?, searchText: String?) {
        disposable = pages.next(type, searchText, { isFirst ->
            if (isFirst) view?.notifyData(disposable) else view?.notifyDataSetChanged()
        }, {
            // Only an HttpException carries a code, so any other error, such as a lost connection,
            // reaches notifyError with null.
            val code = (it as? HttpException)?.code()
            if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
        })
    }

    override fun sizeOfContents(): Int = pages.contents.size

    override fun rowAtPosition(rowCards: RowCards, position: Int) {
        // Reads the shared list in ContentPages directly, so position must be below sizeOfContents
        // at the time of binding.
        val content = pages.contents[position]
        rowCards.setTitleText(content.includeSeasonName())
        rowCards.setThumbnailImage(content.convertThumbnailUrl())
        // Binding the last card asks the next page.
        if (pages.isPagingAt(position)) view?.notifyPaging()
    }

    override fun callRelateContents(type: TypeView?, position: Int) {
        view?.goRelateContents(type, pages.contents[position])
    }
}
