/*
 * Watches a RecyclerView for downward scrolling near the end of the list and tells a delegate
 * once. It then stays silent until releaseScroll re-arms it, so callers must call releaseScroll
 * after each load finishes.
 */
package soft.eac.appmvptemplate.tools.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicBoolean

class ListScrollTool(
    rvList: RecyclerView,
    layoutManager: LinearLayoutManager,
    delegate: IListScrollTool
) : IListScrollTool {
    /**
     * True means armed. It starts armed, so the first qualifying scroll fires.
     */
    private val isDoScrollDown = AtomicBoolean(true)

    init {
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val index = layoutManager.findFirstVisibleItemPosition()
                // Example: first visible 10 plus 6 children gives 16, which is at least 20 minus
                // 4, so with 20 items a downward scroll fires.
                if (isDoScrollDown.get() && (dy > 0 && index + layoutManager.childCount >= layoutManager.itemCount - 4)) {
                    // Disarms before notifying, so later scroll events cannot repeat the request
                    // while the delegate works.
                    isDoScrollDown.set(false)
                    delegate.onScrollDown()
                    onScrollDown()
                }
            }
        })
    }

    override fun onScrollDown() {

    }

    override fun releaseScroll() {
        isDoScrollDown.set(true)
    }
}
