/*
 * Base fragment that links a fragment to its presenter across the lifecycle. In onCreateView it
 * gets a presenter from the subclass factory and attaches this fragment as its view. It then reads
 * the subject string resource and the view type from the arguments, before handing off to
 * FragBase's onCreateView. onPause disposes whatever subscription subclasses stored in disposable,
 * and onDestroy detaches the view from the presenter.
 */
package com.bravelin.media.base

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.util.KeyName
import io.reactivex.disposables.Disposable

abstract class FragPresenterBase<VIEW :ViewBase, PRESENTER : PresenterBase<in VIEW>> : FragBase(), ViewBase {

    var toolbar : Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = onCreatePresenter()

        @Suppress("UNCHECKED_CAST")
        presenter?.attachView(this as VIEW)

        arguments?.let {
            val subjectID: Int = it.getInt(KeyName.SUBJECT_ID)
            val viewType = it.getSerializable(KeyName.TYPE_VIEW)

            toolbar?.title = getString(subjectID)
            // A missing TYPE_VIEW, or a value that is not a TypeView, falls back to MAIN in
            // setCurrentType.
            setCurrentType(viewType as? TypeView)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setCurrentType(viewType : TypeView?) {
        type = viewType?: TypeView.MAIN
    }

    override fun onPause() {
        super.onPause()
        disposable?.let { it.dispose() }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    protected var disposable: Disposable? = null
    protected var presenter: PRESENTER? = null
        get
        private set
    protected var type : TypeView? = TypeView.MAIN
        get
        private set


    abstract fun onCreatePresenter() : PRESENTER
}
