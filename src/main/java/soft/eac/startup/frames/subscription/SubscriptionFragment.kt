/*
 * Lets the user pick a weekly or annual plan and buy it through App.gameBilling. Tapping a plan
 * card highlights it and stores its product id in currentSku. The action button passes that id to
 * buySubscribe, which fetches the product details and launches the billing flow. On an OK result
 * it records revenue and an event, grants local subscription days, cancels the wait-time worker
 * and closes the activity.
 */
package soft.eac.startup.frames.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.android.billingclient.api.BillingClient
import java.util.concurrent.atomic.AtomicBoolean
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.app.safeDouble
import soft.eac.startup.app.statistics.Statistics
import soft.eac.startup.databinding.FragmentSubscriptionBinding
import soft.eac.startup.wokers.WaitTimeExpiredWorker

class SubscriptionFragment :
    ABaseFragment<FragmentSubscriptionBinding>(FragmentSubscriptionBinding::class.java) {

    private val binding get() = viewBinding
    /**
     * This stays empty until a plan is selected, and buySubscribe refuses an empty id with a
     * toast.
     */
    private var currentSku = ""

    /**
     * Set at the start of buySubscribe and cleared when the details come back null or the billing
     * flow returns any result.
     */
    internal val isBuyActive = AtomicBoolean()

    private fun buySubscribe(sku: String) {
        if (sku.isEmpty()) {
            toast("Please select a plan to continue!.")
            return
        }
        // Shows the wait overlay while the details are fetched; the callback hides it again
        // whatever the outcome.
        wait(true)
        isBuyActive.set(true)
        App.gameBilling.getSubscribeDetails(sku) { details ->
            wait(false)
            if (details == null) {
                isBuyActive.set(false)
                toast("The purchase failed.\nPlease try again or later.")
            } else {
                // The billing flow needs an Activity, so it is launched only while the fragment is
                // attached.
                activity?.let { activity ->
                    App.gameBilling.launchBillingFlow(activity, details) { result, list ->
                        isBuyActive.set(false)
                        if (BillingClient.BillingResponseCode.OK == result.responseCode) {
                            // Revenue is reported once for each purchase the query returns, and
                            // each report carries the id and safeDouble price of the product just
                            // bought.
                            App.gameBilling.querySubscriptions { purchases ->
                                purchases.forEach { purchase ->
                                    App.statistics.revenue(
                                        details.sku,
                                        details.price.safeDouble(),
                                        Statistics.ALL_CHANNELS,
                                        purchase.originalJson,
                                        purchase.signature
                                    )
                                }
                            }
                            // The product id sets the local subscription length: weekly grants 7
                            // days and annual grants 365, while any other id grants none.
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
                            // After the grant, the pending wait-time worker is cancelled and
                            // subscriptions are checked again before the screen closes.
                            WaitTimeExpiredWorker.cancel(App.instanse)
                            App.gameBilling.checkSubscriptions()
                            onCompleteTimeout()
                            App.gameEngine.shouldShowPremium = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the engine timeout, then finishes the host activity, which is cast to
     * SubscriptionActivity.
     */
    internal fun onCompleteTimeout() {
        App.gameEngine.removeTimeout()
        (activity as SubscriptionActivity).finish()
    }

    /**
     * Positions other than WEEKLY_SUB and ANNUAL_SUB change nothing.
     */
    private fun onSubSelected(position: Int) {
        when (position) {
            WEEKLY_SUB -> {
                binding.llWeekly.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.selected_sub_background)
                binding.llAnnual.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.unselected_sub_background)
                currentSku = "com.led.startup.weekly"
            }
            ANNUAL_SUB -> {
                binding.llAnnual.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.selected_sub_background)
                binding.llWeekly.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.unselected_sub_background)
                currentSku = "com.led.startup.annuall"
            }
        }
    }

    private fun openUrl(url: String) {
        try {
            // Any exception from the ACTION_VIEW launch is only printed, so the screen stays open.
            context?.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun wait(state: Boolean) {
        // Posting to the view's queue makes the visibility change run on the UI thread, whichever
        // thread calls wait.
        binding.llWait.post {
            binding.llWait.visible(state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backIcon.setOnClickListener {
            (activity as SubscriptionActivity).onBackPressed()
        }
        binding.tvTermsOfUse.setOnClickListener {
            openUrl("https://www.vendor.example/terms")
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            openUrl("https://www.vendor.example/privacy")
        }
        binding.llWeekly.setOnClickListener {
            onSubSelected(WEEKLY_SUB)
        }
        binding.llAnnual.setOnClickListener {
            onSubSelected(ANNUAL_SUB)
        }
        binding.btnAction.setOnClickListener {
            buySubscribe(currentSku)
        }

        // Selects the weekly plan by default, so currentSku is already set before any buy tap.
        binding.llWeekly.performClick()
    }


    companion object {
        const val WEEKLY_SUB = 0
        const val ANNUAL_SUB = 1
    }
}
