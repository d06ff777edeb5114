/*
 * Shows the search history and starts searches. At creation it sets the empty-history text and
 * attaches an adapter that shares the presenter. A new search is saved through the presenter and
 * then passed to goSearchResult, which rejects null or empty text with a Snackbar. Otherwise it
 * tells the host connector and opens the result screen. After each change to the stored history
 * the presenter calls notifyDataSetChanged, which updates the empty text and the list.
 */
package com.bravelin.media.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bravelin.media.ActResult
import com.bravelin.media.AppMedia
import com.bravelin.media.ConnectorMain
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.util.KeyName

class FragSearch: FragPresenterBase<InterfaceSearch.View, InterfaceSearch.Presenter>(), InterfaceSearch.View {

    companion object {
        const val TAG_NAME: String = "FragSearch"
    }

    private lateinit var app: AppMedia
    private lateinit var adapter: AdapterSearch
    /**
     * Assigned only when the host implements ConnectorMain; goingResult needs it to be set.
     */
    private lateinit var connector: ConnectorMain

    override fun onCreatePresenter(): InterfaceSearch.Presenter {
        return PresenterSearch()
    }

    override fun getLayout(): Int {
        return R.layout.frag_search
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity?.let { act ->
            when(act){
                is ConnectorMain -> connector = act
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia
        processEmptyHistoryTextView()
        adapter = AdapterSearch(presenter as PresenterSearch)
        val rvSearch: RecyclerView = this.view!!.findViewById(R.id.rvSearch)
        rvSearch.adapter = adapter

    }

    private fun processEmptyHistoryTextView() {
        val historySize: Int? = presenter?.sizeOfHistories()
        val tvEmpty: TextView = view!!.findViewById(R.id.tvSearchHistoryEmpty)
        // A null size (no presenter) and a size of 0 both show the empty text; any other size
        // hides it.
        tvEmpty.visibility = historySize?.let {
            when(historySize) {
                0 -> View.VISIBLE
                else -> View.GONE
            }
        } ?: run {
            View.VISIBLE
        }
    }

    /**
     * Saves first so the entry is the newest one before the result screen opens; empty text is
     * not saved.
     */
    fun saveSearchHistory(searchText: String) {
        if (searchText.isNotEmpty()) presenter?.saveSearchHistory(searchText)

        goSearchResult(searchText)
    }

    override fun notifyDataSetChanged() {
        processEmptyHistoryTextView()
        adapter.notifyDataSetChanged()
    }

    /**
     * Both the null branch and the empty-text branch show the same Snackbar, attached to the
     * host's coordinator view.
     */
    override fun goSearchResult(searchText: String?) {
        searchText?.let { text ->
            if (text.isNotEmpty()) goingResult(text) else {
                val coordinator = activity!!.findViewById<View>(R.id.coordinator)
                Snackbar.make(coordinator, context!!.getString(R.string.can_not_search_empty_title), Snackbar.LENGTH_LONG).show()
            }
        } ?: run {
            val coordinator = activity!!.findViewById<View>(R.id.coordinator)
            Snackbar.make(coordinator, context!!.getString(R.string.can_not_search_empty_title), Snackbar.LENGTH_LONG).show()
        }
    }

    private fun goingResult(searchText: String) {
        connector.selectHistorySearch(searchText)
        val intent = Intent(context, ActResult::class.java)
        // Passes the query under the same key that FragRows reads from its arguments.
        intent.putExtra(KeyName.SEARCH_TEXT, searchText)
        context?.startActivity(intent)
    }
}
