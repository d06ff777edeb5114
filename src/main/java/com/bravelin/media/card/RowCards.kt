/*
 * Setters a card row exposes so the presenter can fill it.
 */
package com.bravelin.media.card

interface RowCards {
    fun setThumbnailImage(text : String)
    fun setTitleText(text : String)
}
