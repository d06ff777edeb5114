package com.bravelin.media.view

import android.content.Context
import android.os.Handler
import android.webkit.WebView

class HDVid(var context: Context) {
    companion object{
        /**
         * Shared by all instances; initWebview must run before loadingUrl, or reading the unset
         * lateinit throws.
         */
        lateinit var ILoadVideo: ILoadVideo
    }

    fun initWebview(url: String): WebView {
        return if(isHivid(url)){
            val hivid = Hivid(context)
            ILoadVideo = hivid
            hivid
        } else {
            val gd = GD(context)
            ILoadVideo = gd
            gd
        }
    }

    private fun isHivid(url: String): Boolean {
        return url.contains("hivid.net/watch.php")
    }

    fun loadingUrl(handler: Handler, url: String){
        ILoadVideo.loadingUrl(handler, url)
    }


}
