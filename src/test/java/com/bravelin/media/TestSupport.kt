package com.bravelin.media

import android.content.SharedPreferences
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bravelin.media.util.AppPreference
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper until condition holds, so that the stand-in's answers reach the screens.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/**
 * AppPreference keeps the preferences of the first application of the JVM; each test starts them
 * empty.
 */
fun clearPreferences() {
    val field = AppPreference::class.java.getDeclaredField("preference").apply { isAccessible = true }
    (field.get(AppPreference) as SharedPreferences).edit().clear().commit()
}

/**
 * The view of the row at position, laid out as the list shows it.
 */
fun RecyclerView.rowAt(position: Int): View {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
