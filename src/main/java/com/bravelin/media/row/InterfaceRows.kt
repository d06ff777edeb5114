/*
 * Defines the contract between the row list screen and its presenter. The presenter loads contents
 * and binds each row by position. The view receives the load, paging and failure callbacks, and
 * opens a selected item.
 */
package com.bravelin.media.row

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable

interface InterfaceRows {
    interface Presenter: PresenterBase<View> {
        fun getContents(type: TypeView?, searchText: String?)
        fun sizeOfContents(): Int
        /**
         * Fills the given row holder with the data of the content at that position.
         */
        fun rowAtPosition(rowView: RowRows, position: Int)
        fun callContent(type: TypeView?, position: Int)
    }

    interface View: ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyDataSetChanged()
        fun notifyPaging()
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)
        fun showProgressbar(isShow: Boolean)
        fun goContent(type: TypeView?, content: ContentVO?)
    }
}
