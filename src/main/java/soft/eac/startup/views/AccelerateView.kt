/*
 * A selectable tile that supplies game points, real points and a product identifier through
 * TopUpFragment.IAccelerateData, filled once from XML attributes when it is inflated. Setting
 * either points value reformats its text view with Utils.money2text. The selection state is kept
 * on rlContainer and also shows or hides the check icon.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import kotlin.properties.Delegates
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.common.Utils
import soft.eac.startup.databinding.ViewAccelerateBinding
import soft.eac.startup.frames.topup.TopUpFragment

class AccelerateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewAccelerateBinding>(
    ViewAccelerateBinding::class.java,
    context,
    attrs,
    defStyleAttr
), TopUpFragment.IAccelerateData {

    private val binding: ViewAccelerateBinding get() = getViewBinding()

    /**
     * The observable delegate pushes each new value into tvGamePoints, so the text always follows
     * the property. The private setter leaves init as the only writer.
     */
    override var gamePoints: Float by Delegates.observable(0f) { _, _, new ->
        binding.tvGamePoints.text = Utils.money2text(
            new
        )
    }
        private set

    override var realPoints: Float by Delegates.observable(0f) { _, _, new ->
        binding.tvRealPoints.text = Utils.money2text(
            new
        )
    }
        private set

    override val sku: String

    /**
     * Selection is read from and written to rlContainer instead of this view's own flag, so the
     * getter and the setter always agree.
     */
    override fun isSelected(): Boolean = binding.rlContainer.isSelected

    override fun setSelected(value: Boolean) {
        binding.rlContainer.isSelected = value
        binding.ivCheck.visible(value)
    }

    init {
        val t = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AccelerateView,
            defStyleAttr,
            0
        )
        try {
            t.getDrawable(R.styleable.AccelerateView_image)?.let {
                binding.ivImage.setImageDrawable(it)
            }
            gamePoints = t.getFloat(R.styleable.AccelerateView_gamePoints, 0f)
            realPoints = t.getFloat(R.styleable.AccelerateView_realPoints, 0f)
            isSelected = t.getBoolean(R.styleable.AccelerateView_activeProduct, false)
            // sku is a val, so it is assigned exactly once inside the try; a missing attribute
            // falls back to an empty string instead of null.
            sku = t.getString(R.styleable.AccelerateView_sku) ?: ""
        } finally {
            // recycle sits in finally, so the TypedArray is returned even when one of the reads
            // above throws.
            t.recycle()
        }
    }

}
