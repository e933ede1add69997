/*
 * A base fragment for Moxy MVP screens that builds its view from a layout id or, by reflection,
 * from a ViewBinding class, and exposes the typed binding. With a nonzero container id, add and
 * replace run on the child fragment manager into that container. Otherwise they go to the host's
 * IBaseActivity, or to a no-op stub when the host is not an ABaseActivity. onBackPressed pops the
 * child back stack and hides the container once it empties. Listener, permission and result calls
 * are forwarded to an ARequestActivity host, or answered with false, 0f or empty lists.
 */
package soft.eac.appmvptemplate.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import moxy.MvpAppCompatFragment

import soft.eac.appmvptemplate.common.IOnActivityResultListener
import soft.eac.appmvptemplate.common.IOnBackPressedListener
import soft.eac.appmvptemplate.common.IOnBackPressedProvider
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IPermissionAndResultProvider

open class ABaseFragment<B : ViewBinding> : MvpAppCompatFragment, IPermissionAndResultProvider, IOnBackPressedProvider, IOnBackPressedListener {

    companion object {
        /**
         * Used when the host is not an ABaseActivity, including when the fragment is detached;
         * each navigation method returns false and each UI method does nothing.
         */
        private val stubBaseActivity = object : IBaseActivity {
            override fun toast(messageId: Int) {
            }

            override fun toast(messageId: Int, vararg args: Any?) {
            }

            override fun toast(message: String) {
            }

            override fun showActionBar(state: Boolean) {
            }

            override fun showBackArrow(state: Boolean) {
            }

            override fun setToolbarTitle(titleId: Int) {
            }

            override fun setToolbarTitle(title: String) {
            }

            override fun add(fragment: Fragment): Boolean {
                return false
            }

            override fun add(fragment: Fragment, tag: String?): Boolean {
                return false
            }

            override fun add(fragment: Fragment, tag: String?, animation: ABaseActivity.Animation?): Boolean {
                return false
            }

            override fun add(fragment: Fragment, backStack: Boolean): Boolean {
                return false
            }

            override fun add(fragment: Fragment, backStack: Boolean, tag: String?): Boolean {
                return false
            }

            override fun add(fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean {
                return false
            }

            override fun add(fragment: Fragment, backStack: Boolean, tag: String?, animation: ABaseActivity.Animation?): Boolean {
                return false
            }

            override fun replace(fragment: Fragment): Boolean {
                return false
            }

            override fun replace(fragment: Fragment, tag: String?): Boolean {
                return false
            }

            override fun replace(fragment: Fragment, tag: String?, animation: ABaseActivity.Animation?): Boolean {
                return false
            }

            override fun replace(fragment: Fragment, backStack: Boolean): Boolean {
                return false
            }

            override fun replace(fragment: Fragment, backStack: Boolean, tag: String?): Boolean {
                return false
            }

            override fun replace(fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean {
                return false
            }

            override fun replace(fragment: Fragment, backStack: Boolean, tag: String?, animation: ABaseActivity.Animation?): Boolean {
                return false
            }
        }
    }

    /**
     * Layout inflated in onCreateView when no binding class was given; 0 when the binding
     * constructor is used.
     */
    @LayoutRes
    val layoutId: Int

    /**
     * View id inside this fragment that hosts child fragments; 0 sends add and replace to the
     * activity, and onBackPressed then never hides anything.
     */
    @IdRes
    val containerId: Int

    /**
     * Last toast shown, kept so the next message can cancel it.
     */
    private var toast: Toast? = null
    /**
     * Non-null only when the binding constructor is used, and it selects the reflective path in
     * onCreateView.
     */
    private val viewBindingClass: Class<*>?
    private var bindingInstance: ViewBinding? = null

    /**
     * The binding inflated in onCreateView by the binding constructor, as this fragment's binding
     * type.
     */
    val viewBinding: B
        /**
         * The JVM getter is renamed because getViewBinding below erases to the same signature.
         * Reading this throws IllegalStateException before onCreateView, or always when the layout
         * constructor was used.
         */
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
     * Resolved on every access, so it follows the current host and falls back to the stub while
     * activity is null.
     */
    protected val baseActivity: IBaseActivity
        get() = if (activity is ABaseActivity<*>) activity as ABaseActivity<*> else stubBaseActivity

    /**
     * Does nothing when the fragment has no context.
     */
    fun toast(@StringRes messageId: Int) {
        context?.getString(messageId)?.apply { toast(this) }
    }

    fun toast(@StringRes messageId: Int, vararg args: Any?) {
        context?.getString(messageId, *args)?.apply { toast(this) }
    }

    /**
     * Synchronized so that concurrent calls cannot both cancel and replace the same field. Showing
     * "A" then "B" cancels A's toast first, so only the latest message stays visible. With no
     * context nothing is shown and the previous toast is left alone.
     */
    @Synchronized
    fun toast(message: String) {
        context?.apply {
            toast?.apply {
                toast = null
                cancel()
            }
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
            toast!!.show()
        }
    }

    /**
     * The cast to T is unchecked and erased, so a wrong T fails only where the caller uses the
     * result.
     */
    fun <T : ViewBinding> getViewBinding() : T = if (bindingInstance != null) bindingInstance as T else throw IllegalStateException("Need call constructor with define viewBinding type")

    /**
     * Runs before super.onCreate, so anything an override sets up is in place before the
     * superclass's onCreate runs.
     */
    open fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding class given: inflate through its static inflate(LayoutInflater, ViewGroup, boolean)
        viewBindingClass?.run {
            // Uses the fragment's layoutInflater property rather than the inflater argument.
            // attachToParent is false because the fragment manager attaches the returned view
            // itself.
            bindingInstance = getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, layoutInflater, container, false) as ViewBinding
            bindingInstance?.root?.let { return it }
        }
        // Reached only when no binding class was given, in which case bindingInstance stays null.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the host toolbar to no back arrow, hidden action bar and empty title. Subclasses
        // opt out through isInitToolbarDefault, or change the toolbar after calling
        // super.onViewCreated.
        if (isInitToolbarDefault()) baseActivity.apply {
            showBackArrow(false)
            showActionBar(false)
            setToolbarTitle("")
        }
    }

