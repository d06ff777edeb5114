package com.bravelin.media

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bravelin.media.util.AppPreference
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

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

/**
 * Starts the activity, recreates it as a rotation does, and returns the classes of the fragments
 * then in the container.
 */
fun <T : FragmentActivity> pagesAfterRecreate(activity: Class<T>, intent: Intent?, container: Int): List<Class<*>> =
    Robolectric.buildActivity(activity, intent).setup().recreate().get()
        .supportFragmentManager.fragments.filter { it.id == container }.map { it.javaClass }

/**
 * Each test runs against the server stand-in on its default data, with empty preferences.
 */
abstract class ServerTest {
    @get:Rule
    val temp = TemporaryFolder()

    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
        clearPreferences()
    }

    @After
    fun stopServer() = server.shutdown()

    /** Restarts the stand-in on a copy of its data file changed by edit. */
    fun serveWith(edit: (JsonObject) -> Unit) {
        val data = JsonParser().parse(File("stubs/host/data.json").readText()).asJsonObject.also(edit)
        val file = temp.newFile().apply { writeText(data.toString()) }
        server.shutdown()
        server = StubServer(file).start()
    }

    /** Launches the app as the launcher does: ActSplash, then the ActMain it starts. */
    fun launch(): ActMain {
        val splash = Robolectric.buildActivity(ActSplash::class.java).setup().get()
        return Robolectric.buildActivity(ActMain::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }
}
