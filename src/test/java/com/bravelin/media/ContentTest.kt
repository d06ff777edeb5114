/*
 * Robolectric tests that open ActContent and ActPlayer with the same intent extras the app passes,
 * then wait for their lists to fill and read the row texts. They use the server object inherited
 * from ServerTest, and serveWith changes its answers before a screen opens. The rows, choices and
 * webViewOf helpers wait before reading. The request helper builds fake WebResourceRequests, and
 * the tests call the WebView client's callbacks with them directly so that stream requests and
 * failures can be simulated. The report helper steps through the confirm dialog and then the
 * answer dialog in that order, and startedUrl reads the intent a tapped choice row starts.
 */
package com.bravelin.media

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.bravelin.media.choice.FragChoice
import com.bravelin.media.detail.RowDetail
import com.bravelin.media.enum_.TypeLink
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.relate.FragRelate
import com.bravelin.media.view.DM
import com.bravelin.media.view.GD
import com.bravelin.media.view.ILoadVideo
import com.bravelin.media.view.KVid
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ContentTest : ServerTest() {
    /**
     * First episode of a drama. Its description holds HTML so the drama test can check that the
     * info row shows it as "두 사람\n첫 만남", with the break turned into a newline and the tags and
     * &nbsp; gone.
     */
    private val love1 = content(1, "DRAMA_NEW", "사랑의 온도", "1회").apply { description = "<p>두 사람<br>첫 만남</p>&nbsp;" }

    /**
     * Only the four fields the tests check are set. A movie passes an empty season.
     */
    private fun content(idx: Int, type: String, name: String, season: String) =
            ContentVO().also { it.idx = idx; it.type = type; it.name = name; it.season = season }

    private fun link(idx: Int, type: String, url: String) = LinkVO().also { it.idx = idx; it.type = type; it.url = url }

    /** As FragCards and FragRows open a content. */
    private fun openContent(type: TypeView, content: ContentVO): ActContent {
        // The extra keys must match what ActContent reads. setup() moves the activity through
        // create, start and resume before it is returned.
        val intent = Intent(RuntimeEnvironment.getApplication(), ActContent::class.java)
                .putExtra("TYPE_VIEW", type).putExtra("CONTENT", content)
        return Robolectric.buildActivity(ActContent::class.java, intent).setup().get()
    }

    /** As FragDetail opens a link. */
    private fun openLink(link: LinkVO, content: ContentVO = love1): ActPlayer {
        // The link and its content go in the same extras the player reads. Content defaults to
        // love1, so the info row title is "사랑의 온도 1회" unless a test passes another.
        val intent = Intent(RuntimeEnvironment.getApplication(), ActPlayer::class.java)
                .putExtra("LINK_OBJECT", link).putExtra("CONTENT", content)
        return Robolectric.buildActivity(ActPlayer::class.java, intent).setup().get()
    }

    /** The texts of the rows under the info row, once the list has its adapter. */
    private fun RecyclerView.rows(id: Int): List<String> {
        // adapter!! on the next line would throw if the list were read before its adapter is set,
        // so this waits first.
        waitUntil { adapter != null }
        // Positions start at 1 because position 0 is the info row. A list holding only the info
        // row gives an empty list.
        return (1 until adapter!!.itemCount).map { rowAt(it).text(id) }
    }

    /**
     * The names of the player's choices below the info row, in the order offered.
     */
    private fun choices(player: ActPlayer) = player.findViewById<RecyclerView>(R.id.rvChoice).rows(R.id.tvChoicePlayerName)

    private fun webViewOf(player: ActPlayer): WebView {
        val container = player.findViewById<ViewGroup>(R.id.choiceWebContainer)
        // The container only gets a child for link types resolved through a web page, so callers
        // use this only for those types.
        waitUntil { container.childCount > 0 }
        return container.getChildAt(0) as WebView
    }

    /**
     * A minimal request to pass to shouldInterceptRequest and onReceivedError. mainFrame defaults
     * to false, so a failure counts as a subresource failure unless a test passes true.
     */
    private fun request(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Throws ClassCastException if the row's background is not a ColorDrawable. Otherwise it
     * compares the colour value with the resolved colour resource.
     */
    private fun View.colorOf(color: Int) =
            (background as ColorDrawable).color == ContextCompat.getColor(context, color)

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Taps the report row, confirms, and returns the dialog that answers. */
    private fun report(player: ActPlayer, position: Int): AlertDialog {
        // The position is an adapter position, so with two quality rows the report row is at 4.
        player.findViewById<RecyclerView>(R.id.rvChoice).rowAt(position).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(player.getString(R.string.request_edit_message), confirm.message())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The answer dialog replaces the confirm dialog as the latest one. Waiting for any other
        // dialog keeps the confirm dialog from being returned.
        waitUntil { ShadowDialog.getLatestDialog() !== confirm }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Position 1 is the first choice under the info row. The asserted action shows that every
     * tested choice opens a view intent.
     */
    private fun startedUrl(player: ActPlayer, choice: Int): Intent {
        player.findViewById<RecyclerView>(R.id.rvChoice).rowAt(choice).performClick()
        return shadowOf(player).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }
    }

    // Job 10
    @Test
    fun dramaOpensItsRelatedListDescThenAscAndATapShowsTheDetailInPlace() {
        // The drama's relate list is expected in descending order first, episodes 6 down to 1,
        // with the Desc button selected.
        val act = openContent(TypeView.DRAMA_NEW, love1)
        val rv = act.findViewById<RecyclerView>(R.id.rvRelate)
        assertEquals(listOf(6, 5, 4, 3, 2, 1).map { "사랑의 온도 ${it}회" }, rv.rows(R.id.tvRelateTitle))
        val info = rv.rowAt(0)
        assertEquals("사랑의 온도 1회" to "두 사람\n첫 만남", info.text(R.id.tvRowInfoTitle) to info.text(R.id.tvRowInfoDescription))
        assertTrue(info.findViewById<View>(R.id.btnRowInfoDesc).isSelected)
        assertFalse(info.findViewById<View>(R.id.btnRowInfoAsc).isSelected)

        info.findViewById<View>(R.id.btnRowInfoAsc).performClick()
        // Re-sorting only shows once the first row below the info row reads episode 1, so the test
        // waits for that before reading the list.
        waitUntil { rv.rowAt(1).text(R.id.tvRelateTitle) == "사랑의 온도 1회" }
        assertEquals(listOf(1, 2, 3, 4, 5, 6).map { "사랑의 온도 ${it}회" }, rv.rows(R.id.tvRelateTitle))
        assertTrue(rv.rowAt(0).findViewById<View>(R.id.btnRowInfoAsc).isSelected)
        assertFalse(rv.rowAt(0).findViewById<View>(R.id.btnRowInfoDesc).isSelected)

        // After the ascending sort, position 1 is episode 1 and position 2 is episode 2. So the
        // detail that opens in place is titled "사랑의 온도 2회".
        rv.rowAt(2).performClick()
        waitUntil { act.findViewById<RecyclerView>(R.id.rvDetail)?.adapter != null }
        val detail = act.findViewById<RecyclerView>(R.id.rvDetail)
        assertEquals("사랑의 온도 2회", detail.rowAt(0).text(R.id.tvDetailInfoTitle))
        // Each link row keeps the server's order, and its background colour follows its link type.
        assertEquals(listOf("Rapidvideo", "HDVid", "Streamango"), detail.rows(R.id.tvLinkTypeName))
        assertTrue(detail.rowAt(1).colorOf(R.color.colorRv))
        assertTrue(detail.rowAt(2).colorOf(R.color.colorHd))
        assertTrue(detail.rowAt(3).colorOf(R.color.colorSm))
        // After the activity is recreated from its intent, contentContainer is expected to hold
        // exactly one page, FragRelate.
        assertEquals(listOf(FragRelate::class.java), pagesAfterRecreate(ActContent::class.java, act.intent, R.id.contentContainer))
    }

    // Job 11
    @Test
    fun movieOpensTheDetailStraightAndALinkOpensThePlayerChoice() {
        // Season is empty, so the detail title is just "기생충".
        val movie = content(21, "MOVIE", "기생충", "")
        val act = openContent(TypeView.MOVIE, movie)
        val detail = act.findViewById<RecyclerView>(R.id.rvDetail)
        assertEquals(listOf("DailyMotion", "Rapidvideo"), detail.rows(R.id.tvLinkTypeName))
        // A movie skips the relate list, so no relate.php request may reach the server.
        assertTrue(server.received.none { it.contains("relate.php") })
        assertEquals("기생충" to "전원 백수인\n기택네 가족.", detail.rowAt(0).let { it.text(R.id.tvDetailInfoTitle) to it.text(R.id.tvDetailInfoDescription) })
        // The detail list is a three-column grid.
        assertEquals(3, (detail.layoutManager as GridLayoutManager).spanCount)
        assertTrue(detail.rowAt(1).colorOf(R.color.colorDm))
        assertTrue(detail.rowAt(2).colorOf(R.color.colorRv))
        // A reused row shows a link type without a colour on the default background.
        (detail.findViewHolderForAdapterPosition(1) as RowDetail).setLinkTypeText("Youtube", TypeLink.ETC)
        assertTrue(detail.rowAt(1).colorOf(R.color.colorGray))

        // Row 2 is the Rapidvideo link. The started intent must carry that link (idx 12) and the
        // movie (idx 21) under the keys the player reads.
        detail.rowAt(2).performClick()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(ActPlayer::class.java.name, intent.component!!.className)
        val link = intent.getSerializableExtra("LINK_OBJECT") as LinkVO
        assertEquals(12 to "https://www.rapidvideo.com/e/FR5E6F7G8H", link.idx to link.url)
        assertEquals(21, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)
    }

    // Job 12: DailyMotion
    @Test
    fun dailyMotionLinkOffersItsQualitiesHighestFirstThenTheWebAndReportLinks() {
        val player = openLink(link(1, "DailyMotion", "https://www.dailymotion.com/video/x7abc"))
        // Qualities are listed highest first, 1080 before 720, and are followed by the web row and
        // then the report row.
        assertEquals(listOf("앱으로 보기(mp4.1080p)", "앱으로 보기(mp4.720p)", WEB, REPORT), choices(player))
        val info = player.findViewById<RecyclerView>(R.id.rvChoice).rowAt(0)
        assertEquals("사랑의 온도 1회", info.text(R.id.tvChoiceInfoTitle))
        assertEquals("DailyMotion", info.text(R.id.tvChoiceInfoVideoType))
        // The player's ad view is visible once it opens.
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.playerAdView).visibility)
        assertEquals(listOf(FragChoice::class.java), pagesAfterRecreate(ActPlayer::class.java, player.intent, R.id.playerContainer))
    }

    // Job 12: Rapidvideo, a page with its sources and a page of links to a page per quality
    @Test
    fun rapidvideoLinkOffersTheQualitiesOfItsPageOrOfItsQualityPages() {
        // The first id's page lists its own sources. The second only links to one page per
        // quality, and those pages give 720 and 360.
        assertEquals(listOf(1080, 720, 480).map { "앱으로 보기(mp4.${it}p)" } + listOf(WEB, REPORT),
                choices(openLink(link(2, "Rapidvideo", "https://www.rapidvideo.com/e/FQ1A2B3C4D"))))
        assertEquals(listOf("앱으로 보기(mp4.720p)", "앱으로 보기(mp4.360p)", WEB, REPORT),
                choices(openLink(link(4, "Rapidvideo", "https://www.rapidvideo.com/e/FR5E6F7G8H"))))
    }

    // Job 12: the WebView hosts report the stream request they see
    @Test
    fun hdVidStreamangoAndOpenLoadFillTheirAppRowFromTheStreamRequest() {
        // For the hivid link, the started url is this Drive API url rather than the intercepted
        // drive.google.com page url.
        val drive = "https://www.googleapis.com/drive/v3/files/abc123?alt=media&key=YOUR_API_KEY"
        val cases = listOf(
                link(3, "HDVid", "//gdriveplayer.us/embed.php?id=1") to "https://r1.googlevideo.com/videoplayback?id=1",
                link(5, "HDVid", "https://hivid.net/watch.php?v=2") to "https://drive.google.com/file/d/abc123/view",
                link(6, "Streamango", "https://streamango.com/embed/abc") to "https://cdn.example/abc.mp4",
                link(7, "OpenLoad", "https://openload.co/embed/abc") to "https://cdn.example/stream/abc")
        for ((link, stream) in cases) {
            val player = openLink(link)
            val web = webViewOf(player)
            // A script request and a failed image come first, to show that neither fills the app
            // row nor ends the loading.
            web.webViewClient.shouldInterceptRequest(web, request("https://cdn.example/player.js"))
            web.webViewClient.onReceivedError(web, request("https://cdn.example/logo.png"), null)
            web.webViewClient.shouldInterceptRequest(web, request(stream))
            // The message argument is the link type, so a failing case names its host.
            assertEquals(link.type, listOf(APP, WEB, REPORT), choices(player))
            // Position 1 is the app row, and it opens the intercepted stream url, except for idx
            // 5.
            assertEquals(if (link.idx == 5) drive else stream, startedUrl(player, 1).dataString)
        }
    }

    // Job 12: HDVid's progress and failure texts
    @Test
    fun hdVidShowsItsProgressThenItsFailureText() {
        val player = openLink(link(3, "HDVid", "//gdriveplayer.us/embed.php?id=1"))
        val web = webViewOf(player)
        val progress = player.findViewById<TextView>(R.id.tvChoiceProgress)
        // While the WebView loads, the progress text is the loading string.
        assertEquals(player.getString(R.string.progress_content_loading), progress.text.toString())
        // A request to the drive index page switches the text to the finished string, and a
        // request to error.php then switches it to HDVid's failure string.
        web.webViewClient.shouldInterceptRequest(web, request("https://gdriveplayer.us/drive/index.php?id=1"))
        waitUntil { progress.text.toString() == player.getString(R.string.progress_finish_loading) }
        web.webViewClient.shouldInterceptRequest(web, request("https://gdriveplayer.us/error.php"))
        waitUntil { progress.text.toString() == player.getString(R.string.failed_load_hdvid) }
    }

    // Job 12: a stream page that fails to load
    @Test
    fun aStreamPageThatFailsLeavesTheWebAndReportLinks() {
        for (link in listOf(link(3, "HDVid", "//gdriveplayer.us/embed.php?id=1"),
                link(5, "HDVid", "https://hivid.net/watch.php?v=2"), link(7, "OpenLoad", "https://openload.co/embed/abc"))) {
            val player = openLink(link)
            val web = webViewOf(player)
            // A main-frame failure for the link's own url is a stream failure, unlike the
            // subresource failures in the tests above.
            web.webViewClient.onReceivedError(web, request(link.url, mainFrame = true), null)
            assertEquals(link.url, listOf(WEB, REPORT), choices(player))
        }
    }

    // Job 13
    @Test
    fun choicesPlayTheStreamOpenTheBrowserAndReportTheLink() {
        val url = "https://www.dailymotion.com/video/x7abc"
        val player = openLink(link(1, "DailyMotion", url))
        // Waits for the choice list so that the taps below hit the rows that have been filled in.
        choices(player)
        val play = startedUrl(player, 1)
        assertEquals("https://vod.example/dm/x7abc-1080.mp4" to "video/*", play.dataString to play.type)
        // Row 3 is the web row after 1080, 720 and web. It opens the web page with the original
        // url encoded in q and the link type in t.
        assertEquals("https://media.example/web?q=https%3A%2F%2Fwww.dailymotion.com%2Fvideo%2Fx7abc&t=DailyMotion", startedUrl(player, 3).dataString)

        // Row 4 is the report row. The server must record one edit holding the link's idx and url.
        val answer = report(player, 4)
        assertEquals(listOf(StubServer.EditReport(1, url)), server.edits)
        assertEquals(player.getString(R.string.request_edit_success), answer.message())
        // Confirming the answer dialog dismisses it.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !answer.isShowing }
    }

    @Test
    fun aRefusedReportSaysItFailed() {
        // A Youtube link gets no app rows, so the report row is at position 2.
        val player = openLink(link(9, "Youtube", "https://www.youtube.com/watch?v=other"))
        assertEquals(listOf(WEB, REPORT), choices(player))
        val answer = report(player, 2)
        // The server records no edit, and the answer dialog shows the failure text.
        assertEquals(player.getString(R.string.request_edit_failed), answer.message())
        assertTrue(server.edits.isEmpty())
    }

    // ParsingData.checkType: the first rule that matches the url wins, the link type only at the end
    @Test
    fun theHostNamedFirstInTheRulesDecidesHowALinkIsResolved() {
        // Returns the class name of the WebView put in the container, if there is one. Otherwise
        // it returns the joined choice names, for links resolved without a WebView.
        fun resolve(type: String, url: String): String {
            val player = openLink(link(1, type, url))
            val container = player.findViewById<ViewGroup>(R.id.choiceWebContainer)
            val rv = player.findViewById<RecyclerView>(R.id.rvChoice)
            waitUntil { container.childCount > 0 || rv.adapter != null }
            return container.getChildAt(0)?.javaClass?.simpleName ?: choices(player).joinToString()
        }
        // The url names streamango only in its path, on another host, so no WebView is made and
        // only web and report are offered.
        assertEquals("$WEB, $REPORT", resolve("Streamango", "https://estream.to/embed-streamango.html"))
        // A streamango host wins over the OpenLoad link type and over "openload" in the path.
        assertEquals("SMC", resolve("OpenLoad", "https://streamango.com/embed/openload"))
        // An openload host decides the result even though the link type says Rapidvideo.
        assertEquals("OL", resolve("Rapidvideo", "https://openload.co/embed/rapidvideo"))
        // On a dailymotion url, "openload" in the path still leads to OL, so the openload rule is
        // checked before the dailymotion one.
        assertEquals("OL", resolve("DailyMotion", "https://www.dailymotion.com/video/dmxleo-openload"))
        // The same dailymotion url without "openload" is resolved as DailyMotion. The server has
        // no config for it, so only web and report remain.
        assertEquals("$WEB, $REPORT", resolve("DailyMotion", "https://www.dailymotion.com/video/dmxleo"))
        // A mixed-case Rapidvideo host with the HDVid type still gets Rapidvideo's qualities, so
        // the host match ignores case.
        assertEquals("앱으로 보기(mp4.1080p)", resolve("HDVid", "https://www.Rapidvideo.com/e/FQ1A2B3C4D").substringBefore(","))
    }

    // ParsingData.initDefaultWebLink: the web link when isShow allows it or nothing else was found
    @Test
    fun theWebLinkNeedsIsShowOrAnEmptyListAndTheReportLinkIsAlwaysThere() {
        // With isShowWebButton false, the web row is dropped while app rows exist.
        serveWith { it.getAsJsonObject("show").addProperty("isShowWebButton", false) }
        assertEquals(listOf("앱으로 보기(mp4.1080p)", "앱으로 보기(mp4.720p)", REPORT),
                choices(openLink(link(1, "DailyMotion", "https://www.dailymotion.com/video/x7abc"))))
        // x7zzz yields no qualities, so the web row is still offered on an otherwise empty list.
        assertEquals(listOf(WEB, REPORT), choices(openLink(link(1, "DailyMotion", "https://www.dailymotion.com/video/x7zzz"))))
        // When isShow.php answers 500, even x7abc's qualities are not offered and only the report
        // row is left.
        serveWith { it.add("status", JsonParser().parse("{\"isShow.php\": 500}")) }
        assertEquals(listOf(REPORT), choices(openLink(link(1, "DailyMotion", "https://www.dailymotion.com/video/x7abc"))))
    }

    // ParsingData's collection of the quality pages when the default page has no sources
    @Test
    fun qualityPagesAreCollectedHighestFirst() {
        // Each id is one Rapidvideo page. UP lists its sources out of order and mixes mp4 and
        // webm. GONE has no sources but names two quality pages.
        serveWith {
            it.add("rapidvideo", JsonParser().parse("""{
                "UP": {"sources": [{"quality": 360, "type": "video/mp4", "src": "u360"}, {"quality": 1080, "type": "video/mp4", "src": "u1080"},
                    {"quality": 720, "type": "video/webm", "src": "u720"}]},
                "ONE": {"sources": [{"quality": 480, "type": "video/mp4", "src": "o480"}]},
                "NONE": {"sources": []}, "GONE": {"sources": [], "qualities": [720, 480]}}"""))
        }
        fun offered(id: String) = choices(openLink(link(2, "Rapidvideo", "https://www.rapidvideo.com/e/$id")))
        // The sources are sorted highest first, 360, 1080, 720 becoming 1080, 720, 360. The format
        // label comes from the MIME subtype, so video/webm gives webm.
        assertEquals(listOf("mp4.1080p", "webm.720p", "mp4.360p").map { "앱으로 보기($it)" } + listOf(WEB, REPORT), offered("UP"))
        assertEquals(listOf("앱으로 보기(mp4.480p)", WEB, REPORT), offered("ONE"))
        // A page with no sources and no qualities gives only web and report.
        assertEquals(listOf(WEB, REPORT), offered("NONE"))
        // A quality page that fails counts as answered, and the list is offered once.
        val gone = openLink(link(2, "Rapidvideo", "https://www.rapidvideo.com/e/GONE"))
        // Waits until the server has seen three quality-page requests for GONE.
        waitUntil { server.received.count { "/e/GONE?q=" in it } == 3 }
        // The sleep and the drained main looper let any late answer post its list before the
        // choices are read.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(WEB, REPORT), choices(gone))
    }

    // DM.extractJson cuts the config out of the embed page; Quality lists it highest first
    @Test
    fun theDailyMotionConfigIsCutFromItsPageAndListedHighestFirst() {
        // The config has an auto HLS entry plus three numeric qualities, one of which holds two
        // mp4 urls.
        val config = """{"metadata":{"qualities":{"auto":[{"type":"application/x-mpegURL","url":"a"}],
            "144":[{"type":"video/mp4","url":"s"}],"380":[{"type":"application/x-mpegURL","url":"m"}],
            "480":[{"type":"video/mp4","url":"f1"},{"type":"video/mp4","url":"f2"}]}}}"""
        // The config sits inside a script, followed by more code, so extractJson must cut the JSON
        // out of the page text.
        val page = "<script>var config = $config;window.playerV5 = dmp.create(document.getElementById('player'), config);</script>"
        val links = DM().extractJson(page)!!.getArrayContents()
        // The expected order is 480, 380, 144, with f1 before f2 inside 480. The auto entry is not
        // listed, and the MPEG-URL type is shown as m3u8. The app prefix is stripped so that only
        // the label is compared.
        assertEquals(listOf("mp4.480p" to "f1", "mp4.480p" to "f2", "m3u8.380p" to "m", "mp4.144p" to "s"),
                links.map { it.type.removeSurrounding("앱으로 보기(", ")") to it.url })
        // A page without the config gives null instead of throwing.
        assertNull(DM().extractJson("<html><body>Video not found</body></html>"))
    }

    // KVid and GD load only the url of each call; a failed image or script is no stream failure
    @Test
    fun streamViewsLoadEachUrlAloneAndIgnoreAFailedSubresource() {
        val context = RuntimeEnvironment.getApplication()
        val messages = ArrayList<Int>()
        // Records the what code of every message the views send, so the test can check that a
        // subresource failure sends none.
        val handler = Handler(Looper.getMainLooper()) { messages.add(it.what) }
        for ((view, host) in listOf<Pair<WebView, String>>(KVid(context) to "k-vid.net", GD(context) to "gdriveplayer.us")) {
            (view as ILoadVideo).loadingUrl(handler, "//$host/embed.php?id=1")
            view.loadingUrl(handler, "//$host/embed.php?id=2")
            assertEquals("https://$host/embed.php?id=2", shadowOf(view).lastLoadedUrl)
        }
        val kVid = KVid(context).apply { loadingUrl(handler, "//k-vid.net/embed.php?id=3") }
        kVid.webViewClient.onReceivedError(kVid, request("https://k-vid.net/logo.png"), null)
        // Drains the main looper so that any message posted by the failure would have reached the
        // list before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Int>(), messages)
    }

    /**
     * The choice row texts as the app shows them. APP is the prefix of each quality row and the
     * whole text of a WebView host's app row.
     */
    companion object {
        const val APP = "앱으로 보기"
        const val WEB = "웹으로 보기"
        const val REPORT = "영상 오류 수정 요청하기"
    }
}
