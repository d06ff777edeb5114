/*
 * Setters for the info header, including which sort button, chosen by tag, is shown selected.
 */
package com.bravelin.media.relate

interface RowRelateInfo {
    fun setThumbnailPoster(text: String?)
    fun setThumbnailBackground(text: String?)
    fun setTitleText(text: String?)
    fun setDescriptionText(text: String?)
    fun selectSortButton(tag: Int)
}
