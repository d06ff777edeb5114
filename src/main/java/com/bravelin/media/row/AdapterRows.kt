/*
 * Feeds a RecyclerView of content rows from PresenterRows. The adapter asks the presenter for the
 * item count and lets it fill each Rows holder through the RowRows setters. A click reports the
 * holder's current position, together with the adapter's fixed type, to callContent. The parent's
 * context is kept for image loading.
 */
package com.bravelin.media.row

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
import com.bravelin.media.util.TagUtil

class AdapterRows(val presenter: PresenterRows, val type: TypeView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder before the holders created there use it for Glide and the
     * placeholder.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // The view-type argument of the click callback is ignored, because the type comes from the
        // adapter.
        return Rows(LayoutInflater.from(context).inflate(R.layout.item_rows, parent, false)).listen { position, _ ->
            presenter.callContent(type, position)
        }
    }

    override fun getItemCount(): Int = presenter.sizeOfContents()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders other than Rows are left unbound.
        when(holder) {
            is Rows -> {
                presenter.rowAtPosition(holder, position)
            }
        }
    }

    inner class Rows(view: View) : RecyclerView.ViewHolder(view), RowRows {

        private val thumbnail: ImageView = view.findViewById(R.id.ivRowThumbnail)
        private val title: TextView = view.findViewById(R.id.tvRowTitle)
        private val created: TextView = view.findViewById(R.id.tvRowCreated)
        private val description: TextView = view.findViewById(R.id.tvRowDescription)

        /**
         * Built on the first thumbnail load of each holder, with a gray placeholder, no animation
         * and disk caching of all variants.
         */
        private val requestOptions : RequestOptions by lazy {
            RequestOptions()
                    .dontAnimate()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        override fun setThumbnailImage(text: String) {
            // Loads a preview at 1% of the target size first, such as 10x10 for a 1000x1000 view,
            // and then the full image.
            Glide.with(context)
                    .load(text)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(thumbnail)
        }

        override fun setTitleText(text: String) {
            title.text = text
        }

        override fun setCreatedText(text: String) {
            created.text = text
        }

        override fun setDescriptionText(text: String) {
            // Br tags are converted before the remaining HTML is stripped, and whitespace is then
            // trimmed; a null result leaves the view empty.
            description.text = TagUtil.removeHtmlTag(TagUtil.convertBRTag(text))?.trim()
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Rows {
            itemView.setOnClickListener {
                // The position is read at click time rather than bind time, so it follows items
                // that moved after binding.
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
