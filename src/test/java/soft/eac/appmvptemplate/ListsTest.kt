/*
 * Robolectric tests for the list tools in appmvptemplate. They cover ABaseListAdapter's insert,
 * remove and filter rules and the change events each sends, ABaseListActivity's end-of-list
 * callback, ListRefreshTool's link to a SwipeRefreshLayout, and StickyHeaderDecor's drawing. The
 * helper types supply rows whose text is the header index, a list screen on the store layout that
 * counts end-of-list calls, and a canvas that counts bitmap draws. The screen tests load 30 rows,
 * let the main looper run, then check child views, alpha and draws.
 */
package soft.eac.appmvptemplate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.tools.StickyHeaderDecor
import soft.eac.appmvptemplate.tools.list.IListRefreshTool
import soft.eac.appmvptemplate.tools.list.ListRefreshTool
import soft.eac.appmvptemplate.views.ABaseListActivity
import soft.eac.startup.R

/** A row that is also a sticky header, indexed by its text. */
class HeaderRow(context: Context) : TextView(context), StickyHeaderDecor.Indexed {
    /**
     * The index is read from the current text on every call, so a rebound row reports its new
     * text.
     */
    override val decorationIndex: String get() = text.toString()
}

/**
 * Holder over a HeaderRow, so in ListHostActivity the row view carries the header index, not the
 * holder.
 */
class Row(view: HeaderRow) : RecyclerView.ViewHolder(view)

/** A sticky header indexed by its holder, around a plain view. */
class TextRow(view: TextView) : RecyclerView.ViewHolder(view), StickyHeaderDecor.Indexed {
    /**
     * The holder-side counterpart of HeaderRow: the index comes from the wrapped view's text each
     * time it is read.
     */
    override val decorationIndex: String get() = (itemView as TextView).text.toString()
}

/** A list screen on the store's list layout: 100 px rows, asking for more at the end. */
class ListHostActivity : ABaseListActivity<String, Row>(R.layout.fragment_up_store_main, R.id.rvList) {
    /**
     * Counts onScrollDown calls so the test can see how often reaching the end asked for more.
     */
    var scrolledDown = 0
    /**
     * Turning the scroll tool on is what makes the screen call onScrollDown.
     */
    override fun hasScrollTool() = true
    override fun onScrollDown() { scrolledDown++ }
    /**
     * Rows are MATCH_PARENT wide and 100 px high, so 30 rows are 3000 px tall. A 30 px scroll
     * moves the top row to y = -30.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(HeaderRow(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) })
    override fun onBindViewHolder(holder: Row, position: Int, data: List<String>) {
        (holder.itemView as TextView).text = data[position]
    }
}

/** Records the bitmaps drawn onto it. */
class RecordingCanvas : Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)) {
    /**
     * Only the four-argument drawBitmap with float offsets is counted. Other draw calls reach the
     * real canvas without being recorded.
     */
    var bitmaps = 0
    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { bitmaps++ }
}

