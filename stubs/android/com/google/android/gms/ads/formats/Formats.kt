// Stand-in for the native ad formats of the Google Mobile Ads SDK (not served here): only the
// members the app calls. No native ad is ever loaded, so no instance of an ad is made by it.
package com.google.android.gms.ads.formats

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.VideoController

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class NativeAppInstallAd {
    fun interface OnAppInstallAdLoadedListener {
        fun onAppInstallAdLoaded(ad: NativeAppInstallAd)
    }
}

class NativeContentAd {
    fun interface OnContentAdLoadedListener {
        fun onContentAdLoaded(ad: NativeContentAd)
    }
}

class UnifiedNativeAd(val headline: String, val icon: Image?) {
    val videoController = VideoController()

    fun destroy() {}

    class Image(val drawable: Drawable?)

    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}

class UnifiedNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var headlineView: View
    lateinit var iconView: View

    fun setNativeAd(ad: UnifiedNativeAd) {}
}
