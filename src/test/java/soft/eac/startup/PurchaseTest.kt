/*
 * Checks the two paid flows, top-up packs and subscriptions. In both, pressing buy without a store
 * answer shows the failure toast and changes nothing. Each test then calls App.gameBilling
 * directly to stand for a successful store result and checks what that unlocks. For a pack, that
 * is credited money plus a logged revenue event. For a subscription, no launch timeout and no
 * premium offer.
 */
package soft.eac.startup

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import soft.eac.startup.app.App
import soft.eac.startup.common.Utils
import soft.eac.startup.frames.main.MainActionFragment
import soft.eac.startup.frames.subscription.SubscriptionActivity
import soft.eac.startup.frames.topup.TopUpActivity

/** Top up and subscription. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    /**
     * Toast text both tests expect after their first, unanswered purchase attempt.
     */
    private val failed = "The purchase failed.\nPlease try again or later."

    @Test
    fun topUpPicksAPackAndOnlyAPaidPurchaseCreditsIt() {
        val main = startMain().get()
        main.findViewById<View>(R.id.gameBalance).performClick()
        val intent = main.assertNextStarted(TopUpActivity::class.java)
        // The captured Intent is replayed so TopUpActivity receives what MainActivity sent.
        val topUp = Robolectric.buildActivity(TopUpActivity::class.java, intent).setup().get()
        idle()
        // When the screen is reached from the balance button, the not-enough-money banner is
        // hidden.
        assertEquals(View.GONE, topUp.findViewById<View>(R.id.llNotEnoughMoney).visibility)
        val small = topUp.findViewById<View>(R.id.avSmall)
        val medium = topUp.findViewById<View>(R.id.avMedium)
        // Medium is preselected, and choosing another pack clears it.
        assertTrue(medium.isSelected)
        small.performClick()
        assertTrue(small.isSelected)
        assertFalse(medium.isSelected)
        topUp.findViewById<View>(R.id.btnTopUp).performClick()
        idle()
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        // The failed attempt leaves the balance at 5000.
        assertEquals(5000, engine.money)

        // made paid by the test: the store hands billing a bought pack
        val sku = topUp.getString(R.string.com_led_startup_small)
        // productId is the small pack's SKU from resources, which is how billing matches the
        // purchase to a pack.
        val json = """{"orderId":"GPA.1","packageName":"soft.eac.startup","productId":"$sku",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token","acknowledged":false}"""
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // The result goes straight into onPurchasesUpdated, the store's callback. The small pack
        // lifts 5000 to 20000, the balance label is refreshed, and the analytics log must carry
        // the revenue, the SKU and 4.99.
        App.gameBilling.onPurchasesUpdated(ok, mutableListOf(Purchase(json, "signature")))
        idle()
        assertEquals(20000, engine.money)
        assertEquals(Utils.money2text(20000f), topUp.text(R.id.tvMoney))
        assertTrue(ShadowLog.getLogsForTag("Amplitude").any {
            it.msg.contains("revenue_amount") && it.msg.contains(sku) && it.msg.contains("4.99")
        })
    }

    @Test
    fun subscriptionPicksAPlanBuysThroughBillingAndOnceHeldSkipsTimersAndAds() {
        val main = startMain().get()
        main.findViewById<View>(R.id.ivPremium).performClick()
        val intent = main.assertNextStarted(SubscriptionActivity::class.java)
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        idle()
        val weekly = screen.findViewById<View>(R.id.llWeekly)
        val annual = screen.findViewById<View>(R.id.llAnnual)
        fun res(v: View) = shadowOf(v.background).createdFromResId
        // Weekly starts selected; selection is shown by swapping background drawables, compared
        // here by resource id.
        assertEquals(R.drawable.selected_sub_background, res(weekly))
        annual.performClick()
        assertEquals(R.drawable.selected_sub_background, res(annual))
        assertEquals(R.drawable.unselected_sub_background, res(weekly))
        // Buying fails the same way, and the screen stays open with no subscription held.
        screen.findViewById<View>(R.id.btnAction).performClick()
        idle()
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        assertFalse(App.gameBilling.hasSubscription())
        assertFalse(screen.isFinishing)

        // made paid by the test: a held subscription skips the timer and the interstitials
        App.gameBilling.createSubscriptionOnDays(7)
        assertTrue(App.gameBilling.hasSubscription())
        engine.setCurrentPassage("Build")
        idle()
        // With a subscription, reaching Launch starts no timeout and keeps the action fragment.
        main.click("Release")
        assertEquals("Launch", passage())
        assertFalse(engine.hasTimeout())
        assertTrue(main.shownFragment() is MainActionFragment)
        main.click("Keep growing")
        // Three fix rounds like these turn the premium offer on in ReviewAdsTest; with a
        // subscription it stays off.
        repeat(3) { main.click("Fix bugs"); main.click("Back to work") }
        assertFalse(engine.shouldShowPremium)
    }
}
