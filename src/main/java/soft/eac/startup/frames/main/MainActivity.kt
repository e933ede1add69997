/*
 * Hosts the main screen and routes the game engine's ad requests through billing and ads. Each
 * onStart installs the engine's ad listener, shows the main fragment and runs a subscription check
 * behind the wait overlay; onStop clears the listener. Subscribers skip ads, and others see an
 * interstitial and then the premium offer.
 */
package soft.eac.startup.frames.main

import android.content.Context
import android.content.Intent
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseActivity
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.common.IWaitHost
import soft.eac.startup.databinding.ActivityMainBinding

class MainActivity :
    ABaseActivity<ActivityMainBinding>(ActivityMainBinding::class.java, R.id.flContainer),
    IWaitHost {

    private val binding: ActivityMainBinding
        get() = viewBinding

    /**
     * Created once, so each showMainFragment call reuses one instance.
     */
    private val mainActionFragment by lazy { MainActionFragment() }

    companion object {
        fun intent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK clears the existing task so this activity becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }

        fun show(context: Context) {
            context.startActivity(intent(context))
        }
    }

    override fun wait(state: Boolean) {
        binding.flWait.visible(state)
    }

    override fun onStart() {
        super.onStart()

        App.gameEngine.onRiseAdMobListener = {
            if (App.gameBilling.hasSubscription()) {
                App.gameEngine.onAdMobShowed()
            } else {
                App.gameAdMob.showInterstitial(this) { isAdMobShowed ->
                    App.gameEngine.showPremium()
                    // onAdMobShowed is reported only if the interstitial actually showed; premium
                    // is offered either way.
                    if (isAdMobShowed) {
                        App.gameEngine.onAdMobShowed()
                    }
                }
            }
        }
        showMainFragment()
        checkSubscriptions()
    }

    override fun onStop() {
        // Set again in onStart; a rise while stopped waits for it.
        App.gameEngine.onRiseAdMobListener = null
        super.onStop()
    }

    fun showMainFragment() = replace(mainActionFragment)

    private fun checkSubscriptions() {
        // The overlay stays up until the billing check calls back.
        wait(true)
        App.gameBilling.checkSubscriptions { wait(false) }
    }

}
