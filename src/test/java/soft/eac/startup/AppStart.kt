/*
 * Drives the real start-up path under Robolectric with native graphics. LaunchActivity is built
 * and its queued work is run, and the Intent it starts is replayed into MainActivity. The visible
 * text of that screen is then printed, and its decor view is drawn to a PNG. Each idle period lets
 * posted delays and loading finish before the next step reads their result.
 */
package soft.eac.startup

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.drawToBitmap
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import soft.eac.startup.frames.launch.LaunchActivity
import soft.eac.startup.frames.main.MainActivity

/**
 * Starts the app in its host here (README: the start command): launches LaunchActivity as Android
 * would, follows it to the story screen, prints what that screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Two seconds of simulated main-looper time let a delayed hand-off in LaunchActivity fire
        // before its started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(launch).nextStartedActivity
        println("LaunchActivity handed on to: ${next?.component?.className}")
        // Passing the captured Intent keeps whatever LaunchActivity put on it, so MainActivity
        // starts as it would after the launcher.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        println("---- the story screen ----")
        show(main.window.decorView)
        // Any Throwable from drawing or writing the file is printed instead of failing the run, so
        // the text dump above still counts.
        try {
            val png = File("target/start.png")
            png.outputStream().use { main.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath}")
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }

    private fun show(view: View) {
        // isShown is false for every descendant of a hidden view, so this check prunes the whole
        // hidden subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            // Buttons are TextViews too, so they pass the check above and are only told apart here
            // by their brackets.
            println(if (view is Button) "[ ${view.text} ]" else view.text.toString())
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
