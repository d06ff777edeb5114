/*
 * Setters that a related-content list row exposes for the presenter to fill.
 */
package com.bravelin.media.relate

interface RowRelate {
    fun setTitleText(text: String?)
    fun setCreatedText(text: String?)
}
