/*
 * Loads the playable link types of one content and binds them under an info row. getLinkTypes
 * fetches a DetailDTO by the content's idx, replaces detail and calls notifyData. The info row
 * shows the content's poster, title and cleaned description. Each later row shows a link type
 * together with the TypeLink its name maps to, and a tap passes that link on to the choice screen.
 */
package com.bravelin.media.detail

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.dto.DetailDTO
import com.bravelin.media.enum_.TypeLink
import com.bravelin.media.service.content.IContentServiceImpl
import com.bravelin.media.util.TagUtil
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class PresenterDetail : PresenterBaseImpl<InterfaceDetail.View>(), InterfaceDetail.Presenter {

    companion object {
        const val TAG_NAME = "PresenterDetail"
    }

    private val service = IContentServiceImpl()
    private var disposable: Disposable? = null
    /**
     * Replaced whole by each answer; the binding methods read whatever it holds at the time they
     * run.
     */
    private var detail = DetailDTO()

    override fun getLinkTypes(content: ContentVO?) {
        disposable = service.getLinkTypes(content?.idx)
                .subscribe({
                    detail = it
                    view?.notifyData(disposable)
                }, {
                    // A 426 asks for an app update. Other HTTP codes, and null for errors without
                    // one, go to notifyError.
                    val code = (it as? HttpException)?.code()
                    if (code == 426) view?.notifyUpdate(disposable) else view?.notifyError(disposable, code)
                })
    }

    // Row 0 is the info row.
    override fun sizeOfLinkTypes(): Int = detail.links.size + 1

    override fun setInfoRow(rowView: RowDetailInfo) {
        val content = detail.content
        rowView.setThumbnailPoster(content.convertThumbnailUrl())
        rowView.setThumbnailBackground(content.convertThumbnailUrl())
        rowView.setTitleText(content.includeSeasonName())
        // The description goes through convertBRTag first and removeHtmlTag after, and trim runs
        // only on a non-null result.
        rowView.setDescriptionText(TagUtil.removeHtmlTag(TagUtil.convertBRTag(content.description))?.trim())
    }

    override fun rowAtPosition(rowView: RowDetail, position: Int) {
        val link = detail.links[position]
        // link.type is passed both as the shown text and as its TypeLink. Matching is exact and
        // case-sensitive, so any other spelling falls to ETC.
        rowView.setLinkTypeText(link.type, convertLinkType(link.type))
    }

    // The server's video_type names, as ParsingData matches them.
    private fun convertLinkType(type: String): TypeLink = when (type) {
        "DailyMotion" -> TypeLink.DM
        "Estream" -> TypeLink.ES
        "OpenLoad" -> TypeLink.OL
        "Streamcherry" -> TypeLink.SC
        "Streamango" -> TypeLink.SM
        "Rapidvideo" -> TypeLink.RV
        "GoogleDrive" -> TypeLink.GD
        "HDVid" -> TypeLink.HD
        "KVid" -> TypeLink.KVID
        else -> TypeLink.ETC
    }

    override fun callChoicePlayers(position: Int) {
        // position indexes links directly, without the info row.
        view?.goChoicePlayers(detail.links[position])
    }
}
