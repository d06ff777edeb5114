/*
 * Shows a grid whose first row is an info header (poster, small background, title, video type),
 * followed by one row per player link. The adapter holds no data: counts, binding and clicks all
 * go to the presenter, which writes into the holders through RowChoiceInfo and RowChoice. Adapter
 * positions are shifted down by one before they reach the presenter, so position 1 is link 0.
 */
package com.bravelin.media.choice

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
import com.bravelin.media.dto.SelectLinkType

class AdapterChoice(val presenter: PresenterChoice) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ROW_INFO: Int = 1

        const val TAG_NAME = "AdapterChoice"
    }

    /**
     * Taken from the parent on each onCreateViewHolder call. The holders and their Glide requests
     * read it, and none of them can exist before it is set.
     */
    private lateinit var context: Context

    /**
     * Position 0 is always the info header. Other positions fall back to the default type, 0,
     * which onCreateViewHolder treats as a link row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ROW_INFO
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        // Any type other than ROW_INFO becomes a clickable link row. The click subtracts the
        // header row, so a tap at adapter position 3 asks the presenter for link 2.
        return when (viewType) {
            ROW_INFO -> ChoiceInfo(getRowView(R.layout.item_choice_info, parent))

            else -> Choice(getRowView(R.layout.item_choice, parent)).listen { position, _ ->
                presenter.clickPlayerLink(position - 1)
            }
        }
    }

    private fun getRowView(@LayoutRes layout: Int, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * The presenter's count is used as the total row count, header included, so the link indices
     * bound below run from 0 to that count minus 2.
     */
    override fun getItemCount(): Int = presenter.sizeOfChoices()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChoiceInfo -> presenter.setInfoRow(holder)
            is Choice -> presenter.rowAtPosition(holder, position - 1)
        }
    }

    inner class Choice(view: View) : RecyclerView.ViewHolder(view), RowChoice {

        private val name: TextView = view.findViewById(R.id.tvChoicePlayerName)

        override fun setPlayerName(text: String?) {
            name.text = text
        }

        override fun setBackgroundColor(type: SelectLinkType) {
            when (type) {
                SelectLinkType.LINK_APP -> name.setBackgroundResource(R.color.colorGray)
                SelectLinkType.LINK_WEB -> name.setBackgroundResource(R.color.colorPrimaryDark)
                SelectLinkType.LINK_REQUEST -> name.setBackgroundResource(R.color.colorAccent)
            }
        }

        /**
         * Reads adapterPosition when the click happens, not when the row is bound. Returns the
         * holder so onCreateViewHolder can chain the call.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Choice {
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }

    }

    inner class ChoiceInfo(view: View) : RecyclerView.ViewHolder(view), RowChoiceInfo {

        private val background: ImageView = view.findViewById(R.id.ivChoiceInfoBackground)
        private val thumbnail: ImageView = view.findViewById(R.id.ivChoiceInfoPoster)
        private val title: TextView = view.findViewById(R.id.tvChoiceInfoTitle)
        private val videoType: TextView = view.findViewById(R.id.tvChoiceInfoVideoType)

        /**
         * Built on the first poster load using the adapter's context. It shows a gray placeholder
         * and caches all versions on disk.
         */
        private val requestOptions: RequestOptions by lazy {
            RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        /**
         * Same as requestOptions, but decodes the background at 35 by 35 pixels, so it is drawn
         * from a tiny image.
         */
        private val backgroundOptions: RequestOptions by lazy {
            RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .override(35, 35)
        }

        override fun setThumbnailBackground(text: String?) {
            Glide.with(context)
                    .load(text)
                    .apply(backgroundOptions)
                    .into(background)
        }

        /**
         * Requests a one-percent-size version first, which is shown until the full poster arrives.
         */
        override fun setThumbnailPoster(text: String?) {
            Glide.with(context)
                    .load(text)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(thumbnail)
        }

        override fun setTitleText(text: String?) {
            title.text = text
        }

        override fun setVideoTypeText(text: String?) {
            videoType.text = text
        }

    }

}
