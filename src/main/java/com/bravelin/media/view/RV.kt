package com.bravelin.media.view

import com.bravelin.media.service.player.IPlayerServiceImpl
import com.bravelin.media.vo.LinkVO
import com.bravelin.media.vo.RVVO
import io.reactivex.Observable

/**
 * Rapidvideo: the page of a video holds its sources as <source src type data-res> tags, or, when
 * it holds none, links to a page per quality ("/e/<id>&q=720p").
 */
class RV {
    fun getRVData(videoId: String, quality: String): Observable<String> {
        return IPlayerServiceImpl("https://www.rapidvideo.com/e/").getRVSource(videoId, quality)
    }

    /**
     * One link per source: type "video/mp4" gives "mp4", data-res "720" gives quality 720.
     */
    fun extractData(page: String): List<LinkVO> = SOURCE.findAll(page).map {
        val vo = RVVO(it.groupValues[2], it.groupValues[1])
        LinkVO().apply {
            type = vo.type.substringAfter("/")
            url = vo.src
            quality = it.groupValues[3].toInt()
        }
    }.toList()

    /**
     * The qualities the page links to for this video, e.g. ["720", "480"].
     */
    fun findQualities(page: String, videoId: String): ArrayList<String> =
            Regex("/e/${Regex.escape(videoId)}&q=(\\d+)p").findAll(page)
                    .map { it.groupValues[1] }.distinct().toCollection(ArrayList())

    /**
     * The app link of the source of that quality on a quality page; idx stays -1 when there is none.
     */
    fun extractRVQualityUrl(page: String, quality: String): LinkVO {
        val link = LinkVO()
        extractData(page).firstOrNull { it.quality.toString() == quality }?.let {
            link.idx = it.quality
            link.type = "앱으로 보기(${it.type}.${it.quality}p)"
            link.url = it.url
            link.quality = it.quality
        }
        return link
    }

    companion object {
        private val SOURCE = Regex("<source src=\"([^\"]+)\" type=\"([^\"]+)\" data-res=\"(\\d+)\"")
    }
}
