/*
 * Lets a user record a video with the camera or pick one from the gallery, and delivers it as a
 * file under the app's external files directory. Each public entry point registers a one-off
 * result listener on the provider, keyed by a random request code, and then launches an activity.
 * The result goes to readVideo, which requests the read permission, opens the source and copies it
 * into Config.cacheFile inside a Single. Permission answers are posted to the main-thread handler.
 * The context property must be set before these calls, and Config.Builder derives the target path
 * from its file name and folders.
 */
package soft.eac.appmvptemplate.common

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.FileProvider

import io.reactivex.rxjava3.core.Single

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import soft.eac.appmvptemplate.common.rx.standardIO

/**
 * Receives null when a permission is denied, the activity can't be launched, or the result or copy
 * fails; a cancelled activity never calls it.
 */
typealias OnResultVideo = (Video.Data?) -> Unit
object Video {
    /**
     * Default application id that each new Config.Builder picks up; fromCamera uses the config's
     * value to form the FileProvider authority "<id>.provider".
     */
    var applicationId: String? = null
    /**
     * Must be set before fromCamera, a gallery result or Config.Builder.build with a file name;
     * each of these otherwise throws IllegalStateException.
     */
    var context: Context? = null
    /**
     * The single column getRealPath reads to turn a content Uri into a filesystem path.
     */
    private val projection = arrayOf(MediaStore.Images.Media.DATA)

    /**
     * Asks user to record a video with the camera and returns result.
     */
    fun fromCamera(provider: IPermissionAndResultProvider, callback: OnResultVideo) {
        fromCamera(provider, Config.Builder.getDefault().build(), callback)
    }

