/*
 * Shows the products for one resource key as pages of vertical lists and opens a purchase screen
 * when a product is tapped. onViewCreated asks App.gameEngine for the product groups, builds a
 * ProductAdapter for each page and hands them to PagerAdapter, which wraps each one in its own
 * RecyclerView. Swiping is turned off, so the two tab rows are the only way to change pages.
 * tlMain picks the main group and tlSub picks a sub group, and hasSubs tells the tlMain listener
 * how its tab positions map to page indexes. A tap goes from LearnMoreUnitView through the page's
 * ProductAdapter, which adds its path, to onMore.
 */
package soft.eac.startup.frames.upstore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import soft.eac.appmvptemplate.common.toDp
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.app.App
import soft.eac.startup.data.Link
import soft.eac.startup.data.Product
import soft.eac.startup.databinding.FragmentUpStoreSubBinding
import soft.eac.startup.frames.resources.ResourcePurchaseFragment
import soft.eac.startup.views.LearnMoreUnitView

class UpStoreSubFragment : ABaseFragment<FragmentUpStoreSubBinding>(FragmentUpStoreSubBinding::class.java) {

    // True when the ready-made products are split into separate sub pages
    private var hasSubs = false

    private val binding: FragmentUpStoreSubBinding
        get() = viewBinding

    /**
     * Falls back to an empty string when the fragment has no arguments or no key, so getProducts
     * is then called with "".
     */
    private val key: String
        get() {
            return arguments?.getString(ARG_RESOURCE_KEY) ?: ""
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Read once into a local, so onMore captures a plain String instead of reading the
        // arguments again on each click.
        val key = key

        // Splits the page path into at most two levels. "Ready-Made/EnginePlus" gives lvl1
        // "Ready-Made" and lvl2 "EnginePlus", "Custom" gives lvl1 "Custom" and a null lvl2, and ""
        // gives lvl1 "" and a null lvl2. The purchase screen replaces this one and goes on the
        // back stack, so Back returns here.
        val onMore: (path: String, product: Product) -> Unit = { path, product ->
            println(path)
            val args = path.split("/")
            replace(
                ResourcePurchaseFragment.create(
                    key = key,
                    lvl1 = args.getOrNull(0),
                    lvl2 = args.getOrNull(1),
                    type = product.type
                ),
                backStack = true
            )
        }

        // The full product list of the key is shown only when there are neither Custom nor
        // Ready-Made products.
        val products = App.gameEngine.getProducts(key).toMutableList()
        val readyMade = App.gameEngine.getProducts(key, "Ready-Made")
        val custom = App.gameEngine.getProducts(key, "Custom")
        val enginePlus = App.gameEngine.getProducts(key, "Ready-Made", "EnginePlus")
        val itDevelopers = App.gameEngine.getProducts(key, "Ready-Made", "IT-Developers")
        val pagerAdapter = PagerAdapter()

        val pages = mutableListOf<ProductAdapter>()
        var showSubs = false
        if (readyMade.isNotEmpty()) {
            // The ready-made group is split into two sub pages only when both sub groups have
            // items and their first products differ. For example, if both lists start with the
            // same product, a single Ready-Made page is used instead. With the split, pages 0 and
            // 1 are the sub pages, which the tlSub listener relies on.
            if (enginePlus.isNotEmpty() && itDevelopers.isNotEmpty() && enginePlus[0] != itDevelopers[0]) {
                pages.add(ProductAdapter("Ready-Made/EnginePlus", enginePlus.toMutableList(), onMore))
                pages.add(ProductAdapter("Ready-Made/IT-Developers", itDevelopers.toMutableList(), onMore))
                showSubs = true
            } else {
                showSubs = false
                pages.add(ProductAdapter("Ready-Made", readyMade.toMutableList(), onMore))
            }
            // hasSubs stays false when there are no ready-made products at all.
            hasSubs = showSubs
        }
        binding.tlSub.visible(showSubs)

        // Page order matters here. With sub pages, the Custom page lands at index 2, the index the
        // tlMain listener jumps to. Without them, it lands at index 1, matching tlMain's second
        // tab.
        when {
            custom.isNotEmpty() -> {
                pages.add(ProductAdapter("Custom", custom.toMutableList(), onMore))
                binding.tlMain.visible(true)
            }
            readyMade.isNotEmpty() -> {
                pages.add(ProductAdapter("Ready-Made", readyMade.toMutableList(), onMore))
                binding.tlMain.visible(false)
            }
            else -> {
                pages.add(ProductAdapter("", products.toMutableList(), onMore))
                binding.tlMain.visible(false)
            }
        }

        pagerAdapter.setData(pages)

        binding.viewPager.adapter = pagerAdapter
        // Swiping is disabled, so the pager can't show a page that disagrees with the selected
        // tabs.
        binding.viewPager.isUserInputEnabled = false

        binding.tlMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return

                // With sub pages, tlMain tab 0 restores whichever sub tab is selected (page 0 or
                // 1). Any other tab hides tlSub and shows page 2, and INVISIBLE keeps tlSub's
                // space in the layout. Without sub pages, the tab position is the page index.
                val page = if (hasSubs) {
                    if (tab.position == 0) {
                        binding.tlSub.visibility = View.VISIBLE
                        binding.tlSub.isEnabled = true
                        binding.tlSub.selectedTabPosition
                    } else {
                        binding.tlSub.visibility = View.INVISIBLE
                        binding.tlSub.isEnabled = false
                        2
                    }
                } else {
                    tab.position
                }

                binding.viewPager.currentItem = page
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

        binding.tlSub.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return

                // tlSub's tab positions are the sub page indexes 0 and 1.
                binding.viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
    }

    /**
     * Each pager item is a RecyclerView that shows one ProductAdapter from the data list.
     */
    class PagerAdapter : ABaseListAdapter<RecyclerView.ViewHolder, ProductAdapter>() {

        /**
         * The cast to RecyclerView holds because onCreateViewHolder only creates RecyclerView
         * items.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as RecyclerView).adapter = getData()[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = RecyclerView(parent.context)
            view.layoutManager = LinearLayoutManager(parent.context)

            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 16 dp is converted to pixels for the left and right margins of each page list.
            val dp16 = 16f.toDp(parent.context).toInt()
            params.setMargins(dp16, 0, dp16, 0)
            view.layoutParams = params

            return object : RecyclerView.ViewHolder(view) {}
        }

    }

    /**
     * The path is the page path passed back on click, not the resource key.
     */
    class ProductAdapter(
        private val path: String,
        products: MutableList<Product>,
        private val onMore: (path: String, product: Product) -> Unit
    ) : ABaseListAdapter<RecyclerView.ViewHolder, Product>() {

        init {
            setData(products)
        }

        /**
         * The click callback passes this adapter's path along with the product, so onMore knows
         * which page the tap came from.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as LearnMoreUnitView).bind(getData()[position]) {
                onMore(path, it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LearnMoreUnitView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return object: RecyclerView.ViewHolder(view) {}
        }

    }

    companion object {
        private const val ARG_RESOURCE_KEY = "ARG_RESOURCE_KEY"
        private const val ARG_LINK = "ARG_LINK"

        /**
         * The link is put in the arguments only when it is given, while the key is always stored.
         */
        fun create(key: String, link: Link? = null): UpStoreSubFragment {
            val fragment = UpStoreSubFragment()
            val bundle = Bundle()
            bundle.putString(ARG_RESOURCE_KEY, key)
            link?.let {
                bundle.putParcelable(ARG_LINK, link)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
