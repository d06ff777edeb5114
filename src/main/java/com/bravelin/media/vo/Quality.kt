/*
 * Decodes per-resolution source lists keyed by numeric JSON names and flattens them into LinkVO
 * rows. getArrayContents walks the lists from 1080 down to 144, and addArrayContents turns each
 * DMVideo into a labeled LinkVO using convertType. The auto list is not included in the result.
 */
package com.bravelin.media.vo

import com.squareup.moshi.Json

import java.util.ArrayList

data class Quality (
        val auto : List<DMVideo>?,

        @Json(name = "144")
        val quality144 : List<DMVideo>?,
        @Json(name = "240")
        val quality240 : List<DMVideo>?,
        @Json(name = "380")
        val quality380 : List<DMVideo>?,
        @Json(name = "480")
        val quality480 : List<DMVideo>?,
        @Json(name = "720")
        val quality720 : List<DMVideo>?,
        @Json(name = "1080")
        val quality1080 : List<DMVideo>?
) {
    /**
     * Rows come out highest quality first; null lists are skipped, so an all-null table returns an
     * empty list.
     */
    fun getArrayContents(): List<LinkVO> {
        val array = ArrayList<LinkVO>()
        quality1080?.let { addArrayContents(it, array, 1080) }
        quality720?.let { addArrayContents(it, array, 720) }
        quality480?.let { addArrayContents(it, array, 480) }
        quality380?.let { addArrayContents(it, array, 380) }
        quality240?.let { addArrayContents(it, array, 240) }
        quality144?.let { addArrayContents(it, array, 144) }
        return array
    }

    private fun addArrayContents(row: List<DMVideo>, array: ArrayList<LinkVO>, quality: Int) {
        row.forEach {
            val vo = LinkVO()
            // An mp4 entry in quality720 yields "앱으로 보기(mp4.720p)". An unknown type leaves the
            // part before the dot empty.
            vo.type = "앱으로 보기(${convertType(it.type)}.${quality}p)"
            vo.url = it.url
            array.add(vo)
        }
    }

    /**
     * Substring match checked in order: "application/x-mpegURL" yields m3u8, "video/mp4" yields
     * mp4, and anything else yields an empty string.
     */
    private fun convertType(type: String): String {
        return if (type.contains("application"))
            "m3u8"
        else if (type.contains("video/mp4"))
            "mp4"
        else
            ""
    }
}
