/*
 * Immutable value for one purchase: id, price, quantity, purchase data and signature.
 */
package soft.eac.startup.app.statistics

data class WrapRevenue(
    val id: String, val price: Double,
    val quantity: Int,
    val purchaseData: String,
    val dataSignature: String
)
