/*
 * Holds the choices for one link and binds them. initChoicePlayers stores the content, video type
 * and resolved links, then asks the view to build its list. Row 0 is the info row, so
 * sizeOfChoices counts one more than there are links. rowAtPosition and clickPlayerLink index
 * links directly. A tap routes by link type to an app player, a web player or the edit request
 * dialog, and reportEditLink sends that request.
 */
package com.bravelin.media.choice

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.dto.SelectLinkType
import com.bravelin.media.service.edit.IEditServiceImpl
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO

class PresenterChoice : PresenterBaseImpl<InterfaceChoice.View>(), InterfaceChoice.Presenter {

    companion object {
        const val TAG_NAME = "PresenterChoice"
    }

    private var content: ContentVO? = null
    private var videoType = ""
    private var links: List<LinkVO> = ArrayList()

    override fun initChoicePlayers(content: ContentVO?, videoType: String, links: List<LinkVO>) {
        // All three values are replaced together before notifyData, so the adapter never binds a
        // mix of the old and new choices.
        this.content = content
        this.videoType = videoType
        this.links = links
        view?.notifyData()
    }

    // Row 0 is the info row.
    override fun sizeOfChoices(): Int = links.size + 1

    override fun setInfoRow(rowView: RowChoiceInfo) {
        rowView.setThumbnailPoster(content?.convertThumbnailUrl())
        rowView.setThumbnailBackground(content?.convertThumbnailUrl())
        rowView.setTitleText(content?.includeSeasonName())
        rowView.setVideoTypeText(videoType)
    }

    override fun rowAtPosition(rowView: RowChoice, position: Int) {
        // Indexes links directly, so position ranges from 0 to links.size - 1 and does not count
        // the info row.
        val link = links[position]
        rowView.setPlayerName(link.type)
        rowView.setBackgroundColor(link.linkType)
    }

    override fun clickPlayerLink(position: Int) {
        val link = links[position]
        // A link type outside these three cases does nothing on tap.
        when (link.linkType) {
            SelectLinkType.LINK_APP -> view?.goAppPlayer(link.url)
            SelectLinkType.LINK_WEB -> view?.goWebPlayer(link.url)
            SelectLinkType.LINK_REQUEST -> view?.showRequestEdit()
        }
    }

    override fun reportEditLink(link: LinkVO) {
        // Uses a new edit service for each report, and the subscription is not kept. Success and
        // failure each answer with a dialog.
        IEditServiceImpl().requestEdit(link.idx, link.url)
                .subscribe({ view?.requestEditSuccess() }, { view?.requestEditFailed() })
    }
}
