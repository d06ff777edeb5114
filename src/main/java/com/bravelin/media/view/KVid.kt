/*
 * Loads a video page in an embedded browser and watches its network requests for addresses
 * containing "/videoplayback". Each match is reported to the caller's Handler as a KVID_STREAM
 * Message, with the address under "url". A failure of the page itself is reported as
 * GO_STREAM_FAIL. loadingUrl or loadingDownloadUrl must run first, since they store the Handler.
 * On releases below API 21, onPageFinished and the interception path share streamUrl and isExtract
 * to decide when reporting may begin.
 */
package com.bravelin.media.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bravelin.media.dto.StreamState

class KVid(context: Context) : WebView(context), ILoadVideo {

    private val TAG = "KVid"

    private var handle: Handler? = null
    /**
     * Turns true once a page finishes at the address held in streamUrl. It is never reset to false
     * in this class.
     */
    private var isExtract = false
    private var streamUrl = ""
    private var downloadUrl = ""

    init {
        with(settings) {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            setSupportMultipleWindows(false)
            allowFileAccess = true
            setAppCacheEnabled(true)
            loadWithOverviewMode = false
            setJavaScriptCanOpenWindowsAutomatically(true)
            useWideViewPort = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mediaPlaybackRequiresUserGesture = false
        }
        setLayerType(LAYER_TYPE_HARDWARE, null)
        webChromeClient = object : WebChromeClient() {}
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (streamUrl != url)
                    streamUrl = url
                else
                    isExtract = true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only the page's own failure is reported, not that of an image or script in it.
                if (request?.isForMainFrame == false) return
                val bundle = Bundle().apply { putString("error", error.toString()) }
                val msg = Message().apply {
                    data = bundle
                    what = StreamState.GO_STREAM_FAIL.ordinal
                }
                handle?.sendMessage(msg)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                return true
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // From API 21, the default request overload calls the string overload below, which
                // only acts on older releases. Here every match is reported, with no isExtract
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    Log.d(TAG, "current version >= LOLLIPOP, url : $url")
                    if (url.contains("/videoplayback")) {
                        sendMessageToView(url, StreamState.KVID_STREAM.ordinal)
                        // Returning null lets the WebView fetch the address itself, so the stream
                        // still loads in the page.
                        return null
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Log.d(TAG, "current version < LOLLIPOP, url : $url")
                    // Below API 21, nothing is reported until onPageFinished has set isExtract.
                    if (isExtract) {
                        if (url?.contains("/videoplayback")!!) {
                            sendMessageToView(url, StreamState.KVID_STREAM.ordinal)
                            return null
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url)
            }

            // The interception callbacks run off the main thread, and the Handler delivers the
            // message on its own thread.
            private fun sendMessageToView(url: String?, what: Int) {
                val bundle = Bundle().apply { putString("url", url) }
                val msg = Message().apply {
                    data = bundle
                    this.what = what
                }
                handle?.sendMessage(msg)
            }
        }
    }

    override fun loadingUrl(handler: Handler?, url: String) {
        this.handle = handler
        // Each call loads only its own url.
        streamUrl = ""
        if (url.startsWith("//k-vid.net"))
            streamUrl += "https:"

        streamUrl += url
        loadUrl(streamUrl)
    }

    /**
     * Stores the Handler like loadingUrl but leaves streamUrl unchanged.
     */
    fun loadingDownloadUrl(handler: Handler?, url: String) {
        this.handle = handler
        this.downloadUrl = url
        loadUrl(downloadUrl)
    }
}
