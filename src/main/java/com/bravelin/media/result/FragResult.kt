/*
 * Shows a search result screen. Once the view exists, it passes the search text from its arguments
 * to the presenter, which answers through the notify callbacks. On success the list gets an
 * adapter backed by the presenter. An update notice or an error hides the list and shows the
 * included panel with a message. Navigation goes through the host activity's connector or opens a
 * new content activity.
 */
package com.bravelin.media.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.bravelin.media.ActContent
import com.bravelin.media.AppMedia
import com.bravelin.media.ConnectorResult
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.util.AppPreference
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO

import io.reactivex.disposables.Disposable

class FragResult : FragPresenterBase<InterfaceResult.View, InterfaceResult.Presenter>(), InterfaceResult.View {

    companion object {
        const val TAG_NAME = "FragResult"
    }

    private lateinit var app: AppMedia
    private lateinit var connector: ConnectorResult

    override fun onCreatePresenter() : InterfaceResult.Presenter = PresenterResult()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The connector is assigned only when the host activity implements ConnectorResult, and
        // goAllContents relies on it.
        activity?.let { act ->
            if(act is ConnectorResult) {
                connector = act
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia

        arguments?.let {
            presenter?.getSearchResult(it.getString(KeyName.SEARCH_TEXT))
        }
    }

    override fun getLayout(): Int = R.layout.frag_result

    /**
     * Needs a created view, because requireView throws otherwise. The cast holds because
     * onCreatePresenter returns a PresenterResult.
     */
    override fun notifyData(disposable: Disposable?) {
        val resultList : RecyclerView = requireView().findViewById(R.id.rvResult)
        resultList.adapter = AdapterResult(presenter as PresenterResult)
        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        this.disposable = disposable
        // Uses the update message from stored settings, and falls back to the generic error text
        // when the settings or the message are null.
        failedGetContents(AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide))
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        this.disposable = disposable
        // A code of 500 or above gets the connection failure text, while a lower code or a null
        // code gets the generic one; for example, 503 gives the former and 404 the latter.
        val errorMessage: String = errorCode?.let {
            if(errorCode >= 500) getString(R.string.app_connected_fail_guide) else getString(R.string.app_error_guide)
        } ?: run { getString(R.string.app_error_guide) }

        failedGetContents(errorMessage)
    }

    /**
     * Swaps the list for the error panel and hides the progress bar, so all three notify paths end
     * with the progress bar hidden.
     */
    private fun failedGetContents(text: String) {
        val resultList : RecyclerView = requireView().findViewById(R.id.rvResult)
        resultList.visibility = View.GONE

        val incUpdate = requireView().findViewById<View>(R.id.incUpdate)
        incUpdate.visibility = View.VISIBLE

        val connectError: TextView = incUpdate.findViewById(R.id.tvConnectError)
        connectError.text = text

        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        val progressBar : ProgressBar = requireView().findViewById(R.id.progressResult)
        progressBar.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    override fun goAllContents(type: TypeView?) {
        connector.changeFragment(type)
    }

    override fun goRelateContents(type: TypeView?, content: ContentVO?) {
        // Type and content travel as intent extras under the KeyName keys, for ActContent to read
        // back.
        val intent = Intent(context, ActContent::class.java).apply {
            putExtra(KeyName.TYPE_VIEW, type)
            putExtra(KeyName.CONTENT, content)
        }
        context?.startActivity(intent)
    }

}
