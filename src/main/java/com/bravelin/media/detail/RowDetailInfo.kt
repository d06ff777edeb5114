/*
 * Lets the presenter fill the header row's poster, background, title and description.
 */
package com.bravelin.media.detail

interface RowDetailInfo {
    fun setThumbnailPoster(thumbnailPath: String?)
    fun setThumbnailBackground(thumbnailPath: String?)
    fun setTitleText(titleText: String?)
    fun setDescriptionText(descriptionText: String?)
}
