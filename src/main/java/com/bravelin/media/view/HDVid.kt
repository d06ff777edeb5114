/*
 * Chooses the WebView for a video URL: a Hivid for hivid.net watch pages, otherwise a GD. It
 * stores the choice in the companion's loadVideo, which loadingUrl forwards to.
 */
package com.bravelin.media.view

import android.content.Context
import android.os.Handler
import android.webkit.WebView

class HDVid(var context: Context) {
    companion object{
        /**
         * Shared by every HDVid instance, so the most recent initWebview call decides where
         * loadingUrl goes.
         */
        lateinit var loadVideo: ILoadVideo
    }

    fun initWebview(url: String): WebView {
        return if(isHivid(url)){
            val hivid = Hivid(context)
            loadVideo = hivid
            hivid
        } else {
            val gd = GD(context)
            loadVideo = gd
            gd
        }
    }

    private fun isHivid(url: String): Boolean {
        return url.contains("hivid.net/watch.php")
    }

    /**
     * Calling this before initWebview throws, because loadVideo is still uninitialized.
     */
    fun loadingUrl(handler: Handler, url: String){
        loadVideo.loadingUrl(handler, url)
    }


}
