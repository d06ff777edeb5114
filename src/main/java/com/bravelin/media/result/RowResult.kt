/*
 * Callbacks a presenter uses to fill one grouped result row.
 */
package com.bravelin.media.result

interface RowResult {

    fun setResultRowTitle(count: Int)
    fun setResultRowContents()

}
