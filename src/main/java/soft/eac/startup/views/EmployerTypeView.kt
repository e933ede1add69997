/*
 * A tab-like selector tile configured from XML with a tag string, a title, an icon and an initial
 * selected state. setActive cross-fades two stacked backgrounds: when active, the selected one is
 * fully shown and the plain one hidden, and the reverse otherwise.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.databinding.ViewEmployerTypeBinding

class EmployerTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewEmployerTypeBinding>(
    ViewEmployerTypeBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {

    private val binding: ViewEmployerTypeBinding by lazy { getViewBinding() }

    /**
     * Set once from employeeTag, falling back to an empty string when the attribute is absent.
     */
    val tag: String

    private var isActive: Boolean = false

    init {
        val t = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.EmployerTypeView,
            defStyleAttr,
            0
        )
        try {
            tag = t.getString(R.styleable.EmployerTypeView_employeeTag) ?: ""
            binding.tvTitle.text = t.getString(R.styleable.EmployerTypeView_title)
            t.getDrawable(R.styleable.EmployerTypeView_icon)?.let {
                binding.ivIcon.setImageDrawable(it)
            }
            // This runs during construction, before the view is attached, so the alphas are set
            // directly without any animation.
            setActive(
                state = t.getBoolean(R.styleable.EmployerTypeView_selectedGM, false)
            )
        } finally {
            t.recycle()
        }
    }

    fun setActive(state: Boolean) {
        this.isActive = state

        val bgAlpha = if (!state) 1f else 0f
        val sbgAlpha = if (state) 1f else 0f

        // Skipping the update when the alpha already matches avoids starting an animation that has
        // nothing to change.
        if (bgAlpha != binding.flBackground.alpha) {
            // A detached view takes the value at once, while an attached one animates; for
            // example, activating fades flBackground from 1 to 0.
            if (!this@EmployerTypeView.isAttachedToWindow)
                binding.flBackground.alpha = bgAlpha
            else
                binding.flBackground.animate().alpha(bgAlpha).start()
        }

        if (sbgAlpha != binding.flBackgroundSelected.alpha) {
            if (!this@EmployerTypeView.isAttachedToWindow)
                binding.flBackgroundSelected.alpha = sbgAlpha
            else
                binding.flBackgroundSelected.animate().alpha(sbgAlpha).start()
        }
    }

}
