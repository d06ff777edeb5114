/*
 * Setters the presenter calls to fill one item nested in a main row.
 */
package com.bravelin.media.main

interface RowMainRow {
    fun setMainRowTitleText(text: String)
    fun setMainRowThumbnailImage(text: String)
}
