/*
 * Gives a FrameLayout base whose content is inflated in the constructor. It inflates either a
 * layout resource or a generated ViewBinding class that it finds through reflection. Both
 * constructors call init, which inflates into this view and sets isInflated. It then calls inject,
 * unless the view is being drawn in edit mode. The typed binding is available only after the
 * binding constructor; toast and visible are small helpers for subclasses.
 */
package soft.eac.appmvptemplate.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

abstract class ABaseView<B: ViewBinding> :
        FrameLayout
{
    // Layout resource to inflate. It is 0 with the binding constructor, and 0 with the layout
    // constructor means nothing is inflated.
    val layoutId: Int
    // Becomes true once init has finished inflating.
    protected var isInflated = false
    private var toast: Toast? = null
    // Non-null only with the binding constructor; init uses it to choose reflection over
    // LayoutInflater.
    private val viewBindingClass: Class<*>?
    private var bindingInstance: ViewBinding? = null

    /**
     * The binding inflated by the binding constructor, as this view's binding type.
     */
    val viewBinding: B
        // JvmName keeps this getter from clashing on the JVM with the generic getViewBinding()
        // below, which has the same name and no parameters.
        @JvmName("getTypedViewBinding") get() = getViewBinding()

    // Unchecked cast: the caller picks T, and a type that does not match the inflated binding
    // fails with ClassCastException where the result is used.
    fun <T: ViewBinding> getViewBinding(): T {
        if (bindingInstance == null)
            throw IllegalStateException("Need call constructor with define viewBinding type")
        return bindingInstance as T
    }

    @JvmOverloads
    constructor(
            viewBinding: Class<*>,
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {

        this.viewBindingClass = viewBinding
        layoutId = 0

        init()
    }

    @JvmOverloads
    constructor(
            layoutId: Int,
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {

        this.layoutId = layoutId
        viewBindingClass = null

        init()
    }

    private fun init() {

        if (viewBindingClass != null) {
            // Inflate through the generated binding class's static inflate method
            val inflate = viewBindingClass.getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType)

            // The method is static, so the receiver is null; attachToParent true adds the
            // binding's root as a child of this FrameLayout.
            val binding = inflate.invoke(
                    null,
                    LayoutInflater.from(context),
                    this,
                    true)

            bindingInstance = binding as ViewBinding
        }

        else {
            // With layoutId 0 nothing is inflated and the view starts empty.
            if (layoutId != 0) {
                val inflater = LayoutInflater.from(context)
                if (inflater.inflate(layoutId, this) == null)
                    throw IllegalStateException("View undefined")
            }
        }

        isInflated = true

        // inject is skipped in the layout editor preview. It runs inside the constructor, before a
        // subclass's own property initializers.
        if (!isInEditMode)
            inject()
    }

    open fun inject() {}

    fun toast(@StringRes messageId: Int) {

        toast(context.getString(messageId))
    }

    fun toast(
            @StringRes messageId: Int,
            vararg args: Any?) {

        toast(context.getString(messageId, *args))
    }

    // Cancels any toast still showing, so only the newest message is visible; the lock is this
    // view.
    @Synchronized
    fun toast(message: String) {

        toast?.run {
            cancel()
            toast = null
        }

        toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        toast!!.show()
    }

    fun visible(
            view: View?,
            state: Boolean) {

        if (view != null)
            // GONE rather than INVISIBLE, so a hidden view takes no layout space; a null view is
            // ignored.
            view.visibility = if (state) View.VISIBLE else View.GONE
    }
}
