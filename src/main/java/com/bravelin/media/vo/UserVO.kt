/*
 * Serializable user record with a token; only updated may be null.
 */
package com.bravelin.media.vo

import java.io.Serializable

class UserVO : Serializable {
    var idx = -1
    var token = ""
    var created = ""
    var updated: String? = ""
}
