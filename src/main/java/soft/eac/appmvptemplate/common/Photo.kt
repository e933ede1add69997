/*
 * Gets a picture from the camera or the gallery and turns it into an Image that holds a path, raw
 * bytes and/or a decoded bitmap. The public entries start the camera or picker activity under a
 * random request code, and they catch its result through a listener registered on the provider.
 * The picture is then read inside an Rx Single subscribed with standardIO, after a storage
 * permission check. A Config, usually made by its Builder, decides how the picture is decoded,
 * downscaled and cached to disk. The shared context must be set before a camera call, a gallery
 * result or a Builder build that names a file, because each of them throws IllegalStateException
 * while it is null.
 */
package soft.eac.appmvptemplate.common

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import io.reactivex.rxjava3.core.Single
import soft.eac.appmvptemplate.common.rx.standardIO
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

object Photo {

    /**
     * Copied into each new Config.Builder when the builder is constructed, so setting it later
     * does not change builders that already exist.
     */
    var applicationId: String? = null
    var context: Context? = null
    /**
     * Only the DATA column is requested, and getRealPath reads it as a file path.
     */
    private val projection = arrayOf(MediaStore.Images.Media.DATA)
    /**
     * Created on first use. Permission results are posted through it so their callbacks run on the
     * main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Encodes the bitmap with the config's format and quality. A null bitmap gives null, and
     * saveTo then writes nothing.
     */
    private fun bytes(config: Config, bitmap: Bitmap?): ByteArray? = bitmap?.run {
        val out = ByteArrayOutputStream()
        compress(config.format, config.quality, out)
        out.toByteArray()
    }

