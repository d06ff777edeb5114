/*
 * Robolectric tests of app start, run against the server from ServerTest. They launch the main
 * activity and check the main sections, the stored settings, the one-time push token registration
 * and its later edit, and the HTTP helpers the player uses. waitUntil comes before every check
 * that depends on a server answer, since those answers arrive after launch returns.
 */
package com.bravelin.media

import android.net.Uri
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bravelin.media.main.FragMain
import com.bravelin.media.service.push.PushManager
import com.bravelin.media.util.AppPreference
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest : ServerTest() {
    @Test
    fun launchShowsTheMainScreen() {
        val main = launch()
        val rvMain = main.findViewById<RecyclerView>(R.id.rvMain)
        // Four sections come in the served main data, and the checks below need them bound.
        waitUntil { rvMain.adapter?.itemCount == 4 }
        val drama = rvMain.rowAt(0)
        assertEquals("최신 드라마", drama.text(R.id.tvMainTitle))
        assertEquals(View.VISIBLE, drama.findViewById<View>(R.id.btnMainDetail).visibility)
        val row = drama.findViewById<RecyclerView>(R.id.rvMainRow)
        assertEquals(5, row.adapter!!.itemCount)
        assertEquals("킹덤 1회", row.rowAt(0).text(R.id.tvMainRowTitle))
        // The fourth section hides its more button as INVISIBLE, which keeps its space in the
        // layout, while the first shows its button.
        assertEquals(View.INVISIBLE, rvMain.rowAt(3).findViewById<View>(R.id.btnMainDetail).visibility)
        assertEquals("version 1.2.0", main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).text(R.id.tvVersion))
        assertEquals(listOf(FragMain::class.java), pagesAfterRecreate(ActMain::class.java, main.intent, R.id.mainContainer))
    }

    @Test
    fun launchStoresTheSettings() {
        launch()
        waitUntil { AppPreference.getSettings() != null }
        assertEquals("https://media.example/download", AppPreference.getSettings()!!.updateUrl)
        assertEquals("새 버전이 나왔습니다. 업데이트해 주세요.", AppPreference.getSettings()!!.updateMessage)
    }

    @Test
    fun launchRegistersThePushTokenOnce() {
        launch()
        waitUntil { AppPreference.getUser() != null }
        // single() fails unless the server holds exactly one user.
        val token = server.users.single().token
        assertEquals(token, AppPreference.getUser()!!.token)
        assertTrue(server.received.contains("POST api.example /api/media/1.2.0/token.php method=ADD&token=$token"))

        // The same install keeps its token: a second launch sends nothing.
        launch()
        // Waiting for the second settings request shows that the second launch has run. The token
        // request count must then still be 1.
        waitUntil { server.received.count { it.contains("settings.php") } == 2 }
        assertEquals(1, server.received.count { it.contains("token.php") })

        // A changed token is sent as EDIT with the stored user's idx, and both the stored user and
        // the server's user are updated.
        PushManager.checkUserInfo("changed")
        waitUntil { AppPreference.getUser()!!.token == "changed" }
        assertTrue(server.received.contains("POST api.example /api/media/1.2.0/token.php method=EDIT&idx=1&token=changed"))
        assertEquals("changed", server.users.single().token)
    }

    @Test
    fun playerHelpersFetchWithTheAppUserAgent() {
        val app = RuntimeEnvironment.getApplication() as AppMedia
        assertSame(app, AppMedia.applicationContext())
        assertFalse(app.useExtensionRenderers())
        val http = app.buildHttpDataSourceFactory(DefaultBandwidthMeter()).createDataSource()
        // userAgent is read by reflection from a private field of the data source, since it has no
        // getter.
        val userAgent = http.javaClass.getDeclaredField("userAgent").apply { isAccessible = true }.get(http)
        assertTrue((userAgent as String).startsWith("Media/1.2.0"))

        val source = app.buildDataSourceFactory(DefaultBandwidthMeter()).createDataSource()
        // The default data source opens the settings URL through the test server; one read of up
        // to 4096 bytes must hold the update link.
        source.open(DataSpec(Uri.parse("https://api.example/api/media/settings.php")))
        val page = ByteArray(4096).let { String(it, 0, source.read(it, 0, it.size)) }
        source.close()
        assertTrue(page.contains("https://media.example/download"))
    }
}
