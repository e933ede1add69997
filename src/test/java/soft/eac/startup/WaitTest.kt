/*
 * Tests the timed wait behind the Build passage's Release link: following it shows WaitFragment
 * with a countdown, and once the timer runs out the story moves on to Launch and the main fragment
 * returns. The tests let time pass with idle, rebuild MainActivity mid-wait to check that the wait
 * resumes from the engine's stored timeout, and tap the plan, remind and skip buttons. Expected
 * clock texts are derived from the passage's timer rather than fixed.
 */
package soft.eac.startup

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import soft.eac.startup.app.App
import soft.eac.startup.frames.dialogs.AlDialog
import soft.eac.startup.frames.main.MainActionFragment
import soft.eac.startup.frames.wait.WaitFragment
import soft.eac.startup.wokers.WaitTimeExpiredWorker

/** Timed wait: countdown, resume after a restart, "remind me", rewarded ads, plans. */
@RunWith(RobolectricTestRunner::class)
class WaitTest {

    // the Build passage's wait, in seconds, and a countdown as the wait screen shows it (under an hour)
    private val timer get() = engine.getPassageByName("Build")!!.getTimer()
    /**
     * Zero-padded minutes and seconds: 125 gives "02:05"; minutes are not wrapped, so 3600 gives
     * "60:00".
     */
    private fun clock(s: Int) = "%02d:%02d".format(s / 60, s % 60)

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Clicks a view in the fragment's own view, then idles so the tap's result is visible at once.
     */
    private fun Fragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun theWaitCountsDownRemindsAndContinuesToTheLinksPassage() {
        val main = startMain("Build").get()
        val minutes = timer / 60
        // The wait is named in whole minutes, plural unless exactly 1: a timer of 90 gives "1
        // minute".
        assertEquals("The team builds the release. It will take $minutes minute${if (minutes == 1) "" else "s"}.", main.text(R.id.tvMessage))
        main.click("Release")
        val wait = main.shownFragment() as WaitFragment
        assertEquals("Build", passage())
        assertTrue(engine.hasTimeout())
        assertEquals(clock(timer), wait.text(R.id.tvTime))
        // After 30 seconds the clock reads 30 less, so a timer of 120 shows "01:30".
        idle(30_000)
        assertEquals(clock(timer - 30), wait.text(R.id.tvTime))

        // the plans there go to billing, which answers unpaid
        wait.tap(R.id.btnAction)
        // The failed purchase shows this toast and clears isBuyActive.
        assertEquals("The purchase failed.\nPlease try again or later.", ShadowToast.getTextOfLatestToast())
        assertFalse(wait.isBuyActive.get())

        // remind me: a worker is scheduled, and it posts a notification
        wait.tap(R.id.ivNotify)
        // The remind tap shows an AlDialog and enqueues exactly one job under this tag, still
        // waiting to run.
        assertTrue(ShadowDialog.getLatestDialog() is AlDialog)
        val work = WorkManager.getInstance(App.instanse).getWorkInfosByTag("wait_action_timeout_worker").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        // WorkerParameters is built by reflection from the ten-parameter constructor, with the
        // job's id and empty or null values for the rest, so the worker runs directly through
        // doWork instead of WorkManager.
        val params = WorkerParameters::class.java.constructors.first { it.parameterCount == 10 }
            .newInstance(work.single().id, Data.EMPTY, listOf<String>(), WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null)
        assertTrue(WaitTimeExpiredWorker(App.instanse, params as WorkerParameters).doWork() is ListenableWorker.Result.Success)
        val notes = shadowOf(App.instanse.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is read back by its id and must carry this text.
        assertEquals("The event timeout is coming to an end", shadowOf(notes.getNotification(4221)).contentText)

        // With 30 seconds already passed, timer - 29 more makes timer + 1 in all, one past the
        // end: for a timer of 120, 30 + 91 = 121.
        idle((timer - 29) * 1000L)
        assertEquals("Launch", passage())
        assertFalse(engine.hasTimeout())
        assertTrue(main.shownFragment() is MainActionFragment)
    }

    @Test
    fun aRestartMidWaitResumesItAndAnExpiredWaitMovesOn() {
        val first = startMain("Build")
        first.get().click("Release")
        first.pause().stop().destroy()
        val second = startMain()
        val wait = second.get().shownFragment() as WaitFragment
        // The rebuilt screen shows one or two seconds under the timer rather than the full time,
        // so the wait resumed from its stored timeout; the shown text doubles as the failure
        // message.
        assertTrue(wait.text(R.id.tvTime), wait.text(R.id.tvTime) in listOf(clock(timer - 2), clock(timer - 1)))
        assertEquals("Build", passage())
        second.pause().stop().destroy()

        // A timeout ending one second ago has expired by the next start, so the story is already
        // at Launch and the wait screen is skipped.
        engine.startTimeout(Date(System.currentTimeMillis() - 1000))
        val third = startMain().get()
        assertEquals("Launch", passage())
        assertFalse(engine.hasTimeout())
        assertTrue(third.shownFragment() is MainActionFragment)
    }

    @Test
    fun rewardedAdsCountDownToSkipTheWait() {
        val first = startMain("Build")
        first.get().click("Release")
        var wait = first.get().shownFragment() as WaitFragment
        val ads = { n: Int -> App.instanse.getString(R.string.text_watch_ads_to_skip, n) }
        assertEquals(ads(5), wait.text(R.id.btnSkipTimer))
        assertEquals(View.VISIBLE, wait.requireView().findViewById<View>(R.id.llSkipTimer).visibility)
        // Each tap plays a rewarded ad, which the stub reports as watched, so the count drops from
        // 5 to 4.
        wait.tap(R.id.btnSkipTimer)
        assertEquals(ads(4), wait.text(R.id.btnSkipTimer))
        assertTrue(engine.shouldShowPremium())

        // the count holds for this link across a new wait screen
        first.pause().stop().destroy()
        val main = startMain().get()
        wait = main.shownFragment() as WaitFragment
        assertEquals(ads(4), wait.text(R.id.btnSkipTimer))
        // Three more ads leave 1 and the passage is still Build; the fifth ad in all ends the
        // wait.
        repeat(3) { wait.tap(R.id.btnSkipTimer) }
        assertEquals("Build", passage())
        wait.tap(R.id.btnSkipTimer)
        assertEquals("Launch", passage())
        assertFalse(engine.hasTimeout())
        assertTrue(main.shownFragment() is MainActionFragment)

        // the next game's wait on the same link offers all the ads again
        val next = startMain("Build").get()
        next.click("Release")
        assertEquals(ads(5), (next.shownFragment() as WaitFragment).text(R.id.btnSkipTimer))
    }
}
