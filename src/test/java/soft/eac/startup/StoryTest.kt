/*
 * Drives the story screens under Robolectric through shared test helpers, so each check covers
 * both the engine's state and what the screen shows. Each test starts an activity, taps link
 * buttons by their text and lets time pass with idle. It then compares the passage, money,
 * subscribers, readouts, toasts or next started activity with fixed story values.
 */
package soft.eac.startup

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import soft.eac.startup.app.App
import soft.eac.startup.frames.dialogs.StartOverDialog
import soft.eac.startup.frames.launch.LaunchActivity
import soft.eac.startup.frames.main.MainActivity
import soft.eac.startup.frames.main.MainActionFragment
import soft.eac.startup.frames.topup.TopUpActivity

/** Start, play the story, readouts, restart, not enough money. */
@RunWith(RobolectricTestRunner::class)
class StoryTest {

    /**
     * Texts of the Button views that all finds under the LinearLayout with this id, llContainer by
     * default; tests compare whole lists, so order and count both matter.
     */
    private fun MainActivity.links(id: Int = R.id.llContainer) =
        findViewById<LinearLayout>(id).all<Button>().map { it.text.toString() }

    @Test
    fun launchHandsOnToTheStoryAndHomeReturns() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Two seconds must pass before the launch screen starts MainActivity and finishes itself.
        idle(2000)
        val next = launch.assertNextStarted(MainActivity::class.java)
        assertTrue(launch.isFinishing)
        // MainActivity is built from the very intent the launch screen started, so it gets
        // whatever that intent carries.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertTrue(main.shownFragment() is MainActionFragment)
        main.findViewById<View>(R.id.ivHome).performClick()
        main.assertNextStarted(LaunchActivity::class.java)
    }

    @Test
    fun playsPassagesAppliesMacrosAndKeepsProgress() {
        val main = startMain().get()
        // Start opens with money of 5000 and exactly these two links, in this order.
        assertTrue(main.text(R.id.tvMessage).endsWith("Your savings: \$5,000."))
        assertEquals(5000, engine.money)
        assertEquals(listOf("Call Ben", "Lease a tower downtown"), main.links())

        // Call Ben moves to the Ben passage, whose macro leaves 10 subscribers.
        main.root.button("Call Ben").performClick()
        assertEquals("Ben", passage())
        assertEquals(10, engine.subscribers)
        // the Ben roller types the text out, its links come after the last word
        assertEquals("", main.text(R.id.tvBenMessage))
        assertTrue(main.links(R.id.llBenContainer).isEmpty())
        // After one second the Ben text is fully typed and equals the passage text, and only then
        // its single link appears.
        idle(1000)
        assertEquals(engine.getCurrentPassage().getText(), main.text(R.id.tvBenMessage))
        assertEquals(listOf("Let's go"), main.links(R.id.llBenContainer))
        main.click("Let's go")
        assertEquals("Company", passage())
        assertEquals("What will your company make?", main.text(R.id.tvMessage))

        // a restart of the app: a new engine reads the saved progress, and the screen shows it
        App.instanse.onCreate()
        // The new engine reads back the passage, money and subscribers as they were before
        // onCreate ran.
        assertEquals("Company", passage())
        assertEquals(5000, engine.money)
        assertEquals(10, engine.subscribers)
        val again = startMain().get()
        assertEquals("What will your company make?", again.text(R.id.tvMessage))
        assertEquals(5000, engine.money) // the macros are not applied twice
    }

    @Test
    fun endingLinksToastAndTheFinalPassageEnds() {
        // End the game and More games each only show a toast; the passage stays Exit until Accept
        // the offer.
        val main = startMain("Exit").get()
        main.click("End the game")
        assertEquals("End game", ShadowToast.getTextOfLatestToast())
        main.click("More games")
        assertEquals("Go to game store", ShadowToast.getTextOfLatestToast())
        assertEquals("Exit", passage())
        main.click("Accept the offer")
        assertEquals("Final", passage())
        assertEquals("End of game", ShadowToast.getTextOfLatestToast())
        // Final shows its own toast and offers no links.
        assertTrue(main.links().isEmpty())
    }

    @Test
    fun readoutsFollowTheEngine() {
        // Money is added before the screen starts; the balance reads exactly $3,000, so opening at
        // Growth adds no money of its own.
        engine.addMoney(3000)
        val main = startMain("Growth").get()
        assertEquals("\$3,000", main.text(R.id.tvBalance))
        assertEquals("0", main.text(R.id.tvSubscribers))
        assertTrue(main.text(R.id.tvStatus).startsWith("Excellent"))
        main.click("Ship features fast")
        assertTrue(main.text(R.id.tvStatus).startsWith("Bad"))
        // Subscribers can go negative, and the readout shows them as is.
        assertEquals("-100", main.text(R.id.tvSubscribers))
        main.click("Back to work")
        main.click("Run an ad campaign")
        // Worked numbers: the campaign takes the balance from 3000 to 1000, a cost of 2000, and
        // subscribers from -100 to 4900, a gain of 5000.
        assertEquals("\$1,000", main.text(R.id.tvBalance))
        assertEquals("4900", main.text(R.id.tvSubscribers))
    }

    @Test
    fun restartDialogResetsOnProceedOnly() {
        val main = startMain().get()
        main.click("Call Ben")
        main.findViewById<View>(R.id.ivRestart).performClick()
        idle()
        val cancel = ShadowDialog.getLatestDialog() as StartOverDialog
        // Cancel closes the dialog and keeps the Ben passage and its 10 subscribers.
        cancel.findViewById<View>(R.id.cancelTextView).performClick()
        idle()
        assertFalse(cancel.isShowing)
        assertEquals("Ben", passage())
        assertEquals(10, engine.subscribers)

        main.findViewById<View>(R.id.ivRestart).performClick()
        idle()
        val proceed = ShadowDialog.getLatestDialog() as StartOverDialog
        // Proceed closes the dialog and resets to Start: 0 subscribers, money 5000 and Start's two
        // links again.
        proceed.findViewById<View>(R.id.proceedTextView).performClick()
        idle(500)
        assertFalse(proceed.isShowing)
        assertEquals("Start", passage())
        assertEquals(0, engine.subscribers)
        assertEquals(5000, engine.money)
        assertEquals(listOf("Call Ben", "Lease a tower downtown"), main.links())
    }

    @Test
    fun aCostAboveTheBalanceOpensTopUpWithTheNotice() {
        val main = startMain().get()
        // The tower costs more than the 5000 balance, so the link is refused: the passage and
        // money stay as they were and TopUpActivity starts instead.
        main.click("Lease a tower downtown")
        assertEquals("Start", passage())
        assertEquals(5000, engine.money)
        val intent = main.assertNextStarted(TopUpActivity::class.java)
        val topUp = Robolectric.buildActivity(TopUpActivity::class.java, intent).setup().get()
        idle()
        assertEquals(View.VISIBLE, topUp.findViewById<View>(R.id.llNotEnoughMoney).visibility)
    }
}
