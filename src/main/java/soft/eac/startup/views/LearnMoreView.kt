/*
 * Shows a link's name and passes that link to the given callback when the action button is tapped.
 * Each bind replaces the previous listener, so a reused view reports only its latest link.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.data.Link
import soft.eac.startup.databinding.ViewLearnMoreBinding

class LearnMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewLearnMoreBinding>(
    ViewLearnMoreBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {
    fun bind(link: Link, onAction: (Link) -> Unit) {
        viewBinding.apply {
            tvTitle.text = link.name
            btnAction.setOnClickListener {
                onAction.invoke(link)
            }
        }
    }
}
