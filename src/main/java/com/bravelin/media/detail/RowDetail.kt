/*
 * Lets the presenter fill one link row with its label and type.
 */
package com.bravelin.media.detail

import com.bravelin.media.enum_.TypeLink

interface RowDetail {
    fun setLinkTypeText(linkTypeText: String?, type : TypeLink)
}
