/*
 * Keeps the attached view for subclasses; detachView clears it, so reads after detaching return
 * null.
 */
package com.bravelin.media.base

abstract class PresenterBaseImpl<VIEW : ViewBase> : PresenterBase<VIEW> {
    override fun attachView(view: VIEW) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }


    protected var view: VIEW? = null
        get
        private set
}
