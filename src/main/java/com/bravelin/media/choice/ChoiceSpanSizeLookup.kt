/*
 * Makes the first grid position span two columns and every other position one.
 */
package com.bravelin.media.choice

import android.support.v7.widget.GridLayoutManager

class ChoiceSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (position) {
            0 -> 2
            else -> 1
        }
    }
}
