/*
 * Drives the resource purchase screens reached from story links and from UpStoreActivity. The
 * helpers read a fragment's ViewPager2, its adapter data and the view of one page. With them each
 * test checks which product list a link or category opened and which page it starts on. They also
 * check what the arrows and tabs do and what a purchase changes. Buying from a link moves the
 * passage on and returns to MainActionFragment. Buying in the store leaves the passage as it was
 * and marks the button Purchased.
 */
package soft.eac.startup

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.startup.frames.TeamFragment
import soft.eac.startup.frames.main.MainActionFragment
import soft.eac.startup.frames.resources.ResourcePurchaseFragment
import soft.eac.startup.frames.upstore.UpStoreActivity
import soft.eac.startup.frames.upstore.UpStoreSubFragment
import soft.eac.startup.views.UpStoreCategoryView

/** Resources (from a link and from the store) and the store. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    private val Fragment.pager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)

    private fun Fragment.products() = (pager.adapter as ABaseListAdapter<*, *>).getData()

    /**
     * ViewPager2 hosts its pages in a RecyclerView as child 0, and the page must already be bound
     * for a holder to exist.
     */
    private fun Fragment.page(i: Int): View =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    private fun Fragment.shows(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Idles a full second so the page scroll settles before the next check.
     */
    private fun Fragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle(1000)
    }

    @Test
    fun aShopLinkPagesItsKindFromTheLinksTypeAndBuyingMovesOn() {
        // Money drops from the 5000 added to 4500 after the purchase.
        engine.addMoney(5000)
        val main = startMain("Office").get()
        main.click("Mid-size office", 1000)
        val shop = main.shownFragment() as ResourcePurchaseFragment
        assertEquals(engine.getProducts("offices"), shop.products())
        // The mid-size office link opens the offices catalogue on page 1, with both arrows shown.
        assertEquals(1, shop.pager.currentItem)
        assertTrue(shop.shows(R.id.ivToLeft) && shop.shows(R.id.ivToRight))
        // Right reaches page 2 and hides the right arrow; two lefts reach 0 and hide the left one;
        // one right returns to 1 before buying.
        shop.tap(R.id.ivToRight)
        assertEquals(2, shop.pager.currentItem)
        assertFalse(shop.shows(R.id.ivToRight))
        shop.tap(R.id.ivToLeft)
        shop.tap(R.id.ivToLeft)
        assertEquals(0, shop.pager.currentItem)
        assertFalse(shop.shows(R.id.ivToLeft))
        shop.tap(R.id.ivToRight)

        // Buying marks only offices[1], moves the story to BoughtMedium and swaps back to the
        // action fragment.
        shop.page(1).findViewById<View>(R.id.btnAction).performClick()
        idle(500)
        assertEquals("BoughtMedium", passage())
        assertTrue(engine.getProducts("offices")[1].isPurchased)
        assertFalse(engine.getProducts("offices")[0].isPurchased)
        assertTrue(main.shownFragment() is MainActionFragment)
        assertEquals(4500, engine.money)
    }

    @Test
    fun theShopWordsPickTheLevelAndThePage() {
        val main = startMain("Hosting").get()
        main.click("DarkSpace dedicated hosting", 1000)
        var shop = main.shownFragment() as ResourcePurchaseFragment
        // The link's words choose the level and page: DarkSpace opens Ready-Made hostings on page
        // 2, while Shared hosting opens Custom on page 0.
        assertEquals(engine.getProducts("hostings", "Ready-Made"), shop.products())
        assertEquals(2, shop.pager.currentItem)
        main.onBackPressed()
        idle()
        main.click("Shared hosting", 1000)
        shop = main.shownFragment() as ResourcePurchaseFragment
        assertEquals(engine.getProducts("hostings", "Custom"), shop.products())
        assertNotEquals(engine.getProducts("hostings", "Ready-Made"), shop.products())
        assertEquals(0, shop.pager.currentItem)
        main.onBackPressed()
        idle()

        // EnginePlus narrows the list to its own Ready-Made sub-list, unlike the full engines
        // list, and opens it on page 1.
        engine.setCurrentPassage("Engines")
        idle()
        main.click("EnginePlus", 1000)
        shop = main.shownFragment() as ResourcePurchaseFragment
        assertEquals(engine.getProducts("engines", "Ready-Made", "EnginePlus"), shop.products())
        assertNotEquals(engine.getProducts("engines"), shop.products())
        assertEquals(1, shop.pager.currentItem)
    }

    @Test
    fun theStoreListsCategoriesAndRoutesEach() {
        val main = startMain().get()
        main.findViewById<View>(R.id.ivPurchases).performClick()
        val store = Robolectric.buildActivity(UpStoreActivity::class.java, main.assertNextStarted(UpStoreActivity::class.java)).setup().get()
        idle(500)
        // Category order the store list must keep; open() indexes into it.
        val titles = listOf("Computers", "Engines", "Team", "Hostings", "Offices")
        fun open(title: String) {
            val list = store.root.all<RecyclerView>().first { it.id == R.id.rvList }
            assertEquals(titles, (list.adapter as ABaseListAdapter<*, *>).getData().map { (it as UpStoreCategoryView.Type).title })
            // Scrolls first so the row is bound and findViewHolderForAdapterPosition can return
            // it.
            list.scrollToPosition(titles.indexOf(title))
            idle()
            val row = list.findViewHolderForAdapterPosition(titles.indexOf(title))!!.itemView
            assertEquals(title, row.findViewById<TextView>(R.id.tvTitle).text.toString())
            row.performClick()
            idle(1000)
        }

        // a store purchase deducts the price and marks the product
        open("Computers")
        val shop = store.shownFragment() as ResourcePurchaseFragment
        assertEquals(engine.getProducts("computers"), shop.products())
        assertEquals(0, shop.pager.currentItem)
        shop.page(0).findViewById<View>(R.id.btnAction).performClick()
        idle(500)
        // The store spends the same engine money, starting from 5000 here, and the passage stays
        // Start.
        val price = engine.getProducts("computers")[0].price
        assertEquals(5000 - price, engine.money)
        assertTrue(engine.getProducts("computers")[0].isPurchased)
        val bought = shop.page(0).findViewById<TextView>(R.id.btnAction)
        assertEquals("Purchased", bought.text.toString())
        assertFalse(bought.isEnabled)
        assertEquals("Start", passage())
        // Back leaves the product screen for the category list.
        store.onBackPressed()
        idle()

        open("Engines")
        val sub = store.shownFragment() as UpStoreSubFragment
        val tlMain = sub.requireView().findViewById<TabLayout>(R.id.tlMain)
        // Engines shows both tab rows. Main tab 1 moves the pager to page 2 and makes the sub tabs
        // INVISIBLE, keeping their space, and tab 0 returns to page 0.
        assertTrue(sub.shows(R.id.tlSub) && sub.shows(R.id.tlMain))
        tlMain.getTabAt(1)!!.select()
        idle()
        assertEquals(2, sub.pager.currentItem)
        assertEquals(View.INVISIBLE, sub.requireView().findViewById<View>(R.id.tlSub).visibility)
        tlMain.getTabAt(0)!!.select()
        idle()
        assertEquals(0, sub.pager.currentItem)
        // Page 0 is itself a list; its second row opens the EnginePlus level, with the pager on
        // that product's type.
        val plus = (sub.page(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        plus.findViewById<View>(R.id.btnAction).performClick()
        idle(1000)
        val level = store.shownFragment() as ResourcePurchaseFragment
        val plusProducts = engine.getProducts("engines", "Ready-Made", "EnginePlus")
        assertEquals(plusProducts, level.products())
        assertEquals(plusProducts[1].type, level.pager.currentItem)
        // Two backs: one leaves the level screen, the other the engine tabs.
        store.onBackPressed()
        idle()
        store.onBackPressed()
        idle()

        open("Hostings")
        val servers = store.shownFragment() as UpStoreSubFragment
        // Hostings opens the sub screen without the sub tab row, and Team opens TeamFragment.
        assertFalse(servers.shows(R.id.tlSub))
        store.onBackPressed()
        idle()
        open("Team")
        assertTrue(store.shownFragment() is TeamFragment)
    }
}
