/*
 * Sets up a fragment whose view holds one RecyclerView and may also hold a SwipeRefreshLayout. It
 * follows the same steps as the list activity, but runs them in onViewCreated and searches only
 * inside the fragment's own view. The ids passed to a constructor pick which views get a
 * ListRefreshTool or ListScrollTool, and 0 skips that part. The built-in adapter sends holder
 * creation and binding back to the fragment, along with the adapter's data. The refresh and scroll
 * methods forward to whichever tools exist.
 */
package soft.eac.appmvptemplate.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.tools.list.IListRefreshTool
import soft.eac.appmvptemplate.tools.list.IListScrollTool
import soft.eac.appmvptemplate.tools.list.ListRefreshTool
import soft.eac.appmvptemplate.tools.list.ListScrollTool

abstract class ABaseListFragment<D, VH: RecyclerView.ViewHolder>:
    ABaseFragment<ViewBinding>,
    IListScrollTool,
    IListRefreshTool {

    /**
     * RecyclerView id inside the fragment's view; 0 skips all list setup.
     */
    val rvListId: Int
    /**
     * SwipeRefreshLayout id; 0 leaves refreshTool null.
     */
    val srViewId: Int

    private var rvList: RecyclerView? = null
    private var refreshTool: ListRefreshTool? = null
    private var scrollTool: ListScrollTool? = null

    @JvmOverloads
    constructor(
            layoutId: Int = 0,
            rvListId: Int = 0,
            srViewId: Int = 0,
            @IdRes
            containerId: Int = 0):
            super(
                    layoutId,
                    containerId) {

        this.rvListId = rvListId
        this.srViewId = srViewId
    }

    /**
     * ViewBinding-class variant; the list ids are kept the same way.
     */
    @JvmOverloads
    constructor(
            viewBinding: Class<*>,
            rvListId: Int = 0,
            srViewId: Int = 0,
            containerId: Int = 0):
            super(
                    viewBinding,
                    containerId) {

        this.rvListId = rvListId
        this.srViewId = srViewId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after the base class has handled the created view, so the ids are searched in that
        // finished hierarchy.
        super.onViewCreated(view, savedInstanceState)

        if (srViewId != 0) {
            // The lookup runs on the fragment's view, not the activity, so the ids must belong to
            // this fragment's layout.
            val srView = view.findViewById<SwipeRefreshLayout>(srViewId)
            refreshTool = ListRefreshTool(srView, this)
        }

        if (rvListId != 0) {

            val rvList = view.findViewById<RecyclerView>(rvListId)

            // The layout manager comes first, then the adapter, both from overridable hooks.
            val layoutManager = provideLayoutManager()
            rvList.layoutManager = layoutManager

            val adapter = provideAdapter()
            rvList.adapter = adapter

            if (hasScrollTool()) {

                // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, get past
                // this check; anything else throws from onViewCreated.
                if (layoutManager !is LinearLayoutManager)
                    throw IllegalStateException("Only LinearLayoutManager")

                scrollTool =
                        ListScrollTool(
                                rvList,
                                layoutManager,
                                this)
            }

            // Kept only after full setup, so getAdapter reads a list that already has its adapter.
            this.rvList = rvList
        }
    }

    /**
     * Override with true to build a ListScrollTool around the list.
     */
    open fun hasScrollTool(): Boolean = false

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        // Uses the fragment's context, which is available once the view is being created.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.reverseLayout = reverseLayout()

        return layoutManager
    }
    /**
     * True lays out item 0 at the end instead of the start.
     */
    open fun reverseLayout() = false
    open fun provideAdapter(): ABaseListAdapter<VH, D>
    {
        // Binding receives the adapter's getData() list, so subclasses index it by position
        // instead of keeping their own copy.
        return object: ABaseListAdapter<VH, D>() {

            override fun onCreateViewHolder(
                             parent: ViewGroup,
                             viewType: Int): VH
            {
                return this@ABaseListFragment.onCreateViewHolder(parent, viewType)
            }

            override fun onBindViewHolder(holder: VH, position: Int)
            {
                this@ABaseListFragment.onBindViewHolder(holder, position, getData())
            }
        }
    }
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
    {
        TODO("Not yet implemented")
    }

    open fun onBindViewHolder(holder: VH, position: Int, data: List<D>)
    {
        TODO("Not yet implemented")
    }

    /**
     * Casts the attached adapter back to the fragment's adapter type.
     */
    fun  getAdapter(): ABaseListAdapter<VH, D> {

        return rvList?.adapter as ABaseListAdapter<VH, D>
    }

    /**
     * Empty defaults for the IListScrollTool and IListRefreshTool callbacks.
     */
    override fun onScrollDown() {  }
    override fun onRefresh() {  }

    /**
     * Each of these two forwards to its tool if one was created, and otherwise does nothing.
     */
    override fun releaseScroll() {

        scrollTool?.releaseScroll()
    }

    override fun setRefreshing(state: Boolean) {

        refreshTool?.setRefreshing(state)
    }
}
