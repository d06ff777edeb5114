/*
 * Callbacks a presenter uses to fill one result item's title and thumbnail.
 */
package com.bravelin.media.result

interface RowResultRow {
    fun setResultRowTitleText(text: String?)
    fun setResultRowThumbnailImage(text: String?)
}
