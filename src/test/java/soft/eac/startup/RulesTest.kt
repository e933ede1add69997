/*
 * Checks game rules against the real engine and story data, mostly without any screen. It covers
 * passage text and macro parsing, and how bought and earned money combine and survive a reset. It
 * also covers the timeout countdown and how links, products and biographies derive their types.
 * The last tests cover how Statistics routes calls to channels by mask and how long the install
 * referrer cache is served.
 */
package soft.eac.startup

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import soft.eac.startup.app.App
import soft.eac.startup.app.Referrer
import soft.eac.startup.app.statistics.IStatisticsChannel
import soft.eac.startup.app.statistics.Statistics
import soft.eac.startup.app.statistics.WrapRevenue
import soft.eac.startup.data.Action
import soft.eac.startup.data.Link
import soft.eac.startup.data.Passage
import soft.eac.startup.data.Product

/** The game rules; statistics and install referrer. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * Builds a bare Passage where only the text, timer and initialMoney vary.
     */
    private fun passage(text: String, timer: Int = 0, initialMoney: Int = 0) =
        Passage("P", text, "1", listOf(), initialMoney, false, timer, null, 0, 0)

    @Test
    fun passageTextDropsMarkupAndShowsMoneyOrTimeAndMacrosBecomeActions() {
        // Macro text parses into a SET Action with the variable name without its $ and the signed
        // amount.
        assertEquals(Action(Action.Type.SET, "money", -500), Action.from("set \$money = -500"))
        val p = passage("Intro [[Go->X]]\n\n\nCost %@<<set \$money = -500>><<set \$stability = 5>>")
        // Link markup is removed and the run of newlines becomes one space; %@ shows the money
        // action, so -500 prints as $-500.
        assertEquals("Intro Cost \$-500", p.getText())
        assertEquals(listOf(Action(Action.Type.SET, "money", -500), Action(Action.Type.SET, "stability", 5)), p.actions)
        assertEquals(-500, p.moneyAction)
        engine.addMoney(1234)
        // With initialMoney set, %@ shows the engine balance with thousands grouping instead.
        assertEquals("Savings \$1,234", passage("Savings %@", initialMoney = 1).getText())
        // A timer of 9000 is reported as 2700 and printed as 45 minutes, while 600 prints as 10
        // minutes.
        assertEquals(2700, passage("Wait %@", timer = 9000).getTimer())
        assertEquals("Wait 45 minutes", passage("Wait %@", timer = 9000).getText())
        assertEquals("Wait 10 minutes", passage("Wait %@", timer = 600).getText())
        // Two successive nonces differ.
        assertFalse(engine.getSafetyNonce().contentEquals(engine.getSafetyNonce()))
        // With no money action, initialMoney or timer, %@ is left as written.
        assertEquals("Plain %@", passage("Plain %@").getText())
        assertTrue(engine.getPassageByName("Final")!!.isFinal)
        assertTrue(engine.getPassageByName("Launch")!!.isReview)
    }

    @Test
    fun moneySpendsPurchasedMoneyFirstAndKeepsItOverAReset() {
        // Bought money is counted apart from game money: 1000 game plus the small pack's 15000
        // gives 16000, and an unknown SKU adds nothing.
        engine.addMoney(1000)
        engine.addPurchasedMoney(App.instanse.getString(R.string.com_led_startup_small), "{}", "sig")
        engine.addPurchasedMoney("unknown.sku", "{}", "sig")
        assertEquals(16000, engine.money)
        // Spending takes bought money first: 500 comes out of the 15000 pack, leaving 14500 bought
        // and 1000 game. Reset then drops the 1000.
        engine.addMoney(-500)
        assertEquals(15500, engine.money)
        engine.reset() // the game money goes, the bought money stays
        assertEquals(14500, engine.money)
        engine.addMoney(2000)
        // From 2000 game and 14500 bought (16500), spending 15000 empties the bought part and
        // takes 500 from game money, leaving 1500. The next reset clears that to 0.
        engine.addMoney(-15000) // more than was bought: the rest comes from the game money
        assertEquals(1500, engine.money)
        engine.reset()
        assertEquals(0, engine.money)
    }

    @Test
    fun timeoutsCountDownToZeroAndEndWithAReset() {
        // One fixed now is passed in so the remaining time can be bounded: 10 s ahead leaves 9 to
        // 10 s, and a time past the end reads 0.
        val now = Date()
        assertFalse(engine.hasTimeout())
        assertEquals(0L, engine.getRestTimeout(now))
        engine.startTimeout(Date(now.time + 10_000))
        assertTrue(engine.hasTimeout())
        assertTrue(engine.getRestTimeout(now) in 9_000L..10_000L)
        assertEquals(0L, engine.getRestTimeout(Date(now.time + 20_000)))
        engine.reset()
        assertFalse(engine.hasTimeout())
    }

    @Test
    fun linkProductAndBiographyRules() {
        // On both passages the link types run 0, 1, 2 and then 0 for the last link.
        assertEquals(listOf(0, 1, 2, 0), engine.getPassageByName("Office")!!.links.map { it.type })
        assertEquals(listOf(0, 1, 2, 0), engine.getPassageByName("Hosting")!!.links.map { it.type })
        // The name is the part of the first string before the bar, and the target is the part of
        // the second string after it; an unknown venture gives -1.
        val odd = Link("Pick|shown", "a|Target", shop = "pro mid", venture = "x")
        assertEquals(1, odd.type) // the middle words win
        assertEquals("Pick", odd.name)
        assertEquals("Target", odd.link)
        assertEquals(-1, odd.getVenture())
        // A known shop name alone gives type 2; no shop gives 0.
        assertEquals(listOf(2, 0), listOf(Link("n", "l", shop = "Cloud2You"), Link("n", "l")).map { it.type })
        // The Funds links carry ventures 0, 1 and 2, and the last gets -1.
        assertEquals(listOf(0, 1, 2, -1), engine.getPassageByName("Funds")!!.links.map { it.getVenture() })

        // Product type comes from words in the name or image: Mid gives 1, a server_large image
        // gives 2, and Basic gives 0.
        fun p(name: String, image: String? = null) = Product(name, null, 0, 0, image, null)
        assertEquals(listOf(1, 2, 1, 2, 1, 2, 0),
            listOf(p("Mid box"), p("Box", "server_large"), p("DigiCloud"), p("Cloud2You"), p("Enterprise"), p("Pro"), p("Basic")).map { it.type })
        // In each catalogue, product types equal their list positions; ShopTest relies on this
        // when it compares a pager page with a type.
        for (key in listOf("computers", "offices", "hostings", "cloud-servers", "engines")) {
            val products = engine.getProducts(key)
            assertEquals(key, products.indices.toList(), products.map { it.type })
        }

        val devs = engine.getBiographies("Developers")
        // Developer qualifications follow list order, while Marketers skip 1.
        assertEquals(listOf(0, 1, 2), devs.map { it.qualification })
        assertEquals(listOf(0, 2), engine.getBiographies("Marketers").map { it.qualification })
        assertTrue(devs.all { it.isWorker() })
        val investor = engine.getBiographies("Investors")[0]
        // The kinds exclude each other here: the investor is neither a worker nor a fund, and the
        // fund is neither human nor a condition.
        assertTrue(investor.isInvestor() && !investor.isWorker() && !investor.isCapitalFund())
        val fund = engine.getBiographies("CapitalFunds")[0]
        assertTrue(fund.isCapitalFund() && !fund.isHuman() && !fund.isCondition())
        assertNotNull(fund.getPicture(App.instanse))
        assertTrue(engine.getBiographies("Ventures-Conditions").all { it.isCondition() })
        // Hiring one biography marks only that one.
        devs[1].onHire()
        assertTrue(devs[1].isHired())
        assertFalse(devs[0].isHired() || engine.getBiographies("Designers")[1].isHired())
    }

    /**
     * Records each call so the routing can be compared by order per channel type.
     */
    private class Channel(override val type: Int) : IStatisticsChannel {
        val calls = mutableListOf<String>()
        override fun revenue(revenue: WrapRevenue) { calls += "revenue ${revenue.id}" }
        override fun revenueVerification(revenue: WrapRevenue) { calls += "verify ${revenue.id}" }
        override fun event(name: String, args: Map<String, Any>?) { calls += "event $name" }
    }

    @Test
    fun statisticsRoutesEachCallByMask() {
        // On the live channels, an event masked to APPSFLYER alone never reaches the Amplitude log
        // tag.
        App.statistics.event("Opened")
        App.statistics.event("Hidden", Statistics.APPSFLYER)
        val logged = ShadowLog.getLogsForTag("Amplitude").map { it.msg }
        assertTrue(logged.any { it.contains("\"Opened\"") })
        assertFalse(logged.any { it.contains("\"Hidden\"") })

        val amplitude = Channel(Statistics.AMPLITUDE)
        val appsFlyer = Channel(Statistics.APPSFLYER)
        // Replaces the lazily built channel array through its Kotlin delegate field; a lazyOf
        // value is already initialized, so both recorders receive the calls below.
        Statistics::class.java.getDeclaredField("channels\$delegate").apply { isAccessible = true }
            .set(App.statistics, lazyOf(arrayOf<IStatisticsChannel>(amplitude, appsFlyer)))
        App.statistics.apply {
            event("a")
            event("b", Statistics.ALL_CHANNELS)
            event("c", mapOf("k" to 1))
            event("d", null, Statistics.APPSFLYER)
            revenue("r1", 1.0, Statistics.APPSFLYER, "data", "sig")
            revenue("r2", 1.0, "data", "sig")
            revenue("r3", 1.0, Statistics.ALL_CHANNELS, 2, "data", "sig")
            verifyRevenue("v1", 1.0, Statistics.ALL_CHANNELS, "data", "sig", 1)
            verifyRevenue(WrapRevenue("v2", 1.0, 1, "data", "sig"), 0)
        }
        // With no mask, calls go to Amplitude only. ALL_CHANNELS reaches both, APPSFLYER reaches
        // that one alone, and the WrapRevenue overload called with 0 reaches neither.
        assertEquals(listOf("event a", "event b", "event c", "revenue r2", "revenue r3", "verify v1"), amplitude.calls)
        assertEquals(listOf("event b", "event d", "revenue r1", "revenue r3", "verify v1"), appsFlyer.calls)
    }

    @Test
    fun referrerPassesTheStoresCodeOnAndServesItsCacheFor900Days() {
        // Without a store connection, the callback gets null with CODE_NOT_SUPPORTED.
        val answers = mutableListOf<Pair<Referrer.Details?, Int>>()
        Referrer.getDetails { d, code -> answers += d to code }
        idle()
        assertEquals(listOf<Pair<Referrer.Details?, Int>>(null to Referrer.CODE_NOT_SUPPORTED), answers)

        // A saved result 899 days old is answered at once from cache with CODE_OK and isCache set.
        val day = 24L * 60 * 60 * 1000
        Referrer.save(Referrer.Details("utm_source=test", 1, 2, false, System.currentTimeMillis() - 899 * day))
        answers.clear()
        Referrer.getDetails { d, code -> answers += d to code }
        val (cached, answer) = answers.single()
        assertEquals(Referrer.CODE_OK, answer)
        assertEquals("utm_source=test", cached!!.installReferrer)
        assertTrue(cached.isCache)

        // At 900 days the cache is no longer served, and the store is asked again.
        Referrer.save(Referrer.Details("utm_source=old", 1, 2, false, System.currentTimeMillis() - 900 * day))
        answers.clear()
        Referrer.getDetails { d, code -> answers += d to code }
        idle()
        assertNull(answers.single().first)
        assertEquals(Referrer.CODE_NOT_SUPPORTED, answers.single().second)
    }
}
