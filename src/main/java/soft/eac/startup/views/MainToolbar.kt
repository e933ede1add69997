/*
 * Toolbar view whose four icons open the launch, subscription and store screens or a start-over
 * confirmation dialog, and whose status label reflects stability values pushed by App.gameEngine.
 * The view subscribes to those values when attached to a window and unsubscribes when detached,
 * passing the same stored lambda both times. The restart icon only opens the dialog, and
 * onRestartListener runs only when the dialog invokes its callback. showPremium reveals the
 * premium icon, and this class has no call that hides it again.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.databinding.ViewToolbarBinding
import soft.eac.startup.frames.dialogs.StartOverDialog
import soft.eac.startup.frames.launch.LaunchActivity
import soft.eac.startup.frames.subscription.SubscriptionActivity
import soft.eac.startup.frames.upstore.UpStoreActivity

class MainToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView<ViewToolbarBinding>(ViewToolbarBinding::class.java, context, attrs, defStyleAttr) {

    /**
     * Called from the StartOverDialog callback; while null, confirming the dialog triggers nothing
     * here.
     */
    var onRestartListener: (() -> Unit)? = null

    private val binding by lazy { viewBinding }
    /**
     * Stored as a field so that addOnChangeStability and removeOnChangeStability receive the same
     * lambda instance; a fresh lambda on detach would not match the one registered.
     */
    private val onChange = { value: Int ->
        setStability(value)
    }

    init {
        binding.ivHome.setOnClickListener { onHome() }
        binding.ivRestart.setOnClickListener { onRestart() }
        binding.ivPurchases.setOnClickListener { onPurchases() }
        binding.ivPremium.setOnClickListener { onPremium() }
    }

    private fun onHome() {
        LaunchActivity.show(context)
    }

    private fun onPremium() {
        SubscriptionActivity.show(context)
    }

    private fun onPurchases() {
        UpStoreActivity.show(context)
    }

    private fun onRestart() {
        StartOverDialog(context) { onRestartListener?.invoke() }.show()
    }

    private fun setStability(value: Int) {
        // Negative values count as Bad, while zero and above count as Excellent; for example, -3
        // shows "Bad (-3)" when App.isDebug() is true and "Bad" otherwise.
        if (value < 0) {
            binding.tvStatus.text = if (App.isDebug()) "Bad ($value)" else "Bad"
            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_bad))
        } else {
            binding.tvStatus.text = if (App.isDebug()) "Excellent ($value)" else "Excellent"
            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_excellent))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isInEditMode is true in layout preview tools, so subscription to the engine is skipped
        // there.
        if (!isInEditMode) {
            App.gameEngine.addOnChangeStability(onChange)
        }
    }

    override fun onDetachedFromWindow() {
        // Removal runs before super and is not guarded by isInEditMode, unlike the registration.
        App.gameEngine.removeOnChangeStability(onChange)
        super.onDetachedFromWindow()
    }

    fun showPremium() {
        binding.ivPremium.visibility = View.VISIBLE
    }
}
