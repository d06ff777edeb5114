package com.bravelin.media

import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bravelin.media.util.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer().start()
        clearPreferences()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun launch(): ActMain {
        val splash = Robolectric.buildActivity(ActSplash::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(ActMain::class.java, intent).setup().get()
    }

    @Test
    fun launchShowsTheMainScreen() {
        val main = launch()
        val rvMain = main.findViewById<RecyclerView>(R.id.rvMain)
        waitUntil { rvMain.adapter?.itemCount == 4 }
        val drama = rvMain.rowAt(0)
        assertEquals("최신 드라마", drama.text(R.id.tvMainTitle))
        assertEquals(View.VISIBLE, drama.findViewById<View>(R.id.btnMainDetail).visibility)
        val row = drama.findViewById<RecyclerView>(R.id.rvMainRow)
        assertEquals(5, row.adapter!!.itemCount)
        assertEquals("킹덤 1회", row.rowAt(0).text(R.id.tvMainRowTitle))
        assertEquals(View.INVISIBLE, rvMain.rowAt(3).findViewById<View>(R.id.btnMainDetail).visibility)
        assertEquals("version 1.2.0", main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).text(R.id.tvVersion))
    }
}
