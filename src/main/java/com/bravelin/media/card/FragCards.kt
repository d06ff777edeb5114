/*
 * Shows content cards in a two-column grid and reacts to presenter callbacks. Once the view is
 * created, it asks the presenter for contents by view type and optional search text. notifyData
 * installs the adapter and notifyDataSetChanged refreshes it. notifyPaging fetches again with the
 * same arguments, and notifyUpdate or notifyError swaps the grid for a message panel. Each
 * Disposable passed in is kept for the base class to dispose in onPause, and card clicks end in
 * goRelateContents opening ActContent.
 */
package com.bravelin.media.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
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

class FragCards : FragPresenterBase<InterfaceCards.View, InterfaceCards.Presenter>(), InterfaceCards.View {
    /**
     * Created in notifyData; notifyDataSetChanged must not run before that, because reading an
     * unset lateinit throws.
     */
    private lateinit var adapter: AdapterCards

    private var act: Activity? = null
    private var app: AppMedia? = null

    private var searchText: String? = null

    companion object {
        const val TAG_NAME = "FragCards"
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is kept only when it implements ConnectorMain or ConnectorResult, cast to
        // ActMain or ActResult; any other host leaves act null.
        activity?.let {
            if (activity is ConnectorMain) {
                act = activity as ActMain
            } else if (activity is ConnectorResult) {
                act = activity as ActResult
            }
        }
    }

    override fun getLayout(): Int = R.layout.frag_cards

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app = activity?.application as AppMedia
        showProgressbar(true)

        arguments?.let {
            searchText = it.getString(KeyName.SEARCH_TEXT)
            // type was already set from these same arguments in the base onCreateView, which runs
            // before onViewCreated.
            presenter?.getContents(type, searchText)
        }
        Log.d(TAG_NAME, "type is $type")
    }

    override fun notifyData(disposable: Disposable?) {
        this.disposable = disposable
        // The presenter is cast to PresenterCards because the adapter calls it directly for
        // counts, binding and clicks.
        adapter = AdapterCards(presenter as PresenterCards, type)
        requireView().findViewById<RecyclerView>(R.id.rvCards).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rvCards).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvCards).addItemDecoration(SpacesItemDecoration(5))
        // Clearing the item animator stops the default change animations when the data is
        // refreshed.
        requireView().findViewById<RecyclerView>(R.id.rvCards).itemAnimator = null
        showProgressbar(false)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        showProgressbar(false)
    }

    override fun notifyPaging() {
        showProgressbar(true)
        presenter?.getContents(type, searchText)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        this.disposable = disposable
        // Uses the updateMessage from the saved settings, or the generic error text when the
        // settings or the message are null.
        failedGetContents(AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide))
    }

    override fun notifyError(disposable: Disposable?, errorCode : Int?) {
        // For example, errorCode 503 shows the connection failure text, while 404 or null shows
        // the generic error.
        this.disposable = disposable
        // Server-side errors (5xx) get the connection failure message
        failedGetContents(errorCode?.let { if ( it >= 500) { getString(R.string.app_connected_fail_guide) } else { getString(R.string.app_error_guide)} } ?: getString(R.string.app_error_guide))
    }

    /**
     * Hides the grid, shows the incUpdate panel with the given message, then hides the progress
     * bar.
     */
    private fun failedGetContents(text: String) {
        requireView().findViewById<RecyclerView>(R.id.rvCards).visibility = View.GONE
        requireView().findViewById<View>(R.id.incUpdate).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.incUpdate).findViewById<TextView>(R.id.tvConnectError).text = text
        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressCard).visibility = if (isShow) { View.VISIBLE } else { View.GONE }
    }

    override fun goRelateContents(type: TypeView?, content: ContentVO?) {
        val intent = Intent(context, ActContent::class.java)
        // The type is sent under the same TYPE_VIEW key that the base fragment reads with
        // getSerializable.
        intent.putExtra(KeyName.TYPE_VIEW, type)
        intent.putExtra(KeyName.CONTENT, content)
        context?.startActivity(intent)
    }

    override fun onCreatePresenter(): InterfaceCards.Presenter = PresenterCards()
}
