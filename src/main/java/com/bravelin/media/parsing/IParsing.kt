package com.bravelin.media.parsing

import android.os.Message
import com.bravelin.media.dto.StreamState

/**
 * Implemented by ParsingData; message data carries the extracted link under "url".
 */
interface IParsing {
    fun addAppButton(it: Message)
    fun successGetUrl(it: Message, state: StreamState)
    fun errorHDVid()
    fun getVideoFail()
}
