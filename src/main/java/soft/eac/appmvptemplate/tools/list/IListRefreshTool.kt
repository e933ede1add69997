package soft.eac.appmvptemplate.tools.list

/**
 * Pull to refresh of a list: the refresh event and the refreshing indicator.
 */
interface IListRefreshTool {
    fun onRefresh()

    fun setRefreshing(state: Boolean)
}
