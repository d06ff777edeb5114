/*
 * Builds the list of main rows while holding no data itself: the item count comes from
 * PresenterMain. On bind, the presenter receives the Main holder as a RowMain, so it can fill it
 * through the title, detail-button and contents setters. Each row hosts a horizontal RecyclerView
 * backed by a fresh AdapterMainRow, keyed to that row's adapter position.
 */
package com.bravelin.media.main

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bravelin.media.R

class AdapterMain(val presenter: PresenterMain): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterMain" //TAG 네임
    }

    private lateinit var context: Context //컨텍스트

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Context is captured here so setMainRowContents can build its LinearLayoutManager; it
        // stays uninitialized until the first holder is created.
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_main, parent, false)
        return Main(view)
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfContents()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Main) {
            presenter.rowAtPosition(holder, position)
        }
    }

    inner class Main(view: View): RecyclerView.ViewHolder(view), RowMain {

        private val title = view.findViewById<TextView>(R.id.tvMainTitle) //타이틀
        private val btnDetail = view.findViewById<Button>(R.id.btnMainDetail) //상세버튼
        private val recycler = view.findViewById<RecyclerView>(R.id.rvMainRow) //리사이클러뷰

        init {

            //상세 버튼 리스너 set
            btnDetail.setOnClickListener {
                // adapterPosition is read at click time, not bind time, so the type follows the
                // row's current position; it is RecyclerView.NO_POSITION if the holder is
                // detached.
                presenter.callContentsPage(presenter.convertPositionToType(adapterPosition))
            }
        }

        override fun setMainRowTitle(text: String) {
            title.text = text
        }

        override fun setMainRowDetailBtn(isShow: Boolean) {
            // INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
            btnDetail.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        }

        override fun setMainRowContents() {

            // A new AdapterMainRow and layout manager are created on every call, so rebinding a
            // recycled holder replaces the previous row adapter rather than reusing it.
            val row = AdapterMainRow(presenter, presenter.convertPositionToType(adapterPosition), adapterPosition)
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recycler.adapter = row
        }

    }

}
