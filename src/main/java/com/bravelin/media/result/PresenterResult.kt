/*
 * Loads a search result and binds it as one section of contents per category. getSearchResult
 * turns the answer into a fixed list of nine TypeView-to-SearchDTO pairs and calls notifyData; a
 * 426 failure goes to notifyUpdate and any other to notifyError. Outer rows are found by position.
 * Inner rows find their section by TypeView through contentsOf, which takes the first pair of that
 * type.
 */
package com.bravelin.media.result

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.dto.SearchDTO
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.service.content.IContentServiceImpl
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterResult : PresenterBaseImpl<InterfaceResult.View>(), InterfaceResult.Presenter {

    companion object {
        const val TAG_NAME = "PresenterResult"
    }

    private val service = IContentServiceImpl()
    private var disposable: Disposable? = null
    /**
     * Empty until the first answer, so the outer list starts with no rows.
     */
    private var results: List<Pair<TypeView, SearchDTO>> = ArrayList()

    override fun getSearchResult(searchText: String?) {
        disposable = service.getSearchResult(searchText)
                .subscribe({
                    // One section per category, in the order of ResultDTO.
                    results = listOf(TypeView.ETC to it.etc, TypeView.MOVIE to it.movie,
                            TypeView.DRAMA_NEW to it.dramasNew, TypeView.DRAMA_END to it.dramasEnd,
                            TypeView.DRAMA_OLD to it.dramasOneTime, TypeView.MID to it.mids,
                            TypeView.ENTER_NEW to it.entersNew, TypeView.ENTER_END to it.entersEnd,
                            TypeView.NEWS_NEW to it.newsNew)
                    view?.notifyData(disposable)
                }, {
                    val code = (it as? HttpException)?.code()
                    if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
                })
    }

    override fun sizeOfResults(): Int = results.size

    override fun rowAtPosition(rowView: RowResult, position: Int) {
        // The row title is set from the section's count alone.
        rowView.setResultRowTitle(results[position].second.count)
        rowView.setResultRowContents()
    }

    /**
     * A position past the nine sections gives null.
     */
    override fun convertPositionToType(position: Int): TypeView? = results.getOrNull(position)?.first

    override fun callAllContents(type: TypeView?) {
        view?.goAllContents(type)
    }

    /**
     * first throws NoSuchElementException when no pair has the type, null included, so only the
     * nine listed types can be bound or tapped.
     */
    private fun contentsOf(type: TypeView?) = results.first { it.first == type }.second.list

    override fun sizeOfResultsRow(type: TypeView?): Int = contentsOf(type).size

    override fun rowAtResultRowPosition(rowView: RowResultRow, type: TypeView?, position: Int) {
        val content = contentsOf(type)[position]
        rowView.setResultRowTitleText(content.includeSeasonName())
        rowView.setResultRowThumbnailImage(content.convertThumbnailUrl())
    }

    override fun callRelateContents(type: TypeView?, position: Int) {
        // position indexes the list of the section found by type.
        view?.goRelateContents(type, contentsOf(type)[position])
    }
}
