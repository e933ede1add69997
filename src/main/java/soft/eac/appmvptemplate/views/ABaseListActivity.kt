/*
 * Sets up a screen that shows one RecyclerView and may also have a SwipeRefreshLayout. onCreate
 * finds those views by the ids passed to a constructor. It then attaches the layout manager and
 * adapter from the overridable provide methods and wraps the views in ListRefreshTool and
 * ListScrollTool. The default adapter sends view-holder creation and binding back to this
 * activity's own methods and hands onBindViewHolder the adapter's data list. An id of 0 switches
 * the matching feature off, and the tool-facing methods then do nothing.
 */
package soft.eac.appmvptemplate.views

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.tools.list.IListRefreshTool
import soft.eac.appmvptemplate.tools.list.IListScrollTool
import soft.eac.appmvptemplate.tools.list.ListRefreshTool
import soft.eac.appmvptemplate.tools.list.ListScrollTool

abstract class ABaseListActivity<D, VH: RecyclerView.ViewHolder>:
        ARequestActivity<ViewBinding>, IListScrollTool, IListRefreshTool {

    /**
     * Id of the RecyclerView in the layout; 0 means onCreate sets up no list and rvList stays
     * null.
     */
    val rvListId: Int
    /**
     * Id of the SwipeRefreshLayout; 0 leaves refreshTool null, so setRefreshing does nothing.
     */
    val srViewId: Int

    private var rvList: RecyclerView? = null
    private var refreshTool: ListRefreshTool? = null
    private var scrollTool: ListScrollTool? = null

    /**
     * Layout-resource variant: layoutId and containerId go to ARequestActivity, and the two list
     * ids are kept for onCreate.
     */
    @JvmOverloads
    constructor(
            layoutId: Int = 0,
            rvListId: Int = 0,
            srViewId: Int = 0,
            containerId: Int = 0):
            super(
                    layoutId,
                    containerId) {

        this.rvListId = rvListId
        this.srViewId = srViewId
    }

    /**
     * ViewBinding-class variant, with the same handling of the list and refresh ids.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // The views are looked up only after the base onCreate returns, so whatever content the
        // base class sets up is already in place.
        super.onCreate(savedInstanceState)

        if (srViewId != 0) {
            val srView = findViewById<SwipeRefreshLayout>(srViewId)
            refreshTool = ListRefreshTool(srView, this)
        }

        if (rvListId != 0) {
            val rvList = findViewById<RecyclerView>(rvListId)
            // The layout manager is set before the adapter, and both come from overridable hooks.
            val layoutManager = provideLayoutManager()
            rvList.layoutManager = layoutManager
            val adapter = provideAdapter()
            rvList.adapter = adapter

            if (hasScrollTool()) {

                // The scroll tool needs a LinearLayoutManager. A GridLayoutManager passes this
                // check because it extends LinearLayoutManager, while a StaggeredGridLayoutManager
                // makes onCreate throw.
                if (layoutManager !is LinearLayoutManager)
                    throw IllegalStateException("Only LinearLayoutManager")

                scrollTool =
                        ListScrollTool(
                                rvList,
                                layoutManager,
                                this)
            }

            // Stored only after the adapter is attached, so getAdapter never sees a list without
            // one.
            this.rvList = rvList
        }
    }

    /**
     * Return true to get a ListScrollTool; provideLayoutManager must then give a
     * LinearLayoutManager.
     */
    open fun hasScrollTool(): Boolean = false

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.reverseLayout = reverseLayout()

        return layoutManager
    }
    /**
     * Return true to lay out item 0 at the end of the list instead of the start.
     */
    open fun reverseLayout(): Boolean = false
    open  fun provideAdapter(): ABaseListAdapter<VH, D>
    {
        // An anonymous adapter that passes creation to this activity, and passes binding along
        // with the adapter's getData() list, so subclasses override the two methods below instead
        // of writing an adapter class.
        return object: ABaseListAdapter<VH, D>() {

            override fun onCreateViewHolder(
                            parent: ViewGroup,
                            viewType: Int): VH
            {
                return this@ABaseListActivity.onCreateViewHolder(parent, viewType)
            }

            override fun onBindViewHolder(holder: VH, position: Int)
            {
                this@ABaseListActivity.onBindViewHolder(holder, position, getData())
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
     * Returns the adapter attached in onCreate, cast to this activity's adapter type.
     */
    fun getAdapter(): ABaseListAdapter<VH, D> {

        return rvList?.adapter as ABaseListAdapter<VH, D>
    }

    /**
     * Empty callbacks for IListScrollTool and IListRefreshTool; override them to react.
     */
    override fun onScrollDown() {  }

    override fun onRefresh() {  }

    /**
     * Forwards to the scroll tool; with no scroll tool this is a no-op.
     */
    override fun releaseScroll() {
        scrollTool?.releaseScroll()
    }

    override fun setRefreshing(state: Boolean) {

        refreshTool?.setRefreshing(state)
    }
}
