/*
 * Horizontal adapter for the items of one result section, tied to the TypeView it was built with.
 * The item count and binding go to the presenter, keyed by that type. Tapping an item sends the
 * section type and the tapped position to presenter.callRelateContents. Thumbnails load through
 * Glide with a gray placeholder and full disk caching.
 */
package com.bravelin.media.result

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bravelin.media.R
import com.bravelin.media.enum_.TypeView

class AdapterResultRow(val presenter: PresenterResult, val type: TypeView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterResultRow"
    }

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_result_row, parent, false)
        // The callback ignores the item view type it receives and sends the adapter's own section
        // type instead.
        return ResultRow(view).listen { position, type ->
            presenter.callRelateContents(this.type, position)
        }
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfResultsRow(type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ResultRow -> presenter.rowAtResultRowPosition(holder, type, position)
        }
    }

    inner class ResultRow(view: View) : RecyclerView.ViewHolder(view), RowResultRow {

        private val thumbnail: ImageView = view.findViewById(R.id.ivResultRowThumbnail)
        private val title: TextView = view.findViewById(R.id.tvResultRowTitle)
        /**
         * Built lazily, once per holder, on the first image load; it reads the context that
         * onCreateViewHolder has already set.
         */
        private val requestOptions: RequestOptions by lazy {
            RequestOptions()
                    .dontAnimate()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        override fun setResultRowThumbnailImage(url: String?) {
            Glide.with(context)
                    .load(url)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(thumbnail)
        }

        override fun setResultRowTitleText(text: String?) {
            title.text = text
        }

        fun listen(event: (position: Int, type: Int) -> Unit): ResultRow {
            itemView.setOnClickListener {
                // The position is read when the click happens, so it follows any movement of the
                // row after the holder was created.
                event.invoke(adapterPosition, itemViewType)
            }
            // Returns the holder so that creating it and wiring its click handler fit in one
            // expression.
            return this
        }
    }
}
