// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls.
// No ad ever fills: views stay empty and loaders report ERROR_CODE_NO_FILL.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

open class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {}
}

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        // The failure is reported synchronously, inside loadAd, whereas the real SDK reports load
        // results later through the listener after a network request.
        adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }
}

class AdLoader private constructor(private val listener: AdListener?) {
    fun loadAd(request: AdRequest) {
        listener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null

        fun forAppInstallAd(listener: NativeAppInstallAd.OnAppInstallAdLoadedListener) = this
        fun forContentAd(listener: NativeContentAd.OnContentAdLoadedListener) = this
        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = this
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(listener)
    }
}

class VideoController {
    var videoLifecycleCallbacks: VideoLifecycleCallbacks? = null

    fun hasVideoContent() = false

    abstract class VideoLifecycleCallbacks {
        open fun onVideoEnd() {}
    }
}
