/*
 * Shows a product's picture, title and subtitle, with an action button that passes that product to
 * the callback given to bind.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.data.Product
import soft.eac.startup.databinding.ViewLearnMoreUnitBinding

class LearnMoreUnitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewLearnMoreUnitBinding>(
    ViewLearnMoreUnitBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {
    fun bind(product: Product, onAction: (Product) -> Unit) {
        viewBinding.apply {
            // A null picture leaves the previous drawable in place.
            product.getPicture(context)?.let {
                ivImage.setImageDrawable(it)
            }
            tvTitle.text = product.name
            tvSubTitle.text = product.subtitle

            // Each bind replaces the listener, so a reused view reports only its latest product.
            btnAction.setOnClickListener {
                onAction.invoke(product)
            }
        }
    }
}
