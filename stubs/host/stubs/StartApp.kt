// The start command's device: Robolectric stands in for the phone. It starts the server
// stand-in, launches ActSplash as the launcher would and prints what the main screen shows.
// Run it with: mvn -B -q test -Dtest=StartApp
package stubs

import android.support.v7.widget.RecyclerView
import com.bravelin.media.ActMain
import com.bravelin.media.ActSplash
import com.bravelin.media.R
import com.bravelin.media.rowAt
import com.bravelin.media.text
import com.bravelin.media.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer().start()
        val splash = Robolectric.buildActivity(ActSplash::class.java).setup().get()
        val main = Robolectric.buildActivity(ActMain::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val sections = main.findViewById<RecyclerView>(R.id.rvMain)
        waitUntil { (sections.adapter?.itemCount ?: 0) > 0 }
        for (i in 0 until sections.adapter!!.itemCount) {
            val section = sections.rowAt(i)
            println(section.text(R.id.tvMainTitle))
            val contents = section.findViewById<RecyclerView>(R.id.rvMainRow)
            for (j in 0 until contents.adapter!!.itemCount) println("  " + contents.rowAt(j).text(R.id.tvMainRowTitle))
        }
        server.shutdown()
    }
}
