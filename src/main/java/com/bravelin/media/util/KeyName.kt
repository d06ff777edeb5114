/*
 * Holds the shared string keys for extras and preferences. SEARCH_HISTORY, SETTINGS and USER are
 * the keys that AppPreference reads and writes.
 */
package com.bravelin.media.util

/**
 * KeyName
 * - 키값들을 여기서 생성
 */
class KeyName {
    /**
     * Each value equals its constant's name, so the keys stay distinct.
     */
    companion object {
        const val PUSH_TYPE = "PUSH_TYPE"
        const val PUSH_CONTENT = "PUSH_CONTENT"
        const val LINK_OBJECT = "LINK_OBJECT"
        const val TYPE_VIEW = "TYPE_VIEW"
        const val SUBJECT_ID = "SUBJECT_ID"
        const val SEARCH_TEXT = "SEARCH_TEXT"
        const val CONTENT = "CONTENT"
        const val SEARCH_HISTORY = "SEARCH_HISTORY"
        const val SETTINGS = "SETTINGS"
        const val USER = "USER"
    }
}
