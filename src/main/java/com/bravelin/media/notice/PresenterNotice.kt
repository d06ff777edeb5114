/*
 * Loads the notices and binds one expandable row per notice. getNotices replaces the list and
 * calls notifyData; a 426 failure goes to notifyUpdate and any other to notifyError with its HTTP
 * code. Each row gets a title, a creation date and a description with HTML tags removed. A tap
 * only toggles that row's open state and does not call the server.
 */
package com.bravelin.media.notice

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.service.content.IContentServiceImpl
import com.bravelin.media.util.TagUtil
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterNotice : PresenterBaseImpl<InterfaceNotice.View>(), InterfaceNotice.Presenter {

    companion object {
        const val TAG_NAME = "PresenterNotice"
    }

    private val service = IContentServiceImpl()
    private var disposable: Disposable? = null
    private var notices: List<ContentVO> = ArrayList()

    override fun getNotices() {
        disposable = service.getNotices()
                .subscribe({
                    notices = it
                    view?.notifyData(disposable)
                }, {
                    val code = (it as? HttpException)?.code()
                    // Errors without an HTTP code reach notifyError with null.
                    if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
                })
    }

    override fun sizeOfNotice(): Int = notices.size

    override fun rowAtPosition(rowView: RowNotice, position: Int) {
        val notice = notices[position]
        rowView.setTitleText(notice.name)
        rowView.setCreatedText(notice.created)
        rowView.setDescriptionText(TagUtil.removeHtmlTag(TagUtil.convertBRTag(notice.description))?.trim())
    }

    override fun clickNotice(rowView: RowNotice, position: Int) {
        // position is not used; the open state lives in the row view, not in this presenter.
        rowView.changeOpenState()
    }
}
