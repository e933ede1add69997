/*
 * Exercises the Tools helpers against a set-up activity that serves as context, permission-result
 * receiver and launcher. Each outcome is read back as a requested permission, a started intent or
 * an image view's drawable. Calling needs a permission round trip in order: ask, then deliver the
 * result to the host, and only a grant dials.
 */
package soft.eac.appmvptemplate

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.common.Tools
import soft.eac.startup.R

/** The Tools helpers — phone call, phone mask, word forms, URL / location, Glide image loading. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own freshly set-up
     * host.
     */
    private val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @Test
    fun phoneCallAsksPermissionThenDials() {
        // No permission is granted yet, so call returns true after asking for CALL_PHONE under the
        // given request code instead of dialing.
        assertTrue(Tools.call(host, "8 (912) 345-67-89", host, 42))
        assertEquals(42, shadowOf(host).lastRequestedPermission.requestCode)
        // Clears earlier intents so the next one read is the call started by the grant.
        shadowOf(host).clearNextStartedActivities()
        host.onRequestPermissionsResult(42, arrayOf(CALL_PHONE), intArrayOf(PERMISSION_GRANTED))
        val call = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The leading 8 becomes +7 and separators are dropped: 8 (912) 345-67-89 gives
        // +79123456789.
        assertEquals("tel:+79123456789", call.dataString)

        Tools.call(host, "123", host, 43)
        shadowOf(host).clearNextStartedActivities()
        host.onRequestPermissionsResult(43, arrayOf(CALL_PHONE), intArrayOf(PERMISSION_DENIED))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun phoneMaskAndWordForms() {
        assertEquals("+7 (912) 345 6789", Tools.maskedPhone("8 (912) 345-67-89"))
        // A short number is masked only as far as its digits go.
        assertEquals("+7 (912", Tools.maskedPhone("912"))
        val minutes = arrayOf("минута", "минуты", "минут")
        // 1 and 21 take the first form, 3 and 104 the second, and 0, 11 and 112 the third, so
        // endings 11 to 14 fall to the third form whatever their last digit.
        assertEquals(listOf("минута", "минуты", "минут", "минут", "минута", "минуты", "минут"),
            listOf(1, 3, 0, 11, 21, 104, 112).map { Tools.morph(it, minutes) })
    }

    @Test
    fun urlLocationAndImageLoading() {
        assertTrue(Tools.openUrl(host, "https://example.com/page"))
        var started = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com/page", started.dataString)
        assertTrue(Tools.openLocation(host, 55.75, 37.62))
        started = shadowOf(host).nextStartedActivity
        assertEquals("com.google.android.apps.maps", started.`package`)
        assertEquals("google.navigation:q=55.75,37.62", started.dataString)
        assertTrue(Tools.openLocation(host, 55.75, 37.62, true))
        // This second map link puts longitude before latitude and fixes zoom 15.
        assertEquals("yandexmaps://maps.yandex.ru/?pt=37.62,55.75&z=15&l=map", shadowOf(host).nextStartedActivity.dataString)

        // Glide: an empty url leaves the target alone; otherwise the placeholder shows until the image arrives.
        val target = ImageView(host).apply { layoutParams = ViewGroup.LayoutParams(40, 30) }
        Tools.loadImage(host, target, "", R.drawable.images_cloud_nimbus)
        // With an empty url not even the placeholder is set.
        assertNull(target.drawable)
        val file = File(host.cacheDir, "logo.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Tools.loadImage(host, target, Uri.fromFile(file).toString(), R.drawable.images_cloud_nimbus)
        // Right after the call a drawable is already present, before the file has loaded.
        assertNotNull(target.drawable)
        // The block yields null until the drawable is a bitmap 40 wide, that is, the loaded file
        // rather than the placeholder.
        val loaded = await { (target.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.width == 40 } }
        assertEquals(30, loaded.height)
    }
}
