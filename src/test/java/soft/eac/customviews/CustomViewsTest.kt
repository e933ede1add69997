/*
 * Drives the custom views inside a set-up activity and checks their geometry and callbacks:
 * RollerView sliding and dragging, LevelDistributionView selection, the measuring containers,
 * CircleImageView clipping and ATextWatcher. Animated changes finish only once settle advances the
 * main looper, so each state check follows a settle. ClipCanvas and an overridden drawable log
 * into one list, which shows the clip is set before the image is drawn.
 */
package soft.eac.customviews

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.HostActivity
import soft.eac.appmvptemplate.common.ATextWatcher
import soft.eac.startup.common.DragView
import soft.eac.startup.views.CircleImageView

/** Records the clip path and what is drawn after it. */
class ClipCanvas : Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)) {
    val calls = mutableListOf<String>()
    val clip = RectF()
    override fun clipPath(path: Path): Boolean {
        path.computeBounds(clip, true)
        calls += "clip"
        return true
    }
}

/** The custom views. */
@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    private val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /**
     * Runs queued main-looper work for one simulated second so animations reach their end values.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
    private val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    /**
     * Down and event times are 0 and y is fixed at 10; only the action and x vary.
     */
    private fun touch(view: View, action: Int, x: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

    @Test
    fun rollerRollsOutAndIsDraggedBackOrOut() {
        val roller = RollerView(host)
        val drag = DragView(host)
        roller.addView(drag, FrameLayout.LayoutParams(-1, -1))
        val changes = mutableListOf<Boolean>()
        roller.onChangeShowListener = { _, shown -> changes += shown }
        // The 200 px width is how far the roller slides: hidden means translationX -200.
        host.addContentView(roller, ViewGroup.LayoutParams(200, 100))
        settle()

        roller.toggle()
        settle()
        assertFalse(roller.isVisible)
        assertEquals(-200f, roller.translationX)
        assertEquals(View.GONE, roller.visibility)
        roller.setVisible(true)
        settle()
        assertEquals(0f, roller.translationX)
        assertEquals(View.VISIBLE, roller.visibility)

        // A short drag snaps back; a long one rolls it out.
        touch(drag, MotionEvent.ACTION_DOWN, 100f)
        touch(drag, MotionEvent.ACTION_MOVE, 50f)
        assertEquals(-50f, roller.translationX)
        // Releasing after a 50 px drag snaps back to 0, while the 150 px drag below rolls it out,
        // so the threshold lies between.
        touch(drag, MotionEvent.ACTION_UP, 50f)
        settle()
        assertTrue(roller.isVisible)
        assertEquals(0f, roller.translationX)
        touch(drag, MotionEvent.ACTION_DOWN, 100f)
        touch(drag, MotionEvent.ACTION_MOVE, -50f)
        touch(drag, MotionEvent.ACTION_UP, -50f)
        settle()
        assertFalse(roller.isVisible)
        assertEquals(-200f, roller.translationX)
        // The last five reports are a true from earlier, false from toggle, true from setVisible,
        // true again for the snap back and false for the roll out.
        assertEquals(listOf(true, false, true, true, false), changes.takeLast(5))
    }

    @Test
    fun levelDistributionSelectsOneSwitcherAtATime() {
        val level = LevelDistributionView(host)
        val switchers = (1..3).map { i ->
            ViewSwitcherView(host).apply {
                id = i
                addView(View(host))
                addView(View(host))
            }
        }
        switchers.forEach { level.addView(it) }
        val asked = mutableListOf<Int>()
        level.onItemSelectedListener = object : LevelDistributionView.OnItemSelectedListener {
            override fun selected(viewId: Int): Boolean {
                asked += viewId
                // Returning false vetoes selecting id 3.
                return viewId != 3
            }
        }
        // the first measure already gives each child its share
        level.measure(exactly(300), exactly(100))
        // 300 px split among three children gives 100 each.
        assertEquals(100, switchers[1].measuredWidth)
        level.setPadding(0, 10, 0, 0)
        host.addContentView(level, ViewGroup.LayoutParams(300, 100))
        settle()
        assertEquals(0, level.currentSelectedItem)
        assertEquals(1, switchers[0].showViewIndex)
        // The top padding of 10 moves every child down; the second child spans x 100 to 200.
        switchers[1].run { assertEquals(listOf(100, 10, 200, 100), listOf(left, top, right, bottom)) }

        switchers[1].performClick()
        switchers[2].performClick()
        settle()
        // The leading 1 is the selection of item 0 made on attach; id 3 is asked but refused, so
        // item 1 stays selected.
        assertEquals(listOf(1, 2, 3), asked)
        assertEquals(1, level.currentSelectedItem)
        // The selected switcher shows its child 1 with child 0 GONE; the others show child 0.
        assertEquals(listOf(0, 1, 0), switchers.map { it.showViewIndex })
        assertEquals(View.GONE, switchers[1].getChildAt(0).visibility)
        assertEquals(View.VISIBLE, switchers[1].getChildAt(1).visibility)

        level.setEnableById(3, false)
        assertFalse(switchers[2].isEnabled)
        assertEquals(0.5f, switchers[2].alpha)
    }

    @Test
    fun layoutViewsSizeAndPlaceTheirChildren() {
        val grid = GridView(host).apply { countColumns = 3 }
        repeat(5) { grid.addView(View(host), GridView.LayoutParams(-2, 40)) }
        grid.measure(exactly(300), unspecified)
        grid.layout(0, 0, 300, grid.measuredHeight)
        // Five children in three columns make two rows of 40; child 4 sits in row 1, column 1, so
        // it spans x 100 to 200 and y 40 to 80.
        assertEquals(80, grid.measuredHeight)
        grid.getChildAt(4).run { assertEquals(listOf(100, 40, 200, 80), listOf(left, top, right, bottom)) }

        val flow = FlowView(host)
        repeat(5) { flow.addView(View(host), FlowView.LayoutParams(120, 30)) }
        flow.measure(exactly(300), unspecified)
        flow.layout(0, 0, 300, flow.measuredHeight)
        assertEquals(3, flow.countLines)
        assertEquals(90, flow.measuredHeight)
        flow.getChildAt(3).run { assertEquals(listOf(120, 30, 240, 60), listOf(left, top, right, bottom)) }
        flow.setPadding(10, 0, 10, 0)
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), unspecified)
        // Under AT_MOST the width shrinks to the widest line plus padding: 240 + 10 + 10.
        assertEquals(260, flow.measuredWidth)

        val switcher = ViewSwitcherView(host)
        switcher.addView(View(host), ViewSwitcherView.LayoutParams(-1, -1).apply { setMargins(8, 8, 8, 8) })
        switcher.measure(exactly(300), exactly(100))
        switcher.layout(0, 0, 300, 100)
        // Margins of 8 inset a match_parent child on every side: 300 - 8 = 292 and 100 - 8 = 92.
        switcher.getChildAt(0).run { assertEquals(listOf(8, 8, 292, 92), listOf(left, top, right, bottom)) }

        val rect = RectView(host).apply { scaleFactor = 1.5f }
        rect.addView(View(host))
        rect.measure(exactly(200), exactly(500))
        // Height is width times scaleFactor, 200 × 1.5 = 300, overriding the exact 500, and the
        // child gets the same size.
        assertEquals(listOf(200, 300, 200, 300),
            listOf(rect.measuredWidth, rect.measuredHeight, rect.getChildAt(0).measuredWidth, rect.getChildAt(0).measuredHeight))

        val side = RelativeSideView(host).apply { percent = 0.5f }
        side.measure(exactly(400), unspecified)
        // Vertically the height is percent of the width, 0.5 × 400; horizontally the width is
        // percent of the height, 0.5 × 300.
        assertEquals(200, side.measuredHeight)
        side.isVertical = false
        side.measure(unspecified, exactly(300))
        assertEquals(150, side.measuredWidth)

        // The photo is clipped to a circle of the smaller half before it is drawn.
        val circle = CircleImageView(host)
        val canvas = ClipCanvas()
        circle.setImageDrawable(object : ColorDrawable(0xff3366aa.toInt()) {
            override fun draw(c: Canvas) { canvas.calls += "image" }
        })
        circle.measure(exactly(100), exactly(60))
        circle.layout(0, 0, 100, 60)
        circle.draw(canvas)
        assertEquals(listOf("clip", "image"), canvas.calls)
        // The radius is half the smaller side, 60 / 2 = 30, centred at (50, 30), so the clip
        // bounds span x 20 to 80.
        assertEquals(RectF(20f, 0f, 80f, 60f), canvas.clip)
    }

    @Test
    fun textWatcherReportsEachEdit() {
        val texts = mutableListOf<String>()
        val edit = EditText(host)
        edit.addTextChangedListener(ATextWatcher { texts += it })
        edit.setText("Ben")
        edit.append("!")
        // The callback gets the whole text after each change, not the inserted part.
        assertEquals(listOf("Ben", "Ben!"), texts)
    }
}
