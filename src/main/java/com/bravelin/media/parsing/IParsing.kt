/*
 * Callbacks that ParsingData implements to receive an app link, a stream URL or a load failure.
 */
package com.bravelin.media.parsing

import android.os.Message
import com.bravelin.media.dto.StreamState

interface IParsing {
    fun addAppButton(msg: Message)
    fun successGetUrl(msg: Message, state: StreamState)
    fun errorHDVid()
    fun getVideoFail()
}
