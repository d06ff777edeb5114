/*
 * Enumerates three link-selection kinds: app, web and request.
 */
package com.bravelin.media.dto

enum class SelectLinkType {
    LINK_APP, LINK_WEB, LINK_REQUEST
}
