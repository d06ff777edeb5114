package com.bravelin.media.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bravelin.media.dto.StreamState

/**
 * WebView that loads a player page and reports each request whose URL holds streamPart as
 * state, or GO_STREAM_FAIL when the page fails to load.
 */
open class StreamWebView(context: Context, private val streamPart: String, private val state: StreamState) :
        WebView(context), ILoadVideo {

    private var handle: Handler? = null

    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only the page's own failure is reported, not that of an image or script in it.
                if (request?.isForMainFrame == false) return
                sendMessageToView("error", error.toString(), StreamState.GO_STREAM_FAIL)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                if (url.contains(streamPart)) sendMessageToView("url", url, state)
                return super.shouldInterceptRequest(view, request)
            }
        }
    }

    private fun sendMessageToView(key: String, value: String, what: StreamState) {
        handle?.sendMessage(Message().apply {
            data = Bundle().apply { putString(key, value) }
            this.what = what.ordinal
        })
    }

    override fun loadingUrl(handler: Handler?, url: String) {
        this.handle = handler
        loadUrl(url)
    }
}
