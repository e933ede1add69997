/*
 * Wraps the Play Billing client for coin packs and subscriptions, and keeps the end of the
 * subscription in App.storage. Every store call goes through connected, which uses a ready client
 * or starts a connection and runs its block once. A purchase flow stores its callback in
 * onPurchaseResult. onPurchasesUpdated then credits and acknowledges the purchases and passes the
 * outcome to finishPurchase, which clears that callback. Whether a subscription is held is read
 * only from the stored end time, which checkSubscriptions and createSubscriptionOnDays can push
 * later but never earlier.
 */
package soft.eac.startup.app

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.util.concurrent.TimeUnit
import soft.eac.startup.GameEngine

/**
 * A price as the store shows it ("$4.99", "4,99 €") read as a number; 0.0 when there is none.
 */
fun String?.safeDouble(): Double =
    this?.replace(Regex("[^0-9.,]"), "")?.replace(',', '.')?.toDoubleOrNull() ?: 0.0

/**
 * Google Play billing: coin packs (in-app products) and subscriptions. A bought coin pack is credited
 * to the engine's purchased money and kept until that money is spent (resetPurchases consumes it).
 * A subscription is held until the date that createSubscriptionOnDays or the store sets.
 */
class GameBilling(context: Context) : PurchasesUpdatedListener {
    companion object {
        /**
         * Storage key of the subscription's end as epoch milliseconds; when nothing is stored it
         * reads as 0, which means no subscription.
         */
        private const val KEY_SUBSCRIPTION_END = "KEY_SUBSCRIPTION_END"
    }

    /**
     * This object is the client's listener, so the result of every purchase flow reaches
     * onPurchasesUpdated.
     */
    private val client: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Callback of the flow in progress; a second launch before the first one answers replaces it.
     */
    private var onPurchaseResult: ((BillingResult, List<Purchase>?) -> Unit)? = null

    /**
     * Runs block once the client is connected, with the connection's result.
     */
    private fun connected(block: (BillingResult) -> Unit) {
        // A ready client answers at once and synchronously, with an OK result built here.
        if (client.isReady) {
            block(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build())
            return
        }
        client.startConnection(object : BillingClientStateListener {
            // The listener may hear both a finished setup and a later disconnect; answered lets
            // block run for the first of these only. For example, an OK setup followed by a drop
            // calls block once, with OK.
            private var answered = false

            override fun onBillingSetupFinished(result: BillingResult) {
                if (answered) return
                answered = true
                block(result)
            }

            override fun onBillingServiceDisconnected() {
                if (answered) return
                answered = true
                block(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build())
            }
        })
    }

    private fun isOk(result: BillingResult) = result.responseCode == BillingClient.BillingResponseCode.OK

    /**
     * True while the stored end lies in the future; the default 0 is always in the past.
     */
    fun hasSubscription(): Boolean = App.storage.getLong(KEY_SUBSCRIPTION_END, 0L) > System.currentTimeMillis()

    fun createSubscriptionOnDays(days: Int) = extendSubscription(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days.toLong()))

    private fun extendSubscription(endAt: Long) {
        // The end only moves later: with day 10 stored, an endAt of day 5 leaves day 10.
        if (endAt > App.storage.getLong(KEY_SUBSCRIPTION_END, 0L)) {
            App.storage.put(KEY_SUBSCRIPTION_END, endAt).apply()
        }
    }

    /**
     * Takes the subscriptions the store holds as bought, then calls back.
     */
    fun checkSubscriptions(callback: (() -> Unit)? = null) {
        querySubscriptions { purchases ->
            for (purchase in purchases) {
                acknowledge(purchase)
                // The first SKU of GameEngine.gameSubscriptions counts as weekly and any other as
                // yearly, so a purchase made at time T runs until T plus 7 or 365 days.
                val days = if (purchase.skus.contains(GameEngine.gameSubscriptions[0])) 7L else 365L
                extendSubscription(purchase.purchaseTime + TimeUnit.DAYS.toMillis(days))
            }
            // Runs after the loop even when there are no purchases, which is also what a failed
            // connection or a failed query yields.
            callback?.invoke()
        }
    }

    fun getSubscribeDetails(sku: String, callback: (SkuDetails?) -> Unit) = getDetails(sku, BillingClient.SkuType.SUBS, callback)

    fun getPurchaseDetails(sku: String, callback: (SkuDetails?) -> Unit) = getDetails(sku, BillingClient.SkuType.INAPP, callback)

    private fun getDetails(sku: String, type: String, callback: (SkuDetails?) -> Unit) {
        connected { result ->
            if (!isOk(result)) {
                callback(null)
                return@connected
            }
            val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(type).build()
            client.querySkuDetailsAsync(params) { detailsResult, list ->
                callback(if (isOk(detailsResult)) list?.firstOrNull { it.sku == sku } else null)
            }
        }
    }

    /**
     * Opens the store's purchase screen; callback gets the outcome with the purchases bought.
     */
    fun launchBillingFlow(activity: Activity, details: SkuDetails, callback: ((BillingResult, List<Purchase>?) -> Unit)? = null) {
        // Stored before connecting, so the outcome finds the callback whichever path delivers it.
        onPurchaseResult = callback
        connected { result ->
            val launched = if (isOk(result)) {
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
            } else result
            // A failed connection or a failed launch answers at once; a launched flow answers
            // later through onPurchasesUpdated.
            if (!isOk(launched)) {
                finishPurchase(launched, null)
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (isOk(result)) {
            // Pending purchases are skipped, and already acknowledged ones are not credited again.
            purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { purchase ->
                if (!purchase.isAcknowledged) {
                    // Only coin packs are credited; subscriptions are held by their buyer.
                    purchase.skus.forEach { App.gameEngine.addPurchasedMoney(it, purchase.originalJson, purchase.signature) }
                    acknowledge(purchase)
                }
            }
        }
        // Cancels and errors also reach the callback, with the store's result.
        finishPurchase(result, purchases)
    }

    private fun finishPurchase(result: BillingResult, purchases: List<Purchase>?) {
        val callback = onPurchaseResult
        // Cleared before the call, so the callback runs once and can start a new flow whose
        // callback is kept.
        onPurchaseResult = null
        callback?.invoke(result, purchases)
    }

    private fun acknowledge(purchase: Purchase) {
        // Pending and already acknowledged purchases are left alone; the result of the
        // acknowledgement is ignored.
        if (purchase.isAcknowledged || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        client.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { }
    }

    fun querySubscriptions(callback: (List<Purchase>) -> Unit) = queryPurchases(BillingClient.SkuType.SUBS, callback)

    private fun queryPurchases(type: String, callback: (List<Purchase>) -> Unit) {
        connected { result ->
            if (!isOk(result)) {
                callback(listOf())
                return@connected
            }
            client.queryPurchasesAsync(type) { queryResult, purchases ->
                callback(if (isOk(queryResult)) purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED } else listOf())
            }
        }
    }

    /**
     * The purchased money is spent: consumes the coin packs bought, so that they can be bought again.
     */
    fun resetPurchases() {
        queryPurchases(BillingClient.SkuType.INAPP) { purchases ->
            for (purchase in purchases) {
                // Each purchased coin pack is consumed, and the consume results are ignored.
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
            }
        }
    }
}
