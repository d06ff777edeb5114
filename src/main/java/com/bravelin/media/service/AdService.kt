/*
 * Loads one banner ad into the given AdView using a default AdRequest; the Activity passed in is
 * not kept.
 */
package com.bravelin.media.service

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * 배너 광고 요청
 */
class AdService(activity: Activity) {
    fun initAdView(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }
}
