/*
 * Setters that the row presenter uses to fill one row.
 */
package com.bravelin.media.row

interface RowRows {
    fun setThumbnailImage(text: String)
    fun setTitleText(text: String)
    fun setDescriptionText(text: String)
    fun setCreatedText(text: String)
}
