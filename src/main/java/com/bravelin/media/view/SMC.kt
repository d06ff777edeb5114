package com.bravelin.media.view

import android.content.Context
import com.bravelin.media.dto.StreamState

/**
 * Streamango and Streamcherry: the player page asks its stream as an ".mp4" file.
 */
class SMC(context: Context) : StreamWebView(context, ".mp4", StreamState.STREAM_MC_URL)
