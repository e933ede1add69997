/*
 * Maps the statistics channel calls onto the shared Amplitude client: event arguments become JSON
 * and each WrapRevenue becomes a Revenue.
 */
package soft.eac.startup.app.statistics

import android.content.Context
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Revenue
import org.json.JSONObject

/**
 * Hands events and revenue to Amplitude; revenue to be verified carries the store's receipt.
 */
class AmplitudeChannel private constructor(private val client: AmplitudeClient) : IStatisticsChannel {
    companion object {
        // The project's Amplitude key belongs here.
        private const val API_KEY = "startup"

        /**
         * Initialises the library's default instance with API_KEY and wraps it.
         */
        fun createInstance(context: Context) = AmplitudeChannel(Amplitude.getInstance().initialize(context, API_KEY))
    }

    override val type: Int = Statistics.AMPLITUDE

    override fun event(name: String, args: Map<String, Any>?) {
        // Null arguments stay null, so the event is logged without properties.
        client.logEvent(name, args?.let { JSONObject(it) })
    }

    override fun revenue(revenue: WrapRevenue) {
        client.logRevenueV2(toRevenue(revenue))
    }

    override fun revenueVerification(revenue: WrapRevenue) {
        // The purchase data and its signature are attached as the receipt to be verified.
        client.logRevenueV2(toRevenue(revenue).setReceipt(revenue.purchaseData, revenue.dataSignature))
    }

    /**
     * The price is per unit, and the quantity multiplies it.
     */
    private fun toRevenue(revenue: WrapRevenue) =
        Revenue().setProductId(revenue.id).setPrice(revenue.price).setQuantity(revenue.quantity)
}
