/*
 * Row operations the presenter uses to fill a notice and to toggle whether it is expanded.
 */
package com.bravelin.media.notice

interface RowNotice {
    fun setTitleText(text: String?)
    fun setCreatedText(text: String?)
    fun setDescriptionText(text: String?)

    fun changeOpenState()
}
