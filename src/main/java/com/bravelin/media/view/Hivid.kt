/*
 * Loads a web page in an embedded browser and reports findings to the caller's Handler as Messages
 * whose what is a StreamState ordinal and whose Bundle holds a "url" or "error" string. loadingUrl
 * must run first, since it stores the Handler. Until then, reports are dropped. Requests naming a
 * Drive file link are reported as HIVID_GET_URL. extractFileId then turns such a link into a file
 * id and reports a direct media address as HIVID_STREAM.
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

class Hivid(context: Context) : WebView(context), ILoadVideo {

    private val TAG = "Hivid"
    /**
     * Set only by loadingUrl. Every send uses a safe call, so with no handler the message is
     * skipped.
     */
    private var handle: Handler? = null
    private var videoUrl = ""
    private var videoId = ""

    init {
        with(settings) {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mediaPlaybackRequiresUserGesture = false
        }
        setLayerType(LAYER_TYPE_HARDWARE, null)
        webChromeClient = object : WebChromeClient() {}
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only the page's own failure is reported, not that of an image or script in it.
                if (request?.isForMainFrame == false) return
                // A null error still yields the string "null". The what code is an ordinal, so
                // reordering StreamState changes what the receiver sees.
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
                // Returning true stops in-page link navigations from loading here. Pages started
                // through loadUrl do not pass through this callback.
                return true
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // From API 21, the default request overload calls the string overload below. That
                // is why the string overload only acts below API 21, so each address is reported
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    Log.d(TAG, "current version >= LOLLIPOP, url : $url")
                    // Only the address is forwarded. The request still loads, because the super
                    // call supplies no replacement response.
                    if (url.contains("drive.google.com/file/d", false)) {
                        val bundle = Bundle().apply { putString("url", url) }
                        val msg = Message().apply {
                            what = StreamState.HIVID_GET_URL.ordinal
                            data = bundle
                        }
                        handle?.sendMessage(msg)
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
                    if (url?.contains("drive.google.com/file/d", false)!!) {
                        val bundle = Bundle().apply { putString("url", url) }
                        val msg = Message().apply {
                            what = StreamState.HIVID_GET_URL.ordinal
                            data = bundle
                        }
                        handle?.sendMessage(msg)
                    }
                }
                return super.shouldInterceptRequest(view, url)
            }
        }
    }

    override fun loadingUrl(handler: Handler?, url: String) {
        this.handle = handler
        loadUrl(url)
    }

    /**
     * Example: ".../file/d/abc123/view" splits into ["...", "abc123/view"], and the last piece
     * goes to extractDetail, which keeps "abc123". A url with neither marker leaves values null
     * and nothing is reported.
     */
    fun extractFileId(url: String) {
        // Accepts links of the form .../open?id=<id> or .../file/d/<id>/...

        val values = when {
            url.contains("/open?id=") -> url.split("/open?id=").dropLastWhile { it.isEmpty() }.toTypedArray()
            url.contains("/file/d/") -> url.split("/file/d/").dropLastWhile { it.isEmpty() }.toTypedArray()
            else -> null
        }
        values?.let { extractDetail(values[values.size - 1]) }
    }

    private fun extractDetail(piece: String) {
        videoId = piece
        if (piece.contains("/"))
            videoId = piece.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[0]

        getHiVideo()
    }

    private fun getHiVideo() {
        // Fills in the Drive v3 file address. alt=media asks for the file's content rather than
        // its metadata.
        videoUrl = String.format(
            "https://www.googleapis.com/drive/v3/files/%s?alt=media&key=%s",
            videoId,
            "YOUR_API_KEY"
        )
        val bundle = Bundle().apply { putString("url", videoUrl) }
        val msg = Message().apply {
            what = StreamState.HIVID_STREAM.ordinal
            data = bundle
        }
        // Reported as HIVID_STREAM, but only if loadingUrl has already set a handler.
        handle?.sendMessage(msg)
    }
}
