/*
 * Loads the main screen's sections and binds them as nested lists. Each MainDTO is one row with a
 * title, a more button and its own list of contents. getContents replaces the sections and calls
 * notifyData, or routes a failure to notifyUpdate or notifyError. Inner rows are reached by parent
 * and child position. convertPositionToType gives the TypeView of a section, or null for an
 * unknown name or a position past the end.
 */
package com.bravelin.media.main

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.dto.MainDTO
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.service.main.IMainServiceImpl
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterMain : PresenterBaseImpl<InterfaceMain.View>(), InterfaceMain.Presenter {

    companion object {
        const val TAG_NAME = "PresenterMain"
    }

    private val service = IMainServiceImpl()
    private var disposable: Disposable? = null
    private var contents: List<MainDTO> = ArrayList()

    override fun getContents() {
        disposable = service.getMainContents()
                .subscribe({
                    // The whole list is replaced, so every position the view holds refers to the
                    // new answer.
                    contents = it
                    view?.notifyData(disposable)
                }, {
                    // 426: the server no longer serves this app version.
                    val code = (it as? HttpException)?.code()
                    if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
                })
    }

    // typeView names a TypeView in any case, e.g. "drama_new" gives DRAMA_NEW.
    override fun convertPositionToType(position: Int): TypeView? =
            TypeView.values().firstOrNull { it.name.equals(contents.getOrNull(position)?.typeView, true) }

    override fun sizeOfContents(): Int = contents.size

    /**
     * Throws for a position outside the sections; unlike convertPositionToType, it has no
     * getOrNull guard.
     */
    override fun sizeOfRowContents(position: Int): Int = contents[position].list.size

    override fun rowAtPosition(rowView: RowMain, position: Int) {
        val main = contents[position]
        rowView.setMainRowTitle(main.title)
        // isDetail decides whether the more button shows for this section.
        rowView.setMainRowDetailBtn(main.isDetail)
        rowView.setMainRowContents()
    }

    override fun rowAtMainRowPosition(rowView: RowMainRow, parentPosition: Int, position: Int) {
        // parentPosition picks the section and position picks the content within its list; both
        // must be in range.
        val content = contents[parentPosition].list[position]
        rowView.setMainRowTitleText(content.includeSeasonName())
        rowView.setMainRowThumbnailImage(content.convertThumbnailUrl())
    }

    /**
     * The TypeView is passed through unchanged, including null.
     */
    override fun callContentsPage(type: TypeView?) {
        view?.goContentsPage(type)
    }

    override fun callRelateContents(type: TypeView?, parentPosition: Int, position: Int) {
        view?.goRelateContents(type, contents[parentPosition].list[position])
    }
}
