/*
 * Single callback asking the host to show the bottom advertisement.
 */
package com.bravelin.media

interface ConnectorPlayer {
    fun showBottomAd()
}
