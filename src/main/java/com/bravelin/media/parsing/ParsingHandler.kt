/*
 * Routes messages posted to this handler to an IParsing callback, chosen by the StreamState whose
 * ordinal equals msg.what. URL results go to successGetUrl with that state, stream states go to
 * addAppButton with the whole message, and the two failure states go to getVideoFail; HD_ERROR
 * calls errorHDVid and other states are ignored.
 */
package com.bravelin.media.parsing

import android.os.Handler
import android.os.Message
import com.bravelin.media.dto.StreamState
import kotlin.properties.Delegates

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates this object,
 * so every callback runs on that thread.
 */
class ParsingHandler(parsing: IParsing) : Handler() {

    private val streamState = StreamState.values()
    private var data: IParsing by Delegates.notNull()

    init {
        data = parsing
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // msg.what must be a valid StreamState ordinal, because any other value makes the array
        // lookup throw before dispatch.
        when (streamState[msg.what]) {

            StreamState.HD_GET_URL -> data.successGetUrl(msg, streamState[msg.what])
            StreamState.HIVID_GET_URL ->  data.successGetUrl(msg, streamState[msg.what])


            StreamState.HD_ERROR -> data.errorHDVid()


            StreamState.HD_STREAM -> data.addAppButton(msg)
            StreamState.KVID_STREAM -> data.addAppButton(msg)

            StreamState.HIVID_STREAM -> data.addAppButton(msg)

            StreamState.RAPIDVIDEO_STREAM -> data.addAppButton(msg)
            StreamState.OPENLOAD_URL -> data.addAppButton(msg)
            StreamState.STREAM_MC_URL -> data.addAppButton(msg)

            StreamState.GO_STREAM_FAIL -> data.getVideoFail()
            StreamState.GET_VIDEO_FAIL -> data.getVideoFail()

            else -> {
            }
        }
    }
}
