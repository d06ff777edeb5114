/*
 * Lists the stored search history in a RecyclerView and leaves all data to the presenter. It takes
 * the item count and each row's text from the presenter. A tap on a row calls callSearch, and a
 * tap on its delete button calls deleteHistory. Both pass the holder's current adapter position,
 * which counts in the presenter's newest-first order.
 */
package com.bravelin.media.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bravelin.media.R

class AdapterSearch(val presenter: PresenterSearch): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME: String = "AdapterSearch"
    }

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false)
        // The lambda ignores the view type and passes only the position to the presenter.
        return Search(view).listen { pos, type ->
            presenter.callSearch(pos)
        }
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfHistories()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Search) {
            presenter.rowAtPosition(holder, position)
        }
    }

    inner class Search(view: View): RecyclerView.ViewHolder(view), RowSearch {
        private val name: TextView = view.findViewById(R.id.tvSearchHistory)
        private val clear: Button = view.findViewById(R.id.btnHistoryDelete)

        init {
            // adapterPosition is read at click time, so the position is still correct after
            // earlier rows have been removed and rebound.
            clear.setOnClickListener {
                presenter.deleteHistory(adapterPosition)
            }
        }

        override fun setSearchHistoryText(text: String?) {
            name.text = text
        }

        /**
         * Returns the holder itself, so the click listener can be attached in the same expression
         * that creates the holder.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Search {
            itemView.setOnClickListener {event.invoke(adapterPosition, itemViewType)}
            return this
        }
    }
}
