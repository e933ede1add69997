/*
 * Shows the subscriber count from App.gameEngine. The listener is registered while the view is
 * attached to a window, and the same instance is removed on detach.
 */
package soft.eac.startup.views

import android.content.Context
import android.util.AttributeSet
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.app.App
import soft.eac.startup.databinding.ViewGameSubscribersBinding

class GameSubscribersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ABaseView<ViewGameSubscribersBinding>(
    ViewGameSubscribersBinding::class.java,
    context,
    attrs,
    defStyleAttr
) {
    private val binding: ViewGameSubscribersBinding
        get() = viewBinding

    /**
     * Unlike the balance view, this callback does not post, so the text is set on whichever thread
     * invokes it.
     */
    private val onChange: (Int) -> Unit = {
        setSubscribers(it)
    }

    private fun setSubscribers(subscribers: Int) {
        binding.tvSubscribers.text = subscribers.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This is skipped in the layout editor, where the engine is not used.
        if (!isInEditMode) {
            App.gameEngine.addOnChangeSubscribes(onChange)
        }
    }

    override fun onDetachedFromWindow() {
        App.gameEngine.removeOnChangeSubscribes(onChange)
        super.onDetachedFromWindow()
    }
}
