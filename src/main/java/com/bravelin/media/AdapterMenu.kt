/*
 * Shows a flat menu list in a RecyclerView where header rows expand and collapse their child rows
 * in place. Each header's childrens field drives it: null means the header navigates through
 * ActMain.movePage, a non-empty list means collapsed, and an empty list means its children
 * currently sit in datas right after it. Opening moves the children into datas and empties the
 * list, and closing moves the consecutive CHILD rows back. The view type is the TypeMenu ordinal,
 * so getItemViewType and onCreateViewHolder must agree on it.
 */
package com.bravelin.media

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravelin.media.enum_.TypeMenu
import com.bravelin.media.vo.MenuVO
import kotlin.properties.Delegates

class AdapterMenu(act: Activity, menus: ArrayList<MenuVO>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterMenu"
    }

    /**
     * The cast fails with ClassCastException unless the passed Activity is an ActMain.
     */
    private val activity: ActMain = act as ActMain
    /**
     * This is the same list the caller passed in, and open and close insert and remove rows in it
     * directly.
     */
    private val datas: ArrayList<MenuVO> = menus

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TypeMenu.HEADER.ordinal) {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.menu_header, parent, false)
            val header = Header(itemView)
            // pos is the holder's adapterPosition at click time, so it follows rows that earlier
            // expansions have shifted.
            header.listen { pos, _ ->
                val item = datas[pos]

                if (null == item.childrens) {
                    //서브메뉴가 없는 헤더는 페이지 이동
                    movePage(item)

                } else {
                    // An empty list means the children are already shown, so this tap collapses
                    // them.
                    if (item.childrens?.size == 0) {
                        closeChildrens(header, item)

                    } else { openChildrens(header, item) }
                }
            }

        } else {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.menu_child, parent, false)
            Children(itemView).listen { pos, _ -> movePage(datas[pos]) }
        }
    }

    private fun movePage(item: MenuVO) {
        activity.movePage(item)
    }

    /**
     * Example: a header at 2 with children at 3, 4 and 5 has index 3 removed three times. The rows
     * are appended back in their original order, and rows 3 to 5 are reported removed.
     */
    private fun closeChildrens(holder: Header, item: MenuVO) {
        //하위 메뉴가 열려있는 상태
        var pos = datas.indexOf(holder.refferalItem)

        var removeCount = 0

        //헤더 뒤의 하위 아이템들을 떼어내 childrens에 되돌려 두기
        while (datas.size > pos + 1 && datas[pos + 1].type == TypeMenu.CHILD) {
            if (null != item.childrens) {
                item.childrens!!.add(datas.removeAt(pos + 1))
            }
            removeCount ++
        }

        notifyItemRangeRemoved(pos + 1, removeCount)
        holder.arrow.setImageResource(R.drawable.arrow_down)
    }

    private fun openChildrens(holder: Header, item: MenuVO) {
        //하위 메뉴가 닫혀있는 상태
        var pos = datas.indexOf(holder.refferalItem)

        //알아낸 포지션에 하위 아이템들 집어넣기
        var insertPosition = pos + 1

        // Reached only when childrens is non-empty. E.g. a header at 2 with 3 children inserts
        // them at 3, 4 and 5, leaving insertPosition at 6, so 3 rows are reported.
        item.childrens!!.forEach {
            datas.add(insertPosition, it)
            insertPosition++
        }

        //하위 아이템이 삽입된 것 알리기
        notifyItemRangeInserted(pos + 1, insertPosition - pos - 1)
        holder.arrow.setImageResource(R.drawable.arrow_up)

        // The empty list marks this header as expanded for the next click and for
        // onBindViewHolder.
        item.childrens = ArrayList()
    }

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]

        when (item.type) {
            TypeMenu.HEADER -> {
                with(holder as Header) {
                    //참조 아이템
                    refferalItem = item
                    //제목
                    title.text = item.text

                    // Headers with null childrens navigate instead of expanding, so they show no
                    // arrow.
                    if (null == item.childrens) {
                        //하위 메뉴 화살표 지우기
                        arrow.visibility = View.GONE

                    } else {
                        //하위 메뉴 화살표 그리기
                        arrow.visibility = View.VISIBLE
                        // An expanded header holds an emptied list.
                        arrow.setImageResource(if (item.childrens!!.isEmpty()) R.drawable.arrow_up else R.drawable.arrow_down)
                    }
                }
            }
            TypeMenu.CHILD -> {
                //아이템 타이틀
                (holder as Children).title.text = item.text
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].type.ordinal
    }

    inner class Header(view : View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.menuTitle)
        val arrow: ImageView = view.findViewById(R.id.menuArrow)
        /**
         * This is set in onBindViewHolder, and reading it earlier throws IllegalStateException.
         * open and close look up the header's current index from it.
         */
        var refferalItem: MenuVO by Delegates.notNull()

        /**
         * Returns the holder itself, so onCreateViewHolder can register the listener and return
         * the holder in one expression.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Header {
            itemView.setOnClickListener {
                event(adapterPosition, itemViewType)
            }
            return this
        }
    }

    inner class Children(view : View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.menuChildName)

        fun listen(event: (position: Int, type: Int) -> Unit): Children {
            itemView.setOnClickListener {
                event(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
