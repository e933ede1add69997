/*
 * Detail card for a Biography. bind stores the biography and two callbacks, fills the icon and
 * text fields, and shows a conditions block taken from the engine's "Ventures-Conditions" list at
 * conditionIndex. The action button forwards the stored biography to onSelect, and the
 * other-options text calls onClose. Because these fields are nullable, clicks before bind do
 * nothing.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.app.App
import soft.eac.startup.data.Biography
import soft.eac.startup.databinding.ViewVentureDetailBinding

class VentureDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView<ViewVentureDetailBinding>(
    ViewVentureDetailBinding::class.java, context, attrs, defStyleAttr
) {

    private val binding by lazy { viewBinding }

    private var biography: Biography? = null
    private var onSelect: ((Biography) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    init {
        binding.btnAction.setOnClickListener {
            biography?.let { onSelect?.invoke(it) }
        }
        binding.tvOtherOptions.setOnClickListener {
            onClose?.invoke()
        }
    }

    fun bind(biography: Biography, conditionIndex: Int, onSelect: (Biography) -> Unit, onClose: () -> Unit) {
        this.biography = biography
        this.onSelect = onSelect
        this.onClose = onClose

        // The icon is replaced only when getPicture returns a drawable; otherwise the previous
        // image stays.
        biography.getPicture(context)?.let { binding.ivIcon.setImageDrawable(it) }

        binding.tvName.text = biography.title
        binding.tvAssets.text = biography.assets
        binding.tvFounded.text = biography.founded
        binding.tvHistory.text = biography.history
        binding.tvAllocations.text = biography.allocations

        // getOrNull yields null for an index outside the list, so index 5 in a three-item list
        // hides the block. The block is also hidden when the entry's about is null or empty. Every
        // path sets visibility explicitly, so a rebound view does not keep the previous state.
        App.gameEngine.getBiographies("Ventures-Conditions").getOrNull(conditionIndex)?.let {
            if (!it.about.isNullOrEmpty()) {
                binding.llConditions.visible(true)
                binding.tvConditions.text = it.about
            } else {
                binding.llConditions.visible(false)
            }
        } ?: run {
            binding.llConditions.visible(false)
        }
    }
}
