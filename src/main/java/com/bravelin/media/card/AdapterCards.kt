/*
 * Grid adapter that leaves the data with the cards presenter. The presenter supplies the item
 * count and binds each row through the RowCards setters that every Cards holder exposes. A card
 * click reports its adapter position back to the presenter, together with the view type the
 * fragment passed in. Images load through Glide over a gray placeholder.
 */
package com.bravelin.media.card

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import android.support.v4.content.ContextCompat
import com.bravelin.media.R
import com.bravelin.media.enum_.TypeView

class AdapterCards(val presenter: PresenterCards, val type : TypeView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder before any holder exists, so holders can use it for Glide and for
     * drawables.
     */
    private lateinit var context : Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_cards, parent, false)

        return Cards(view).listen{ pos, _ ->
            presenter.callRelateContents(type, pos)
        }
    }

    override fun getItemCount(): Int = presenter.sizeOfContents()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.let {
            // Only Cards holders are bound, and onCreateViewHolder creates no other kind.
            if (it is Cards) {
                presenter.rowAtPosition(it, position)
            }
        }
    }

    inner class Cards(view: View) : RecyclerView.ViewHolder(view), RowCards {

        private val thumbnail = view.findViewById<ImageView>(R.id.ivCardThumbnail)
        private val title = view.findViewById<TextView>(R.id.tvCardTitle)

        /**
         * Built lazily once per holder, after context is set; it resizes images to 350x700 and
         * caches them on disk.
         */
        private val requestOptions : RequestOptions by lazy {
            RequestOptions().placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                .override(350, 700)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
        }

        override fun setThumbnailImage(text : String) {
            Glide.with(context)
                .load(text)
                .thumbnail(.01f)
                .apply(requestOptions)
                .into(thumbnail)
        }

        override fun setTitleText(text: String) {
            title.text = text
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Cards {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects any moves made since the
                // row was bound.
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
