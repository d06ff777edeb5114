package com.bravelin.media.dto

import java.io.Serializable

/**
 * Implements Serializable, so every added field must be serializable too.
 */
class SettingsDTO: Serializable {

    var updateMessage = "" //업데이트 메시지
    var updateUrl = "" //업데이트 주소

}
