/*
 * Robolectric tests of browsing, run against the server from ServerTest: the drawer menu, the
 * main, card, row and notice pages, sharing, and the failure guides. Each page kind is described
 * by a Screen of view ids. The helpers find the page in mainContainer, wait until its progress bar
 * is GONE and read its list. open runs an action and returns only the page that replaced the one
 * before it, so no check reads a page that is still loading or about to be replaced.
 */
package com.bravelin.media

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import com.bravelin.media.card.FragCards
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.main.FragMain
import com.bravelin.media.notice.AdapterNotice
import com.bravelin.media.notice.FragNotice
import com.bravelin.media.row.FragRows
import com.bravelin.media.util.AppPreference
import com.bravelin.media.vo.ContentVO
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseTest : ServerTest() {
    /** List, progress bar and item title of each page kind. */
    private class Screen(val list: Int, val progress: Int, val title: Int)

    /**
     * Keyed by fragment class; getValue throws for a page kind not listed here.
     */
    private val screens = mapOf<Class<*>, Screen>(
        FragMain::class.java to Screen(R.id.rvMain, R.id.progressMain, R.id.tvMainTitle),
        FragCards::class.java to Screen(R.id.rvCards, R.id.progressCard, R.id.tvCardTitle),
        FragRows::class.java to Screen(R.id.rvRows, R.id.progressRow, R.id.tvRowTitle),
        FragNotice::class.java to Screen(R.id.rvNotice, R.id.progressNotice, R.id.tvNoticeTitle),
    )

    private fun ActMain.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainContainer)

    /**
     * view!! fails for a fragment whose view is not made yet.
     */
    private fun Fragment.progress(): View = view!!.findViewById(screens.getValue(javaClass).progress)

    private fun Fragment.list(): RecyclerView = view!!.findViewById(screens.getValue(javaClass).list)

    /**
     * Laying the list out at full size may bind its last row and ask the next page; that answer is
     * awaited, as it would reach a page replaced meanwhile.
     */
    private fun Fragment.firstTitle(): String =
        list().rowAt(0).text(screens.getValue(javaClass).title).also { waitUntil { progress().visibility == View.GONE } }

    /** The page in the container, other than [before], once the server has answered it. */
    private fun ActMain.answered(before: Fragment? = null): Fragment {
        // The page must be new, have its view and have hidden its progress bar. A page that has
        // not changed keeps the wait going.
        waitUntil { page().let { it != null && it !== before && it.view != null && it.progress().visibility == View.GONE } }
        return page()!!
    }

    /** Runs [action] and returns the new page it places, once answered. */
    private fun ActMain.open(action: () -> Unit): Fragment = page().also { action() }.let { answered(it) }

    private fun ActMain.title() = findViewById<Toolbar>(R.id.mainToolbar).title.toString()

    /**
     * Gives the page parameter of each content request, in the order received. A request without
     * page= gives its whole text.
     */
    private fun contentPagesAsked() = server.received.filter { "contents.php" in it }.map { it.substringAfter("page=") }

    private fun assertOpensContent(main: ActMain, type: TypeView, idx: Int) {
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
        // one started.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActContent::class.java.name, intent.component!!.className)
        assertEquals(type, intent.getSerializableExtra("TYPE_VIEW"))
        assertEquals(idx, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)
    }

    /**
     * createdFromResId tells which drawable resource the arrow was made from.
     */
    private fun View.arrow() = shadowOf(findViewById<ImageView>(R.id.menuArrow).drawable).createdFromResId

    @Test
    fun drawerHeaderOpensAndClosesItsChildren() {
        val menu = launch().findViewById<RecyclerView>(R.id.menuRecycler)
        // The menu has 8 rows while every header is closed.
        assertEquals(8, menu.adapter!!.itemCount)
        assertEquals(R.drawable.arrow_down, menu.rowAt(2).arrow())
        menu.rowAt(2).performClick()
        // Opening the header at row 2 inserts its 4 children at rows 3 to 6, which pushes the next
        // entry to row 7.
        assertEquals(listOf("방영중 드라마", "종영 드라마", "단막극", "미드"), (3..6).map { menu.rowAt(it).text(R.id.menuChildName) })
        assertEquals("영화", menu.rowAt(7).text(R.id.menuTitle))
        assertEquals(R.drawable.arrow_up, menu.rowAt(2).arrow())
        menu.rowAt(2).performClick()
        // Closing the header removes the children again, so the count is back to 8 and that entry
        // returns to row 3.
        assertEquals(8, menu.adapter!!.itemCount)
        assertEquals("영화", menu.rowAt(3).text(R.id.menuTitle))
        assertEquals(R.drawable.arrow_down, menu.rowAt(2).arrow())
        // The closed children are kept for the next opening.
        menu.rowAt(2).performClick()
        assertEquals("미드", menu.rowAt(6).text(R.id.menuChildName))
    }

    @Test
    fun drawerEntriesOpenTheirPagesTitledByTheirLabels() {
        val main = launch()
        // The main page is awaited first, so its answer cannot land after the first menu tap has
        // replaced it.
        main.answered()
        val menu = main.findViewById<RecyclerView>(R.id.menuRecycler)
        menu.rowAt(2).performClick() // 드라마
        // Row 8 is the next header once the 4 drama children sit at rows 3 to 6. Its 3 children
        // then take rows 9 to 11, which is where the rows listed below come from.
        menu.rowAt(8).performClick() // 예능
        // Menu row, page kind, toolbar title, first item shown.
        val pages = listOf(
            listOf(0, FragRows::class.java, "최신 업데이트", "EBS 다큐프라임 1부"),
            listOf(1, FragMain::class.java, "Media", "최신 드라마"),
            listOf(3, FragCards::class.java, "방영중 드라마", "킹덤 1회"),
            listOf(4, FragCards::class.java, "종영 드라마", "도깨비 15회"),
            listOf(5, FragRows::class.java, "단막극", "허준 1회"),
            listOf(6, FragCards::class.java, "미드", "프렌즈 시즌1 1화"),
            listOf(7, FragCards::class.java, "영화", "엑시트"),
            listOf(9, FragCards::class.java, "방영중 예능", "놀면 뭐하니? 1회"),
            listOf(10, FragCards::class.java, "종영 예능", "1박 2일 시즌3 최종회"),
            listOf(11, FragRows::class.java, "시사/교양", "뉴스룸 2019-05-02"),
            listOf(12, FragNotice::class.java, "공지사항", "서비스 오픈 안내"),
        )
        for ((row, kind, title, first) in pages) {
            // The cast is needed because each row of the list is a mixed List<Any>.
            val page = main.open { menu.rowAt(row as Int).performClick() }
            assertEquals(kind, page.javaClass)
            assertEquals(title, main.title())
            // The title is the assertion message, so a failure names the entry.
            assertEquals("$title", first, page.firstTitle())
        }
    }

    @Test
    fun cardsLoadPageAfterPageUntilAnEmptyOneAndATapOpensTheContent() {
        val main = launch()
        val page = main.open { main.changeFragment(TypeView.DRAMA_NEW) }
        val cards = page.list()
        // The first page holds 10 cards.
        assertEquals(10, cards.adapter!!.itemCount)
        // Binding card 9, the last one, asks for page 2.
        cards.rowAt(9)
        // Page 2 adds 3 cards, which makes card 12 the last.
        waitUntil { cards.adapter!!.itemCount == 13 }
        assertEquals("사랑의 온도 1회", cards.rowAt(12).text(R.id.tvCardTitle))
        // Binding card 12 asked for page 3, which comes back empty. The wait lets that answer land
        // before the next check.
        waitUntil { contentPagesAsked().size == 3 && page.progress().visibility == View.GONE }
        cards.rowAt(12)
        assertEquals(View.GONE, page.progress().visibility)
        // After the empty page, binding the last card again asks for nothing more, so the requests
        // stop at pages 1, 2 and 3.
        assertEquals(listOf("1", "2", "3"), contentPagesAsked())
        cards.rowAt(1).performClick()
        // Card 1 in the served data has idx 12.
        assertOpensContent(main, TypeView.DRAMA_NEW, 12)
    }

    @Test
    fun rowsShowDateAndPlainDescriptionPageByPageAndATapOpensTheContent() {
        // With one content per page, binding the last row asks for the next page each time.
        serveWith { it.addProperty("pageSize", 1) }
        val main = launch()
        val page = main.open { main.changeFragment(TypeView.ETC) }
        val rows = page.list()
        // Row 0 is the last row, so binding it asks for page 2.
        rows.rowAt(0)
        waitUntil { rows.adapter!!.itemCount == 2 }
        // Binding row 1 asks for page 3, which comes back empty.
        rows.rowAt(1)
        waitUntil { contentPagesAsked().size == 3 && page.progress().visibility == View.GONE }
        // Binding the last row again after the empty page asks for nothing.
        rows.rowAt(1)
        assertEquals(listOf("1", "2", "3"), contentPagesAsked())
        val first = rows.rowAt(0)
        assertEquals("EBS 다큐프라임 1부", first.text(R.id.tvRowTitle))
        assertEquals("2019-04-09 01:26:00", first.text(R.id.tvRowCreated))
        // The description is shown exactly as served, line break included.
        assertEquals("우리 몸의 비밀\n첫 번째 이야기", first.text(R.id.tvRowDescription))
        rows.rowAt(1).performClick()
        assertOpensContent(main, TypeView.ETC, 38)
    }

    @Test
    fun noticeTapShowsAndHidesItsDescription() {
        val main = launch()
        val notices = main.open { main.changeFragment(TypeView.NOTI) }.list()
        assertEquals(3, notices.adapter!!.itemCount)
        val row = notices.rowAt(1)
        val description = row.findViewById<View>(R.id.noticeContainerDescription)
        assertEquals("서버 점검 안내", row.text(R.id.tvNoticeTitle))
        assertEquals("2019-03-10 18:30:00", row.text(R.id.tvNoticeCreated))
        // The description stays hidden until the row is tapped.
        assertEquals(View.GONE, description.visibility)
        row.performClick()
        assertEquals(View.VISIBLE, description.visibility)
        assertEquals("3월 15일 02:00~04:00\n서버 점검이 있습니다.", row.text(R.id.tvNoticeDescription))
        row.performClick()
        assertEquals(View.GONE, description.visibility)
        // An open row's holder, rebound to another notice, shows it closed.
        row.performClick()
        (notices.adapter as AdapterNotice).onBindViewHolder(notices.getChildViewHolder(row), 0)
        assertEquals(View.GONE, description.visibility)
        assertEquals(R.drawable.arrow_down, shadowOf(row.findViewById<ImageView>(R.id.ivNoticeArrow).drawable).createdFromResId)
    }

    @Test
    fun shareOffersTheAppTextWithTheStoredUpdateUrl() {
        val main = launch()
        // The settings must be stored first, since the shared text ends with their update URL.
        waitUntil { AppPreference.getSettings() != null }
        // Row 7 of the closed menu is the share entry.
        main.findViewById<RecyclerView>(R.id.menuRecycler).rowAt(7).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The expected text is the app's share string, then a line break, then the stored update
        // URL.
        assertEquals(main.getString(R.string.shared_this_app_text) + "\nhttps://media.example/download",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun mainMoreOpensTheSectionPageAndAContentTapOpensTheContent() {
        val main = launch()
        val rvMain = main.answered().list()
        // Card 1 of the first section opens as DRAMA_NEW with idx 12.
        rvMain.rowAt(0).findViewById<RecyclerView>(R.id.rvMainRow).rowAt(1).performClick()
        assertOpensContent(main, TypeView.DRAMA_NEW, 12)
        // The more button of section 1 opens the card page titled by that section.
        val page = main.open { rvMain.rowAt(1).findViewById<View>(R.id.btnMainDetail).performClick() }
        assertEquals(FragCards::class.java, page.javaClass)
        assertEquals("영화", main.title())
        assertEquals("엑시트", page.firstTitle())
    }

    @Test
    fun serverFailuresShowTheirGuideInPlaceOfTheList() {
        // Puts the same HTTP status on the main, content and notice endpoints.
        val failing = "{\"main.php\": %d, \"contents.php\": %d, \"notice.php\": %d}"
        // The 426 case comes last: its message is the one stored by the launches before it.
        val cases = listOf<Pair<(JsonObject) -> Unit, Int>>(
            { it: JsonObject -> it.add("status", JsonParser().parse(failing.format(500, 500, 500))) } to R.string.app_connected_fail_guide,
            { it: JsonObject -> it.add("status", JsonParser().parse(failing.format(404, 404, 404))) } to R.string.app_error_guide,
            { it: JsonObject -> it.add("versions", JsonArray()) } to 0,
        )
        for ((edit, guide) in cases) {
            // Each case edits the served data before its own launch.
            serveWith(edit)
            val main = launch()
            waitUntil { AppPreference.getSettings() != null }
            // The stored update message is the one from the launches before this one, which is why
            // the update case comes last.
            val expected = if (guide == 0) "새 버전이 나왔습니다. 업데이트해 주세요." else main.getString(guide)
            for (type in listOf(TypeView.MAIN, TypeView.DRAMA_NEW, TypeView.ETC, TypeView.NOTI)) {
                // The main page loads on launch, while the others are opened by type.
                val page = if (type == TypeView.MAIN) main.answered() else main.open { main.changeFragment(type) }
                val panel = page.view!!.findViewById<View>(R.id.incUpdate)
                // Each failing page hides its list and shows the guide panel in its place.
                assertEquals(View.GONE, page.list().visibility)
                assertEquals(View.VISIBLE, panel.visibility)
                // The message names the guide and the page kind, so a failure shows which case
                // broke.
                assertEquals("$guide ${page.javaClass.simpleName}", expected, panel.text(R.id.tvConnectError))
            }
        }
    }
}
