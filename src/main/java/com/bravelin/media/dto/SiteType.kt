/*
 * Enumerates nine two-letter site codes plus SITE_ETC.
 */
package com.bravelin.media.dto

enum class SiteType {

    SITE_DM,
    SITE_ES,
    SITE_OL,
    SITE_SC,
    SITE_SM,
    SITE_RV,
    SITE_GD,
    SITE_HD,
    SITE_KD,
    SITE_ETC
}
