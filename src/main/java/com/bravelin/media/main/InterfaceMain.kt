/*
 * Contract between the main fragment and its presenter. The presenter loads contents and reports
 * back through the View's notify callbacks. It also answers the adapter's count and binding
 * queries, by outer position for rows and by parent plus inner position for the items nested in a
 * row.
 */
package com.bravelin.media.main

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable

interface InterfaceMain {
    interface View : ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)

        fun goContentsPage(type: TypeView?)
        fun goRelateContents(type: TypeView?, content: ContentVO?)

        fun showProgressbar(isShow: Boolean)
    }

    interface Presenter : PresenterBase<View> {
        fun convertPositionToType(position: Int): TypeView?

        fun getContents()

        fun sizeOfContents(): Int
        fun sizeOfRowContents(position: Int): Int

        fun rowAtPosition(rowView: RowMain, position: Int)
        fun rowAtMainRowPosition(rowView: RowMainRow, parentPosition: Int, position: Int)

        fun callContentsPage(type: TypeView?)
        fun callRelateContents(type: TypeView?, parentPosition: Int, position: Int)
    }

}
