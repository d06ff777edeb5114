/*
 * Notice list fragment that can sit in either the main or the result activity. onViewCreated shows
 * the progress bar and asks the presenter for notices. The presenter replies through notifyData,
 * notifyUpdate or notifyError, and any of these hides the progress bar again. Success installs an
 * AdapterNotice built on the presenter. Failure hides the list and shows the included error panel
 * with a message.
 */
package com.bravelin.media.notice

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravelin.media.ActMain
import com.bravelin.media.ActResult
import com.bravelin.media.AppMedia
import com.bravelin.media.ConnectorMain
import com.bravelin.media.ConnectorResult
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.util.AppPreference
import io.reactivex.disposables.Disposable
import android.content.Context
import kotlinx.android.synthetic.main.frag_notice.*

class FragNotice : FragPresenterBase<InterfaceNotice.View, InterfaceNotice.Presenter>(), InterfaceNotice.View {
    // Stays null unless the host implements ConnectorMain or ConnectorResult; the casts assume
    // such hosts are ActMain and ActResult respectively, or they throw.
    private var act: Activity? = null

    private lateinit var app: AppMedia

    //------------------------------------------------------------
    override fun onCreatePresenter(): InterfaceNotice.Presenter = PresenterNotice()

    //------------------------------------------------------------
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (activity != null) {
            if (activity is ConnectorMain) {
                act = activity as ActMain
            } else if (activity is ConnectorResult) {
                act = activity as ActResult
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = super.onCreateView(inflater, container, savedInstanceState)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app =  activity?.application as AppMedia

        // Shown before the request goes out; whichever notify callback answers hides it again.
        showProgressbar(true)
        presenter?.getNotices()

        Log.d(TAG_NAME, "type is " + type)
    }


    //------------------------------------------------------------
    override fun notifyData(disposable: Disposable?) {
        (presenter as PresenterNotice).run {

            // The cast needs the presenter to be the PresenterNotice made by onCreatePresenter;
            // the adapter reads counts and rows from it directly.
            AdapterNotice(this).let {
                rvNotice.adapter = it
            }
        }

        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        this.disposable = disposable

        // Prefers the saved settings' updateMessage and falls back to the generic error guide when
        // the settings or the message is null.
        val msg = AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide)
        failedGetContents(msg)
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        this.disposable = disposable

        // For example, 500 or 502 shows the connection-failure guide, while 400 or a null code
        // shows the generic error guide.
        val msg = if (errorCode != null && errorCode >= 500) getString(R.string.app_connected_fail_guide) else getString(R.string.app_error_guide)
        failedGetContents(msg)
    }

    // Nothing here makes the list visible again, so a failure hides the list for the life of this
    // view.
    private fun failedGetContents(desc: String) {
        rvNotice.visibility = View.GONE
        incUpdate.visibility = View.VISIBLE

        incUpdate.findViewById<TextView>(R.id.tvConnectError)
                .text = desc

        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        progressNotice.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    //------------------------------------------------------------
    override fun getLayout() = R.layout.frag_notice


    //------------------------------------------------------------
    companion object {
        const val TAG_NAME: String = "FragNotice"
    }
}
