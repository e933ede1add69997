/*
 * Routes analytics events and revenue records to channels chosen by a bit mask. Each method builds
 * or takes a WrapRevenue, then loops over a channel array built on first use and calls only
 * channels whose type shares a bit with the mask.
 */
package soft.eac.startup.app.statistics

import android.content.Context

class Statistics(val context: Context) {
    companion object {
        /**
         * Mask used when callers omit one; it is shared by every instance and read at call time.
         */
        var defaultChannels = Statistics.AMPLITUDE
        const val AMPLITUDE = 1
        const val APPSFLYER = 2
        /**
         * Evaluates to 3, so both type bits pass the filter.
         */
        const val ALL_CHANNELS = AMPLITUDE or APPSFLYER

        fun args() = mutableMapOf<String, Any>()
    }

    private val channels by lazy {
        arrayOf(
            AmplitudeChannel.createInstance(context),
            AppsFlyerChannel.createInstance(context)
        )
    }

    fun event(name: String, mask: Int = defaultChannels ) = event(name, null, mask )

    fun event(name: String, args: Map<String, Any>) = event(name, args, defaultChannels)

    fun event(name: String, args: Map<String, Any>?, mask: Int ) {
        // Kotlin's infix and binds tighter than !=; with mask 2, a channel of type 1 gives 0 and
        // is skipped.
        for( channel in channels) if( channel.type and mask !=0 ) channel.event(name, args)
    }


    fun revenue(
        id: String, price: Double, mask: Int, quantity: Int = 1,
        purchaseData: String, dataSignature: String
    ) = revenue(WrapRevenue(id, price, quantity, purchaseData, dataSignature), mask)


    /**
     * Positional calls with five arguments land here with quantity 1, because the overload above
     * cannot skip its defaulted quantity positionally.
     */
    fun revenue(
        id: String, price: Double, mask: Int, purchaseData: String, dataSignature: String
    ) = revenue(WrapRevenue(id, price, 1, purchaseData, dataSignature), mask)


    fun revenue(
        id: String, price: Double, purchaseData: String, dataSignature: String
    ) = revenue(WrapRevenue(id, price, 1, purchaseData, dataSignature), defaultChannels)


    fun revenue(revenue: WrapRevenue, mask: Int) {
        for( channel in channels) if( channel.type and mask !=0 ) channel.revenue(revenue)
    }



    fun verifyRevenue(
        id: String, price: Double, mask: Int,
        purchaseData: String, dataSignature: String,
        quantity: Int
    ) = verifyRevenue(WrapRevenue(id, price, quantity, purchaseData, dataSignature), mask )

    fun verifyRevenue(revenue: WrapRevenue, mask: Int) {
        for( channel in channels) if( channel.type and mask !=0 ) channel.revenueVerification(revenue)
    }


}
