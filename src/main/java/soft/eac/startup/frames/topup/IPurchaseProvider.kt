/*
 * Lets a hosting screen receive a purchase request for a given sku.
 */
package soft.eac.startup.frames.topup

interface IPurchaseProvider {
    fun onPurchaseIntent(sku:String)
}
