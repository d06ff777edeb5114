/*
 * A WebView that loads a video page and watches every resource request it makes, passing each URL
 * containing ".m3u8" to a Handler with what set to the ESTREAM_STREAM ordinal and the URL in the
 * bundle under "url". Link navigation inside the page is cancelled, so the view stays on the page
 * it was given. Both request-intercepting overloads hand the request back to the WebView, so the
 * page still loads normally. loadingUrl must be called to set the Handler and start loading.
 */
package com.bravelin.media.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bravelin.media.dto.StreamState

class ES(context: Context): WebView(context) {
    /**
     * Set only by loadingUrl; while it is null, found stream URLs are logged but no message is
     * sent.
     */
    private var handle : Handler? = null
    private val TAG = "ESTREAM"

    init {
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true);

        this.webChromeClient = object : WebChromeClient() {
        }
        this.webViewClient = object : WebViewClient() {
            // Returning true cancels every navigation the page starts, so the view stays on the
            // page given to loadingUrl. The result of the super call is ignored.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                return true
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                // The version check keeps this request-based overload and the string-based one
                // below from both reporting the same URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    Log.d(TAG, "current version >= LOLLIPOP, url : $url")

                    if(url.contains(".m3u8")){

                        val bundle = Bundle()
                        bundle.putString("url", url)
                        val msg = Message()
                        msg.data = bundle
                        // The receiver tells this message apart by the enum ordinal, so reordering
                        // StreamState changes the value it sees.
                        msg.what = StreamState.ESTREAM_STREAM.ordinal
                        handle?.sendMessage(msg)

                        Log.d(TAG, url)
                    }
                }
                // Returning the default result lets the WebView fetch the resource itself; the URL
                // is only observed.
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Log.d(TAG, "current version < LOLLIPOP, url : $url")
                    if (url?.contains(".m3u8")!!) {
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        val msg = Message()
                        msg.data = bundle
                        msg.what = StreamState.ESTREAM_STREAM.ordinal
                        handle?.sendMessage(msg)

                        Log.d(TAG, url)
                    }
                }
                return super.shouldInterceptRequest(view, url)
            }
        }
    }

    /**
     * The handler is stored before loading starts so that requests made by the new page reach it.
     */
    fun loadingUrl(handler: Handler?, url: String){
        this.handle = handler
        loadUrl(convertESUrl(url))
    }

    /**
     * Removes every "embed-", for example "…/embed-abc.html" becomes "…/abc.html".
     */
    private fun convertESUrl(url: String): String{
        return url.replace("embed-","")
    }
}
