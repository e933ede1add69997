/*
 * Exercises the offer screens of the story from start to finish: the team picker reached from a
 * hiring link, item purchases reached from a company link, and the investor and venture detail
 * rollers. Each test seeds engine money, starts MainActivity on a named passage and clicks link
 * text through the shared helpers. It then checks both the views and the engine state: current
 * passage, money and hired flags. A shortfall must open TopUpActivity and leave the passage
 * unchanged, while an affordable choice moves the passage on.
 */
package soft.eac.startup

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import soft.eac.customviews.RollerView
import soft.eac.startup.frames.TeamFragment
import soft.eac.startup.frames.dialogs.AlDialog
import soft.eac.startup.frames.main.MainActionFragment
import soft.eac.startup.frames.topup.TopUpActivity
import soft.eac.startup.views.BuyItemView
import soft.eac.startup.views.EmployerItemView
import soft.eac.startup.views.EmployerTypeView

/** Team, buy an item, investor and venture offers. */
@RunWith(RobolectricTestRunner::class)
class OffersTest {

    /**
     * Returns the resource id Robolectric recorded when the drawable was created, so images are
     * compared by id.
     */
    private fun resId(d: Drawable?) = shadowOf(d).createdFromResId

    @Test
    fun teamOpensOnTheLinksTabLocksOthersAndHiresWithinMoney() {
        // The money is kept below the first developer's salary so that the first hire attempt
        // takes the top-up path. After 1000 more, the hire succeeds and 500 is left.
        engine.addMoney(500)
        val main = startMain("Hiring").get()
        main.click("Hire a junior developer", 500)
        val team = main.shownFragment() as TeamFragment
        val view = team.requireView()
        val tabs = view.all<EmployerTypeView>()
        val detail = view.findViewById<View>(R.id.employerDetail)
        // Rows that are not VISIBLE are left out, so names() lists only what the open tab shows.
        fun rows() = view.findViewById<LinearLayout>(R.id.llContainer).all<EmployerItemView>()
            .filter { it.visibility == View.VISIBLE }
        fun names() = rows().map { it.findViewById<TextView>(R.id.tvName).text.toString() }
        // Tab order is read from each tab's tag; tabs[2] below relies on Marketers being third.
        assertEquals(listOf("Developers", "Designers", "Marketers"), tabs.map { it.tag })
        assertEquals(listOf("Alex Carter", "Maria Lopez", "Ivan Petrov"), names())
        // The roller is already open, with the first developer in the detail panel.
        assertTrue(view.findViewById<RollerView>(R.id.rollerView).isVisible)
        assertEquals("Alex Carter", detail.findViewById<TextView>(R.id.tvName).text.toString())

        // the salary is more than the money: top-up, nothing hired
        detail.findViewById<View>(R.id.btnAction).performClick()
        // Reading nextStartedActivity removes it from the queue, so later checks start from an
        // empty queue.
        main.assertNextStarted(TopUpActivity::class.java)
        assertEquals("Hiring", passage())

        // a tab no link has opened is locked
        tabs[2].performClick()
        idle()
        // Marketers lists two employees; pressing either opens an AlDialog instead of the detail
        // panel.
        assertEquals(listOf("Sam Green", "Olivia Grant"), names())
        rows()[0].findViewById<View>(R.id.btnAction).performClick()
        idle()
        val locked = ShadowDialog.getLatestDialog() as AlDialog
        assertTrue(locked.isShowing)
        assertEquals("These employees are not yet available", locked.findViewById<TextView>(R.id.messageTextView).text.toString())

        // Back on Developers, row 1 puts Maria Lopez in the detail panel, and row 0 then brings
        // Alex Carter back before the hire.
        tabs[0].performClick()
        idle()
        rows()[1].findViewById<View>(R.id.btnAction).performClick()
        idle()
        assertEquals("Maria Lopez", detail.findViewById<TextView>(R.id.tvName).text.toString())
        rows()[0].findViewById<View>(R.id.btnAction).performClick()
        idle()
        // With the extra money the same button now hires, moves the story to HiredJunior and swaps
        // back to MainActionFragment.
        engine.addMoney(1000)
        detail.findViewById<View>(R.id.btnAction).performClick()
        idle(500)
        assertEquals("HiredJunior", passage())
        // Only the chosen developer is marked hired.
        assertTrue(engine.getBiographies("Developers")[0].isHired())
        assertFalse(engine.getBiographies("Developers")[1].isHired())
        assertTrue(main.shownFragment() is MainActionFragment)
        assertEquals(500, engine.money)
    }

