/*
 * Holds the quality table that maps resolutions to video source lists.
 */
package com.bravelin.media.vo

data class MetaData (
        val qualities : Quality
    )
