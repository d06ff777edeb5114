/*
 * One stream entry, a type string and URL, that Quality turns into a LinkVO.
 */
package com.bravelin.media.vo

data class DMVideo (
        val type : String,
        val url : String
    )
