/*
 * Renders one purchasable accelerator option and exposes its game points, real points, selection
 * state and sku to TopUpFragment through IAccelerateData. Every value comes from XML attributes
 * read once in init. The point setters are private and also write formatted text, so the shown
 * amounts follow the properties.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.common.Utils
import soft.eac.startup.databinding.ViewGoldAccelerateBinding
import soft.eac.startup.frames.topup.TopUpFragment

class GoldAccelerateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewGoldAccelerateBinding>(
    ViewGoldAccelerateBinding::class.java,
    context,
    attrs,
    defStyleAttr
), TopUpFragment.IAccelerateData {

    private val binding: ViewGoldAccelerateBinding
        get() = viewBinding

    override var gamePoints: Float = 0f
        private set(value) {
            field = value
            binding.tvGamePoints.text = Utils.money2text(value)
        }

    override var realPoints: Float = 0f
        private set(value) {
            field = value
            binding.tvRealPoints.text = Utils.money2text(value)
        }

    /**
     * Selection is stored on llContainer rather than on this view, and the check icon's visibility
     * follows it.
     */
    override fun isSelected(): Boolean = binding.llContainer.isSelected

    override fun setSelected(value: Boolean) {
        binding.llContainer.isSelected = value
        binding.ivCheck.visible(value)
    }

    override val sku: String

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AccelerateView,
            defStyleAttr,
            0
        ).apply {
            try {
                // A missing image attribute keeps the drawable defined in the layout.
                getDrawable(R.styleable.AccelerateView_image)?.let {
                    binding.ivImage.setImageDrawable(it)
                }
                gamePoints = getFloat(R.styleable.AccelerateView_gamePoints, 0f)
                realPoints = getFloat(R.styleable.AccelerateView_realPoints, 0f)
                // This assignment goes through the overridden setSelected, so the check icon is
                // shown for an active product.
                isSelected = getBoolean(R.styleable.AccelerateView_activeProduct, false)
                // sku is a val assigned here, and a missing attribute yields an empty string.
                sku = getString(R.styleable.AccelerateView_sku) ?: ""
            }finally {
                recycle()
            }
        }
    }
}
