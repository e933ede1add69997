/*
 * Hosts the top-up screen by showing TopUpFragment with the out-of-money flag from its launch
 * intent, and serves that fragment's purchase requests. A request shows a wait overlay and asks
 * App.gameBilling for the product details. When they arrive it hides the overlay, then either
 * launches the billing flow or shows a failure toast. show builds the launching intent.
 */
package soft.eac.startup.frames.topup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseActivity
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.databinding.ActivityTopUpBinding

class TopUpActivity : ABaseActivity<ActivityTopUpBinding>(
                          ActivityTopUpBinding::class.java,R.id.flContainer
                      ),
                      IPurchaseProvider {
    private val binding: ActivityTopUpBinding
        get() = viewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replace(TopUpFragment.create(isRunOutOfMoney))
    }

    /**
     * Reads the flag that show puts in the intent, and gives false when the extra or the intent is
     * missing.
     */
    private val isRunOutOfMoney:Boolean get(){
        return intent?.getBooleanExtra(ARG_IS_RUN_OUT_OF_MONEY,false)?:false
    }

    override fun onPurchaseIntent(sku: String) {
        wait(true)
        // A null result skips the billing flow and falls through to the toast.
        App.gameBilling.getPurchaseDetails(sku){ sd ->
            wait(false)
            if (sd!=null) {
                App.gameBilling.launchBillingFlow(this,sd)
                return@getPurchaseDetails
            }
            toast("The purchase failed.\nPlease try again or later.")
        }
    }

    private fun wait(state:Boolean){
        binding.llWait.post{ binding.llWait.visible(state)}
    }

    companion object{
        private const val ARG_IS_RUN_OUT_OF_MONEY = "ARG_IS_RUN_OUT_OF_MONEY"


        fun show(context:Context, isRunOutOfMoney:Boolean = false){
            context.startActivity(
                    Intent(context,TopUpActivity::class.java).also {
                        it.putExtra(ARG_IS_RUN_OUT_OF_MONEY,isRunOutOfMoney)
                    }
            )
        }
    }
}
