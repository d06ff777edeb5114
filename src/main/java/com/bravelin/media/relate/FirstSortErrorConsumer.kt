/*
 * Logs any error it receives, as a string, under the relate presenter's tag.
 */
package com.bravelin.media.relate

import android.util.Log
import io.reactivex.functions.Consumer

object FirstSortErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e(PresenterRelate.TAG_NAME, "$t")
    }
}
