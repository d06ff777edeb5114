/*
 * Lets the presenter set a link row's name and type color.
 */
package com.bravelin.media.choice

import com.bravelin.media.dto.SelectLinkType

interface RowChoice {

    fun setPlayerName(text: String?)

    fun setBackgroundColor(type: SelectLinkType)

}
