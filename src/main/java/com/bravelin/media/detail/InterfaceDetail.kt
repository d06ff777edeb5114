/*
 * Contract of the detail screen: the presenter loads link types and answers the view through the
 * notify calls. The adapter pulls its row count and row contents from the presenter and sends
 * clicks back, which end in goChoicePlayers on the view.
 */
package com.bravelin.media.detail

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO
import io.reactivex.disposables.Disposable

interface InterfaceDetail {
    interface View : ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)
        fun showProgressbar(isShow: Boolean)
        fun goChoicePlayers(linkType: LinkVO)
    }
    interface Presenter : PresenterBase<View> {
        fun getLinkTypes(content: ContentVO?)
        fun sizeOfLinkTypes(): Int
        fun setInfoRow(rowView: RowDetailInfo)
        fun rowAtPosition(rowView: RowDetail, position: Int)
        fun callChoicePlayers(position: Int)
    }
}
