/*
 * Declares a callback for opening the detail view of a possibly null content item.
 */
package com.bravelin.media

import com.bravelin.media.vo.ContentVO

interface ConnectorContent {
    fun goDetail(content: ContentVO?)
}
