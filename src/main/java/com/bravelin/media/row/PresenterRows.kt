/*
 * Feeds the list of rows from ContentPages, as the card grid does, but each row also shows a date
 * and a description. getContents asks for the next page; the first answer reaches notifyData and
 * later answers reach notifyDataSetChanged. Binding the last row while more may come makes the
 * view call notifyPaging. A tap passes the content at that position to goContent.
 */
package com.bravelin.media.row

import com.bravelin.media.base.ContentPages
import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.enum_.TypeView
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterRows : PresenterBaseImpl<InterfaceRows.View>(), InterfaceRows.Presenter {

    companion object {
        const val TAG_NAME = "PresenterRows"
    }

    private val pages = ContentPages()
    private var disposable: Disposable? = null

    override fun getContents(type: TypeView?, searchText: String?) {
        // Replaces the stored subscription with the one for this page request; the callbacks hand
        // it to the view.
        disposable = pages.next(type, searchText, { isFirst ->
            if (isFirst) view?.notifyData(disposable) else view?.notifyDataSetChanged()
        }, {
            val code = (it as? HttpException)?.code()
            if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
        })
    }

    override fun sizeOfContents(): Int = pages.contents.size

    override fun rowAtPosition(rowView: RowRows, position: Int) {
        val content = pages.contents[position]
        rowView.setTitleText(content.includeSeasonName())
        rowView.setThumbnailImage(content.convertThumbnailUrl())
        rowView.setCreatedText(content.created)
        // The description is shown as the server sends it, without the tag removal that the notice
        // and detail screens apply.
        rowView.setDescriptionText(content.description)
        // Binding the last row asks the next page.
        if (pages.isPagingAt(position)) view?.notifyPaging()
    }

    override fun callContent(type: TypeView?, position: Int) {
        // The type is passed through unchanged, along with the content at that position.
        view?.goContent(type, pages.contents[position])
    }
}
