/*
 * Shows the products of one resource key as swipeable full-size pages and lets the user buy the
 * one on screen. One factory fills the arguments with explicit level keys and a type, the other
 * with an optional Link whose shop text and type stand in for them. onViewCreated loads the
 * products from App.gameEngine once, sets up the pager and arrows, and may jump to the first
 * product of the wanted type. A purchase with a link moves the game to a passage link and closes
 * the screen; without one it deducts the price and redraws the page.
 */
package soft.eac.startup.frames.resources

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.app.App
import soft.eac.startup.data.Link
import soft.eac.startup.data.Product
import soft.eac.startup.databinding.FragmentResourcePurchaseBinding
import soft.eac.startup.frames.topup.TopUpActivity
import soft.eac.startup.views.EntityDescriptionView

class ResourcePurchaseFragment : ABaseFragment<FragmentResourcePurchaseBinding>(FragmentResourcePurchaseBinding::class.java) {

    companion object {
        private const val ARG_RESOURCE_KEY = "ARG_RESOURCE_KEY"
        private const val ARG_LINK = "ARG_LINK"

        private const val ARG_LVL_1_KEY = "ARG_LVL_1_KEY"
        private const val ARG_LVL_2_KEY = "ARG_LVL_2_KEY"
        private const val ARG_TYPE_KEY = "ARG_TYPE_KEY"

        /**
         * A null level is left out of the bundle, so its getter returns null and onViewCreated
         * falls back to the value derived from the shop text, which is also null here because this
         * variant stores no link.
         */
        fun create(key: String, lvl1: String?, lvl2: String?, type: Int): ResourcePurchaseFragment {
            val fragment = ResourcePurchaseFragment()
            val args = Bundle().apply {
                putString(ARG_RESOURCE_KEY, key)
                if (lvl1 != null) {
                    putString(ARG_LVL_1_KEY, lvl1)
                }
                if (lvl2 != null) {
                    putString(ARG_LVL_2_KEY, lvl2)
                }
                putInt(ARG_TYPE_KEY, type)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * No type is stored, so the starting page comes only from link.type; with no link,
         * getArgType returns -1 and the pager stays on the first page.
         */
        fun create(key: String, link: Link? = null): ResourcePurchaseFragment {
            val fragment = ResourcePurchaseFragment()
            val args = Bundle().apply {
                putString(ARG_RESOURCE_KEY, key)
                if (link != null) {
                    putParcelable(ARG_LINK, link)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * onPurchase receives the adapter position together with the product, because link mode uses
     * that position to pick a passage link.
     */
    private class Adapter(private val onPurchase: (Int, Product) -> Unit): ABaseListAdapter<RecyclerView.ViewHolder, Product>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = (holder.itemView as EntityDescriptionView)

            // The callback keeps the position from this bind, so a page must be rebound to report
            // a new one.
            view.bind(getData()[position]) {
                onPurchase(position, it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val view = EntityDescriptionView(context).apply {
                // ViewPager2 requires every page to fill the pager, hence MATCH_PARENT on both
                // sides.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            return object: RecyclerView.ViewHolder(view) {}
        }

    }

    private val binding: FragmentResourcePurchaseBinding
        get() = viewBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        val link: Link? = getArgLink()
        val resourceKey = getArgKey()

        // Moves back one page without going below 0, then refreshes the arrows at once rather than
        // waiting for the page callback.
        binding.ivToLeft.setOnClickListener {
            var currentIndex = binding.viewPager.currentItem

            currentIndex--

            if (currentIndex < 0) {
                currentIndex = 0
            }

            binding.viewPager.setCurrentItem(currentIndex)
            onChangeCurrentItem()
        }
        binding.ivToRight.setOnClickListener {
            var currentIndex = binding.viewPager.currentItem

            currentIndex++

            if (currentIndex < 0) {
                currentIndex = 0
            }

            binding.viewPager.setCurrentItem(currentIndex)
            onChangeCurrentItem()
        }
        // Swipes reach onChangeCurrentItem through this callback, so arrow visibility follows both
        // taps and gestures.
        binding.viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onChangeCurrentItem()
            }
        })

        val lvl1Key: String? = getArgLvl1()
        var type: Int? = link?.type
        // A passed level key wins; otherwise a shop such as "DarkSpace store" (case-insensitive
        // match) gives "Ready-Made".
        val lvl1Current = if (lvl1Key == null) checkDarkSpace(link?.shop) else lvl1Key
        val lvl2Key: String? = getArgLvl2()
        // Likewise, a shop text containing "+" gives "EnginePlus" when no level 2 key was passed.
        val lvl2Current = if (lvl2Key == null) getPlus(link?.shop) else lvl2Key
        // resourceKey is an empty string when the argument is missing.
        val products: MutableList<Product> = App.gameEngine
            .getProducts(resourceKey, lvl1Current, lvl2Current).toMutableList()

        val adapter = Adapter { position, product ->
            if (link != null) {
                // The page position selects the matching link of the current passage
                val targetLink: Link = App.gameEngine.getCurrentPassage().links[position]

                // With money 50 and price 80 the difference is -30, so the top-up screen opens;
                // money equal to the price is enough.
                if (App.gameEngine.money - product.price < 0) {
                    TopUpActivity.show(view.context, true)
                } else {
                    product.onPurchase()

                    // Relies on product order matching the order of the current passage's links.
                    App.gameEngine.setCurrentPassage(targetLink.link)

                    activity?.onBackPressed()
                }
            } else {
                if (App.gameEngine.money - product.price < 0) {
                    TopUpActivity.show(view.context, true)
                } else {
                    product.onPurchase()

                    // A negative amount deducts the price, and the page is then rebound to show
                    // the product's new state.
                    App.gameEngine.addMoney(-product.price)

                    binding.viewPager.adapter?.notifyItemChanged(position)
                }
            }
        }
        adapter.setData(products)
        binding.viewPager.adapter = adapter

        // link.type takes precedence; the stored type is used only without a link type, and -1
        // means no page is preselected.
        if (type == null) {
            type = getArgType()
        }

        if (type > -1) {
            val targetType = type
            val targetIndex = products.indexOfFirst { it.type == targetType }

            if (targetIndex > -1) {
                // Posted so that the jump runs after this setup pass, once the new adapter is in
                // place.
                binding.viewPager.post {
                    binding.viewPager.setCurrentItem(targetIndex)
                }
            }
        }
    }

    /**
     * Returns null for no match, so getProducts receives a null level 1 key.
     */
    private fun checkDarkSpace(shop: String?): String? {
        if (shop == null) {
            return null
        }

        return if (shop.contains("darkspace", true)) {
            "Ready-Made"
        } else {
            null
        }
    }
    private fun getPlus(shop: String?): String? {
        if (shop == null) {
            return null
        }

        return if (shop.contains("+")) {
            "EnginePlus"
        } else {
            null
        }
    }

    private fun getArgKey(): String {
        return arguments?.getString(ARG_RESOURCE_KEY) ?: ""
    }

    private fun getArgLink(): Link? {
        return arguments?.getParcelable(ARG_LINK)
    }

    private fun getArgLvl1(): String? {
        return arguments?.getString(ARG_LVL_1_KEY)
    }

    private fun getArgLvl2(): String? {
        return arguments?.getString(ARG_LVL_2_KEY)
    }

    private fun getArgType(): Int {
        // -1 when no type was given.
        return arguments?.getInt(ARG_TYPE_KEY, -1) ?: -1
    }

    /**
     * For example, index 0 hides the left arrow and index 2 or more hides the right one.
     */
    private fun onChangeCurrentItem() {
        val currentIndex = binding.viewPager.currentItem

        binding.ivToLeft.visible(currentIndex > 0)
        binding.ivToRight.visible(currentIndex < 2)
    }

}
