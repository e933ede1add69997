/*
 * Connects a SwipeRefreshLayout's pull gesture to the given listener and lets callers switch the
 * refresh spinner on or off.
 */
package soft.eac.appmvptemplate.tools.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class ListRefreshTool(
    private val srView: SwipeRefreshLayout,
    listener: IListRefreshTool
): IListRefreshTool {
    override fun onRefresh() {

    }

    init {
        // Swipes are forwarded to the constructor's listener, not to this object's own empty
        // onRefresh.
        srView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                listener.onRefresh()
            }
        })
    }

    override fun setRefreshing(state: Boolean) {
        srView.isRefreshing = state
    }
}
