/*
 * A purchase row bound to one Link. bind stores the link and its callback, shows the logotype or,
 * when there is none, the interface image, and labels the button with the formatted price. A
 * button tap passes the stored link to the callback, so bind must run before any tap or the
 * lateinit fields throw.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.common.Utils
import soft.eac.startup.common.toMoney
import soft.eac.startup.data.Link
import soft.eac.startup.databinding.ViewBuyItemBinding

class BuyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewBuyItemBinding>(
    ViewBuyItemBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {

    private val binding: ViewBuyItemBinding get() = getViewBinding()

    private lateinit var link: Link
    private lateinit var onSelect: ((Link) -> Unit)

    init {
        binding.btnAction.setOnClickListener {
            onSelect.invoke(link)
        }
    }

    fun bind(link: Link, onSelect: (Link) -> Unit) {
        this.link = link
        this.onSelect = onSelect
        (link.getLogotype(context) ?: link.getInterface(context))?.let {
            binding.ivImages.setImageDrawable(it)
        }
        binding.btnAction.text =
            "Buy for ${Utils.money2text(link.price.toMoney())}"
    }

}
