/*
 * Renders one product as a detail card with a picture, title, subtitle, platform icons, a grid of
 * parameter cells and a purchase button. bind fills every part from the Product and stores the
 * product with its callback. The button's click listener is set once in init and reads those
 * stored fields. Parameter cells go into horizontal rows with weightSum 6, and each cell has
 * weight 2.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import soft.eac.appmvptemplate.common.toDp
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.common.Utils
import soft.eac.startup.data.Product
import soft.eac.startup.databinding.ViewEntityDescriptionBinding

class EntityDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewEntityDescriptionBinding>(
    ViewEntityDescriptionBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {
    private val binding: ViewEntityDescriptionBinding
        get() = viewBinding

    /**
     * Both lateinit fields are set only by bind, so a tap on the button before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var product: Product
    private lateinit var onPurchase: (Product) -> Unit

    init {
        binding.btnAction.setOnClickListener {
            onPurchase.invoke(product)
        }
    }

    fun bind(product: Product, onPurchase: (Product) -> Unit) {
        this.product = product
        this.onPurchase = onPurchase

        // A null picture leaves whatever drawable the icon already shows.
        product.getPicture(context)?.let {
            binding.ivIcon.setImageDrawable(it)
        }

        binding.tvTitle.text = product.name
        binding.tvSubTitle.text = product.subtitle
        // The platform row is hidden and the parameter rows are cleared first, so rebinding a
        // reused view does not keep entries from the previous product.
        binding.llSupporting.visible(false)
        binding.llParams.removeAllViews()
        var lLayout: LinearLayout? = null
        product.additional?.let {
            it.forEach { param ->
                // "supported-platforms" toggles the platform icons; every other entry becomes a parameter cell
                if (param.key.equals("supported-platforms", true)) {
                    binding.llSupporting.visible(true)
                    // Each switcher shows index 1 when the value contains its keyword, ignoring
                    // case. For example, "Web, Console" gives computer 1, mobile 0 and console 1.
                    binding.vsvComputer.showViewIndex = if (param.value.contains("web", true)) 1 else 0
                    binding.vsvMobile.showViewIndex = if (param.value.contains("mobile", true)) 1 else 0
                    binding.vsvConsole.showViewIndex = if (param.value.contains("console", true)) 1 else 0
                }else {
                    // A new row starts when none exists or the current one already has two cells.
                    // So the first, second and third parameters fill one row, one row and then a
                    // new row, and each cell takes a third of the width.
                    if (lLayout == null || lLayout!!.childCount > 1) {
                        lLayout = LinearLayout(context).apply {
                            binding.llParams.addView(this, LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMargins(0, 12f.toDp(context).toInt(), 0, 0)
                            })
                            weightSum = 6f
                        }
                    }
                    EntityParamView(context).also { paramView ->
                        paramView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            weight = 2f
                        }
                        lLayout?.addView(paramView)
                        paramView.bind(param.key, param.value)
                    }
                }
            }
        }

        // A purchased product gets a disabled button labelled "Purchased". Otherwise the button
        // shows the price formatted by Utils.money2text.
        val isPurchased = product.isPurchased
        binding.btnAction.isEnabled = !isPurchased
        binding.btnAction.text = if (isPurchased) {
            "Purchased"
        } else {
            "Buy for ${Utils.money2text(product.price.toFloat())}"
        }
    }
}
