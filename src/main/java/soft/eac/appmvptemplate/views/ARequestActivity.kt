package soft.eac.appmvptemplate.views

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.viewbinding.ViewBinding

import soft.eac.appmvptemplate.common.IOnActivityResultListener
import soft.eac.appmvptemplate.common.IOnBackPressedListener
import soft.eac.appmvptemplate.common.IOnBackPressedProvider
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IPermissionAndResultProvider

/**
 * An abstract class to handle actions on the [Activity] starts like to requesting permissions and
 * subscription to an Activity result and do the jobs
 * The concept of this class is DUTY or AXON. An Axon refers to the long, usually thin, fiber that
 * connects with other nerve cells. The axon's function is to transmit information or impulses or
 * signals to another cell of the nervous system. You can imagine [Activity] class as a nervous
 * system and all starting actions or taking actions from it as an Axon.
 * @see ABaseActivity
 */
@Suppress("UNUSED")
abstract class ARequestActivity<B : ViewBinding> : ABaseActivity<B>, IPermissionAndResultProvider,
    IOnBackPressedProvider {

    @JvmOverloads
    constructor(layoutId: Int = 0, containerId: Int = 0) : super(layoutId, containerId)
    @JvmOverloads
    constructor(viewBinding: Class<*>, containerId: Int = 0) : super(viewBinding, containerId)

    private val resultListeners = mutableListOf<IOnActivityResultListener>()
    private val permissionListeners = mutableListOf<IOnRequestPermissionsResultListener>()
    private val backPressedListeners = mutableListOf<IOnBackPressedListener>()
    /**
     * Lazy, so the handler is created only when a permission request is answered locally.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) } // the handler for mimicking the async permission check


    /**
     * A function to run an intent and subscribe to the Activity-result system.
     * @param intent An intent to start the given activity.
     * @param requestCode The requesting code to recognize the specific starting action.
     * @return the given action started well or not.
     */
    override fun runActivityForResult(intent: Intent, requestCode: Int): Boolean {
        // Any Throwable from startActivityForResult, such as no activity matching the intent, is
        // reported as false instead of crashing the caller.
        try {
            startActivityForResult(intent, requestCode)
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    override fun addListener(l: IOnActivityResultListener): Boolean {
        synchronized(resultListeners) {
            // Duplicates are rejected, so each listener is notified at most once per event.
            return if (!resultListeners.contains(l)) resultListeners.add(l) else false
        }
    }

    override fun removeListener(l: IOnActivityResultListener): Boolean {
        synchronized(resultListeners) { return resultListeners.remove(l) }
    }

    override fun clearOnActivityResultListeners() {
        synchronized(resultListeners) { resultListeners.clear() }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        synchronized(resultListeners) {
            // A copy is walked, as a listener may remove itself or add others while it runs.
            val iterator = ArrayList(resultListeners).iterator()
            while (iterator.hasNext()) {
                // Only the first listener that returns true handles the result. It is removed as a
                // one-shot subscriber, later listeners are not called, and super is skipped.
                // Listeners that return false stay subscribed.
                val listener = iterator.next()
                if (listener.onActivityResult(requestCode, resultCode, data)) {
                    resultListeners.remove(listener)
                    return // listener consumed the result
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getOnActivityResultListeners(): List<IOnActivityResultListener> {
        // Callers get a copy, so changing it does not affect dispatch.
        synchronized(resultListeners) { return ArrayList(resultListeners) }
    }


    /**
     * A function to run request permissions and does the job
     * @param permissions The desired permissions.
     * @param requestCode The requesting code to recognize the specific starting action.
     * @return The request well started or not.
     */
    override fun runRequestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        // Below Android M permissions are granted at install time, so the request is answered
        // locally. From M on, the dialog is skipped only when every permission is already granted,
        // meaning a ratio of exactly 1f.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check for permissions
            if (checkPermissions(permissions) == 1f) {
                onPermissions(permissions, requestCode)
                // Returns false when no system dialog was shown because the result is produced
                // locally, not because the request failed.
                return false
            }
            requestPermissions(permissions, requestCode)
            return true
        } else onPermissions(permissions, requestCode)
        return false
    }

    private fun onPermissions(permissions: Array<String>, requestCode: Int) {
        // Posting to the main looper delivers the result after this call has returned, the same
        // order a real permission callback would take, so callers see no difference; every
        // permission is reported as granted.
        handler.post {
            onRequestPermissionsResult(
                requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            )
        }
    }

    /**
     * Check for permissions
     * @param permissions The desired permissions.
     * @return Accepted permissions to the all given permissions inputs list length ratio.
     */
    override fun checkPermissions(permissions: Array<String>): Float {
        // An empty array yields 0f rather than 1f, so runRequestPermissions still calls
        // requestPermissions for it.
        if (permissions.isEmpty()) return 0f
        // The ratio is granted over total, for example 2 granted out of 3 gives 0.6666667f.
        var result = 0f
        for (desiredPermission in permissions)
            if (checkCallingOrSelfPermission(desiredPermission) == PackageManager.PERMISSION_GRANTED)
                result++
        return result / permissions.size
    }

    /**
     * Check for permissions
     * @param grantResults The grant results of the desired permissions.
     * @return Accepted permissions to the all given permissions inputs list length ratio.
     */
    override fun checkPermissions(grantResults: IntArray): Float {
        if (grantResults.isEmpty()) return 0f
        // Same ratio as above, counted from grant results instead of permission names.
        var result = 0f
        grantResults.forEach { grantResult ->
            if (grantResult == PackageManager.PERMISSION_GRANTED)
                result++
        }
        return result / grantResults.size
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        synchronized(permissionListeners) {
            val iterator = ArrayList(permissionListeners).iterator()
            while (iterator.hasNext()) {
                // Same rule as activity results: the consuming listener is removed and dispatch
                // stops before super.
                val listener = iterator.next()
                if (listener.onRequestPermissionsResult(
                        requestCode, permissions, grantResults
                    )
                ) {
                    permissionListeners.remove(listener)
                    return // the listener consumed!
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun addListener(l: IOnRequestPermissionsResultListener): Boolean {
        synchronized(permissionListeners) {
            return if (!permissionListeners.contains(l)) l.let(permissionListeners::add) else false
        }
    }

    override fun removeListener(l: IOnRequestPermissionsResultListener): Boolean {
        synchronized(permissionListeners) { return permissionListeners.remove(l) }
    }

    override fun clearOnRequestPermissionsResultListeners() {
        synchronized(permissionListeners) { permissionListeners.clear() }
    }

    override fun getOnRequestPermissionsResultListeners(): List<IOnRequestPermissionsResultListener> =
        ArrayList(permissionListeners)


    /**
     * A function to add a back-pressed listener.
     * @param l A listener to add.
     * @return The listener added correctly.
     * @see IOnBackPressedListener
     * @see IOnBackPressedProvider
     */
    override fun addListener(l: IOnBackPressedListener): Boolean {
        synchronized(backPressedListeners) {
            return if (!backPressedListeners.contains(l)) backPressedListeners.add(
                l
            ) else false
        }
    }

    /**
     * A function to run to remove given back-pressed listener.
     * @param l A back-pressed listener to remove.
     * @return The listener removed correctly.
     * @see IOnBackPressedListener
     * @see IOnBackPressedProvider
     */
    override fun removeListener(l: IOnBackPressedListener): Boolean {
        synchronized(backPressedListeners) { return backPressedListeners.remove(l) }
    }

    /**
     * A function to run to clear back-pressed listeners.
     * In invoking this function, all back-pressed listeners will be removed
     * @see IOnBackPressedListener
     * @see IOnBackPressedProvider
     */
    override fun clearOnBackPressedListeners() {
        synchronized(backPressedListeners) { backPressedListeners.clear() }
    }

    override fun onBackPressed() {
        synchronized(backPressedListeners) {
            // A copy is walked, as a listener may remove itself while it runs.
            for (listener in ArrayList(backPressedListeners))
                // Unlike the result listeners, a listener that consumes back press stays
                // subscribed and will be asked again next time.
                if (listener.onBackPressed())
                    return // the listener consumed the event!
        }
        super.onBackPressed() // no subscriber consumed the event!
    }

    /**
     * A function to run to get a list of on_back-pressed listeners.
     * @return The on_back-pressed listeners.
     * @see IOnBackPressedListener
     * @see IOnBackPressedProvider
     */
    override fun getOnBackPressedListeners(): List<IOnBackPressedListener> =
        ArrayList(backPressedListeners)
}
