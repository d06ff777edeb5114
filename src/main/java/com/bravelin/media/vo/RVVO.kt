/*
 * Video source pair read from the JSON keys type and src.
 */
package com.bravelin.media.vo

import com.squareup.moshi.Json

data class RVVO (
        @Json(name = "type")
        val type : String,
        @Json(name = "src")
        val src : String
    )
