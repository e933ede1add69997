// Stand-in for Amplitude's Android analytics SDK, which no registry here serves: only the members
// that soft.eac.startup.app.statistics.AmplitudeChannel calls. It sends nothing: each event, with
// its properties and time, is written as one JSON line to the log under the tag "Amplitude".
package com.amplitude.api

import android.content.Context
import android.util.Log
import org.json.JSONObject

object Amplitude {
    private val instance = AmplitudeClient()

    fun getInstance(): AmplitudeClient = instance
}

class AmplitudeClient internal constructor() {
    private var apiKey: String? = null

    fun initialize(context: Context, apiKey: String): AmplitudeClient {
        this.apiKey = apiKey
        return this
    }

    /**
     * Events logged before initialize are dropped.
     */
    fun logEvent(eventType: String, eventProperties: JSONObject?) {
        apiKey ?: return
        val event = JSONObject()
            .put("event_type", eventType)
            .put("time", System.currentTimeMillis())
            .put("event_properties", eventProperties ?: JSONObject())
        Log.i("Amplitude", event.toString())
    }

    fun logRevenueV2(revenue: Revenue) = logEvent("revenue_amount", revenue.properties)
}

class Revenue {
    internal val properties = JSONObject()

    fun setProductId(productId: String) = apply { properties.put("productId", productId) }

    fun setPrice(price: Double) = apply { properties.put("price", price) }

    fun setQuantity(quantity: Int) = apply { properties.put("quantity", quantity) }

    fun setReceipt(receipt: String, receiptSignature: String) = apply {
        properties.put("receipt", receipt).put("receiptSig", receiptSignature)
    }
}
