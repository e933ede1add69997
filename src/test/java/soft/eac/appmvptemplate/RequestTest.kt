package soft.eac.appmvptemplate

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.common.IOnActivityResultListener
import soft.eac.appmvptemplate.common.IOnBackPressedListener
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener

/** Permissions and activity results reach the listeners a screen subscribes through its activity. */
@RunWith(RobolectricTestRunner::class)
class RequestTest {

    @Test
    fun resultsPermissionsAndBackPressReachListeners() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val page = PageFragment()
        host.replace(page)
        idle()

        // Activity result: the first listener that takes it consumes it and is dropped; the others stay.
        val seen = mutableListOf<String>()
        val other = IOnActivityResultListener { code, _, _ -> seen += "other $code"; false }
        val mine = IOnActivityResultListener { code, result, data ->
            if (code != 7) false else { seen += "mine $result ${data?.action}"; true }
        }
        val after = IOnActivityResultListener { _, _, _ -> seen += "after"; true }
        assertTrue(page.addListener(other))
        assertTrue(page.addListener(mine))
        assertFalse(page.addListener(mine))
        assertTrue(page.addListener(after))
        assertTrue(page.runActivityForResult(Intent("soft.eac.PICK"), 7))
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, request.requestCode)
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent("done"))
        assertEquals(listOf("other 7", "mine -1 done"), seen)
        assertEquals(listOf(other, after), page.onActivityResultListeners)

        // Permissions already granted are answered without a dialog, after the call returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        val grants = mutableListOf<IntArray>()
        val listener = IOnRequestPermissionsResultListener { code, _, results -> grants += results; code == 5 || code == 6 }
        page.addListener(listener)
        assertFalse(page.runRequestPermissions(arrayOf(CAMERA), 5))
        assertTrue(grants.isEmpty())
        idle()
        assertArrayEquals(intArrayOf(PERMISSION_GRANTED), grants.single())
        assertTrue(page.onRequestPermissionsResultListeners.isEmpty())

        // Otherwise the system asks, and its answer reaches the listener; ratios count the granted ones.
        page.addListener(listener)
        assertTrue(page.runRequestPermissions(arrayOf(CAMERA, CALL_PHONE), 6))
        assertEquals(6, shadowOf(host).lastRequestedPermission.requestCode)
        assertEquals(0.5f, page.checkPermissions(arrayOf(CAMERA, CALL_PHONE)))
        host.onRequestPermissionsResult(6, arrayOf(CAMERA, CALL_PHONE), intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(0.5f, page.checkPermissions(grants.last()))
        assertEquals(0f, page.checkPermissions(arrayOf<String>()))

        // Back press: a consuming listener keeps it and stays subscribed; then the screens and the activity get it.
        var presses = 0
        page.addListener(IOnBackPressedListener { ++presses < 3 })
        host.onBackPressed()
        host.onBackPressed()
        assertFalse(host.isFinishing)
        // A listener may drop itself while it passes the press on.
        page.addListener(object : IOnBackPressedListener {
            override fun onBackPressed(): Boolean = !page.removeListener(this)
        })
        host.onBackPressed()
        assertEquals(3, presses)
        assertEquals(1, page.onBackPressedListeners.size)
        assertTrue(host.isFinishing)
    }
}
