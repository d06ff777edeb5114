/*
 * Binds a list whose first row is an info header and whose other rows each show a related item's
 * title and registration date. The info header has a poster, a blurred-size background, a title, a
 * description and two sort buttons. The presenter supplies the count and fills each holder through
 * the RowRelateInfo and RowRelate interfaces. Adapter positions after the header are shifted down
 * by one before they reach the presenter. A row click asks the presenter for that item's detail,
 * and a sort-button click passes the button's sort tag back.
 */
package com.bravelin.media.relate

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bravelin.media.R

/**
 * Adapter Relate
 */
class AdapterRelate(val presenter: PresenterRelate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region Properties
    private lateinit var context: Context
    // endregion

    // region Recycle
    override fun getItemViewType(position: Int): Int = if (position == 0) ROW_INFO else super.getItemViewType(position);

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Context is captured here for inflation and for the holders' string and Glide calls.
        // Holders only exist after this runs, so the lateinit field is already set when they use
        // it.
        context = parent.context

        // ROW_INFO is 1 and the base getItemViewType returns 0, so position 0 gets type 1 and
        // every other row gets type 0, which falls to the else branch.
        return when (viewType) {
            ROW_INFO -> RelateInfo(getRowView(R.layout.item_relate_info, parent))
            else -> Relate(getRowView(R.layout.item_relate, parent)).listen { pos, _ -> presenter.callDetailContent(pos - 1) }
        }
    }

    private fun getRowView(@LayoutRes layout: Int, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(layout, parent, false)

    override fun getItemCount(): Int = presenter.sizeOfRelates()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The offset matches the click handler, so list position 3 is related item 2 for the
        // presenter.
        when (holder) {
            is RelateInfo -> presenter.setInfoRow(holder)
            is Relate -> presenter.rowAtPosition(holder, position - 1)
        }
    }
    // endregion

    // region View Holders

    inner class Relate(view: View) : RecyclerView.ViewHolder(view), RowRelate {

        private val title: TextView = view.findViewById(R.id.tvRelateTitle)
        private val created: TextView = view.findViewById(R.id.tvRelateCreated)

        override fun setTitleText(text: String?) {
            this.title.text = text
        }

        @SuppressLint("SetTextI18n")
        override fun setCreatedText(text: String?) {
            // Prefixes the date with the localized registration label and a colon separator.
            this.created.text = context.getString(R.string.registration_date) + " : " + text;
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Relate {
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // index follows later list changes.
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) };
            return this;
        }
    }

    inner class RelateInfo(view: View) : RecyclerView.ViewHolder(view), RowRelateInfo {
        
        private val background: ImageView = view.findViewById(R.id.ivRowInfoBackground)
        private val thumbnail: ImageView = view.findViewById(R.id.ivRowInfoPoster)
        private val title: TextView = view.findViewById(R.id.tvRowInfoTitle)
        private val description: TextView = view.findViewById(R.id.tvRowInfoDescription)
        private val btnDesc: Button = view.findViewById(R.id.btnRowInfoDesc)
        private val btnAsc: Button = view.findViewById(R.id.btnRowInfoAsc)
        
        /**
         * Lazy, so the options are built on the first image load, after context is set; disk
         * caching of all variants stays on and the memory cache is used.
         */
        private val requestOptions by lazy {
            RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }
        
        /**
         * Same as requestOptions but decodes the image at 35 by 35 pixels, so the background is
         * loaded as a very small image.
         */
        private val backgroundOptions by lazy {
            RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .override(35, 35)
        }

        init {

            // The tags carry the sort constants, so both listeners send their own value and
            // selectSortButton can match a button by its tag.
            btnDesc.tag = PresenterRelate.SORT_DESC
            btnAsc.tag = PresenterRelate.SORT_ASC

            btnDesc.setOnClickListener { presenter.clickSortButton(it.tag as Int) }
            btnAsc.setOnClickListener { presenter.clickSortButton(it.tag as Int) }
        }

        override fun setThumbnailBackground(text: String?) {
            Glide.with(context)
                    .load(text)
                    .apply(backgroundOptions)
                    .into(background);
        }

        override fun setThumbnailPoster(text: String?) {
            Glide.with(context)
                    .load(text)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(thumbnail);
        }

        override fun setTitleText(text: String?) { this.title.text = text }

        override fun setDescriptionText(text: String?) { this.description.text = text }

        /**
         * Clears both selections, then selects the button whose tag equals the value. A value
         * matching neither tag leaves both buttons unselected.
         */
        override fun selectSortButton(tag: Int) {

            btnDesc.isSelected = false
            btnAsc.isSelected = false

            if (tag == btnDesc.tag)
                btnDesc.isSelected = true
            else
                if (tag == btnAsc.tag)
                    btnAsc.isSelected = true

        }
    }
    // endregion

    /**
     * Variable Companion Object
     */
    companion object {
        const val TAG_NAME = "AdapterRelate"
        /**
         * Must differ from 0, the type getItemViewType gives related rows, or the header would be
         * inflated as a related row.
         */
        const val ROW_INFO = 1
    }

}
