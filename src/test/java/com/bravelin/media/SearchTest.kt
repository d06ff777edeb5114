/*
 * Drives the app's search flow under Robolectric against StubServer. It covers the search toolbar
 * with its history, the keyboard search, the result screen's category sections and "more" pages,
 * and PresenterSearch's history rules on their own. The UI tests must call launch(), then
 * openSearch(), then search() or result(), because each step needs a view that the step before
 * made appear. waitUntil runs the main looper until the server's answers reach the screens. The
 * last two tests skip the UI and drive PresenterSearch through Histories.
 */
package com.bravelin.media

import android.content.Intent
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.result.AdapterResult
import com.bravelin.media.result.FragResult
import com.bravelin.media.search.InterfaceSearch
import com.bravelin.media.search.PresenterSearch
import com.bravelin.media.search.RowSearch
import com.bravelin.media.vo.ContentVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest : ServerTest() {
    /** Taps the search icon and waits until the search history is listed. */
    private fun openSearch(main: ActMain): RecyclerView {
        main.findViewById<View>(R.id.ivSearch).performClick()
        // rvSearch exists only after the click's work runs on the looper, so it is polled for
        // here; the return below is then non-null.
        waitUntil { main.findViewById<RecyclerView?>(R.id.rvSearch) != null }
        return main.findViewById(R.id.rvSearch)
    }

    /** Types text into the search field and presses the keyboard's search key; returns what started. */
    private fun search(main: ActMain, text: String): Intent? {
        // The EditText is the search view's inner text field, reached through the toolbar menu's
        // action view, so it exists only once openSearch has shown the search toolbar.
        val edit = main.findViewById<Toolbar>(R.id.searchToolbar).menu.findItem(R.id.action_filter_search)
                .actionView.findViewById<EditText>(android.support.v7.appcompat.R.id.search_src_text)
        edit.setText(text)
        // Sending IME_ACTION_SEARCH here acts as a press of the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // nextStartedActivity takes the next recorded intent off the shadow, so each intent is
        // read once; it is null when nothing started, which the empty-query test relies on.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Reads each row's history text in adapter order, laying each row out through rowAt; the
     * adapter must already be set.
     */
    private fun RecyclerView.histories() = (0 until adapter!!.itemCount).map { rowAt(it).text(R.id.tvSearchHistory) }

    /**
     * True only for an intent aimed at ActResult that carries exactly this text under
     * "SEARCH_TEXT".
     */
    private fun Intent.isResultOf(text: String) =
            component?.className == ActResult::class.java.name && getStringExtra("SEARCH_TEXT") == text

    // Job 14: the search toolbar with its history, the keyboard search, a history tap and delete, back.
    @Test
    fun searchToolbarSearchesAndKeepsHistory() {
        val main = launch()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val rvSearch = openSearch(main)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.searchToolbar).visibility)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        // ServerTest clears the preferences before each test, so no history is saved yet and the
        // empty hint shows.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvSearchHistoryEmpty).visibility)

        assertTrue(search(main, "킹덤")!!.isResultOf("킹덤"))
        assertTrue(search(main, "사랑")!!.isResultOf("사랑"))
        // Newest first: "사랑" was searched last, so it leads the list.
        assertEquals(listOf("사랑", "킹덤"), rvSearch.histories())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvSearchHistoryEmpty).visibility)

        // Row 1 is the older entry; tapping it searches it again and moves it to the top, which
        // swaps the order checked below.
        rvSearch.rowAt(1).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.isResultOf("킹덤"))
        assertEquals(listOf("킹덤", "사랑"), rvSearch.histories())
        // Delete on row 0 removes only that entry; the other one stays.
        rvSearch.rowAt(0).findViewById<View>(R.id.btnHistoryDelete).performClick()
        assertEquals(listOf("사랑"), rvSearch.histories())

        main.onBackPressed()
        // Leaving search mode makes the toolbar INVISIBLE, not GONE, and unlocks the drawer again.
        waitUntil { main.findViewById<View>(R.id.searchToolbar).visibility == View.INVISIBLE }
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
        waitUntil { main.findViewById<RecyclerView?>(R.id.rvMain) != null }
    }

    @Test
    fun emptyQueryShowsSnackbarAndOpensNothing() {
        val main = launch()
        openSearch(main)
        // An empty text starts no activity; the refusal shows up only as the Snackbar checked
        // below.
        assertNull(search(main, ""))
        val snackbarText = android.support.design.R.id.snackbar_text
        waitUntil { main.findViewById<TextView?>(snackbarText) != null }
        assertEquals(main.getString(R.string.can_not_search_empty_title), main.findViewById<TextView>(snackbarText).text.toString())
    }

    /**
     * Builds ActResult from the intent that search() returned, then waits for nine sections, one
     * per key of StubServer's search answer.
     */
    private fun result(text: String): Pair<ActResult, RecyclerView> {
        val main = launch()
        openSearch(main)
        val result = Robolectric.buildActivity(ActResult::class.java, search(main, text)).setup().get()
        val rvResult = result.findViewById<RecyclerView>(R.id.rvResult)
        waitUntil { rvResult.adapter?.itemCount == 9 }
        return result to rvResult
    }

    // Job 15: the result screen, one section per category with its count and items; a tap opens ActContent.
    @Test
    fun resultShowsEachCategoryWithCountAndItems() {
        val (result, rvResult) = result("사랑")
        assertEquals("\"사랑\" ${result.getString(R.string.search_result_title)}", result.supportActionBar!!.title)
        val titles = (0 until 9).map { rvResult.rowAt(it).text(R.id.tvResultTitle) }
        // The order follows StubServer's SEARCH_KEYS, from etc to newsNew; the counts come from
        // the server's data file for this search text.
        val expected = listOf(R.string.no_category_recent_content to 1, R.string.movie to 1, R.string.drama_ing to 6,
                R.string.drama_end to 2, R.string.one_times to 0, R.string.mid to 1, R.string.enter_ing to 1,
                R.string.enter_end to 0, R.string.news to 0)
        // Each title is the category label, then the count in the form " ( n )".
        assertEquals(expected.map { (label, count) -> result.getString(label) + " ( " + count + " )" }, titles)
        // Section 4 has a count of 0, so its detail button is hidden.
        assertEquals(View.GONE, rvResult.rowAt(4).findViewById<View>(R.id.btnResultDetail).visibility)
        // The empty section's holder, rebound to a section with items, shows the button again.
        (rvResult.adapter as AdapterResult).onBindViewHolder(rvResult.findViewHolderForAdapterPosition(4)!!, 2)
        assertEquals(View.VISIBLE, rvResult.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.btnResultDetail).visibility)
        // After recreation the container holds exactly one fragment, FragResult, not a second
        // copy.
        assertEquals(listOf(FragResult::class.java), pagesAfterRecreate(ActResult::class.java, result.intent, R.id.resultContainer))

        val dramas = rvResult.rowAt(2).findViewById<RecyclerView>(R.id.rvResultRow)
        assertEquals(6, dramas.adapter!!.itemCount)
        // Row 0 is the newest drama, because StubServer returns matches sorted by idx, highest
        // first.
        assertEquals("사랑의 온도 6회", dramas.rowAt(0).text(R.id.tvResultRowTitle))
        dramas.rowAt(1).performClick()
        val opened = shadowOf(result).nextStartedActivity
        assertEquals(ActContent::class.java.name, opened.component!!.className)
        assertEquals(TypeView.DRAMA_NEW, opened.getSerializableExtra("TYPE_VIEW"))
        // The tapped content travels as a serialized ContentVO, together with its section's
        // TypeView.
        assertEquals(8, (opened.getSerializableExtra("CONTENT") as ContentVO).idx)
    }

    // "more" opens cards (FragCards) or rows (FragRows) of that category, filtered by the search text.
    @Test
    fun moreOpensTheCategoryFilteredBySearchText() {
        val (result, rvResult) = result("사랑")
        // Row 3 is the drama_end section, which has a count of 2; its "more" opens cards.
        rvResult.rowAt(3).findViewById<View>(R.id.btnResultDetail).performClick()
        waitUntil { result.findViewById<RecyclerView?>(R.id.rvCards)?.adapter?.itemCount == 2 }
        assertEquals("도깨비 15회", result.findViewById<RecyclerView>(R.id.rvCards).rowAt(0).text(R.id.tvCardTitle))
        // StubServer logs queries decoded, so the Korean search text matches as typed; the request
        // is for the first page only.
        assertTrue(server.received.any { it.endsWith("contents.php?type=DRAMA_END&searchText=사랑&page=1") })

        result.onBackPressed()
        waitUntil { result.findViewById<RecyclerView?>(R.id.rvResult)?.adapter?.itemCount == 9 }
        // Row 0 is the etc section, with a count of 1; its "more" opens rows instead of cards.
        result.findViewById<RecyclerView>(R.id.rvResult).rowAt(0).findViewById<View>(R.id.btnResultDetail).performClick()
        waitUntil { result.findViewById<RecyclerView?>(R.id.rvRows)?.adapter?.itemCount == 1 }
        assertEquals("사랑의 콜센타 1회", result.findViewById<RecyclerView>(R.id.rvRows).rowAt(0).text(R.id.tvRowTitle))
    }

    /**
     * A view that ignores every callback, so the presenter's history can be read without a screen;
     * the presenter is attached to it as it is built.
     */
    private class Histories : InterfaceSearch.View {
        val presenter = PresenterSearch().also { it.attachView(this) }
        override fun notifyDataSetChanged() {}
        override fun goSearchResult(searchText: String?) {}

        /**
         * Reads each position by handing rowAtPosition a RowSearch that captures the text it
         * receives; if nothing is set, the position yields null.
         */
        fun shown() = (0 until presenter.sizeOfHistories()).map { position ->
            var row: String? = null
            presenter.rowAtPosition(object : RowSearch {
                override fun setSearchHistoryText(text: String?) {
                    row = text
                }
            }, position)
            row
        }
    }

    @Test
    fun historyKeepsTheTenNewest() {
        val histories = Histories()
        (1..11).forEach { histories.presenter.saveSearchHistory("q$it") }
        // Eleven saves keep only ten: q11 down to q2, and q1 is dropped.
        assertEquals((11 downTo 2).map { "q$it" }, histories.shown())
    }

    @Test
    fun repeatedTextMovesToTheTop() {
        val histories = Histories()
        listOf("a", "b", "c", "a").forEach { histories.presenter.saveSearchHistory(it) }
        // Saving "a" again removes its old entry and puts it first, so the list holds no
        // duplicates: a, c, b.
        assertEquals(listOf("a", "c", "b"), histories.shown())
    }
}
