/*
 * A WebView that opens a player page, starts its playback and reports the resource URLs it
 * requests to a Handler. "/drive/index.php" URLs are sent as HD_GET_URL while no download URL is
 * set, error URLs as HD_ERROR, and video or download URLs as HD_STREAM, each with the URL under
 * "url". A failed main-page load is sent as GO_STREAM_FAIL with the error text under "error".
 * streamUrl is shared by loadingUrl and onPageFinished, which loads the page again if it finished
 * under a different URL and otherwise runs a script that mutes and starts the player.
 */
package com.bravelin.media.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bravelin.media.dto.StreamState

class GD(context: Context) : WebView(context), ILoadVideo{
    private var handle : Handler? = null
    private val TAG = "Gdrive"
    /**
     * The URL onPageFinished compares against; loadingUrl resets it, and onPageFinished replaces
     * it when the page finishes under another URL.
     */
    private var streamUrl = ""
    /**
     * Empty until loadingDownloadUrl sets it, and never cleared; while empty, index.php requests
     * are reported as HD_GET_URL.
     */
    private var downloadUrl = ""

    init {
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(false)
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.useWideViewPort = false
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Lets the play() call that onPageFinished injects start the video without a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        this.webChromeClient = object : WebChromeClient() {
        }
        this.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                return true
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    Log.d(TAG, "current version >= LOLLIPOP, url : $url")

                    // After an HD_GET_URL report the method returns at once, so that URL skips the
                    // error and stream checks. Returning null lets the WebView fetch it normally.
                    if(downloadUrl == ""){
                        if(url.contains("/drive/index.php")){
                            sendMessageToView(url, StreamState.HD_GET_URL.ordinal)
                            return null
                        }
                    }

                    // The error and stream checks are independent, so a URL that matches both
                    // sends two messages.
                    if(url.contains("/drive/error.mp4") || url.contains("gdriveplayer.us/error.php")){
                        sendMessageToView(url, StreamState.HD_ERROR.ordinal)
                    }

                    if(url.contains("e=download") || url.contains("googlevideo.com/videoplayback") || url.contains("googleapis.com/drive/v3/files")){
                        sendMessageToView(url, StreamState.HD_STREAM.ordinal)
                    }

                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Log.d(TAG, "current version < LOLLIPOP, url : $url")

                    // Applies the same checks, in the same order, on platforms older than
                    // Lollipop.
                    if(downloadUrl == ""){
                        if(url?.contains("/drive/index.php")!!){
                            sendMessageToView(url, StreamState.HD_GET_URL.ordinal)
                            return null
                        }
                    }

                    if(url?.contains("/drive/error.mp4") == true || url!!.contains("gdriveplayer.us/error.php")){
                        sendMessageToView(url, StreamState.HD_ERROR.ordinal)
                    }

                    if(url!!.contains("e=download") || url.contains("googlevideo.com/videoplayback") || url.contains("googleapis.com/drive/v3/files")){
                        sendMessageToView(url, StreamState.HD_STREAM.ordinal)
                    }
                }
                return super.shouldInterceptRequest(view, url)
            }

            private fun sendMessageToView(url: String?, what: Int){
                val bundle = Bundle()
                bundle.putString("url", url)
                val msg = Message()
                msg.data = bundle
                msg.what = what
                handle?.sendMessage(msg)
            }

            override fun onPageFinished(view: WebView, url: String) {
                if(streamUrl != url) {
                    streamUrl = url
                    loadUrl(streamUrl)
                } else {
                    // Calls the page's own jwplayer object to mute the player and start playback.
                    loadUrl("javascript:(function() { jwplayer().setVolume(0); jwplayer().play(); })()")
                }
            }

            // The error text goes in the bundle under "error", not "url". Only the page's own
            // failure is reported, not that of an image or script in it.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // When request is null, the comparison is false, so the failure is still reported.
                if (request?.isForMainFrame == false) return
                val bundle = Bundle()
                bundle.putString("error", error.toString())
                val msg = Message()
                msg.data = bundle
                msg.what = StreamState.GO_STREAM_FAIL.ordinal
                handle?.sendMessage(msg)
            }
        }
    }

    /**
     * The handler given here receives every later message from this view, including those of a
     * later loadingDownloadUrl load unless it is replaced.
     */
    override fun loadingUrl(handler: Handler?, url: String){
        this.handle = handler
        // Each call loads only its own url.
        streamUrl = ""
        if(url.startsWith("//gdriveplayer.us")) {  // protocol-relative URL, add the scheme
            streamUrl += "https:"
        }
        streamUrl += url
        loadUrl(streamUrl)
    }

    /**
     * streamUrl is left unchanged, so the first page finishing here differs from it and is loaded
     * once more before the script runs.
     */
    fun loadingDownloadUrl(handler: Handler?, url: String){
        this.handle = handler
        downloadUrl = url
        loadUrl(downloadUrl)
    }
}
