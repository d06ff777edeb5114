/*
 * RecyclerView adapter for notices that holds no data of its own. It takes the item count from
 * PresenterNotice, and it has the presenter write each row through the holder's RowNotice methods.
 * Each click passes the holder and its adapter position to clickNotice. Any expanding is left to
 * that method calling changeOpenState. A holder keeps its own open flag, which drives both the
 * description container's visibility and the arrow image.
 */
package com.bravelin.media.notice

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravelin.media.R

class AdapterNotice(val presenter: PresenterNotice) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent the first time a holder is created, so it is only usable after
     * onCreateViewHolder has run.
     */
    private lateinit var context: Context

    override fun getItemCount() = presenter.sizeOfNotice()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false)
                .let { view ->
                    val holder = Notice(view)

                    // The view type passed to the callback is ignored; the position is read when
                    // the click happens, so it can be RecyclerView.NO_POSITION (-1) if the holder
                    // was removed.
                    return holder.listen { position, type ->
                        presenter.clickNotice(holder, position)
                    }
                }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Notice) {
            // A rebound holder starts closed, so an open row does not pass its state to another
            // notice.
            if (holder.isOpen) holder.changeOpenState()
            presenter.rowAtPosition(holder, position)
        }
    }

    inner class Notice(view: View) : RecyclerView.ViewHolder(view), RowNotice {
        private val title = view.findViewById<TextView>(R.id.tvNoticeTitle)
        private val created = view.findViewById<TextView>(R.id.tvNoticeCreated)
        private val description = view.findViewById<TextView>(R.id.tvNoticeDescription)
        private val arrow = view.findViewById<ImageView>(R.id.ivNoticeArrow)
        private val container = view.findViewById<ConstraintLayout>(R.id.noticeContainerDescription)

        /**
         * Only changeOpenState flips this flag, and that method updates the container and the
         * arrow in the same step, so the three stay in step.
         */
        var isOpen = false
            private set

        //-------------------------------------------
        override fun setTitleText(text: String?) {
            title.text = text
        }

        override fun setCreatedText(text: String?) {
            created.text = text
        }

        override fun setDescriptionText(text: String?) {
            description.text = text
        }

        private fun setArrowImage() {
            arrow.setImageResource(if (isOpen) R.drawable.arrow_up else R.drawable.arrow_down)
        }

        //-------------------------------------------
        override fun changeOpenState() {
            isOpen = !isOpen

            container.visibility = if (isOpen) View.VISIBLE else View.GONE
            setArrowImage()
        }

        //-------------------------------------------
        fun listen(event: (position: Int, type: Int) -> Unit): Notice {
            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }

            return this
        }
    }

    //------------------------------------------------------------
    companion object {
        const val TAG_NAME: String = "AdapterNotice"
    }
}
