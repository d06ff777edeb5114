/*
 * Carries one content item's fields, plus helpers that build a display title and a usable
 * thumbnail URL.
 */
package com.bravelin.media.vo

import java.io.Serializable

class ContentVO : Serializable {
    var idx = -1
    var type = ""
    var name = ""//작품명
    var description = ""
    var season = ""
    var tag = ""
    var thumbnail = ""
    var created = ""

    fun includeSeasonName(): String {
        return if (season.isNotEmpty()) "$name $season"
        else name
    }

    fun convertThumbnailUrl(): String {
        return if (thumbnail.startsWith("//"))
            "http:$thumbnail"
        else
            thumbnail
    }
}
