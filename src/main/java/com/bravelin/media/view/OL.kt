package com.bravelin.media.view

import android.content.Context
import com.bravelin.media.dto.StreamState

/**
 * OpenLoad: the player page asks its stream under "/stream/".
 */
class OL(context: Context) : StreamWebView(context, "/stream/", StreamState.OPENLOAD_URL)
