/*
 * Sends statistics to the AppsFlyer singleton, which createInstance initialises and starts.
 * Events, purchases and validated purchases each become one SDK call made with the application
 * context.
 */
package soft.eac.startup.app.statistics

import android.content.Context
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib

/**
 * Hands events, purchases and purchase validation to the AppsFlyer SDK.
 */
class AppsFlyerChannel private constructor(private val context: Context) : IStatisticsChannel {
    companion object {
        // The project's AppsFlyer dev key and Google Play licence key belong here.
        private const val DEV_KEY = "startup"
        private const val PUBLIC_KEY = "startup"
        /**
         * All revenue is reported in this single currency.
         */
        private const val CURRENCY = "USD"

        /**
         * init comes before start; the SDK calls and the channel both take the application
         * context, so no activity is held.
         */
        fun createInstance(context: Context): AppsFlyerChannel {
            AppsFlyerLib.getInstance().init(DEV_KEY, null, context.applicationContext)
            AppsFlyerLib.getInstance().start(context.applicationContext)
            return AppsFlyerChannel(context.applicationContext)
        }
    }

    override val type: Int = Statistics.APPSFLYER

    override fun event(name: String, args: Map<String, Any>?) {
        // Null arguments become an empty map.
        AppsFlyerLib.getInstance().logEvent(context, name, args ?: mapOf())
    }

    override fun revenue(revenue: WrapRevenue) {
        // REVENUE is the total: a price of 0.99 and a quantity of 3 give 2.97.
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, mapOf<String, Any>(
            AFInAppEventParameterName.CONTENT_ID to revenue.id,
            AFInAppEventParameterName.QUANTITY to revenue.quantity,
            AFInAppEventParameterName.REVENUE to revenue.price * revenue.quantity,
            AFInAppEventParameterName.CURRENCY to CURRENCY
        ))
    }

    override fun revenueVerification(revenue: WrapRevenue) {
        // The signature goes before the purchase data, and the price is passed as text.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(
            context, PUBLIC_KEY, revenue.dataSignature, revenue.purchaseData,
            revenue.price.toString(), CURRENCY, null
        )
    }
}
