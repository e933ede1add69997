/*
 * Shows the top-up offers as five item views, each carrying an sku and point amounts, along with a
 * back button, a money label and a top-up button. A click selects exactly one item. The top-up
 * button passes the selected item's sku to the hosting activity, if that activity implements
 * IPurchaseProvider. Opening the screen logs a statistics event with the level, money and
 * subscribers, and between onStart and onStop the money label follows the game engine's money
 * changes. The flag stored by create switches both the warning banner and the event name.
 */
package soft.eac.startup.frames.topup

import android.os.Bundle
import android.view.View
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.app.App
import soft.eac.startup.app.statistics.Statistics
import soft.eac.startup.common.Utils
import soft.eac.startup.databinding.FragmentTopUpBinding

class TopUpFragment : ABaseFragment<FragmentTopUpBinding>(FragmentTopUpBinding::class.java) {
    private val binding: FragmentTopUpBinding
        get() = viewBinding

    interface IAccelerateData {
        val sku:String
        val gamePoints :Float
        val realPoints :Float
    }

    private lateinit var items:List<IAccelerateData>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filled here because the item views exist only once the view is created, and items must
        // not be read before this point.
        items = mutableListOf(binding.avSmall,
                    binding.avMedium, binding.avBig,
                    binding.avHuge,binding.gavSuper)
        binding.ivBack.setOnClickListener { activity?.onBackPressed()  }
        visible(binding.llNotEnoughMoney,isRunOutOfMoney)
        val onClickListener = View.OnClickListener { onSelect(it) }
        binding.avSmall.setOnClickListener(onClickListener)
        binding.avMedium.setOnClickListener(onClickListener)
        binding.avBig.setOnClickListener(onClickListener)
        binding.avHuge.setOnClickListener(onClickListener)
        binding.gavSuper.setOnClickListener(onClickListener)
        binding.btnTopUp.setOnClickListener {
            (activity as? IPurchaseProvider)?.onPurchaseIntent(selectedView.sku)
        }
        App.statistics.event(
                           if (isRunOutOfMoney) "Not Enough Money" else "Top Up",
                           Statistics.args().also {
                                it.put("level",App.gameEngine.getCurrentPassage())
                                it.put("money",App.gameEngine.money)
                                it.put("subscribers",App.gameEngine.subscribers)
                           }
        )
    }

    private val isRunOutOfMoney:Boolean get(){
        return arguments?.getBoolean(ARG_IS_RUN_OUT_OF_MONEY,false)?:false
    }

    /**
     * onSelect leaves at most one item selected, and first throws NoSuchElementException while
     * none is selected yet.
     */
    private val selectedView:IAccelerateData
        get() = items.first { (it as View).isSelected }

    /**
     * Deselecting every other item keeps the selection single; for example, tapping avBig after
     * avSmall deselects avSmall.
     */
    private fun onSelect(selected:View){
        items.forEach{ sv ->
            (sv as View).isSelected = (sv == selected)
        }
    }

    // Money changes may arrive off the UI thread, so the text is updated via post
    private val onChangeMoney:(Int)->Unit = {
        binding.tvMoney.post {
            binding.tvMoney.text = Utils.money2text(it.toFloat())
        }
    }

    override fun onStart() {
        super.onStart()
        // The same lambda instance is passed here and to removeOnChangeMoney, so the removal can
        // find it.
        App.gameEngine.addOnChangeMoney(onChangeMoney)
    }

    override fun onStop() {
        App.gameEngine.removeOnChangeMoney(onChangeMoney)
        super.onStop()
    }

    companion object{
        private const val ARG_IS_RUN_OUT_OF_MONEY = "ARG_IS_RUN_OUT_OF_MONEY"

        fun create(isRunOutOfMoney:Boolean = false):TopUpFragment {
            return TopUpFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putBoolean(ARG_IS_RUN_OUT_OF_MONEY,isRunOutOfMoney)
                }
            }
        }
    }
}
