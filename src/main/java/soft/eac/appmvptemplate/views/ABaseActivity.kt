package soft.eac.appmvptemplate.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding

import moxy.MvpAppCompatActivity

import soft.eac.appmvptemplate.common.IOnBackPressedListener

/**
 * Activity that sets its content from either a binding class or a layout id, and shows fragments
 * in the container containerId.
 * @see IBaseActivity
 */
open class ABaseActivity<B : ViewBinding> : MvpAppCompatActivity, IBaseActivity {

    /**
     * The animations of a fragment transaction: enter and exit, and popEnter and popExit when it
     * is popped from the back stack.
     */
    class Animation @JvmOverloads constructor(
            @AnimRes val enter: Int,
            @AnimRes val exit: Int,
            @AnimRes val popEnter: Int = 0,
            @AnimRes val popExit: Int = 0)

    companion object {
        @JvmStatic
        fun applyAnimation(transaction: FragmentTransaction, animation: Animation) {
            transaction.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
        }
    }

    @LayoutRes
    val layoutId: Int

    @IdRes
    val containerId: Int

    private var toast: Toast? = null
    private val viewBindingClass: Class<*>?
    private var bindingInstance: ViewBinding? = null

    /**
     * The binding inflated in onCreate by the binding constructor, as this activity's binding type.
     */
    val viewBinding: B
        @JvmName("getTypedViewBinding") get() = getViewBinding()

    @JvmOverloads
    constructor(@LayoutRes layoutId: Int = 0, @IdRes containerId: Int = 0) {
        this.layoutId = layoutId
        this.containerId = containerId
        this.viewBindingClass = null
    }

    @JvmOverloads
    constructor(viewBinding: Class<*>, @IdRes containerId: Int = 0) {
        this.layoutId = 0
        this.containerId = containerId
        this.viewBindingClass = viewBinding
    }

    /**
     * Throws unless the binding constructor was used and onCreate has run; the cast to T is
     * unchecked.
     */
    fun <T : ViewBinding> getViewBinding() : T = if (bindingInstance != null) bindingInstance as T else throw IllegalStateException("Need call constructor with define viewBinding type")

    open fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // As in ABaseFragment, injection runs before the Moxy delegate creates presenters.
        inject()
        super.onCreate(savedInstanceState)
        // Inflate through the binding class's static inflate(LayoutInflater, ViewGroup, boolean)
        if (viewBindingClass != null) {
            bindingInstance = viewBindingClass.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, layoutInflater, null, false) as ViewBinding
            setContentView(bindingInstance!!.root)
        } else if (layoutId != 0) setContentView(layoutId)
    }

    override fun toast(@StringRes messageId: Int) {
        toast(getString(messageId))
    }

    override fun toast(@StringRes messageId: Int, vararg args: Any?) {
        toast(getString(messageId, *args))
    }

    /**
     * Cancels the toast this activity is showing, so only the latest message stays on screen.
     */
    @Synchronized
    override fun toast(message: String) {
        toast?.apply {
            toast = null
            cancel()
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
        toast!!.show()
    }

    // The toolbar calls do nothing when the activity has no support action bar.
    override fun showBackArrow(state: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(state)
    }

    override fun showActionBar(state: Boolean) {
        supportActionBar?.apply { if (state) show() else hide() }
    }

    override fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun setToolbarTitle(@StringRes titleId: Int) {
        supportActionBar?.setTitle(titleId)
    }

    /**
     * The back arrow shown by showBackArrow acts as a back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The fragment shown in containerId gets the press first, and consumes it by returning true.
     */
    override fun onBackPressed() {
        val fragment = if (containerId != 0) supportFragmentManager.findFragmentById(containerId) else null
        if (fragment is IOnBackPressedListener && fragment.onBackPressed()) return
        super.onBackPressed()
    }

    override fun add(fragment: Fragment) = add(fragment, false, null, null)

    override fun add(fragment: Fragment, tag: String?) = add(fragment, false, tag, null)

    override fun add(fragment: Fragment, tag: String?, animation: Animation?) = add(fragment, false, tag, animation)

    override fun add(fragment: Fragment, backStack: Boolean) = add(fragment, backStack, null, null)

    override fun add(fragment: Fragment, backStack: Boolean, animation: Animation?) = add(fragment, backStack, null, animation)

    override fun add(fragment: Fragment, backStack: Boolean, tag: String?) = add(fragment, backStack, tag, null)

    override fun add(fragment: Fragment, backStack: Boolean, tag: String?, animation: Animation?) =
            commitFragment(fragment, true, backStack, tag, animation)

    override fun replace(fragment: Fragment) = replace(fragment, false, null, null)

    override fun replace(fragment: Fragment, tag: String?) = replace(fragment, false, tag, null)

    override fun replace(fragment: Fragment, tag: String?, animation: Animation?) = replace(fragment, false, tag, animation)

    override fun replace(fragment: Fragment, backStack: Boolean) = replace(fragment, backStack, null, null)

    override fun replace(fragment: Fragment, backStack: Boolean, animation: Animation?) = replace(fragment, backStack, null, animation)

    override fun replace(fragment: Fragment, backStack: Boolean, tag: String?) = replace(fragment, backStack, tag, null)

    override fun replace(fragment: Fragment, backStack: Boolean, tag: String?, animation: Animation?) =
            commitFragment(fragment, false, backStack, tag, animation)

    /**
     * Refused without a container, or once the state is saved, when a transaction can no longer
     * be committed.
     */
    private fun commitFragment(fragment: Fragment, isAdd: Boolean, backStack: Boolean, tag: String?, animation: Animation?): Boolean {
        if (containerId == 0 || supportFragmentManager.isStateSaved) return false
        supportFragmentManager.apply {
            // As in ABaseFragment: without a back stack every queued entry is popped first, so the
            // new fragment starts a fresh history.
            if (!backStack) for (i in 0 until backStackEntryCount) popBackStack()
            beginTransaction().apply {
                // Set before the operation: a transaction gives its animations only to operations
                // added after them.
                animation?.let { applyAnimation(this, it) }
                if (isAdd) add(containerId, fragment, tag) else replace(containerId, fragment, tag)
                if (backStack) addToBackStack(fragment.javaClass.toString())
            }.commit()
        }
        return true
    }
}
