/*
 * Displays the player's money from App.gameEngine and opens the top-up screen when tapped. While
 * attached to a window, the view registers onChange with the engine, and it removes the same
 * instance on detach. Each new amount is posted to the view's queue, and setBalance colours the
 * text by comparing it with the previous amount.
 */
package soft.eac.startup.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.NumberFormat
import java.util.Locale
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.databinding.ViewGameBalanceBinding
import soft.eac.startup.frames.topup.TopUpActivity

class GameBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewGameBalanceBinding>(
    ViewGameBalanceBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {
    private val binding: ViewGameBalanceBinding
        get() = viewBinding

    /**
     * post defers setBalance to the UI thread, whatever thread invokes this callback.
     */
    private val onChange: (Int) -> Unit = {
        post { setBalance(it) }
    }

    /**
     * This starts at 0, so a first positive balance is coloured as a gain.
     */
    private var lastBalance = 0

    init {
        setOnClickListener {
            TopUpActivity.show(it.context)
        }
    }

    private fun setBalance(balance: Int) {
        // Formatting follows the default locale, e.g. 1234 gives "$1,234" in US English.
        binding.tvBalance.text = "$${NumberFormat.getNumberInstance(Locale.getDefault()).format(balance)}"
        // Going from 100 to 150 uses balance_plus, 150 to 80 uses red, and an unchanged amount
        // uses white.
        if (balance > lastBalance) {
            setTextColor(binding.tvBalance, R.color.balance_plus)
        }else if (balance < lastBalance) {
            setTextColor(binding.tvBalance, R.color.red)
        }else {
            binding.tvBalance.setTextColor(Color.WHITE)
        }
        lastBalance = balance
    }

    private fun setTextColor(tv: TextView, color: Int) {
        tv.setTextColor(ContextCompat.getColor(tv.context, color))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor there is no running engine, so nothing is registered.
        if (!isInEditMode) {
            App.gameEngine.addOnChangeMoney(onChange)
        }
    }

    override fun onDetachedFromWindow() {
        // onChange is a single val, so the instance removed here is the one added on attach.
        App.gameEngine.removeOnChangeMoney(onChange)
        super.onDetachedFromWindow()
    }
}
