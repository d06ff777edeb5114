/*
 * Contract for views that load a url and report through a Handler.
 */
package com.bravelin.media.view

import android.os.Handler

interface ILoadVideo {
    fun loadingUrl(handler: Handler?, url: String)
}
