package soft.eac.appmvptemplate.tools.list

/**
 * Scrolling a list down to its end: the event, and its release for the next one.
 */
interface IListScrollTool {
    fun onScrollDown()

    fun releaseScroll()
}
