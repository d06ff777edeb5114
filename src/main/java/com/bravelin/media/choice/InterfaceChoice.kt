/*
 * Pairs the choice screen's view, which opens web or app players and shows edit-request feedback,
 * with the presenter that feeds link rows to the adapter and handles their clicks.
 */
package com.bravelin.media.choice

import com.bravelin.media.base.PresenterBase
import com.bravelin.media.base.ViewBase
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO

interface InterfaceChoice {

    interface View : ViewBase {

        fun showRequestEdit()

        fun requestEditSuccess()

        fun requestEditFailed()

        fun goWebPlayer(url: String)

        fun goAppPlayer(url: String)

        fun notifyData()

    }

    interface Presenter : PresenterBase<InterfaceChoice.View> {

        fun initChoicePlayers(content: ContentVO?, videoType: String, links: List<LinkVO>)

        fun sizeOfChoices(): Int

        fun setInfoRow(rowView: RowChoiceInfo)

        fun rowAtPosition(rowView: RowChoice, position: Int)

        /**
         * AdapterChoice passes the link index here, already shifted past the header row, not the
         * raw adapter position.
         */
        fun clickPlayerLink(position: Int)

        fun reportEditLink(link: LinkVO)

    }
}
