/*
 * Setters the presenter calls to fill one main-list row.
 */
package com.bravelin.media.main

interface RowMain {
    fun setMainRowContents()
    fun setMainRowDetailBtn(isShow: Boolean)
    fun setMainRowTitle(text: String)
}
