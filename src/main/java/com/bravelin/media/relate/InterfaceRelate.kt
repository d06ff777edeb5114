/*
 * Contract between the relate screen and its presenter. The presenter loads related items for a
 * view type and a content item, fills list rows and the info header through RowRelate and
 * RowRelateInfo, and handles sort and item clicks. The view receives load results, errors,
 * progress visibility and detail navigation.
 */
package com.bravelin.media.relate

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable

interface InterfaceRelate {
    interface View : ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyDataSetChanged()
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)
        fun showProgressbar(isShow: Boolean)
        fun goDetailContent(content: ContentVO?)
    }

    interface Presenter : PresenterBase<View> {
        fun getRelateDatas(type: TypeView?, content: ContentVO?)
        fun rowAtPosition(rowView: RowRelate, position: Int)
        fun setInfoRow(rowView: RowRelateInfo)
        fun sizeOfRelates(): Int
        fun clickSortButton(tag: Int)
        fun callDetailContent(position: Int)
    }
}
