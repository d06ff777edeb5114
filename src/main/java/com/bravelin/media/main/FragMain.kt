/*
 * Main screen fragment that lists contents. onViewCreated asks the presenter to load them, and the
 * presenter answers through exactly one of notifyData, notifyUpdate or notifyError. Success
 * installs an AdapterMain built on the presenter. Either failure hides the list and shows the
 * included error panel with a message. Navigation goes one of two ways: goContentsPage hands a
 * TypeView to the host activity through ConnectorMain, and goRelateContents starts ActContent with
 * the type and content as extras.
 */
package com.bravelin.media.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravelin.media.ActContent
import com.bravelin.media.AppMedia
import com.bravelin.media.ConnectorMain
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.util.AppPreference
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.frag_main.*

class FragMain : FragPresenterBase<InterfaceMain.View, InterfaceMain.Presenter>(), InterfaceMain.View {
    private lateinit var app: AppMedia

    // Set only in onAttach, and only when the host activity implements ConnectorMain, so
    // goContentsPage needs such a host or this lateinit is read before it is set.
    private lateinit var connector: ConnectorMain

    //------------------------------------------------------------
    override fun onCreatePresenter(): InterfaceMain.Presenter = PresenterMain()


    //------------------------------------------------------------
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (activity is ConnectorMain) {
            connector = activity as ConnectorMain
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = super.onCreateView(inflater, container, savedInstanceState)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app =  activity?.application as AppMedia

        // The presenter is nullable here; when it is null no load starts and none of the notify
        // callbacks will run.
        presenter?.getContents()
    }

    //------------------------------------------------------------
    override fun notifyData(disposable: Disposable?) {
        // Kept in the inherited field, as each notify callback does, so the base class holds the
        // latest subscription.
        this.disposable = disposable

        (presenter as PresenterMain).run {

            // The cast needs the presenter to be the PresenterMain made by onCreatePresenter; the
            // adapter is handed the presenter itself rather than a copied list.
            AdapterMain(this).let {
                rvMain.adapter = it
            }
        }

        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        this.disposable = disposable

        // Uses the updateMessage from saved settings, and falls back to the generic error guide
        // when either the settings or the message is null.
        val msg = AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide)
        failedGetContents(msg)
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        this.disposable = disposable

        // Codes of 500 and above get the connection-failure guide; for example, 503 gives that
        // text, while 404 or a null code gives the generic error guide.
        val msg = if (errorCode != null && errorCode >= 500) getString(R.string.app_connected_fail_guide) else getString(R.string.app_error_guide)
        failedGetContents(msg)
    }

    // Nothing in this class makes the list visible again, so after a failure the list stays hidden
    // for the life of this view.
    private fun failedGetContents(desc: String) {
        rvMain.visibility = View.GONE
        incUpdate.visibility = View.VISIBLE

        incUpdate.findViewById<TextView>(R.id.tvConnectError)
                .text = desc

        showProgressbar(false)
    }

    override fun goContentsPage(type: TypeView?) {
        connector.changeFragment(type)
    }

    override fun goRelateContents(type: TypeView?, content: ContentVO?) {
        Intent(context, ActContent::class.java).apply {
            // Both values may be null.
            putExtra(KeyName.TYPE_VIEW, type)
            putExtra(KeyName.CONTENT, content)
        }.let {
            // A detached fragment has a null context, so the intent is silently not started.
            context?.startActivity(it)
        }
    }

    override fun showProgressbar(isShow: Boolean) {
        progressMain.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun getLayout() = R.layout.frag_main

    //------------------------------------------------------------
    companion object {
        const val TAG_NAME: String = "FragMain"
    }
}
