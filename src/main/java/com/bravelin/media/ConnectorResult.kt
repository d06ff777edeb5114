/*
 * Callback asking the host to switch to the fragment for a given view type.
 */
package com.bravelin.media

import com.bravelin.media.enum_.TypeView

interface ConnectorResult {
    fun changeFragment(typeView: TypeView?)
}
