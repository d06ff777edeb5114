/*
 * Callbacks a host implements to switch fragments, pick a past search and cancel searching.
 */
package com.bravelin.media

import com.bravelin.media.enum_.TypeView

interface ConnectorMain {
    fun changeFragment(value: TypeView?)
    fun selectHistorySearch(text: String?)
    fun searchCancel()
}
