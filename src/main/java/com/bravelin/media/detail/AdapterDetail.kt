/*
 * Feeds the detail screen's RecyclerView: row 0 is a header with poster, background, title and
 * description, and each later row shows one link type. The adapter holds no data; it takes the
 * count from the presenter and has it fill each holder through the RowDetailInfo and RowDetail
 * interfaces. List positions are shifted down by one for the header, so presenter index 0 is the
 * first link row. A click on a link row goes back to the presenter with that same shifted index.
 */
package com.bravelin.media.detail

import android.content.Context
import android.support.annotation.LayoutRes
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
import com.bravelin.media.enum_.TypeLink

class AdapterDetail(val presenter: PresenterDetail) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind; inflation and the
     * holders' image loads read it, so touching it earlier throws.
     */
    private lateinit var context: Context

    companion object {
        const val TAG_NAME = "AdapterDetail"
        /**
         * Header view type; link rows keep the default type from super, which is 0.
         */
        const val ROW_INFO = 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ROW_INFO else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Link holders get a click handler that ignores the view type and removes the header
        // offset, e.g. tapping position 3 asks the presenter for link index 2.
        return if (viewType == ROW_INFO) {
           DetailInfo(getRowView(R.layout.item_detail_info, parent))
        } else
            Detail(getRowView(R.layout.item_detail, parent))
                    .listen { position , _ -> presenter.callChoicePlayers(position - 1) }
    }

    private fun getRowView(@LayoutRes layout: Int, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * The count is used as-is; no row is added here for the header.
     */
    override fun getItemCount(): Int  = presenter.sizeOfLinkTypes()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on holder class, not view type; link holders get position - 1, the same
        // offset as the click handler.
        when(holder) {
            is DetailInfo -> {
                presenter.setInfoRow(holder)
            }
            is Detail -> presenter.rowAtPosition(holder, position - 1)
        }
    }

    inner class DetailInfo(view: View) : RecyclerView.ViewHolder(view), RowDetailInfo {

        private val background = itemView.findViewById<ImageView>(R.id.ivDetailInfoBackground)
        private val thumbnail = itemView.findViewById<ImageView>(R.id.ivDetailInfoPoster)

        private val title = itemView.findViewById<TextView>(R.id.tvDetailInfoTitle)
        private val description = itemView.findViewById<TextView>(R.id.tvDetailInfoDescription)

        /**
         * Lazy because it needs the adapter's context, which exists only after a holder is
         * created; a gray placeholder shows while loading.
         */
        private val requestOptions by lazy {
            RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        /**
         * Same as the poster options but decoded to 35 by 35 pixels, so the background is a tiny
         * scaled-down copy.
         */
        private val backgroundOptions by lazy {
            RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .override(35, 35)
        }

        override fun setThumbnailBackground(thumbnailPath: String?) {
            Glide.with(context).load(thumbnailPath)
                    .apply(backgroundOptions).into(background)
        }

        override fun setThumbnailPoster(thumbnailPath: String?) {
            // A copy at one percent of full size loads first, then the full poster replaces it.
            Glide.with(context).load(thumbnailPath).thumbnail(0.01f)
                    .apply(requestOptions).into(thumbnail)
        }

        override fun setTitleText(titleText: String?) {
            title.text = titleText
        }

        override fun setDescriptionText(descriptionText: String?) {
            description.text = descriptionText
        }
    }

    inner class Detail(view: View) : RecyclerView.ViewHolder(view), RowDetail {

        private val name = itemView.findViewById<TextView>(R.id.tvLinkTypeName)

        /**
         * A background is set on every call, so a recycled holder never keeps the last color;
         * TypeLink values without a branch get gray.
         */
        override fun setLinkTypeText(linkTypeText: String?, type : TypeLink) {
            name.text = linkTypeText
            when(type) {
                TypeLink.RV ->
                    name.setBackgroundResource(R.color.colorRv)
                TypeLink.DM ->
                    name.setBackgroundResource(R.color.colorDm)
                TypeLink.HD ->
                    name.setBackgroundResource(R.color.colorHd)
                TypeLink.OL ->
                    name.setBackgroundResource(R.color.colorOl)
                TypeLink.SM ->
                    name.setBackgroundResource(R.color.colorSm)
                else ->
                    name.setBackgroundResource(R.color.colorGray)
            }
        }

        /**
         * Returns the holder so it chains at creation; the position is read at click time, so it
         * follows later moves of the row.
         */
        fun listen(event: (position: Int, type : Int) -> Unit): Detail {
            itemView.setOnClickListener { event(adapterPosition, itemViewType) }
            return this
        }

    }
}
