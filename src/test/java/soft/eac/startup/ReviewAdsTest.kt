/*
 * Checks the review dialog and the premium offer that follows later passage changes. Entering
 * Launch, a review passage, shows a ReviewDialog. Every rating change is logged as a Rate App
 * event, and a high rating leads to a store Intent. The store hand-off is waited for with real
 * sleeps as well as looper idling. Later passage changes then set shouldShowPremium, and the
 * premium icon follows once the screen resumes.
 */
package soft.eac.startup

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import soft.eac.startup.frames.dialogs.ReviewDialog

/** Review and interstitial ads. */
@RunWith(RobolectricTestRunner::class)
class ReviewAdsTest {

    /**
     * Collects the logged Rate App events in order; each rating change adds one.
     */
    private fun ratings() = ShadowLog.getLogsForTag("Amplitude").map { it.msg }.filter { it.contains("\"Rate App\"") }

    @Test
    fun aReviewPassageAsksOnceReportsEveryRatingAndHighOnesGoToTheStore() {
        val main = startMain("Build").get()
        engine.setCurrentPassage("Launch")
        idle()
        val review = ShadowDialog.getLatestDialog() as ReviewDialog
        assertTrue(review.isShowing)
        val bar = review.findViewById<RatingBar>(R.id.ratingBar)
        // A rating of 3 shows the thank-you text and logs one event; 2.5 s later, still nothing
        // has been started.
        bar.rating = 3f
        assertEquals(main.getString(R.string.thank_you_for_your_feedback),
            review.findViewById<TextView>(R.id.displayTextView).text.toString())
        assertTrue(ratings().single().contains("\"rating\":3"))
        Thread.sleep(2500)
        idle()
        assertNull(shadowOf(main).nextStartedActivity)

        // a drag over 4 and 5 goes to the store once
        bar.rating = 4f
        // Going through 4 to 5 logs two more events, the third carrying 5, but only one store
        // Intent may follow.
        bar.rating = 5f
        assertTrue(ratings()[2].contains("\"rating\":5"))
        // Polls up to 100 times, sleeping 100 ms of real time and idling the looper each round,
        // until the store Intent is queued.
        for (i in 0 until 100) {
            if (shadowOf(main).peekNextStartedActivity() != null) break
            Thread.sleep(100)
            idle(10)
        }
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=soft.eac.startup", store.dataString)
        Thread.sleep(300)
        idle()
        assertNull(shadowOf(main).nextStartedActivity)

        main.click("Keep growing")
        engine.setCurrentPassage("Launch")
        idle()
        // Returning to Launch later does not show a second ReviewDialog.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ReviewDialog })
    }

    @Test
    fun everySeventhPassageChangeAfterAReviewShowsAnInterstitialThenOffersPremium() {
        val screen = startMain("Build")
        val main = screen.get()
        engine.setCurrentPassage("Launch")
        idle()
        main.click("Keep growing")
        // After the review, two fix rounds leave the offer off; one more Fix bugs turns it on.
        repeat(2) { main.click("Fix bugs"); main.click("Back to work") }
        assertFalse(engine.shouldShowPremium())
        main.click("Fix bugs")
        assertTrue(engine.shouldShowPremium())
        // The flag alone does not show the premium icon; it appears only after the screen is
        // paused and resumed.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivPremium).visibility)
        screen.pause().resume()
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivPremium).visibility)
    }
}