    /**
     * Asks user to record a video with the camera and returns result.
     */
    fun fromCamera(provider: IPermissionAndResultProvider, config: Config, callback: OnResultVideo) {
        // Both checks run before any permission request, so a missing context or application id
        // throws to the caller instead of reaching the callback.
        val ctx = context ?: throw IllegalStateException("Context undefined")
        val appId = config.applicationId ?: error("ApplicationId undefined")
        checkPermissions(provider, arrayOf(Manifest.permission.CAMERA)) { permitted ->
            if (permitted) {
                val isTempFile = AtomicBoolean()
                // Immediately invoked lambda. A temp file is used only when the config has no
                // cacheFile, which happens when its Builder had no file name; getDefault always
                // supplies one.
                val cacheFile = config.cacheFile ?: {
                    isTempFile.set(true)
                    ctx.getTempFile()
                }()
                cacheFile.parentFile?.mkdirs()
                val fileUri = Uri.fromFile(cacheFile)
                // The camera app receives this content Uri, served by the FileProvider registered
                // under "$appId.provider", while fileUri keeps the plain path for reading the
                // result back.
                val cacheUri = FileProvider.getUriForFile(
                    ctx,
                    "$appId.provider", cacheFile
                )
                // Request code in 0..32766 that ties this listener to its activity result; for
                // example, 1234 sent here must come back as requestCode 1234.
                val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
                provider.addListener(object : IOnActivityResultListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
                        // Returning true marks the result as consumed by this listener; a
                        // cancelled capture is consumed without calling the callback.
                        if (requestCode == requestId) {
                            when (resultCode) {
                                Activity.RESULT_OK -> {
                                    val path = fileUri.path
                                    // The recording is read from the file the camera wrote, and
                                    // never copied onto itself.
                                    if (path != null) {
                                        readVideo(provider, config.copy(cacheFile = cacheFile, isRewrite = false), path, callback)
                                    } else {
                                        callback(null)
                                    }
                                }
                                Activity.RESULT_CANCELED -> {}
                                else -> callback(null)
                            }
                            return true
                        }
                        return false
                    }
                })
                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri)
                // A false return means the intent could not be started, so the caller gets null at
                // once.
                if (!provider.runActivityForResult(intent, requestId)) {
                    callback(null)
                }
            } else {
                callback(null)
            }
        }
    }

    /**
     * Asks user to choose a video and returns result.
     */
    fun fromGallery(provider: IPermissionAndResultProvider, callback: OnResultVideo) {
        fromGallery(provider, Config.Builder.getDefault().build(), callback)
    }

    /**
     * Asks user to choose a video and returns result.
     */
    fun fromGallery(provider: IPermissionAndResultProvider, config: Config, callback: OnResultVideo) {
        val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
        provider.addListener(object : IOnActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
                if (requestCode == requestId) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            if (intent != null) {
                                val data = intent.data
                                if (data != null) {
                                    val contentResolver = context?.contentResolver ?: error("Context undefined")
                                    // The copy target is config.cacheFile, so with the default
                                    // config the picked video is copied to a new random .mp4 under
                                    // the external files directory.
                                    val path = getRealPath(data, contentResolver)
                                    if (path != null) {
                                        readVideo(provider, config, path, callback)
                                        // Returns early so the fall-through callback(null) below
                                        // runs only when the intent, its data or the path is
                                        // missing.
                                        return true
                                    }
                                }
                            }
                            callback(null)
                        }
                        Activity.RESULT_CANCELED -> {}
                        else -> callback(null)
                    }
                    return true
                }
                return false
            }
        })
        val intent = Intent(Intent.ACTION_PICK)
        // Limits the picker to video MIME types.
        intent.type = "video/*"
        if (!provider.runActivityForResult(intent, requestId)) {
            callback(null)
        }
    }

    private fun checkPermissions(
        provider: IOnRequestPermissionsResultProvider,
        permissions: Array<String>,
        callback: (Boolean) -> Unit
    ) {
        val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
        provider.addListener(object : IOnRequestPermissionsResultListener {
            override fun onRequestPermissionsResult(
                requestCode: Int,
                permissions: Array<String>,
                grantResults: IntArray
            ): Boolean {
                if (requestCode != requestId) return false
                // Posted to the main looper, so the callback runs on the main thread after this
                // listener has returned.
                handler.post {
                    // Permission counts as granted only when the provider's checkPermissions
                    // result equals exactly 1f.
                    callback(provider.checkPermissions(grantResults) == 1f)
                }
                return true
            }
        })
        provider.runRequestPermissions(permissions, requestId)
    }

    /**
     * Reads the DATA column of the first row; a null cursor, an empty result, a missing column or
     * a null value all fall back to uri.path.
     */
    internal fun getRealPath(uri: Uri, contentResolver: ContentResolver): String? {
        return query(uri, contentResolver)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                if (idx > -1) {
                    return@use cursor.getString(idx)
                }
            }
            return@use null
        } ?: uri.path
    }

    /**
     * Names the file with a random UUID and no extension, directly inside the external files
     * directory.
     */
    internal fun Context.getTempFile(): File {
        return File(getExternalFilesDir(null)?.absolutePath ?: "", UUID.randomUUID().toString())
    }

    private fun query(uri: Uri, contentResolver: ContentResolver): Cursor? {
        return contentResolver.query(uri, projection, null, null, null)
    }

    private fun readVideo(
        provider: IPermissionAndResultProvider,
        config: Config,
        path: String,
        callback: OnResultVideo
    ) {
        checkPermissions(provider, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { permitted ->
            if (permitted) {
                // The file is opened here. The stream overload then requests the same permission
                // before copying. A file that can't be opened gives null.
                val stream = try { File(path).inputStream() } catch (ex: IOException) { null }
                if (stream != null) readVideo(provider, config, stream, callback) else callback(null)
            } else {
                callback(null)
            }
        }
    }

    private fun readVideo(
        provider: IPermissionAndResultProvider,
        config: Config,
        stream: InputStream,
        callback: OnResultVideo
    ) {
        checkPermissions(provider, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { permitted ->
            if (permitted) {
                // Exceptions thrown inside Single.create, such as the IOException for a missing
                // cacheFile, are routed to onError, so the error handler turns them into
                // callback(null).
                Single.create<Data> { emitter ->
                    // The stream is closed once it is copied.
                    stream.use { readVideo(config, it) { data ->
                        emitter.onSuccess(data)
                    } }
                }.standardIO({
                    callback(it)
                }, {
                    callback(null)
                })
            } else {
                // Closed here because, on denial, the stream never reaches the use block.
                stream.close()
                callback(null)
            }
        }
    }

    internal fun readVideo(
        config: Config,
        stream: InputStream,
        callback: (Data) -> Unit
    ) {
        // Throws instead of returning, so callers must run this where exceptions are caught, as
        // the Single in the stream overload does.
        val cacheFile = config.cacheFile ?: throw IOException("File not found")
        // An existing cache file is returned as it is and the stream is not copied, unless
        // isRewrite is set. The camera's recording is already in the cache file, so it is
        // returned directly.
        if (!cacheFile.exists() || config.isRewrite) {
            cacheFile.parentFile?.mkdirs()
            // Replaces the file's contents with everything copyTo reads from the stream up to its
            // end.
            FileOutputStream(cacheFile).use { stream.copyTo(it) }
        }
        callback(Data(cacheFile))
    }

    /**
     * Lazy, so the main Looper is looked up only when the first permission result arrives.
     */
    internal val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Holds the target file, whether an existing file is overwritten, and the id used for the
     * FileProvider authority; it is normally made through Builder.
     */
    data class Config internal constructor(
        val cacheFile: File? = null,
        var isRewrite: Boolean,
        var applicationId: String? = null
    ) {
        class Builder {
            private var fileName: String? = null
            private var folders: List<String>? = null
            private var isRewrite = false
            /**
             * Copied when the Builder is created, so later changes to Video.applicationId don't
             * affect an existing Builder.
             */
            private var applicationId = Video.applicationId

            @JvmOverloads
            constructor(fileName: String? = null) {
                this.fileName = fileName
            }

            /**
             * Set application Id to store in config
             */
            fun setApplicationId(value: String?): Builder {
                applicationId = value
                return this
            }

            /**
             * Set file name (without extension) for store video into app cache
             */
            fun setFileName(value: String): Builder {
                fileName = value
                return this
            }

            /**
             * Set folder for store video into app cache
             */
            fun setFolder(value: String?): Builder {
                // A null folder clears any folders set before.
                folders = value?.run {
                    listOf(this)
                }
                return this
            }

            /**
             * Set folders for store video into app cache
             */
            fun setFolders(value: List<String>): Builder {
                folders = value
                return this
            }

            /**
             * Set rewrite flag
             */
            fun setRewrite(value: Boolean): Builder {
                isRewrite = value
                return this
            }

            fun getFileName(): String? {
                return this.fileName
            }

            /**
             * Appends each folder after the external files directory; for example, folders [a, b]
             * give <dir>/a/b.
             */
            private fun getExternalDir(): String {
                val ctx = context ?: error("Context undefined")
                val builder = StringBuilder(ctx.getExternalFilesDir(null)?.absolutePath ?: "")
                folders?.run {
                    forEach {
                        builder.append("${separator}$it")
                    }
                }
                return builder.toString()
            }

            private fun getExtension(): String {
                return "mp4"
            }

            private val separator by lazy {
                File.separatorChar
            }

            /**
             * Build config object
             */
            fun build(): Config {
                // Without a file name cacheFile is null: fromCamera then falls back to a temp
                // file, and a gallery copy ends in IOException. For example,
                // Builder("clip").setFolder("videos") builds <external files dir>/videos/clip.mp4.
                return Config(getFileName()?.run {
                    File("${getExternalDir()}$separator${this}.${getExtension()}")
                }, isRewrite, applicationId)
            }

            companion object {
                /**
                 * Get default Builder object. Filename will be random value
                 */
                @JvmStatic
                fun getDefault(): Builder {
                    // A random UUID file name means each default config targets a new .mp4 that
                    // doesn't exist yet, so it is always written.
                    return Builder(UUID.randomUUID().toString())
                }
            }
        }
    }

    /**
     * Wraps the resulting file; the shown code sets it to the config's cacheFile.
     */
    data class Data(
        val file: File?
    )
}
