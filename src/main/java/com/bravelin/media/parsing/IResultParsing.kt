/*
 * Callbacks ParsingData uses to drive the screen: progress text, hosting or removing a WebView,
 * failure text and the final link list.
 */
package com.bravelin.media.parsing

import android.webkit.WebView
import com.bravelin.media.vo.LinkVO

interface IResultParsing {

    fun progressLoadText(text: String)
    fun addWebView(view: WebView)
    fun resultTypes(results: MutableList<LinkVO>)
    fun failedHDVid(text: String)
    fun progressFinishText(text: String)
    fun removeWebView()
}
