/*
 * Web-button visibility flag and address, read from the isShowWebButton and web_address keys.
 */
package com.bravelin.media.vo

import com.squareup.moshi.Json

class ShowVO {
    @Json(name = "isShowWebButton")
    var isShowWebButton = false
    @Json(name = "web_address")
    var address = ""
}
