/*
 * Loads the contents related to one content and lets the user reverse their order. getRelateDatas
 * stores the type and content, then asks for the list with no sort argument. clickSortButton asks
 * for it again with "ASC" or "DESC" and refreshes the view in place. Row 0 is the content's info
 * row, which also marks the current sort button; each later row shows a related content's title
 * and date, and a tap opens its detail.
 */
package com.bravelin.media.relate

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.service.content.IContentServiceImpl
import com.bravelin.media.util.TagUtil
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterRelate : PresenterBaseImpl<InterfaceRelate.View>(), InterfaceRelate.Presenter {

    companion object {
        const val TAG_NAME = "PresenterRelate"
        /**
         * These are the tags of the two sort buttons. sort starts at SORT_DESC, so the info row
         * first marks the descending button.
         */
        const val SORT_DESC = 100
        const val SORT_ASC = 101
    }

    private val service = IContentServiceImpl()
    private var disposable: Disposable? = null
    /**
     * Kept from getRelateDatas so a sort can ask for the same list again; a sort before that asks
     * with a null type and idx.
     */
    private var type: TypeView? = null
    private var content: ContentVO? = null
    private var sort = SORT_DESC
    private var relates: List<ContentVO> = ArrayList()

    override fun getRelateDatas(type: TypeView?, content: ContentVO?) {
        this.type = type
        this.content = content
        // Only this first request is stored in disposable and handed to the view.
        disposable = service.getRelateContents(type, content?.idx)
                .subscribe({
                    relates = it
                    view?.notifyData(disposable)
                }, {
                    val code = (it as? HttpException)?.code()
                    if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
                })
    }

    // Row 0 is the info row.
    override fun sizeOfRelates(): Int = relates.size + 1

    override fun setInfoRow(rowView: RowRelateInfo) {
        rowView.setThumbnailPoster(content?.convertThumbnailUrl())
        rowView.setThumbnailBackground(content?.convertThumbnailUrl())
        rowView.setTitleText(content?.includeSeasonName())
        rowView.setDescriptionText(TagUtil.removeHtmlTag(TagUtil.convertBRTag(content?.description))?.trim())
        // notifyDataSetChanged after a sort rebinds this row too, which moves the mark to the
        // chosen button.
        rowView.selectSortButton(sort)
    }

    override fun rowAtPosition(rowView: RowRelate, position: Int) {
        val relate = relates[position]
        rowView.setTitleText(relate.includeSeasonName())
        rowView.setCreatedText(relate.created)
    }

    /**
     * Reloads the list in the order of the button: SORT_DESC or SORT_ASC.
     */
    override fun clickSortButton(tag: Int) {
        sort = tag
        // Any tag other than SORT_ASC asks for "DESC", yet sort keeps the raw tag for
        // selectSortButton.
        service.getRelateContents(type, content?.idx, if (tag == SORT_ASC) "ASC" else "DESC")
                .subscribe({
                    relates = it
                    view?.notifyDataSetChanged()
                }, FirstSortErrorConsumer)
    }

    override fun callDetailContent(position: Int) {
        // position indexes relates directly, without the info row.
        view?.goDetailContent(relates[position])
    }
}
