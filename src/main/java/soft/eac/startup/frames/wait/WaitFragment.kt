/*
 * Shows a countdown screen that holds the player back from a level until time runs out, and offers
 * ways around it: watching rewarded ads, buying a weekly or annual subscription, or asking for a
 * reminder. The countdown runs on a main-looper handler shared by all instances. onStart seeds
 * checkTimeout, which re-posts itself each tickTimeout and calls onCompleteTimeout at zero. The
 * timer, the last rewarded ad and a successful purchase all end in onCompleteTimeout, which stops
 * ticking, clears the engine's timeout and returns to the main fragment. The count of ads still
 * needed lives in the companion object, so it carries over between screens opened for the same
 * link.
 */
package soft.eac.startup.frames.wait

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.app.GameAdMob
import soft.eac.startup.app.safeDouble
import soft.eac.startup.app.statistics.Statistics
import soft.eac.startup.data.Link
import soft.eac.startup.databinding.FragmentWaitBinding
import soft.eac.startup.frames.dialogs.AlDialog
import soft.eac.startup.frames.main.MainActivity
import soft.eac.startup.wokers.WaitTimeExpiredWorker

class WaitFragment : ABaseFragment<FragmentWaitBinding>(FragmentWaitBinding::class.java) {
    /**
     * Ads still to watch before the timer is skipped, kept in step with the companion store for
     * the current link.
     */
    private var adCounter: Int = 0
    /**
     * Delay between ticks in milliseconds; onCompleteTimeout makes it negative so no further tick
     * is posted.
     */
    private var tickTimeout: Long = 1000L

    /**
     * Seconds left as last shown. It stays zero until the first tick, and onStart uses that to
     * tell a first start from a restart.
     */
    private val restTimeout: AtomicInteger = AtomicInteger()
    /**
     * Set from the purchase request until the billing flow answers; while set, back presses are
     * swallowed.
     */
    val isBuyActive: AtomicBoolean = AtomicBoolean()
    /**
     * Ticks run only while started, so a tick arriving after onStop returns without rescheduling.
     */
    private val isStarted: AtomicBoolean = AtomicBoolean()