    open protected fun isInitToolbarDefault() : Boolean {
        return true
    }

    /**
     * The count is read before popping because popBackStack is asynchronous, and the decrement
     * tracks the entries that will remain. With one entry it pops, the count reaches 0, the
     * container is hidden, and it returns true. With two entries it pops one and the container
     * stays visible. With none it returns false so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        var childCount : Int = childFragmentManager.backStackEntryCount
        return if (childCount > 0) {
            childFragmentManager.popBackStack()
            childCount--
            if (childCount == 0) if (containerId != 0) visible(view?.findViewById(containerId), false)
            true
        } else false
    }

    @JvmOverloads
    fun add(fragment: Fragment, backStack: Boolean = false, tag: String? = null, animation: ABaseActivity.Animation? = null) {
        // With no container the activity performs the navigation, and its Boolean result is
        // discarded.
        if (containerId == 0) baseActivity.add(fragment, backStack, tag, animation) else {
            // Shows the container again, since onBackPressed may have hidden it.
            visible(view?.findViewById(containerId), true)
            // Without back stack, every existing child entry is popped first, so the new fragment
            // starts a fresh stack; a count of 3 queues three pops ahead of this commit.
            if (!backStack) for (i in 0 until childFragmentManager.backStackEntryCount) childFragmentManager.popBackStack()
            childFragmentManager.beginTransaction().apply {
                // Set before the operation: a transaction gives its animations only to operations
                // added after them.
                animation?.let { ABaseActivity.applyAnimation(this, it) }
                add(containerId, fragment, tag)
                // The entry name is the class's toString, so entries for fragments of the same
                // class share a name.
                if (backStack) addToBackStack(fragment.javaClass.toString())
            }.commit()
        }
    }

    @JvmOverloads
    fun replace(fragment: Fragment, backStack: Boolean = false, tag: String? = null, animation: ABaseActivity.Animation? = null) {
        // Same flow as add, but the transaction replaces whatever fragments the container holds.
        if (containerId == 0) baseActivity.replace(fragment, backStack, tag, animation) else {
            visible(view?.findViewById(containerId), true)
            if (!backStack) for (i in 0 until childFragmentManager.backStackEntryCount) childFragmentManager.popBackStack()
            childFragmentManager.beginTransaction().apply {
                animation?.let { ABaseActivity.applyAnimation(this, it) }
                replace(containerId, fragment, tag)
                if (backStack) addToBackStack(fragment.javaClass.toString())
            }.commit()
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden container takes no layout space; a null view is
     * ignored.
     */
    fun visible(view: View?, state: Boolean) {
        view?.visibility = if (state) View.VISIBLE else View.GONE
    }

    /**
     * Each listener method forwards to the host only when it is an ARequestActivity and otherwise
     * returns false without registering anything.
     */
    override fun addListener(l: IOnActivityResultListener): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).addListener(l)
    }

    override fun addListener(l: IOnBackPressedListener): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).addListener(l)
    }

    override fun addListener(l: IOnRequestPermissionsResultListener): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).addListener(l)
    }

    /**
     * Both checkPermissions overloads pass the host's Float through unchanged and return 0f when
     * the host is not an ARequestActivity.
     */
    override fun checkPermissions(permissions: Array<String>): Float {
        return if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).checkPermissions(permissions) else 0f
    }

    override fun checkPermissions(grantResults: IntArray): Float {
        return if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).checkPermissions(grantResults) else 0f
    }

    /**
     * The clear methods do nothing when the host is not an ARequestActivity.
     */
    override fun clearOnActivityResultListeners() {
        if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).clearOnActivityResultListeners()
    }

    override fun clearOnBackPressedListeners() {
        if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).clearOnBackPressedListeners()
    }

    override fun clearOnRequestPermissionsResultListeners() {
        if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).clearOnRequestPermissionsResultListeners()
    }

    /**
     * Returns the host's own list, or an empty list when the host is not an ARequestActivity.
     */
    override fun getOnActivityResultListeners(): List<IOnActivityResultListener?> {
        return if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).onActivityResultListeners else emptyList()
    }

    override fun getOnBackPressedListeners(): List<IOnBackPressedListener?> {
        return if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).onBackPressedListeners else emptyList()
    }

    override fun getOnRequestPermissionsResultListeners(): List<IOnRequestPermissionsResultListener?> {
        return if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).onRequestPermissionsResultListeners else emptyList()
    }

    override fun removeListener(l: IOnActivityResultListener): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).removeListener(l)
    }

    override fun removeListener(l: IOnBackPressedListener): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).removeListener(l)
    }

    override fun removeListener(l: IOnRequestPermissionsResultListener): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).removeListener(l)
    }

    /**
     * Returns false when the host is not an ARequestActivity, so callers learn that nothing was
     * launched.
     */
    override fun runActivityForResult(intent: Intent, requestCode: Int): Boolean {
        return if (activity is ARequestActivity<*>) (activity as ARequestActivity<*>).runActivityForResult(intent, requestCode) else false
    }

    override fun runRequestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        return activity is ARequestActivity<*> && (activity as ARequestActivity<*>).runRequestPermissions(permissions, requestCode)
    }
}
