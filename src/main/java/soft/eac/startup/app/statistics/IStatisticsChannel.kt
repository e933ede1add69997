/*
 * Contract for an analytics channel; Statistics selects channels by ANDing type with a mask.
 */
package soft.eac.startup.app.statistics

interface IStatisticsChannel {
    val type: Int
    fun revenue(revenue: WrapRevenue);
    fun revenueVerification(revenue: WrapRevenue)

    fun event(name: String, args: Map<String, Any>? = null)
}
