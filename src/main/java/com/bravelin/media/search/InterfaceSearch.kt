/*
 * Defines the contract between the search history screen, its adapter and its presenter. The
 * positions passed to the presenter count from the newest entry.
 */
package com.bravelin.media.search

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase

interface InterfaceSearch {
    interface Presenter: PresenterBase<View> {
        fun saveSearchHistory(searchText: String)
        fun deleteHistory(position: Int)
        fun sizeOfHistories(): Int
        fun rowAtPosition(rowView: RowSearch, position: Int)
        fun callSearch(position: Int)
    }

    interface View: ViewBase {
        fun notifyDataSetChanged()
        fun goSearchResult(searchText: String?)
    }
}
