/*
 * Robolectric tests of PushService. Data messages are given to onMessageReceived, and the
 * notifications it posts are read back through the shadow NotificationManager, checking channel,
 * title, text and the intent each one starts. Some of those intents are then fed into ActMain and
 * ActContent to check the screen a tap leads to. The last test calls onNewToken with three tokens
 * in a row and checks the requests the server received and the stored user.
 */
package com.bravelin.media

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import com.bravelin.media.enum_.TypePush
import com.bravelin.media.service.push.PushService
import com.bravelin.media.util.AppPreference
import com.bravelin.media.vo.ContentVO
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : ServerTest() {
    /**
     * A getter, so every read gets the shadow of the current notification manager.
     */
    private val manager get() = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Each call builds a new service and runs onCreate before it is used.
     */
    private fun service() = Robolectric.buildService(PushService::class.java).create().get()

    /** Hands the message to the push service and returns the notification posted under id, if any. */
    private fun push(id: Int, vararg data: Pair<String, String>): Notification? {
        // The idx value is also the notification id, and the title and text include it so that
        // assertPosted can check them. The extra pairs come last, so in mapOf they can override
        // any default key.
        service().onMessageReceived(RemoteMessage(mapOf("idx" to "$id", "title" to "제목 $id", "message" to "내용 $id", *data)))
        return manager.getNotification(id)
    }

    /**
     * The intent saved in the notification's PendingIntent, which is what a tap would start.
     */
    private val Notification.intent: Intent get() = shadowOf(contentIntent).savedIntent

    private fun assertPosted(notification: Notification?, channel: TypePush, id: Int) {
        // The channel id must be the enum constant's name.
        assertEquals(channel.toString(), notification!!.channelId)
        assertEquals("제목 $id", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("내용 $id", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    // Job 16: the channels made at start, and a notification on each push type's channel with its intent.
    @Test
    fun eachPushTypePostsOnItsChannel() {
        val group = RuntimeEnvironment.getApplication().getString(R.string.push_group_name)
        // Exactly six channels exist before any push arrives, all in the one group named by
        // push_group_name.
        assertEquals(setOf("P_NOTICE", "P_UPDATE", "P_CONTENT", "P_FAVORITE", "P_WEB", "P_TEMP"),
                manager.notificationChannels.map { it.id }.toSet())
        assertEquals(setOf(group), manager.notificationChannels.map { it.group }.toSet())

        val notice = push(1, "pushType" to "P_NOTICE")
        assertPosted(notice, TypePush.P_NOTICE, 1)
        assertEquals(ActMain::class.java.name, notice!!.intent.component!!.className)
        assertEquals(TypePush.P_NOTICE, notice.intent.getSerializableExtra("PUSH_TYPE"))

        // A web push opens goToWeb in a view intent instead of an activity of the app.
        val web = push(2, "pushType" to "P_WEB", "goToWeb" to "https://media.example/event")
        assertPosted(web, TypePush.P_WEB, 2)
        assertEquals(Intent.ACTION_VIEW, web!!.intent.action)
        assertEquals(Uri.parse("https://media.example/event"), web.intent.data)

        // Version 1.3.0 differs from 1.2.0 below, so the update is posted and opens the download
        // url.
        val update = push(3, "pushType" to "P_UPDATE", "version" to "1.3.0", "goToWeb" to "https://media.example/download")
        assertPosted(update, TypePush.P_UPDATE, 3)
        assertEquals(Uri.parse("https://media.example/download"), update!!.intent.data)

        // Favorite pushes post on their own channel, but their intent carries P_CONTENT and a
        // ContentVO whose idx is the push idx.
        for ((id, type) in listOf(4 to "P_CONTENT", 5 to "P_FAVORITE")) {
            val content = push(id, "pushType" to type, "name" to "킹덤", "type" to "DRAMA_NEW")
            assertPosted(content, TypePush.valueOf(type), id)
            assertEquals(TypePush.P_CONTENT, content!!.intent.getSerializableExtra("PUSH_TYPE"))
            val vo = content.intent.getSerializableExtra("PUSH_CONTENT") as ContentVO
            assertEquals(id to "킹덤", vo.idx to vo.name)
        }
        // A push with no pushType, or with an unknown one such as P_EVENT, falls back to the
        // content channel.
        assertPosted(push(6, "name" to "킹덤"), TypePush.P_CONTENT, 6)
        assertPosted(push(7, "pushType" to "P_EVENT", "name" to "킹덤"), TypePush.P_CONTENT, 7)

        // A content push without idx posts under id 0 with content idx 0.
        service().onMessageReceived(RemoteMessage(mapOf("pushType" to "P_CONTENT", "title" to "제목 0", "message" to "내용 0")))
        // With no idx, both the notification id and the content idx are 0.
        assertEquals(0, (manager.getNotification(0)!!.intent.getSerializableExtra("PUSH_CONTENT") as ContentVO).idx)
    }

    @Test
    fun tempAndUpdateToTheInstalledVersionPostNothing() {
        assertNull(push(1, "pushType" to "P_TEMP"))
        // An update to 1.2.0, the installed version per this test, posts nothing, and neither does
        // a P_TEMP push.
        assertNull(push(2, "pushType" to "P_UPDATE", "version" to "1.2.0", "goToWeb" to "https://media.example/download"))
        assertEquals(0, manager.size())
    }

    // Job 17: the notification's intent opens ActMain, which opens ActContent with the detail or the notices.
    @Test
    fun openingAPushShowsTheContentOrTheNotices() {
        val content = push(13, "pushType" to "P_CONTENT", "name" to "킹덤", "type" to "DRAMA_NEW")!!.intent
        // ActMain passes the push on by starting ActContent. The test builds that started intent
        // into a second activity.
        val main = Robolectric.buildActivity(ActMain::class.java, content).setup().get()
        val detail = Robolectric.buildActivity(ActContent::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rvDetail = detail.findViewById<RecyclerView>(R.id.rvDetail)
        // Two rows means the info row plus one link. The title is checked once they are there.
        waitUntil { rvDetail.adapter?.itemCount == 2 }
        assertEquals("킹덤 1회", rvDetail.rowAt(0).text(R.id.tvDetailInfoTitle))

        val notice = push(1, "pushType" to "P_NOTICE")!!.intent
        val noticeMain = Robolectric.buildActivity(ActMain::class.java, notice).setup().get()
        val notices = Robolectric.buildActivity(ActContent::class.java, shadowOf(noticeMain).nextStartedActivity).setup().get()
        val rvNotice = notices.findViewById<RecyclerView>(R.id.rvNotice)
        // A notice push leads to the notice list, whose three rows start with the opening notice.
        waitUntil { rvNotice.adapter?.itemCount == 3 }
        assertEquals("서비스 오픈 안내", rvNotice.rowAt(0).text(R.id.tvNoticeTitle))
    }

    // Job 3 through PushService.onNewToken: ADD with no stored user, EDIT for another token, nothing for the same.
    @Test
    fun newTokenRegistersOrEditsTheUser() {
        // With no stored user, the first token is sent as ADD and then stored.
        service().onNewToken("token-1")
        waitUntil { AppPreference.getUser()?.token == "token-1" }
        assertEquals(listOf("token-1"), server.users.map { it.token })

        // A different token is sent as EDIT for the stored user, so the server still holds one
        // user.
        service().onNewToken("token-2")
        waitUntil { AppPreference.getUser()?.token == "token-2" }
        assertEquals(listOf("token-2"), server.users.map { it.token })

        service().onNewToken("token-2")
        // The same token again must send nothing. The sleep leaves time for a request that should
        // not come.
        Thread.sleep(300)
        // Exactly two requests, ADD then EDIT with idx 1, on the versioned token.php path.
        assertEquals(listOf("POST api.example /api/media/1.2.0/token.php method=ADD&token=token-1",
                "POST api.example /api/media/1.2.0/token.php method=EDIT&idx=1&token=token-2"), server.received)
    }
}
