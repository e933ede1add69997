/*
 * Pairs a sku with an in-game money amount; realMoney defaults to 0.0 when omitted.
 */
package soft.eac.startup.data

data class GamePurchase(
    val sku: String,
    val money: Int,
    val realMoney: Double = 0.0
)
