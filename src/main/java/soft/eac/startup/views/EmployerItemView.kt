/*
 * A compact list row for one Biography. bind fills in the picture, name, position on a background
 * coloured by level, age, salary and experience, and stores a callback that receives the biography
 * when the button is tapped. A hired biography gets a disabled button labelled Hired; any other
 * keeps it enabled as Learn more.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.data.Biography
import soft.eac.startup.databinding.ViewEmployerItemBinding

class EmployerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewEmployerItemBinding>(
    ViewEmployerItemBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {

    private val binding: ViewEmployerItemBinding by lazy { getViewBinding() }

    private var biography: Biography? = null
    private var onMore: ((Biography) -> Unit)? = null

    init {
        // A tap before bind finds no biography and does nothing.
        binding.btnAction.setOnClickListener {
            biography?.let {
                onMore?.invoke(it)
            }
        }
    }

    fun bind(biography: Biography, onMore: (Biography) -> Unit) {
        this.biography = biography
        this.onMore = onMore

        biography.getPicture(context)?.let(binding.ivIcon::setImageDrawable)
        binding.tvName.text = biography.name

        binding.tvQualification.text = biography.position
        binding.tvQualification.setBackgroundResource(
            when (biography.qualification) {
                1 -> R.drawable.level_middle_bg
                2 -> R.drawable.level_high_bg
                else -> R.drawable.level_low_bg
            }
        )

        binding.tvYearsOld.text = biography.age
        binding.tvSalary.text = biography.salary
        binding.tvExperience.text = biography.experience

        // isHired is read once, so the enabled state and the label cannot disagree.
        val isHired = biography.isHired()
        binding.btnAction.isEnabled = !isHired
        binding.btnAction.text = if (isHired) "Hired" else "Learn more"
    }

}
