/*
 * Lets the presenter fill the header row's images and texts.
 */
package com.bravelin.media.choice

interface RowChoiceInfo {
    fun setThumbnailBackground(text: String?)
    fun setThumbnailPoster(text: String?)
    fun setTitleText(text: String?)
    fun setVideoTypeText(text: String?)
}
