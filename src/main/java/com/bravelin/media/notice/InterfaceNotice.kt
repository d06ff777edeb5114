/*
 * Contract between the notice fragment and its presenter. The presenter loads the notices and
 * reports through the notify callbacks, and it serves the adapter's count, row binding and click
 * handling by position.
 */
package com.bravelin.media.notice

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import io.reactivex.disposables.Disposable

interface InterfaceNotice {
    interface View : ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)

        fun showProgressbar(isShow: Boolean)
    }

    interface Presenter : PresenterBase<View> {
        fun getNotices()

        fun sizeOfNotice(): Int

        fun rowAtPosition(rowView: RowNotice, position: Int)

        fun clickNotice(rowView: RowNotice, position: Int)
    }

}
