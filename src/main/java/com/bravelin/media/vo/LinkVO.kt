/*
 * Serializable playable link; idx, type and url read renamed JSON keys, while quality and linkType
 * default to -1 and LINK_APP.
 */
package com.bravelin.media.vo

import com.bravelin.media.dto.SelectLinkType
import com.squareup.moshi.Json

import java.io.Serializable

class LinkVO : Serializable {
    @Json(name = "idx")
    var idx = -1
    @Json(name = "video_type")
    var type = ""
    @Json(name = "video_url")
    var url = ""

    var quality = -1
    var linkType = SelectLinkType.LINK_APP
}
