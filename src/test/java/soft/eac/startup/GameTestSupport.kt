package soft.eac.startup

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import soft.eac.startup.app.App
import soft.eac.startup.frames.main.MainActivity

// Shared steps of the game tests: run the main looper, launch the story screen, find and click views.

val engine: GameEngine get() = App.gameEngine

fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Starts MainActivity as the launcher hands on to it, optionally on another passage first. */
fun startMain(passage: String? = null): ActivityController<MainActivity> {
    passage?.let { engine.setCurrentPassage(it) }
    return Robolectric.buildActivity(MainActivity::class.java, MainActivity.intent(App.instanse)).setup().also { idle(500) }
}

inline fun <reified T : View> View.all(): List<T> = allOf(T::class.java)

fun <T : View> View.allOf(type: Class<T>): List<T> {
    val found = mutableListOf<T>()
    if (type.isInstance(this)) found += type.cast(this)
    if (this is ViewGroup) (0 until childCount).forEach { found += getChildAt(it).allOf(type) }
    return found
}

val Activity.root: View get() = window.decorView

fun View.button(text: String): Button = all<Button>().first { it.text.toString() == text }

/** Clicks the view whose text is [text] (a link button, or the action of a learn-more row). */
fun Activity.click(text: String, ms: Long = 100) {
    val row = root.all<TextView>().first { it.text.toString() == text && it.id != R.id.tvMessage }
    val target = if (row is Button) row else (row.parent as View).findViewById<View>(R.id.btnAction)
    target.performClick()
    idle(ms)
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.shownFragment(): Fragment? =
    (this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.flContainer)

fun Activity.assertNextStarted(cls: Class<*>) =
    shadowOf(this).nextStartedActivity.also { assertEquals(cls.name, it?.component?.className) }

fun passage(): String = engine.getCurrentPassage().name
