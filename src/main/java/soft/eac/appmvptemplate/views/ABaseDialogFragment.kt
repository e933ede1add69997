/*
 * Base Moxy dialog fragment whose content view comes either from a layout resource id or from a
 * ViewBinding class inflated reflectively. Subclasses pick the source by which constructor they
 * call. onCreate runs inject before the superclass. onDismiss and onCancel notify an optional hide
 * listener. Helpers cover visibility, cancelability and showing a single toast at a time.
 */
package soft.eac.appmvptemplate.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import java.util.Objects

import moxy.MvpAppCompatDialogFragment

@Suppress("UNCHECKED_CAST")
abstract class ABaseDialogFragment : MvpAppCompatDialogFragment {
    interface IOnHideListener {
        fun onHide(fragment: ABaseDialogFragment)
    }

    /**
     * Set only when the binding-class constructor was used and onCreateView has run.
     */
    private var bindingInstance: ViewBinding? = null
    private val layoutId: Int
    private val viewBindingClass: Class<*>?
    private var toast: Toast? = null
    var onHideListener: IOnHideListener? = null

    constructor(layoutId: Int) {
        this.layoutId = layoutId
        viewBindingClass = null
    }

    constructor() {
        layoutId = 0
        viewBindingClass = null
    }

    constructor(viewBinding: Class<*>) {
        layoutId = 0
        viewBindingClass = viewBinding
    }

    open fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects first, so subclass dependencies already exist when the superclass onCreate runs.
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        if (viewBindingClass != null) {
            // Calls the generated static inflate(LayoutInflater, ViewGroup, boolean) of the binding class
            val result = viewBindingClass.getDeclaredMethod("inflate", LayoutInflater::class.java,
                ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, container, false)
            // A null result from invoke throws here instead of failing later in the cast.
            val binding = Objects.requireNonNull(result) as ViewBinding
            bindingInstance = binding
            return binding.root
        }

        // Used when no binding class was given.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onHideListener?.onHide(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onHideListener?.onHide(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Once state is saved, the fragment commit is skipped, and the dialog is silently not
        // shown.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    fun visible(view: View?, state: Boolean) {
        view?.run {
            visibility = if (state) View.VISIBLE else View.GONE
        }
    }

    fun <T : ViewBinding> getViewBinding(): T {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result. Without
        // a binding it throws.
        return (bindingInstance as? T) ?: throw IllegalStateException("Need call constructor with define viewBinding type")
    }

    /**
     * Returns this so the call can be chained before show.
     */
    fun cancelable(value: Boolean): ABaseDialogFragment {
        isCancelable = value
        return this
    }

    fun toast(messageId: Int) {
        // Without an attached context, the message is dropped.
        context?.getString(messageId)?.let {
            toast(it)
        }
    }

    fun toast(messageId: Int, vararg args: Any?) {
        context?.getString(messageId, *args)?.let {
            toast(it)
        }
    }

    /**
     * Cancels any toast still on screen, so only the newest message is shown.
     */
    @Synchronized
    fun toast(message: String) {
        context?.run {
            toast?.cancel()
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply {
                show()
            }
        }
    }

    fun getLayoutId() = layoutId
}
