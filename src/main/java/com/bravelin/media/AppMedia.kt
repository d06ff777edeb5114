/*
 * Application class that keeps its own instance in a companion, so applicationContext() can be
 * reached statically. At startup it sets up shared state: the user agent, the analytics instance
 * and, on Android O and later, the push notification channel. The ExoPlayer factory methods read
 * the user agent that onCreate assigns.
 */
package com.bravelin.media

import android.app.Application
import android.content.Context
import android.os.Build
import com.bravelin.media.service.push.PushManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics

class AppMedia : Application() {

    override fun onCreate() {
        super.onCreate()
        userAgent = Util.getUserAgent(this, getString(R.string.this_is))
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            PushManager.createPushChannel(this)
    }

    init {
        // Runs at construction, before onCreate, so instance is set as early as possible.
        instance = this
    }

    fun useExtensionRenderers(): Boolean {
        return BuildConfig.FLAVOR == "withExtensions"
    }

    fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): DataSource.Factory {
        // The HTTP factory handles network URIs, and ExoPlayer's default factory handles local
        // sources.
        return DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter))
    }

    fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)
    }

    companion object {
        const val TAG_NAME = "AppMedia"

        private var instance: AppMedia? = null

        private lateinit var firebaseAnalytics: FirebaseAnalytics

        private var userAgent = ""

        fun applicationContext() : Context {
            // Throws NullPointerException if called before the Application has been constructed.
            return instance!!.applicationContext
        }
    }
}
