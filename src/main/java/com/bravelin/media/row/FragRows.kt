/*
 * Hosts a content list and fills it through a presenter. When the view is created it reads the
 * search text from the arguments and asks the presenter for contents. The presenter then calls
 * back: notifyData attaches the adapter, notifyDataSetChanged refreshes it, notifyPaging requests
 * more, and notifyUpdate or notifyError replace the list with a message. The progress bar is shown
 * before each request and hidden by every callback that ends one.
 */
package com.bravelin.media.row

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.bravelin.media.ActContent
import com.bravelin.media.ActMain
import com.bravelin.media.ActResult
import com.bravelin.media.AppMedia
import com.bravelin.media.ConnectorMain
import com.bravelin.media.ConnectorResult
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.util.AppPreference
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable

class FragRows : FragPresenterBase<InterfaceRows.View, InterfaceRows.Presenter>(), InterfaceRows.View {

    companion object {
        const val TAG_NAME: String = "FragRows"
    }

    /**
     * Set only when the host implements ConnectorMain (cast to ActMain) or ConnectorResult (cast
     * to ActResult); for any other host it stays null.
     */
    private var act: Activity? = null
    private lateinit var app: AppMedia
    private lateinit var adapter: AdapterRows
    /**
     * Kept so that notifyPaging repeats the request with the same query; null when the arguments
     * carry no search text.
     */
    private var searchText: String? = null

    override fun onCreatePresenter(): InterfaceRows.Presenter {
        return PresenterRows()
    }

    override fun getLayout(): Int {
        return R.layout.frag_rows
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity?.let { act ->
            when(act) {
                is ConnectorMain -> this.act = (act as ActMain)
                is ConnectorResult -> this.act = (act as ActResult)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia
        // The progress bar stays visible when there are no arguments, because getContents is then
        // never called here.
        showProgressbar(true)
        arguments?.let { arg ->
            searchText = arg.getString(KeyName.SEARCH_TEXT)
            presenter?.getContents(type, searchText)
        }
        Log.d(TAG_NAME, "type is $type")
    }

    override fun notifyData(disposable: Disposable?) {
        // The adapter is created only on the first result, so notifyDataSetChanged must not run
        // before notifyData, or reading the lateinit adapter throws.
        adapter = AdapterRows(presenter as PresenterRows, type)
        val rvRow: RecyclerView = view!!.findViewById(R.id.rvRows)
        rvRow.adapter = adapter
        showProgressbar(false)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        showProgressbar(false)
    }

    override fun notifyPaging() {
        showProgressbar(true)
        // Sends the same type and query again; the presenter decides which page comes next.
        presenter?.getContents(type, searchText)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        this.disposable = disposable

        // Falls back to the generic error text when there are no settings or no update message.
        failedGetContents(AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide))
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        this.disposable = disposable

        // A code of 500 or above (for example 503) gives the connection-failure text; a lower code
        // (for example 404) or a null code gives the generic error text.
        val errorMessage: String = errorCode?.let { it -> if (it >= 500) getString(R.string.app_connected_fail_guide) else getString(R.string.app_error_guide)
        } ?: run {
            getString(R.string.app_error_guide)
        }

        failedGetContents(errorMessage)
    }

    /**
     * Hides the list and shows the included error layout with the given text in place of the list.
     */
    private fun failedGetContents(text: String) {
        val rvRow: RecyclerView = view!!.findViewById(R.id.rvRows)
        rvRow.visibility = View.GONE
        val incUpdate: View = view!!.findViewById(R.id.incUpdate)
        incUpdate.visibility = View.VISIBLE
        val tvUpdate: TextView = incUpdate.findViewById(R.id.tvConnectError)
        tvUpdate.text = text
        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        val progressbar: ProgressBar = view!!.findViewById(R.id.progressRow)
        progressbar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goContent(type: TypeView?, content: ContentVO?) {
        // Opens the content screen with the chosen view type and item as extras.
        val intent = Intent(context, ActContent::class.java)
        intent.putExtra(KeyName.TYPE_VIEW, type)
        intent.putExtra(KeyName.CONTENT, content)
        context?.startActivity(intent)
    }
}
