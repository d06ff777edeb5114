package com.bravelin.media.view

import com.bravelin.media.service.player.IPlayerServiceImpl
import com.bravelin.media.vo.DMVO
import com.bravelin.media.vo.Quality
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.Observable

class DM {
    fun getDMData(videoId: String): Observable<String> {
        return IPlayerServiceImpl("https://www.dailymotion.com/embed/").getDMSource(videoId)
    }

    fun extractJson(jsonData: String): Quality? {
        // The player config is the JSON between "var config =" and "window.playerV5"
        val afterConfig = jsonData.split("var config =").getOrNull(1) ?: return null
        val configJson = afterConfig.split("window.playerV5")[0].replace("};","}")

        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(DMVO::class.java)
        val data = adapter.fromJson(configJson)
        // Null when the page has no config, parsing yields null or metadata or qualities are absent.
        return data?.metadata?.qualities
    }
}