    // Halves both sides until the image fits into the requested bounds
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int) : Int {
        var height = options.outHeight.toDouble()
        var width = options.outWidth.toDouble()
        var inSampleSize = 1

        // Example: a 6000x4000 picture with a 4000 bound doubles once to 2, since 3000x2000 fits.
        // A 9000x3000 picture needs 4, giving 2250x750. Negative outWidth and outHeight from a
        // failed bounds decode skip the loop and give 1.
        while (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2
            height /= 2
            width /= 2
        }

        return inSampleSize
    }

    private fun checkPermissions(provider: IOnRequestPermissionsResultProvider, permissions: Array<String>, callback: (Boolean) -> Unit) {
        // The code falls between 0 and 32766, and the listener below tells its result apart by
        // this code alone.
        val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
        provider.addListener(object : IOnRequestPermissionsResultListener {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
                // Returns true only for its own request code and leaves every other result alone.
                if (requestCode == requestId) {
                    handler.post {
                        // 1f means every requested permission was granted
                        val result = provider.checkPermissions(grantResults)
                        callback.invoke(result == 1f)
                    }
                    return true
                }
                return false
            }
        })
        // The listener is added before the request runs, so a result that comes back quickly is
        // not missed.
        provider.runRequestPermissions(permissions, requestId)
    }

    /**
     * Reads the whole stream into memory before the size check.
     */
    private fun compressedImage(config: Config, inputStream: InputStream): Image? = compressedImage(config, inputStream.readBytes())
    /**
     * Only a payload larger than maxFileSize is downscaled. The first decode reads just the
     * bounds, the sample size is chosen against a square of maxImageSide, and the second decode
     * applies it with inPreferredConfig. Smaller payloads decode at full size with default
     * options. With the default 5 MB limit, a 3 MB file is decoded whole and a 6 MB one is
     * sampled. The Image keeps no bytes, so saving it re-encodes the bitmap.
     */
    private fun compressedImage(config: Config, bytes: ByteArray): Image? = try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = bytes.size > config.maxFileSize
            }
            if (options.inJustDecodeBounds) {
                val reqSide = config.maxImageSide
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                options.inSampleSize = calculateInSampleSize(options, reqSide, reqSide)
                options.inPreferredConfig = config.inPreferredConfig
                options.inJustDecodeBounds = false
            }
             BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                        ?. run { Image(path = config.cacheFile?.absolutePath, bytes = null, bitmap = this) }
    } catch (ex: Throwable) {
        // Any decode failure, including running out of memory, is printed and returned as null.
        ex.printStackTrace()
        null
    }

    /**
     * Asks the resolver for the DATA column of the URI and takes the first row's value as a file
     * path. use closes the cursor.
     */
    internal fun getRealPath(uri: Uri, contentResolver: ContentResolver): String? {
        val path = query(uri, contentResolver)?.use {
            it.moveToFirst()
            val idx = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            if (idx > -1 && !it.isAfterLast) it.getString(idx)
            else null
        }
        // Falls back to the URI's own path when the query returns no cursor, no row or no DATA
        // column.
        if (path != null) return path

        return uri.path
    }

    internal fun getTempFile(context: Context): File {
        // The name is a random UUID with no extension, placed in the app's external files
        // directory.
        return File(context.getExternalFilesDir(null)?.absolutePath ?: "", UUID.randomUUID().toString())
    }

    /**
     * Returns null instead of throwing when the URI can't be opened, and fromGallery then falls
     * back to getRealPath.
     */
    internal fun openInputStream(uri: Uri, resolver: ContentResolver): InputStream? = try {
        resolver.openInputStream(uri)
    } catch (ex: Throwable) {
        ex.printStackTrace()
        null
    }

    private fun query(uri: Uri, contentResolver: ContentResolver): Cursor? =
        contentResolver.query(uri, projection, null, null, null)

    /**
     * With compression on, the stream is read whole and sampled as in compressedImage. Otherwise
     * it is decoded straight from the stream at full size.
     */
    private fun readBitmap(config: Config, inputStream: InputStream): Bitmap? = try {
            if (config.isCompress) compressedImage(config, inputStream)?.bitmap
            else BitmapFactory.decodeStream(inputStream)
    } catch (ex: Throwable) {
        ex.printStackTrace()
        null
    }

    /**
     * Without compression the original bytes are kept next to the decoded bitmap, so saveTo writes
     * them unchanged instead of re-encoding.
     */
    private fun readImage(config: Config, bytes: ByteArray) = try {
            if (config.isCompress) compressedImage(config, bytes)
            else Image(
                    path = config.cacheFile?.absolutePath,
                    bytes = bytes,
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            )
    } catch (ex: Throwable) {
        ex.printStackTrace()
        null
    }

    private fun readImage(provider: IPermissionAndResultProvider, config: Config, inputStream: InputStream, callback: (Image?) -> Unit) {
        // Reading goes ahead only once READ_EXTERNAL_STORAGE is granted. On refusal the stream is
        // closed here, since nothing else will read it.
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        checkPermissions(provider, permissions) { hasPermissions ->
            if (hasPermissions) {
                // RxJava turns a null passed to onSuccess into an error, so an image that fails to
                // read arrives here as null through the error lambda. An IOException thrown inside
                // readImage also ends there. The stream is closed once it is read.
                val single = Single.create<Image> { emitter ->
                    inputStream.use { stream -> readImage(config, stream) {
                        emitter.onSuccess(it)
                    } }
                }
                // Both outcomes end in the same callback, so the caller only ever receives an
                // Image or null.
                single.standardIO({ callback.invoke(it) }, { callback.invoke(null) })
            }
            else {
                inputStream.close()
                callback.invoke(null)
            }
        }
    }

    private fun readImage(
        provider: IPermissionAndResultProvider,
        config: Config,
        path: String,
        callback: (Image?) -> Unit) {
        // This check runs before the file is opened, so a refusal never touches the file.
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        checkPermissions(provider, permissions) { hasPermissions ->
            if (hasPermissions) {
                val file = File(path)
                // The path goes through the stream variant, so the storage permission is checked
                // again there. A file that can't be opened gives null.
                val inputStream = try { FileInputStream(file) } catch (ex: IOException) { null }
                if (inputStream != null) readImage(provider, config, inputStream, callback)
                else callback.invoke(null)
            }
            else callback.invoke(null)
        }
    }

    /**
     * Invokes the callback synchronously. The Config picks the path: with or without cacheFile,
     * and bitmap-only or full bytes. Bitmap-only images keep no bytes, while full reads keep the
     * bytes unless they were compressed. When cacheFile is set, its parent directory is created
     * first. A missing or uncreatable parent throws an IOException that names it.
     */
    internal fun readImage(config: Config, inputStream: InputStream, callback: (Image?) -> Unit) {
        val cache = config.cacheFile
        val image: Image? = if (cache == null) {
            if (config.isOnlyBitmap) readBitmap(config, inputStream)?.run { Image(path = null, bytes = null, bitmap = this) }
            else readImage(config, inputStream.readBytes())
        }
        else {
            val parentFile = cache.parentFile
            if (parentFile != null && (parentFile.exists() || parentFile.mkdirs())) {
                if (config.isOnlyBitmap) readBitmap(config, inputStream)?.run {
                    Image(path = cache.absolutePath, bytes = null, bitmap = this)
                }
                else readImage(config, inputStream.readBytes())
            }
            else throw IOException("$parentFile")
        }
        // The image is cached only after it has been read, and saveTo decides whether an existing
        // file is overwritten.
        if (cache != null && image != null) {
            saveTo(config, cache, image)
        }
        callback.invoke(image)
    }

    private fun saveTo(config: Config, file: File, image: Image) {
        // An existing file is kept unless isRewrite is set. Original bytes are written when
        // present; otherwise the bitmap is encoded with the config's format and quality.
        if (!file.exists() || config.isRewrite) {
            val bytes = image.bytes ?: bytes(config, image.bitmap)
            bytes?.let { file.writeBytes(it) }
        }
    }

    /**
     * Uses a default Config whose file name is a random UUID, so each photo is cached as a new
     * JPEG in the external files directory. Building that Config already needs context.
     */
    fun fromCamera(provider: IPermissionAndResultProvider,
                   callback: (Image?) -> (Unit)  ) { fromCamera(provider, Config.Builder.getDefault().build(), callback) }
    fun fromCamera(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (Image?) -> (Unit)
    ) {
        // Both checks run before any permission request, so a misconfigured call throws straight
        // to the caller instead of reaching the callback.
        val context = this.context
                ?: throw IllegalStateException("Context undefined")

        val applicationId = config.applicationId
                ?: throw IllegalStateException("ApplicationId undefined")

        val permissions = arrayOf(Manifest.permission.CAMERA)
         // A refused CAMERA permission ends the call with null.
         checkPermissions(provider, permissions) granted@{ hasPermissions ->
             if (!hasPermissions) {
                 callback.invoke(null)
                 return@granted
             }
             // Set only when no cacheFile was configured, which marks the file as temporary.
             val isDelete = AtomicBoolean()
             var file = config.cacheFile
             if (file == null) {
                 file = getTempFile(context)
                 isDelete.set(true)
             }
             val fileUri = Uri.fromFile(file)
             // The camera app writes to this content URI. The authority is the application id plus
             // .provider, and FileProvider throws IllegalArgumentException if the file lies
             // outside the paths configured for that authority.
             val photoUri = FileProvider.getUriForFile(context, "$applicationId.provider", file)
             // This code is separate from the permission request's code and is matched only by the
             // activity-result listener below.
             val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
             provider.addListener(object : IOnActivityResultListener {
                 override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
                     if (requestCode == requestId) {
                         when (resultCode) {
                             Activity.RESULT_OK -> {
                                 // A temporary file is deleted once its photo is read.
                                 fileUri.path?.run {
                                     // The photo is read through the path variant, so storage
                                     // permission is still asked for even after the camera
                                     // permission was granted.
                                     readImage(provider, config, this) { image ->
                                         if (isDelete.get()) file.delete()
                                         callback.invoke(image)
                                     }
                                 } ?: callback.invoke(null)
                             }
                             Activity.RESULT_CANCELED -> {

                             }
                             else -> callback.invoke(null)
                         }
                         return true
                     }
                     return false
                 }
             })

            val imageCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            // A false return gives the caller null at once, and no result is awaited.
            if (!provider.runActivityForResult(imageCapture, requestId)) {
                callback.invoke(null)
            }
        }
    }

    fun fromGallery(
        provider: IPermissionAndResultProvider,
        callback: (Image?) -> (Unit)
    ) { fromGallery(provider, Config.Builder.getDefault().build(), callback) }
    /**
     * No permission is asked before the picker opens. The storage check happens only when the
     * chosen picture is read.
     */
    fun fromGallery(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (Image?) -> (Unit)
    ) {
        val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
        provider.addListener(object : IOnActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
                if (requestCode == requestId) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // A result without an intent, or without a data URI, is answered with
                            // null.
                            if (intent == null) {
                                callback.invoke(null)
                                return true
                            }

                            val selectedImage: Uri = intent.data ?: run {
                                callback.invoke(null)
                                return true
                            }

                            // The context is looked up only when the result arrives, so a null
                            // context at that moment throws inside the listener.
                            val context = this@Photo.context
                                    ?: throw IllegalStateException("Context undefined")
                            val contentResolver = context.contentResolver
                            // The content stream is tried first and needs no file path. The DATA
                            // column path is only the fallback.
                            var inputStream = openInputStream(selectedImage, contentResolver)
                            if (inputStream != null) {
                                readImage(provider, config, inputStream, callback)
                                return true
                            }

                            val realPath = getRealPath(selectedImage, contentResolver)
                            if (realPath != null) {
                                readImage(provider, config, realPath, callback)
                                return true
                            }

                            callback.invoke(null)
                        }
                        Activity.RESULT_CANCELED -> {

                        }
                        else -> callback.invoke(null)
                    }
                    return true
                }
                return false
            }
        })

        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        // Limits the picker to image MIME types.
        photoPickerIntent.type = "image/*"
        if (!provider.runActivityForResult(photoPickerIntent, requestId)) {
            callback.invoke(null)
        }
    }

    /**
     * Which fields are set depends on the Config. Bitmap-only reads leave bytes null, and path is
     * the cache file path or null. As a data class with an array field, equals and hashCode
     * compare bytes by reference.
     */
    data class Image (
        val path: String?,
        val bytes: ByteArray?,
        internal var bitmap: Bitmap?
    ) {
        // Falls back to decoding the raw bytes when no bitmap is held
        fun getBitmap(): Bitmap? = bitmap ?: run {
            bytes?.run { BitmapFactory.decodeByteArray(this, 0, size) }
        }
    }

    /**
     * Builder defaults are JPEG at quality 90, compression on, a 5 MB limit, a 4000-pixel side,
     * RGB_565 and bitmap only. isRewrite and applicationId can still change after building.
     */
    data class Config(
        val cacheFile: File? = null,
        var isRewrite: Boolean,
        val isCompress: Boolean,
        val maxFileSize: Long,
        val maxImageSide: Int,
        val quality: Int,
        val format: Bitmap.CompressFormat,
        val inPreferredConfig: Bitmap.Config,
        val isOnlyBitmap: Boolean,
        val isOnlyPath: Boolean,
        var applicationId: String? = null
        ) {
        /**
         * Every setter returns the builder so calls chain. Values are copied into the Config only
         * at build.
         */
        class Builder constructor(
            var fileName: String? = null
        ) {
            companion object {
                /**
                 * Each default builder gets a fresh random file name, so default configs cache to
                 * separate files.
                 */
                @JvmStatic
                fun getDefault() = Builder("${UUID.randomUUID()}")
            }
            private var isRewrite: Boolean = false
            /**
             * Maps the format to the cache file extension. Formats not listed fall back to image.
             */
            private fun getExtension() = when (format) {
                Bitmap.CompressFormat.JPEG -> "jpg"
                Bitmap.CompressFormat.PNG -> "png"
                Bitmap.CompressFormat.WEBP -> "webp"
                else -> "image"
            }
            private var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
            private var folders: List<String>? = null
            private var applicationId: String? = Photo.applicationId
            /**
             * Joins the app's external files directory with each folder in order. A root R with
             * folders a and b gives R/a/b.
             */
            private fun getExternalDir(): String {
                val context = Photo.context
                    ?: throw IllegalStateException("Context undefined")
                val root = context.getExternalFilesDir(null)?.absolutePath ?: ""
                val builder = StringBuilder(root)
                folders?.forEach {
                    builder.append("${separator()}$it")
                }
                return builder.toString()
            }
            private var isCompress: Boolean = true
            private var maxFileSize: Long = 5 * 1024 * 1024
            private var maxImageSide: Int = 4000
            private var quality: Int = 90
            private var inPreferredConfig: Bitmap.Config = Bitmap.Config.RGB_565
            private var isOnlyBitmap: Boolean = true
            private var isOnlyPath: Boolean = false
            private fun separator(): Char = File.separatorChar
            /**
             * cacheFile is made only when fileName is set, as folder path, then name, then
             * extension. For example, fileName p with PNG and no folders gives R/p.png.
             */
            fun build() = Config(
                    cacheFile = fileName?.run {
                        File("${getExternalDir()}${separator()}$this.${getExtension()}")
                    },
                    isRewrite = isRewrite,
                    isCompress = isCompress,
                    maxFileSize = maxFileSize,
                    maxImageSide = maxImageSide,
                    quality = quality,
                    format = format,
                    inPreferredConfig = inPreferredConfig,
                    isOnlyBitmap = isOnlyBitmap,
                    isOnlyPath = isOnlyPath,
                    applicationId = applicationId
            )
            fun setApplicationId(value: String?) = apply { applicationId = value }
            fun setCompress(value: Boolean) = apply { isCompress = value }
            fun setFileName(value: String) = apply { fileName = value }
            /**
             * A null folder clears any folders set earlier.
             */
            fun setFolder(value: String?) = apply { folders = value?.run { listOf(value) } }
            fun setFolders(value: List<String>) = apply { folders = value }
            fun setFormat(value: Bitmap.CompressFormat) = apply { format = value }
            fun setMaxFileSize(value: Long) = apply { maxFileSize = value }
            fun setMaxImageSide(value: Int) = apply { maxImageSide = value }
            fun setOnlyBitmap(value: Boolean) = apply { isOnlyBitmap = value }
            fun setOnlyPath(value: Boolean) = apply { isOnlyPath = value }
            fun setPreferred(value: Bitmap.Config) = apply { inPreferredConfig = value }
            /**
             * Clamps to the range 10 to 100: 5 becomes 10, 150 becomes 100, and 75 stays 75.
             */
            fun setQuality(value: Int) = apply { quality = min(max(10, value), 100) }
            fun setRewrite(value: Boolean) = apply { isRewrite = value }
        }
    }

}
