/*
 * Shows the horizontal strip of content items inside one main row, again holding no data itself.
 * The parentPosition given by AdapterMain selects which row's contents the presenter counts and
 * binds, and type is forwarded on clicks. Each MainRow holder registers its click listener once at
 * creation through listen, and the presenter fills it through the RowMainRow setters, with
 * thumbnails loaded by Glide.
 */
package com.bravelin.media.main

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

/**
 * type is nullable and is passed unchanged to callRelateContents.
 */
class AdapterMainRow(val presenter: PresenterMain, val type: TypeView?, val parentPosition: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterMainRow" //TAG 네임
    }

    private lateinit var context: Context //컨텍스트

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_main_row, parent, false)
        // The listener is attached once per holder, not on each bind; the click's itemViewType is
        // ignored and only the position is forwarded with type and parentPosition.
        return MainRow(view).listen { pos, _ ->
            presenter.callRelateContents(type, parentPosition, pos)
        }
    }

    override fun getItemCount(): Int {
        // For example, with parentPosition 2 the count is whatever the presenter holds for the
        // third main row.
        return presenter.sizeOfRowContents(parentPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainRow) {
            presenter.rowAtMainRowPosition(holder, parentPosition, position)
        }
    }

    inner class MainRow(view: View): RecyclerView.ViewHolder(view), RowMainRow {

        private val thumbnail = view.findViewById<ImageView>(R.id.ivMainRowThumbnail) //썸네일
        private val title = view.findViewById<TextView>(R.id.tvMainRowTitle) //타이틀

        override fun setMainRowThumbnailImage(text: String) {
            // thumbnail(0.01F) first shows a version of the same image at 1% size while the full
            // one loads.
            Glide.with(context).load(text).thumbnail(0.01F).apply(requestOptions).into(thumbnail)
        }

        override fun setMainRowTitleText(text: String) {
            title.text = text
        }

        /**
         * Returns this so the call can be chained onto the constructor in onCreateViewHolder.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): MainRow {
            itemView.setOnClickListener {
                // adapterPosition is resolved at click time, so recycled holders report their
                // current slot.
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }

        /**
         * Built lazily on the first thumbnail load because it needs context, which is only set in
         * onCreateViewHolder; the gray placeholder shows until the image arrives, and results are
         * cached on disk and in memory.
         */
        private val requestOptions by lazy { //GLIDE generate

            RequestOptions().dontAnimate()
                .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
        }

    }


}
