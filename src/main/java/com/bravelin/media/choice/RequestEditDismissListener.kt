/*
 * Closes the dialog when clicked, whatever button index is passed.
 */
package com.bravelin.media.choice

import android.content.DialogInterface

internal object RequestEditDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
