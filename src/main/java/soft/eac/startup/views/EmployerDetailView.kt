/*
 * A detail card for one Biography, filled in one of two modes. bindEmployee shows qualification
 * and languages and disables the action once the person is hired. bindInvestor hides those
 * sections and shows conditions looked up from the game engine. Both modes store the biography and
 * two callbacks, and the click listeners set up in init read them only at tap time, so a tap
 * before any bind does nothing.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.data.Biography
import soft.eac.startup.databinding.ViewEmployerDetailBinding

class EmployerDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewEmployerDetailBinding>(
    ViewEmployerDetailBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {

    private val binding: ViewEmployerDetailBinding by lazy { getViewBinding() }

    private var biography: Biography? = null
    private var onAction: ((Biography) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    init {
        binding.btnAction.setOnClickListener {
            biography?.let {
                onAction?.invoke(it)
            }
        }

        binding.tvOtherOptions.setOnClickListener {
            onClose?.invoke()
        }
    }

    fun bindEmployee(biography: Biography, onHire: (Biography) -> Unit, onClose: () -> Unit) {
        this.biography = biography
        this.onAction = onHire
        this.onClose = onClose

        biography.getPicture(context)?.let(binding.ivIcon::setImageDrawable)
        binding.tvName.text = biography.name
        binding.tvYearsOld.text = "${biography.birthdate} (${biography.age})"
        binding.tvBiography.text = biography.biography

        binding.tvQualification.text = biography.position
        binding.tvQualification.setBackgroundResource(
            when (biography.qualification) {
                1 -> R.drawable.level_middle_bg
                2 -> R.drawable.level_high_bg
                else -> R.drawable.level_low_bg
            }
        )

        // The language row is shown only when language has text, but tvLanguages is assigned
        // either way.
        binding.llLanguage.visible(!biography.language.isNullOrEmpty())
        binding.tvLanguages.text = biography.language

        binding.tvSalary.text = biography.salary
        binding.tvExperience.text = biography.experience

        // A hired biography disables the button, so the hire callback cannot fire again from this
        // card.
        with(biography.isHired()) {
            binding.btnAction.isEnabled = !this
        }
    }

    fun bindInvestor(
        biography: Biography,
        conditionIndex: Int,
        onSelect: (Biography) -> Unit,
        onClose: () -> Unit
    ) {
        this.biography = biography
        this.onAction = onSelect
        this.onClose = onClose

        biography.getPicture(context)?.let(binding.ivIcon::setImageDrawable)
        binding.tvName.text = biography.name
        binding.tvYearsOld.text = "${biography.birthdate} (${biography.age})"
        binding.tvBiography.text = biography.biography

        // Hiding these three sections is what sets this mode apart from bindEmployee;
        // btnAction.isEnabled keeps whatever value it had before.
        binding.tvQualification.visible(false)
        binding.llLanguage.visible(false)
        binding.llProperties.visible(false)
        // conditionIndex picks an entry from the Investors-Conditions list. getOrNull turns an
        // out-of-range index, such as 5 in a three-entry list, into null, which hides the
        // conditions row in the same way an empty about does.
        val cond = App.gameEngine.getBiographies("Investors-Conditions")
            .getOrNull(
                conditionIndex
            )
        if (cond != null && !cond.about.isNullOrEmpty())
            binding.llConditions.visible(true).also {
                binding.tvConditions.text = cond.about
            }
        else binding.llConditions.visible(false)
        binding.btnAction.text = "Select"
    }

}
