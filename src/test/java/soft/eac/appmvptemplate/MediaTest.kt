/*
 * Robolectric tests for the Tools, Photo and Video media helpers. Each helper call starts a
 * gallery or camera intent on a host activity. The test takes that intent from the activity
 * shadow, plays the other app by writing a file or picking a result code, delivers the result, and
 * runs the main looper until the callback answers. setUp re-points the helpers' static context and
 * application id at the test application and grants camera and storage permissions before any
 * picker starts. The checks cover where files are saved, scaling, bitmaps that still draw,
 * cancelled and failed picks, and video copying and recording.
 */
package soft.eac.appmvptemplate

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import soft.eac.appmvptemplate.common.Photo
import soft.eac.appmvptemplate.common.Tools
import soft.eac.appmvptemplate.common.Video
import soft.eac.startup.frames.upstore.UpStoreActivity

/** Images and videos picked from the gallery or shot with the camera (answered by the result shadow). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {
    private lateinit var app: Application
    private lateinit var host: HostActivity

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The helpers keep the context and application id in static fields, so every test sets
        // them again for the fresh application.
        Tools.appContext = app
        Photo.context = app
        Photo.applicationId = app.packageName
        Video.context = app
        Video.applicationId = app.packageName
        // Permissions are granted before any call, so each call's first started activity is the
        // picker that request() looks for.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE)
        // The host is built only after the statics are set, so the helpers start their pickers
        // from it with the test application's context.
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // FileProvider keeps its roots in a static cache; each test here has new storage dirs.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Encodes a blank image of the given size. PNG is lossless, so quality 100 changes nothing and
     * decoding gives the same dimensions back.
     */
    private fun png(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Throws where the bitmap handed on was recycled. */
    private fun draw(bitmap: Bitmap) = Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).drawBitmap(bitmap, 0f, 0f, null)

    private fun request(action: String): ShadowActivity.IntentForResult {
        // Pending main-looper work runs first, so the picker started by the last helper call is on
        // the shadow's list. Its action must match the one expected.
        idle()
        return shadowOf(host).nextStartedActivityForResult.also { assertEquals(action, it.intent.action) }
    }

    /**
     * Delivers the result as if the picker had finished. The shadow matches it to the request by
     * the intent it was started with.
     */
    private fun answer(request: ShadowActivity.IntentForResult, resultCode: Int, data: Intent?) =
        shadowOf(host).receiveResult(request.intent, resultCode, data)

    /** The camera app writes its output to the file behind the content uri it was given (external_files/<path>). */
    private fun shoot(request: ShadowActivity.IntentForResult, bytes: ByteArray) {
        // The camera returns no data, so this output uri is the only link to the file the helper
        // will read.
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("${app.packageName}.provider", output.authority)
        assertEquals("external_files", output.pathSegments[0])
        // A uri path external_files/a/b.png lands at getExternalFilesDir(null)/a/b.png, the same
        // file the helper reads back.
        File(app.getExternalFilesDir(null), output.pathSegments.drop(1).joinToString("/")).writeBytes(bytes)
    }

    @Test
    fun galleryImageIsReadScaledAndSaved() {
        val source = File(app.cacheDir, "source.png").apply { writeBytes(png(200, 120)) }
        // The longest side is capped at 50, so the 200 x 120 source scales by 4 to 50 x 30. The
        // PNG format gives the saved file the .png extension in pics.
        val config = Tools.Config.Builder(app.packageName, "picked").setFolder("pics").setCompress(true)
            .setMaxFileSize(10).setMaxImageSide(50).setFormat(Bitmap.CompressFormat.PNG).build()
        var image: Tools.Image? = null
        Tools.fromGallery(host, config) { image = it }
        val pick = request(Intent.ACTION_PICK)
        assertEquals("image/*", pick.intent.type)
        answer(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))

        // Reading and saving happen off the main thread, so the answer shows up only after await
        // has run the looper.
        val picked = await { image }
        val saved = File(app.getExternalFilesDir(null), "pics/picked.png")
        assertEquals(saved.absolutePath, picked.path)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, bounds) }
        assertEquals(50, bounds.outWidth)
        assertEquals(30, bounds.outHeight)
        // The bitmap handed back must still be drawable after the helper has written the file.
        draw(picked.getBitmap()!!)

        var photo: Photo.Image? = null
        Photo.fromGallery(host) { photo = it }
        answer(request(Intent.ACTION_PICK), Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        draw(await { photo }.getBitmap()!!)
    }

    @Test
    fun cameraShotIsReadBack() {
        var image: Tools.Image? = null
        Tools.fromCamera(host) { image = it }
        var capture = request(MediaStore.ACTION_IMAGE_CAPTURE)
        shoot(capture, png(64, 48))
        // A camera result carries no data intent. The helper finds the shot through the
        // EXTRA_OUTPUT file instead.
        answer(capture, Activity.RESULT_OK, null)
        val shot = await { image }
        assertTrue(shot.path!!.startsWith(app.getExternalFilesDir(null)!!.absolutePath))
        // The default config keeps the 64 px width of the shot.
        assertEquals(64, shot.getBitmap()!!.width)

        var photo: Photo.Image? = null
        Photo.fromCamera(host, Photo.Config.Builder.getDefault().setMaxFileSize(10).build()) { photo = it }
        capture = request(MediaStore.ACTION_IMAGE_CAPTURE)
        shoot(capture, png(32, 24))
        answer(capture, Activity.RESULT_OK, null)
        val second = await { photo }
        // Each capture gets its own output file, so the second path differs from the first.
        assertNotEquals(shot.path, second.path)
        assertEquals(24, second.getBitmap()!!.height)
    }

    @Test
    fun cancelledOrUnstartablePickersAnswerNothingOrNull() {
        var answers = 0
        Tools.fromGallery(host) { answers++ }
        val pick = request(Intent.ACTION_PICK)
        answer(pick, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(0, answers)
        // A cancelled pick never reaches the callback, yet the host's result listener is removed
        // all the same.
        assertTrue(host.onActivityResultListeners.isEmpty())

        // A screen whose activity cannot start pickers gets null at once.
        val store = Robolectric.buildActivity(UpStoreActivity::class.java).setup().get()
        val leaf = LeafFragment()
        store.replace(leaf)
        idle()
        // Starting non-null means the assertion proves the callback ran with null, not that it
        // never ran.
        var image: Photo.Image? = Photo.Image(null, null, null)
        Photo.fromGallery(leaf) { image = it }
        assertNull(image)

        // A picked file that is gone answers null.
        val gone = Intent().setData(Uri.fromFile(File(app.cacheDir, "gone")))
        val answered = mutableListOf<Any?>()
        Photo.fromGallery(host) { answered += it }
        answer(request(Intent.ACTION_PICK), Activity.RESULT_OK, gone)
        Tools.fromGallery(host) { answered += it }
        answer(request(Intent.ACTION_PICK), Activity.RESULT_OK, gone)
        Video.fromGallery(host) { answered += it }
        answer(request(Intent.ACTION_PICK), Activity.RESULT_OK, gone)
        // The three answers come from background work, so the test waits until all three have
        // arrived.
        await { answered.takeIf { it.size == 3 } }
        assertEquals(listOf(null, null, null), answered)
    }

    @Test
    fun videoIsPickedOrRecorded() {
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Builds a default video config that saves into the named folder under the external files
        // dir.
        val inFolder = { name: String -> Video.Config.Builder.getDefault().setFolder(name).build() }
        var picked: Video.Data? = null
        Video.fromGallery(host, inFolder("media")) { picked = it }
        val pick = request(Intent.ACTION_PICK)
        assertEquals("video/*", pick.intent.type)
        answer(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        // The copy sits in external files/media and holds the same four bytes as the clip.
        val copy = await { picked }.file!!
        assertEquals(File(app.getExternalFilesDir(null), "media"), copy.parentFile)
        assertArrayEquals(clip.readBytes(), copy.readBytes())

        // A second pick under the same name replaces the copy when rewriting is set.
        clip.writeBytes(byteArrayOf(5, 6))
        // Cleared so await waits for the second answer instead of returning the first.
        picked = null
        // Naming the config after the first copy targets the same file. With rewrite on, the new
        // two bytes replace the old four.
        Video.fromGallery(host, Video.Config.Builder(copy.nameWithoutExtension).setFolder("media").setRewrite(true).build()) { picked = it }
        answer(request(Intent.ACTION_PICK), Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        assertArrayEquals(byteArrayOf(5, 6), await { picked }.file!!.readBytes())

        // Recorded into the named file, or into a temporary one when the config names none.
        for (config in listOf(inFolder("camera"), Video.Config.Builder().build())) {
            var recorded: Video.Data? = null
            Video.fromCamera(host, config) { recorded = it }
            val capture = request(MediaStore.ACTION_VIDEO_CAPTURE)
            shoot(capture, byteArrayOf(9, 8, 7))
            answer(capture, Activity.RESULT_OK, null)
            // Both configs end with a file holding exactly the three bytes the fake camera wrote.
            assertArrayEquals(byteArrayOf(9, 8, 7), await { recorded }.file!!.readBytes())
        }
    }
}