/** Lists — adapter add / remove / filter, the list screen with its scroll and refresh tools, sticky headers. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * Runs the main-looper tasks due within 100 ms, so posted layout passes and adapter updates
     * land before the assertions.
     */
    private fun settle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun adapterAddsRemovesAndFiltersTheSourceList() {
        val events = mutableListOf<String>()
        val adapter = object : ABaseListAdapter<Row, String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(HeaderRow(parent.context))
            override fun onBindViewHolder(holder: Row, position: Int) {}
        }
        // Inserts are recorded as +start,count and removals as -start,count, so the exact
        // notifications can be compared.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { events += "+$start,$count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { events += "-$start,$count" }
        })
        adapter.add(listOf("a", "b", "c"))
        // Inserting at index 1 gives [a, x, b, c] and a +1,1 event. The plain add that follows
        // appends at index 4.
        adapter.add("x", 1)
        adapter.add("x")
        assertEquals(listOf("a", "x", "b", "c", "x"), adapter.getData())
        assertEquals(listOf("+0,3", "+1,1", "+4,1"), events)

        // Filters apply to the source list, not to the last filtered one; adding drops the filter.
        adapter.setDefaultFilter { it != "x" }
        adapter.filter()
        assertEquals(listOf("a", "b", "c"), adapter.getData())
        // Filtering the source [a, x, b, c, x] with it > "a" keeps both x's and yields four items.
        // Filtering the earlier [a, b, c] would give only two.
        adapter.filter { it > "a" }
        assertEquals(listOf("x", "b", "c", "x"), adapter.getData())
        assertEquals(4, adapter.itemCount)
        adapter.add("d")
        assertEquals(listOf("a", "x", "b", "c", "x", "d"), adapter.getData())

        // Removing an item removes every occurrence from the source list, under a filter too; a range is clipped to the list.
        events.clear()
        adapter.filter { it != "a" }
        // The expected events carry source positions. x at 1 goes first, then the second x, which
        // moved from 4 to 3. The data afterwards again shows a, which the filter had hidden.
        assertTrue(adapter.remove("x"))
        assertTrue(adapter.remove(2, 5))
        // Index 5 is past the two remaining items and "zz" is absent, so both calls return false
        // and send no event.
        assertFalse(adapter.remove(5))
        assertFalse(adapter.remove("zz"))
        assertEquals(listOf("a", "b"), adapter.getData())
        assertEquals(listOf("-1,1", "-3,1", "-2,2"), events)
        adapter.setDefaultFilter(null)
        // Calling filter() with no argument needs a default filter. Once it is cleared, the
        // adapter throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { adapter.filter() }
    }

    @Test
    fun listScreenAsksForMoreAtTheEndAndRefreshes() {
        // setup() runs the activity through create, start, resume and visible, so the RecyclerView
        // is attached and can lay out.
        val screen = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
        screen.getAdapter().add((1..30).map { "row $it" })
        settle()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        assertEquals("row 1", (list.getChildAt(0) as TextView).text)

        // Adding under a filter shows the whole list again.
        screen.getAdapter().filter { it.endsWith("0") }
        settle()
        // Only row 10, row 20 and row 30 end in 0, so row 10 is now the first child.
        assertEquals("row 10", (list.getChildAt(0) as TextView).text)
        screen.getAdapter().add("row 31")
        settle()
        assertEquals(listOf("row 1", "row 2"), (0..1).map { (list.getChildAt(it) as TextView).text.toString() })

        // 5000 px overshoots the 3100 px that 31 rows take, so the list stops at its end. The test
        // expects this trip and the back-and-forth to count once, and a second count only after
        // releaseScroll.
        list.scrollBy(0, 5000)
        list.scrollBy(0, -300)
        list.scrollBy(0, 300)
        assertEquals(1, screen.scrolledDown)
        screen.releaseScroll()
        list.scrollBy(0, -300)
        list.scrollBy(0, 300)
        assertEquals(2, screen.scrolledDown)

        // Pull to refresh goes to the screen; the tool drives the indicator.
        val swipe = SwipeRefreshLayout(screen)
        var refreshed = 0
        val tool = ListRefreshTool(swipe, object : IListRefreshTool {
            override fun onRefresh() { refreshed++ }
            override fun setRefreshing(state: Boolean) {}
        })
        tool.setRefreshing(true)
        assertTrue(swipe.isRefreshing)
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading it by
        // reflection and calling onRefresh plays the part of a pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, refreshed)
    }

    @Test
    fun stickyHeaderIsDrawnInPlaceOfAScrolledOffHeader() {
        val screen = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        // The decoration is told which type carries the index. Here it is HeaderRow, the row view;
        // later it is TextRow, the holder.
        list.addItemDecoration(StickyHeaderDecor(HeaderRow::class.java))
        screen.getAdapter().add((1..30).map { "row $it" })
        settle()

        list.scrollBy(0, 30)
        settle()
        val top = list.getChildAt(0)
        // The top row sits 30 px above the list's top edge, partly scrolled off.
        assertEquals(-30f, top.y)
        val canvas = RecordingCanvas()
        list.draw(canvas)
        // Drawing hides the partly hidden header (alpha 0) and paints one bitmap of it in its
        // place.
        assertEquals(0f, top.alpha)
        assertEquals(1, canvas.bitmaps)

        list.scrollBy(0, -30)
        settle()
        val again = RecordingCanvas()
        list.draw(again)
        // With the header fully back in view, its alpha is restored and the decoration draws no
        // bitmap.
        assertEquals(1f, top.alpha)
        assertEquals(0, again.bitmaps)

        // The header type may also be the holder.
        val plain = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen) }
        plain.adapter = object : ABaseListAdapter<TextRow, String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TextRow(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) })
            override fun onBindViewHolder(holder: TextRow, position: Int) { (holder.itemView as TextView).text = getItem(position) }
        }.apply { add((1..30).map { "row $it" }) }
        plain.addItemDecoration(StickyHeaderDecor(TextRow::class.java))
        // Setting the plain list as the content view attaches it, so the next looper run lays it
        // out.
        screen.setContentView(plain)
        settle()
        plain.scrollBy(0, 30)
        settle()
        val byHolder = RecordingCanvas()
        plain.draw(byHolder)
        assertEquals(1, byHolder.bitmaps)
    }
}
