package com.bravelin.media.search

/**
 * Single setter the presenter uses to fill one history row.
 */
interface RowSearch {
    fun setSearchHistoryText(text: String?)
}
