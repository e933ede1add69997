/*
 * A view with no behaviour of its own; it only inflates ViewBuyCoinsItemBinding through ABaseView.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.databinding.ViewBuyCoinsItemBinding

class BuyCoinsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewBuyCoinsItemBinding>(
    ViewBuyCoinsItemBinding::class.java,
    context,
    attrs,
    defStyleAttr
)
