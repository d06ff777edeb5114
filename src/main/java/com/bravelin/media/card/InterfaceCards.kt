/*
 * Two-way contract for the card list. The View side takes data, paging, update and error
 * notifications plus navigation. The Presenter side serves fetches, the row count, row binding
 * through RowCards, and clicks by position.
 */
package com.bravelin.media.card

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable

interface InterfaceCards {
    interface View : ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyDataSetChanged()
        fun notifyPaging()
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode : Int?)
        fun showProgressbar(isShow: Boolean)

        fun goRelateContents(type: TypeView?, content: ContentVO?)
    }

    interface Presenter : PresenterBase<View> {
        fun getContents(type: TypeView?, searchText: String?)
        fun sizeOfContents(): Int
        fun rowAtPosition(rowCards: RowCards, position: Int)

        fun callRelateContents(type: TypeView?, position: Int)
    }
}