    private val link: Link? get() = arguments?.getParcelable(ARG_LINK)
    private val secondsTimeout: Int get() = arguments?.getInt(ARG_REST_SECONDS_TIMEOUT, 0) ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.llWeekly.isSelected = true
        viewBinding.ivNotify.setOnClickListener {
            // The reminder is set 20 seconds before the end: with 100 s left it fires in 80 s
            // (80000 ms), and with 25 s or less left none is set.
            val restTimeout = restTimeout.get() - 20
            if (restTimeout > 5) { // 5 seconds
                WaitTimeExpiredWorker.start(App.instanse, restTimeout * 1000L)
                AlDialog(requireActivity(), "We'll remind you as time runs out").show()
            }
        }
        viewBinding.llWeekly.setOnClickListener {
            viewBinding.llWeekly.isSelected = true
            viewBinding.llAnnual.isSelected = false
        }
        viewBinding.llAnnual.setOnClickListener {
            viewBinding.llWeekly.isSelected = false
            viewBinding.llAnnual.isSelected = true
        }
        // The selected row picks the product; weekly is selected on creation, so the toast branch
        // is reached only if neither row is selected.
        viewBinding.btnAction.setOnClickListener {
            when {
                viewBinding.llWeekly.isSelected -> {
                    buySubscribe("com.led.startup.weekly")
                }
                viewBinding.llAnnual.isSelected -> {
                    buySubscribe("com.led.startup.annuall")
                }
                else -> {
                    toast("Select the subscription you want")
                }
            }
        }
        link?.let {
            val linkKey = it.link
            // Shows how many ads remain for this link; the skip row is hidden once the count is
            // zero or less.
            setAdCounter(getAdCounter(linkKey))
            viewBinding.btnSkipTimer.setOnClickListener { _ ->
                val activity = activity ?: return@setOnClickListener
                wait(true)
                // The wait overlay covers the screen while the ad runs and is hidden again for any
                // result.
                App.gameAdMob.showRewarded(activity) { result ->
                    wait(false)
                    App.gameEngine.showPremium()
                    when (result) {
                        GameAdMob.FAILED -> {
                            toast("Please try again later")
                        }
                        GameAdMob.REWARDED -> {
                            // The count is read from the companion store, not the field. With no
                            // stored pair for this link it starts at 5, so the first reward stores
                            // 4 and the fifth ends the timeout.
                            adCounter = getAdCounter(linkKey) - 1
                            setAdCounter(linkKey, adCounter)
                            setAdCounter(adCounter)
                            if (adCounter == 0) {
                                onCompleteTimeout()
                            }
                        }
                    }
                }
            }
        }
        viewBinding.tvTermsOfUse.setOnClickListener {
            openUrl("https://www.apps.example/terms")
        }
        viewBinding.tvPrivacyPolicy.setOnClickListener {
            openUrl("https://www.apps.example/privacy")
        }
        App.statistics.event("Timer Screen", Statistics.args().apply {
            set("level", App.gameEngine.getCurrentPassage())
            set("money", App.gameEngine.money)
            set("subscribers", App.gameEngine.subscribers)
        })
    }

    /**
     * Fetches product details, starts the billing flow and, only on an OK result, records revenue,
     * grants local subscription days, cancels the reminder and ends the timeout.
     */
    private fun buySubscribe(sku: String) {
        wait(true)
        isBuyActive.set(true)
        App.gameBilling.getSubscribeDetails(sku) { details ->
            wait(false)
            if (details != null) {
                val activity = activity
                if (activity != null) {
                    App.gameBilling.launchBillingFlow(activity, details) { result, _ ->
                        isBuyActive.set(false)
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            App.gameBilling.querySubscriptions { purchases ->
                                for (purchase in purchases) {
                                    App.statistics.revenue(details.sku, details.price.safeDouble(), Statistics.ALL_CHANNELS, purchase.originalJson, purchase.signature)
                                }
                            }
                            // The local subscription length follows the product: 7 days for
                            // weekly, 365 for annual.
                            when (details.sku) {
                                "com.led.startup.weekly" -> {
                                    App.statistics.event("Purchased Weekly")
                                    App.gameBilling.createSubscriptionOnDays(7)
                                }
                                "com.led.startup.annuall" -> {
                                    App.statistics.event("Purchased Annual")
                                    App.gameBilling.createSubscriptionOnDays(365)
                                }
                            }
                            // A paid player no longer needs the scheduled reminder.
                            WaitTimeExpiredWorker.cancel(App.instanse)
                            App.gameBilling.checkSubscriptions()
                            onCompleteTimeout()
                        }
                    }
                }
            } else {
                // Null details mean the product could not be fetched, so no billing flow was
                // started.
                isBuyActive.set(false)
                toast("The purchase failed.\nPlease try again or later.")
            }
        }
    }

    /**
     * Each call stores and shows the value and, above zero, posts itself with one second less:
     * starting at 3 it shows 3, 2, 1, then 0 and completes.
     */
    private fun checkTimeout(restTimeout: Int) {
        if (!isStarted.get()) return
        this.restTimeout.set(restTimeout)
        setSeconds(restTimeout)
        if (restTimeout < 1) {
            onCompleteTimeout()
        } else if (tickTimeout > 0L) {
            handler.postDelayed({ checkTimeout(restTimeout - 1) }, tickTimeout)
        }
    }

    private fun onCompleteTimeout() {
        // A negative delay stops checkTimeout from posting another tick.
        tickTimeout = -1L
        // Clears the stored ad count for every link, so the next timer starts again from the
        // default.
        adShowCounter = null

        App.gameEngine.removeTimeout()
        // Navigation is queued on the view so it runs after the current callback returns.
        viewBinding.root.post {
            link?.let {
                App.gameEngine.setCurrentPassage(it.link)
            }
            (activity as? MainActivity)?.showMainFragment()
        }
    }

    /**
     * Opens the page in whatever app handles a view intent; a failure to start one is printed and
     * ignored.
     */
    private fun openUrl(url: String) {
        try {
            context?.run {
                val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the field at once and the skip row later on the UI thread.
     */
    private fun setAdCounter(counter: Int) {
        adCounter = counter
        viewBinding.btnSkipTimer.post {
            viewBinding.llSkipTimer.visible(counter > 0)
            viewBinding.btnSkipTimer.text = viewBinding.btnSkipTimer.context.getString(R.string.text_watch_ads_to_skip, counter)
        }
    }

    /**
     * Splits seconds into parts and pads each to two digits: 3725 gives 01:02:05, and 65 gives
     * 01:05 since hours are shown only when above zero.
     */
    private fun setSeconds(value: Int) {
        val hours = value / 3600
        val minutes = (value - hours * 3600) / 60
        val seconds = value - hours * 3600 - minutes * 60
        viewBinding.tvTime.post {
            viewBinding.tvTime.text = if (hours > 0) {
                "${if (hours < 10) "0" else ""}$hours:${if (minutes < 10) "0" else ""}$minutes:${if (seconds < 10) "0" else ""}$seconds"
            } else {
                "${if (minutes < 10) "0" else ""}$minutes:${if (seconds < 10) "0" else ""}$seconds"
            }
        }
    }

    /**
     * Posts to the view so the overlay can be toggled from billing and ad callbacks.
     */
    private fun wait(visible: Boolean) {
        viewBinding.llWait.post {
            viewBinding.llWait.visible(visible)
        }
    }

    /**
     * Returning true keeps the screen while a purchase is under way; otherwise the base class
     * decides.
     */
    override fun onBackPressed(): Boolean {
        if (isBuyActive.get()) {
            toast("Please wait until the purchase is complete")
            return true
        }
        return super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        isStarted.set(true)
        // A restart goes on with the time that is left, not the time the screen was made with.
        checkTimeout(if (restTimeout.get() > 0) (App.gameEngine.getRestTimeout(Date()) / 1000).toInt() else secondsTimeout)
    }

    override fun onStop() {
        isStarted.set(false)
        // The pending tick goes, so a restart runs one countdown and not two.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    companion object {
        private const val ARG_LINK: String = "ARG_LINK"
        private const val ARG_REST_SECONDS_TIMEOUT: String = "ARG_REST_SECONDS_TIMEOUT"
        private const val DEFAULT_ADS_SHOW_COUNT: Int = 5

        /**
         * One main-looper handler for every instance, so onStop's clear removes all pending ticks
         * on it.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())

        /**
         * Remaining ad count for the one link last used; any other link reads the default.
         */
        private var adShowCounter: Pair<String, Int>? = null

        /**
         * A stored pair for another link, or none, gives DEFAULT_ADS_SHOW_COUNT.
         */
        private fun getAdCounter(linkKey: String): Int {
            if (adShowCounter?.first != linkKey) {
                return DEFAULT_ADS_SHOW_COUNT
            }
            adShowCounter?.let {
                return it.second
            }
            return DEFAULT_ADS_SHOW_COUNT
        }

        private fun setAdCounter(linkKey: String, counter: Int) {
            adShowCounter = Pair(linkKey, counter)
        }

        /**
         * The link and starting seconds travel in the arguments bundle, so the link and
         * secondsTimeout getters read them back.
         */
        fun create(link: Link, secondsTimeout: Int): WaitFragment {
            return WaitFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_LINK, link)
                    putInt(ARG_REST_SECONDS_TIMEOUT, secondsTimeout)
                }
            }
        }
    }
}