    @Test
    fun buyItemShowsTheCompanysImageAndPriceAndChecksFunds() {
        // 100 is below the 250 logo price, so the first buy must go to top-up.
        engine.addMoney(100)
        val main = startMain("Company").get()
        main.click("A fintech app")
        assertEquals("Logo", passage())
        // Two logo variants are shown, and both images come from the fintech company picked on the
        // passage before.
        val logos = main.root.all<BuyItemView>()
        assertEquals(2, logos.size)
        assertEquals(R.drawable.logo_fintech_round, resId(logos[0].findViewById<ImageView>(R.id.ivImages).drawable))
        assertEquals(R.drawable.logo_fintech_square, resId(logos[1].findViewById<ImageView>(R.id.ivImages).drawable))

        main.click("Buy for \$ 250")
        main.assertNextStarted(TopUpActivity::class.java)
        assertEquals("Logo", passage())
        // From 1100, the logo costs 250, leaving 850; the interface then costs 500, leaving 350.
        engine.addMoney(1000)
        main.click("Buy for \$ 250")
        assertEquals("LogoDone", passage())
        assertEquals(850, engine.money)

        main.click("Next: the interface")
        val looks = main.root.all<BuyItemView>()
        assertEquals(R.drawable.interface_fintech_dark, resId(looks[1].findViewById<ImageView>(R.id.ivImages).drawable))
        // The second look is bought with its own action button rather than by link text.
        looks[1].findViewById<View>(R.id.btnAction).performClick()
        idle()
        assertEquals("InterfaceDone", passage())
        assertEquals(350, engine.money)
    }

    @Test
    fun investorAndVentureOffersOpenCloseAndSelect() {
        val main = startMain("Investors").get()
        val investor = main.findViewById<RollerView>(R.id.rollerInvestor)
        val detail = main.findViewById<View>(R.id.investorDetail)
        // The link opens the investor roller with Anna Ross in the detail panel. An investor shows
        // no qualification line, and the conditions text equals the first Investors-Conditions
        // biography.
        main.click("Meet Anna Ross")
        assertTrue(investor.isVisible)
        assertEquals("Anna Ross", detail.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("Select", detail.findViewById<TextView>(R.id.btnAction).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvQualification).visibility)
        assertEquals(engine.getBiographies("Investors-Conditions")[0].about,
            detail.findViewById<TextView>(R.id.tvConditions).text.toString())
        // Other options closes the roller without choosing, so the passage stays Investors.
        detail.findViewById<View>(R.id.tvOtherOptions).performClick()
        idle()
        assertFalse(investor.isVisible)
        assertEquals("Investors", passage())
        main.click("Meet Anna Ross")
        // Select closes the roller and moves to AngelDeal, after which money is 20000.
        detail.findViewById<View>(R.id.btnAction).performClick()
        idle()
        assertFalse(investor.isVisible)
        assertEquals("AngelDeal", passage())
        assertEquals(20000, engine.money)

        main.click("Talk to venture funds")
        val venture = main.findViewById<RollerView>(R.id.rollerVenture)
        val fund = main.findViewById<View>(R.id.ventureDetail)
        // The fund's office image is checked by resource id, and its conditions equal the second
        // Ventures-Conditions entry.
        main.click("Hyperion Ventures")
        assertTrue(venture.isVisible)
        assertEquals("Hyperion Ventures", fund.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(R.drawable.images_office_hyperion, resId(fund.findViewById<ImageView>(R.id.ivIcon).drawable))
        assertEquals(engine.getBiographies("Ventures-Conditions")[1].about,
            fund.findViewById<TextView>(R.id.tvConditions).text.toString())
        // Back closes the open roller instead of finishing the activity.
        main.onBackPressed()
        idle()
        assertFalse(venture.isVisible)
        assertFalse(main.isFinishing)
        main.click("Hyperion Ventures")
        fund.findViewById<View>(R.id.btnAction).performClick()
        idle()
        assertEquals("VentureDeal", passage())
        assertEquals(120000, engine.money)
    }
}
