/*
 * Top-level wrapper whose metadata holds the per-resolution video source lists.
 */
package com.bravelin.media.vo

data class DMVO (
        val metadata : MetaData
    )
