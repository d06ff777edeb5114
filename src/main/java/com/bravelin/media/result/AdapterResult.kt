/*
 * RecyclerView adapter whose rows are result sections. Each section has a counted title, a detail
 * button and a nested horizontal list. The item count comes from presenter.sizeOfResults, and
 * binding is handed to presenter.rowAtPosition, which calls back into the holder through
 * RowResult. Each holder maps its adapter position to a TypeView through the presenter. That type
 * chooses the section title, the nested AdapterResultRow and the type sent when the detail button
 * is tapped.
 */
package com.bravelin.media.result

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bravelin.media.R
import com.bravelin.media.enum_.TypeView

class AdapterResult(val presenter: PresenterResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterResult"
    }

    /**
     * Taken from the parent when a holder is created. The holder methods below read it, which is
     * safe because a holder exists only after onCreateViewHolder has run.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_result, parent, false)
        return Result(view)
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfResults()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? Result)?.run {
            presenter.rowAtPosition(this, position)
        }
    }

    inner class Result(view: View) : RecyclerView.ViewHolder(view), RowResult {
        private val title: TextView = view.findViewById(R.id.tvResultTitle)
        private val btnDetail: Button = view.findViewById(R.id.btnResultDetail)
        private val recycler: RecyclerView = view.findViewById(R.id.rvResultRow)

        init {
            btnDetail.setOnClickListener {
                // adapterPosition is read at click time, so the type matches where the row
                // currently sits, not where it was when the holder was created.
                presenter.callAllContents(presenter.convertPositionToType(adapterPosition))
            }
        }

        override fun setResultRowTitle(size: Int) {
            // An empty section hides its detail button; a recycled holder shows it again for a
            // section with items.
            btnDetail.visibility = if (size == 0) View.GONE else View.VISIBLE
            // For example, a position that maps to MOVIE with size 3 shows the movie label
            // followed by " ( 3 )". A type not listed here, or a null type, clears the title.
            when (presenter.convertPositionToType(adapterPosition)) {
                TypeView.ETC -> title.text = context.getString(R.string.no_category_recent_content) + " ( " + size + " )"
                TypeView.MOVIE -> title.text = context.getString(R.string.movie) + " ( " + size + " )"
                TypeView.DRAMA_NEW -> title.text = context.getString(R.string.drama_ing) + " ( " + size + " )"
                TypeView.DRAMA_END -> title.text = context.getString(R.string.drama_end) + " ( " + size + " )"
                TypeView.DRAMA_OLD -> title.text = context.getString(R.string.one_times) + " ( " + size + " )"
                TypeView.MID -> title.text = context.getString(R.string.mid) + " ( " + size + " )"
                TypeView.ENTER_NEW -> title.text = context.getString(R.string.enter_ing) + " ( " + size + " )"
                TypeView.ENTER_END -> title.text = context.getString(R.string.enter_end) + " ( " + size + " )"
                TypeView.NEWS_NEW -> title.text = context.getString(R.string.news) + " ( " + size + " )"
                else -> title.text = ""
            }
        }

        override fun setResultRowContents() {
            // A fresh nested adapter is built on every bind, and it takes its count and items from
            // the presenter for this section's type.
            val adapter = AdapterResultRow(presenter, presenter.convertPositionToType(adapterPosition))
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recycler.adapter = adapter
        }
    }
}
