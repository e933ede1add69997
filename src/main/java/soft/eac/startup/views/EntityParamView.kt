/*
 * Shows one titled value in two text views, filled from XML attributes at inflation or later
 * through bind. title and value have no backing fields, so reading them returns the text currently
 * displayed.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.databinding.ViewEntityParamBinding

class EntityParamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewEntityParamBinding>(
    ViewEntityParamBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {
    private val binding: ViewEntityParamBinding
        get() = viewBinding

    init {
        // A missing attribute becomes an empty string.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.EntityParamView,
            defStyleAttr,
            0
        ).apply {
            try {
                title = getString(R.styleable.EntityParamView_title) ?: ""
                value = getString(R.styleable.EntityParamView_value) ?: ""
            }finally {
                // Recycling sits in finally, so the typed array is released even if reading an
                // attribute throws.
                recycle()
            }
        }
    }

    /**
     * Null arguments become empty strings, which clears the corresponding text.
     */
    fun bind(title: String?, value: String?) {
        this.title = title ?: ""
        this.value = value ?: ""
    }

    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) {
            // capitalize upper-cases only the first character. For example, "genre" is shown as
            // "Genre", and the getter then returns "Genre".
            binding.tvTitle.text = value.capitalize()
        }
    var value: String
        get() = binding.tvValue.text.toString()
        set(value) {
            binding.tvValue.text = value
        }
}
