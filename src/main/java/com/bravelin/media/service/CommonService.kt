/*
 * Shared base URLs; the three service factories resolve request paths against SERVER_URL.
 */
package com.bravelin.media.service

object CommonService {
    const val SERVER_ROOT_URL = "http://media-api.example/api/media/"
    const val SERVER_URL = "${SERVER_ROOT_URL}1.2.0/"
}
