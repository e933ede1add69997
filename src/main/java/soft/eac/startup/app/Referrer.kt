/*
 * Fetches install referrer details and caches them as JSON in app storage for 900 days. getDetails
 * checks getCache first, and only when it returns null does it connect, build Details from the
 * response, save them and pass them to the callback. Every result reaches the caller with a
 * response code, and isRepeatable marks which failure codes are worth retrying.
 */
package soft.eac.startup.app

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.gson.Gson

object Referrer {

    const val CODE_OK = 0
    const val CODE_SERVICE_UNAVAILABLE = 1
    const val CODE_SERVICE_DISCONNECTED = -1
    const val CODE_NOT_SUPPORTED = 2

    /**
     * True only for -1 and 1; CODE_OK and CODE_NOT_SUPPORTED give false.
     */
    fun isRepeatable(code: Int): Boolean =  code == CODE_SERVICE_DISCONNECTED || code == CODE_SERVICE_UNAVAILABLE

    private const val KEY_REFERRER_CACHE = "KEY_REFERRER_CACHE"
    /**
     * The 1000L makes the product a Long: 86,400,000 ms per day times 900 is 77,760,000,000,
     * beyond Int range.
     */
    private const val CACHE_LIFE_TIME = 1000L * 60 * 60 * 24 * 900 // 900 дней
    private val gson =  Gson()
    private val client by lazy { InstallReferrerClient.newBuilder(App.instanse).build()  }

    private fun getCache(): Details? {
        val json = App.storage.getString(KEY_REFERRER_CACHE)?: return null

        return try {
            val details = gson.fromJson(json, Referrer.Details::class.java)
            // Age counts from createdAt, set when Details was built, so an entry exactly 900 days
            // old is already dropped.
            if(System.currentTimeMillis() - details.createdAt >= CACHE_LIFE_TIME) null
            else {
                // isCache is set on read, so callers can tell stored data from a fresh fetch.
                details.isCache = true
                details
            }
        }
        catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    internal fun save(details: Details) {
        App.storage.put(KEY_REFERRER_CACHE, gson.toJson(details)).apply()
    }

    data class Details(
        val installReferrer: String,
        val referrerClickTimestampSeconds: Long,
        val installBeginTimestampSeconds: Long,
        val googlePlayInstantParam: Boolean,

        var createdAt: Long = System.currentTimeMillis(),
        var  isCache: Boolean = false
    )

    /**
    * Получаем данные реферера. В случае получения с сторы, кешируем в таблицу настроек и не делаем больше запросов
    * **/
    fun getDetails(call: (Referrer.Details?, Int) -> Unit) {
        val cache = getCache()

        /**
         * A valid cache skips the service entirely, and the callback runs at once with CODE_OK.
         */
        if(cache == null)
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {

                if (responseCode == CODE_OK) {
                    val response = client.installReferrer
                    val details = Referrer.Details(
                        response.installReferrer,
                        response.referrerClickTimestampSeconds,
                        response.installBeginTimestampSeconds,
                        response.googlePlayInstantParam
                    )

                    // Saved before the callback, so a later getDetails finds the cache even if the
                    // callback throws.
                    Referrer.save(details)
                    call(details, responseCode)
                    client.endConnection()
                    return
                }

                call(null, responseCode)
            }

            override fun onInstallReferrerServiceDisconnected() {
                call(null, CODE_SERVICE_DISCONNECTED)
            }

        })
        else call(cache, CODE_OK)
    }

}
