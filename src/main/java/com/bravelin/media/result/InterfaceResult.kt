/*
 * Defines the contract between the result fragment and its presenter. The presenter pushes load
 * outcomes and navigation to the view, and the view's adapters pull counts and rows from the
 * presenter by position.
 */
package com.bravelin.media.result

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.vo.ContentVO

import io.reactivex.disposables.Disposable

interface InterfaceResult {

    interface View : ViewBase {
        fun showProgressbar(isShow: Boolean)
        fun notifyData(disposable: Disposable?)
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable? ,errorCode: Int?)
        fun goAllContents(type: TypeView?)
        fun goRelateContents(type: TypeView?, content: ContentVO?)
    }

    interface Presenter : PresenterBase<View> {
        fun sizeOfResults() : Int
        fun rowAtPosition(rowView: RowResult, position: Int)
        /**
         * An outer position maps to a TypeView, which then keys the inner list's size, binding and
         * click.
         */
        fun convertPositionToType(position: Int): TypeView?
        fun callAllContents(type: TypeView?)
        fun sizeOfResultsRow(type: TypeView?) : Int
        fun rowAtResultRowPosition(rowView: RowResultRow, type: TypeView?, position: Int)
        fun callRelateContents(type: TypeView?, position: Int)
        fun getSearchResult(searchText: String?)
    }

}
