/*
 * Contract a presenter uses to take and release its view.
 */
package com.bravelin.media.base

interface PresenterBase<VIEW : ViewBase> {
    fun attachView(view : VIEW)
    fun detachView()
}
