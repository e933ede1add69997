/*
 * Collects Android helpers for dialing and masking phone numbers, converting dp, loading images
 * into views, opening URLs and map locations, and getting an image from the gallery or the camera.
 * The image path is fromGallery or fromCamera, then a permission check, then readImage, which
 * decodes or downsamples according to a Config and may write the result to Config.cacheFile. The
 * result is always delivered through a callback. Activity results and permission results are
 * matched by a random request id. Each listener removes itself after it handles its own id.
 * appContext is shared state and must be assigned before any Builder, temp-file or picker call;
 * otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package soft.eac.appmvptemplate.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Single
import soft.eac.appmvptemplate.common.rx.standardIO
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

@SuppressLint("StaticFieldLeak")
object Tools {

    /**
     * Holds the application context. Builder.externalDir, Builder.getDefault, getTempFile and
     * fromGallery read it, so it has to be set first.
     */
    lateinit var appContext: Context
    /**
     * Matches each run of non-digits, so replacing matches with an empty string keeps only the
     * digits. It is built on first use.
     */
    private val phoneFormat: Regex by lazy { "[^\\d]+".toRegex() }
    /**
     * Holds the single column queried by query and read by getRealPath.
     */
    private val projection = arrayOf("_data")

    /**
     * Carries the read and save options for one image request and is built by Builder. cacheFile,
     * when it is not null, is where readImage stores the result. isRewrite is the only mutable
     * field.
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
        val applicationId: String
    ) {
        // Collects the options with defaults. These are a 5 MiB threshold (5 * 1024 * 1024 bytes),
        // a 4000 px side, quality 90, JPEG and RGB_565. A null fileName makes build produce a
        // Config without a cache file.
        class Builder(val applicationId: String,
                      var fileName: String? = null) {

            /**
             * Holds subfolder names under the external files directory, appended in list order by
             * externalDir.
             */
            private var folders: List<String>? = null
            private var isRewrite: Boolean = false
            private var isCompress: Boolean = false
            private var maxFileSize: Long = 5 * 1024 * 1024
            private var maxImageSide: Int = 4000
            private var quality: Int = 90
            private var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
            private var inPreferredConfig: Bitmap.Config = Bitmap.Config.RGB_565
            private var isOnlyBitmap: Boolean = true
            private var isOnlyPath: Boolean = false

            fun setFileName(value: String): Builder {
                fileName = value
                return this
            }

            /**
             * Passing null clears the folders, so the file goes straight into the external files
             * directory.
             */
            fun setFolder(value: String?): Builder {
                folders = value?.let { listOf(it) }
                return this
            }

            fun setFolders(value: List<String>): Builder {
                folders = value
                return this
            }

            fun setRewrite(value: Boolean): Builder {
                isRewrite = value
                return this
            }

            fun setCompress(value: Boolean): Builder {
                isCompress = value
                return this
            }

            fun setMaxFileSize(value: Long): Builder {
                maxFileSize = value
                return this
            }

            fun setMaxImageSide(value: Int): Builder {
                maxImageSide = value
                return this
            }

            /**
             * Clamps the value into 10..100, so 5 becomes 10 and 150 becomes 100.
             */
            fun setQuality(value: Int): Builder {
                quality = value.coerceIn(10, 100)
                return this
            }

            fun setFormat(value: Bitmap.CompressFormat): Builder {
                format = value
                return this
            }

            fun setPreferred(value: Bitmap.Config): Builder {
                inPreferredConfig = value
                return this
            }

            fun setOnlyBitmap(value: Boolean): Builder {
                isOnlyBitmap = value
                return this
            }

            fun setOnlyPath(value: Boolean): Builder {
                isOnlyPath = value
                return this
            }

            /**
             * Builds the path as externalDir, then a separator, then the name, then the extension.
             * For folders ["photos", "a"], name "x" and JPEG, this gives "<external files
             * dir>/photos/a/x.jpg". The path depends on format, so setFormat must come before
             * build to change the extension.
             */
            fun build(): Config {
                val file = if (fileName != null) {
                    File("$externalDir${separator()}$fileName.$extension")
                } else null

                return Config(
                    file,
                    isRewrite,
                    isCompress,
                    maxFileSize,
                    maxImageSide,
                    quality,
                    format,
                    inPreferredConfig,
                    isOnlyBitmap,
                    isOnlyPath,
                    applicationId
                )
            }

            /**
             * Picks the file extension from format. Any format not listed gets "image".
             */
            private val extension: String get() =
                when(format) {
                    Bitmap.CompressFormat.PNG -> "png"
                    Bitmap.CompressFormat.JPEG -> "jpg"
                    Bitmap.CompressFormat.WEBP -> "webp"
                    else -> "image"
                }

            /**
             * Starts from the app's external files directory, or an empty string when it is
             * unavailable. It then appends each folder with a separator in front.
             */
            private val externalDir: String get(): String {
                val builder = StringBuilder(appContext.getExternalFilesDir(null)?.absolutePath ?: "")
                folders?.forEach {
                    builder.append("${separator()}$it")
                }
                return builder.toString()
            }

            private fun separator() = File.separatorChar

            companion object {

                /**
                 * Uses the package name as applicationId and a random UUID as the file name, so
                 * each default Config points to a new file.
                 */
                @JvmStatic
                fun getDefault() = Builder(appContext.packageName, UUID.randomUUID().toString())

            }
        }
    }

    /**
     * Holds the result of a read. bytes stays null whenever the bitmap was decoded with
     * downsampling.
     */
    data class Image(
        val path: String?,
        val bytes: ByteArray?,
        internal var bitmap: Bitmap?
    ) {
        /**
         * Returns the stored bitmap, or decodes bytes again on every call when no bitmap is
         * stored.
         */
        fun getBitmap(): Bitmap? = bitmap
            ?: bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

    /**
     * Encodes the bitmap with config.format and config.quality into an in-memory array. A null
     * bitmap gives null.
     */
    private fun bytes(config: Config, bitmap: Bitmap?) =
        bitmap?.let {
            val arrayOutputStream = ByteArrayOutputStream()
            it.compress(config.format, config.quality, arrayOutputStream)
            arrayOutputStream.toByteArray()
        }

    /**
     * Doubles the sample size until the halved dimensions fit both limits, so the result is always
     * a power of two. For example, 6000x4000 against 4000x4000 becomes 3000x2000 after one step
     * and returns 2. An image already within limits returns 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options,
                                      reqWidth: Int, reqHeight: Int): Int {
        var (height, width) = options.outHeight.toDouble() to options.outWidth.toDouble()
        var inSampleSize = 1

        while (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2
            height /= 2.0
            width /= 2.0
        }

        return inSampleSize
    }

    /**
     * Dials the number directly. It returns true when the call activity starts, and also when a
     * permission request was launched instead. After a grant, the retry passes no provider, so it
     * goes straight to dialing.
     */
    fun call(context: Context, phone: String,
             provider: IOnRequestPermissionsResultProvider? = null,
             requestId: Int = 9999): Boolean {
        if (provider != null) {
            val permissions = arrayOf(Manifest.permission.CALL_PHONE)
            // A check result of exactly 1F counts as granted. Anything else requests CALL_PHONE,
            // and the listener handles only requestId.
            if (provider.checkPermissions(permissions) != 1F) {
                provider.addListener(object: IOnRequestPermissionsResultListener {
                    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
                        if (requestCode != requestId) return false
                        provider.removeListener(this)
                        if (provider.checkPermissions(grantResults) == 1F) {
                            call(context, phone)
                        }
                        return true
                    }
                })
                provider.runRequestPermissions(permissions, requestId)
                return true
            }
        }

        // Keeps digits only. With 11 or more digits, the last 10 are kept and "+7" is put in
        // front. For example, "8 (912) 345-67-89" gives "89123456789", which becomes
        // "+79123456789". Shorter numbers are dialed as bare digits.
        var clearedPhone = phone.replace(Regex("[^\\d]+"), "")
        if (clearedPhone.length >= 11) {
            clearedPhone = "+" +
                clearedPhone.substring(clearedPhone.length - 10).let { "7$it" }
        }

        var result = false
        // An input with no digits never starts an activity, and the method returns false.
        if (clearedPhone.isNotEmpty()) {
            try {
                val callIntent = Intent(Intent.ACTION_CALL).apply {
                    data = Uri.parse("tel:$clearedPhone")
                }
                context.startActivity(callIntent)
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Converts with the display density. For example, 16 dp at density 2.0 gives 32 px.
     */
    fun dp2px(dp: Float, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp, context.resources.displayMetrics)
    }

    /**
     * Uses a random id in 0 until 32767. The listener ignores other ids by returning false and
     * removes itself after its own result. The callback gets true only when the grant check
     * returns 1F.
     */
    private fun checkPermissions(provider: IOnRequestPermissionsResultProvider,
                         permissions: Array<String>, callback: (Boolean) -> Unit
    ) {
        val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
        provider.addListener(object: IOnRequestPermissionsResultListener {
            override fun onRequestPermissionsResult(requestCode: Int,
                                                    permissions: Array<out String>,
                                                    grantResults: IntArray): Boolean{
                if (requestCode != requestId) return false
                provider.removeListener(this)

                callback.invoke(provider.checkPermissions(grantResults) == 1F)
                return true
            }
        })
        provider.runRequestPermissions(permissions, requestId)
    }

    private fun compressedImage(config: Config, inputStream: InputStream): Image? {
        return compressedImage(config, inputStream.readBytes())
    }

    /**
     * Downsamples only when the byte count exceeds maxFileSize. First a bounds-only decode reads
     * the dimensions, then the sample size is computed against maxImageSide and the decode is
     * repeated. Smaller inputs decode at full size with default options, so inPreferredConfig is
     * not applied to them. The Image keeps no bytes, so saveTo encodes the bitmap again.
     */
    private fun compressedImage(config: Config, imageBytes: ByteArray): Image? {
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = imageBytes.size > config.maxFileSize
            }

            if (options.inJustDecodeBounds) {
                val side = config.maxImageSide
                BitmapFactory.decodeByteArray(
                    imageBytes, 0, imageBytes.size, options)
                options.inSampleSize =
                    calculateInSampleSize(options, side, side)
                options.inPreferredConfig = config.inPreferredConfig
                options.inJustDecodeBounds = false
            }
            val bitmap = BitmapFactory.decodeByteArray(
                imageBytes, 0, imageBytes.size, options)
            // A decode failure gives a null bitmap, and this returns null rather than an empty
            // Image.
            if (bitmap != null) Image(config.cacheFile?.absolutePath, null, bitmap)
            else null
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        }
    }

    /**
     * Reads the column from the first row. A row is present only if the cursor is not after the
     * last row.
     */
    private fun getRealPath(uri: Uri, contentResolver: ContentResolver): String? {
        return query(uri, contentResolver)?.use { cursor ->
            cursor.moveToFirst()
            // When the cursor is null or empty or the column is absent, the uri path is used
            // instead.
            val idx = cursor.getColumnIndex(projection[0])
            if (idx > -1 && !cursor.isAfterLast) cursor.getString(idx)
            else null
        } ?: uri.path
    }

    /**
     * Names the file with a random UUID and no extension, inside the app's external files
     * directory.
     */
    private fun getTempFile(): File {
        return File(appContext.getExternalFilesDir(null)?.absolutePath ?: "",
            UUID.randomUUID().toString())
    }

    /**
     * Keeps the last 10 digits of long numbers and fills the mask. For example, "89123456789"
     * gives "+7 (912) 345 6789". A partial "912" gives "+7 (912", because filling stops when the
     * digits run out.
     */
    fun maskedPhone(phone: String): String {
        val clearedPhone = phoneFormat.replace(phone, "").let { clearPhone ->
            if (clearPhone.length >= 11) {
                clearPhone.substring(clearPhone.length - 10)
            } else clearPhone
        }
        return applyMask("+7 (***) *** ****", clearedPhone, "*")
    }

    /**
     * Returns without touching the view when url is null or empty. A non-zero placeholder is used
     * both while loading and on error.
     */
    fun loadImage(context: Context,
                  target: ImageView,
                  url: String?,
                  @DrawableRes placeholder: Int = 0) {
        if (url.isNullOrEmpty()) return

        val request = Glide.with(context).load(url)
        if (placeholder != 0) request.placeholder(placeholder)
            .error(placeholder)
        request.into(target)
    }

    fun loadCircleImage(context: Context,
                        target: ImageView,
                        url: String?,
                        @DrawableRes placeholder: Int = 0) {
        if (url.isNullOrEmpty()) return

        val request = Glide.with(context).load(url)
        if (placeholder != 0) request.placeholder(placeholder)
            .error(placeholder)
        // Crops the result to a circle in addition to the loadImage behaviour.
        request.circleCrop().into(target)
    }

    /**
     * Walks the mask and copies each character that is not a placeholder. Each placeholder
     * character takes the next character of value. An empty mask, value or placeholder returns
     * value unchanged.
     */
    fun applyMask(mask: String,
                  value: String,
                  placeholder: String,
                  showMask: Boolean = false,
                  completeMask: Boolean = false,
                  showAllMask: Boolean = false): String {
        if (mask.isEmpty() || value.isEmpty() || placeholder.isEmpty()) {
            return value
        }

        val displayedMask = StringBuilder("")
        val length = mask.length
        val valueLength = value.length
        var valueIndex = 0
        // a backslash in the mask makes the next mask character literal
        var isEscaped = false
        var i = 0
        while (i < length) {
            val c = mask[i]

            // Without completeMask, output stops as soon as value is used up, so trailing literals
            // are dropped.
            if (valueIndex == valueLength && !completeMask) {
                break
            }

            // An escaped character is always copied as a literal, even when it is in the
            // placeholder set.
            if (isEscaped) {
                displayedMask.append(c)
                isEscaped = false
                i ++
                continue
            }

            if (c == '\\') {
                isEscaped = true
                i ++
                continue
            }

            // With showAllMask, placeholders are copied as literals and no value is consumed. The
            // output is then the mask with its escaping backslashes removed.
            if (placeholder.indexOf(c) != -1 && !showAllMask) {
                // With completeMask, literals after the last value character are still emitted.
                // Output stops at the next placeholder.
                if (valueIndex == valueLength && completeMask) {
                    break
                }

                if (showMask && value.length < valueIndex + 1) {
                    break
                }
                displayedMask.append(value[valueIndex ++])
            } else {
                displayedMask.append(c)
            }

            i ++
        }
        return displayedMask.toString()
    }

    /**
     * Chooses a plural form from an array of at least three entries. Numbers ending in 1 get
     * forms[0], endings 2 to 4 get forms[1], and all others get forms[2]. The tens 11 to 19 always
     * get forms[2]. Examples: 21 gives forms[0], 112 gives forms[2], and -3 gives forms[1].
     */
    @JvmStatic
    fun morph(value: Int, forms: Array<String>): String {
        val number = abs(value) % 100
        val lastDigit = number % 10
        if (number in 11..19) {
            return forms[2]
        }
        return when (lastDigit) {
            in 2..4 -> forms[1]
            1 -> forms[0]
            else -> forms[2]
        }
    }

    /**
     * Returns null on any failure. fromGallery then falls back to the file path.
     */
    private fun openInputStream(uri: Uri, resolver: ContentResolver): InputStream? {
        return try {
            resolver.openInputStream(uri)
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        }
    }

    /**
     * Builds a view intent for a map app. The first scheme puts longitude before latitude at zoom
     * 15. The other is limited to one package and puts latitude first. It returns false when
     * startActivity throws, for example when no app can handle the intent.
     */
    fun openLocation(context: Context,
                      lat: Double, lng: Double,
                      isYandex: Boolean = false): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                if (isYandex) {
                    data = Uri.parse("yandexmaps://maps.yandex.ru/?pt=$lng,$lat&z=15&l=map")
                } else {
                    setPackage("com.google.android.apps.maps")
                    data = Uri.parse("google.navigation:q=$lat,$lng")
                }
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns false when parsing or starting the activity throws, and true otherwise.
     */
    fun openUrl(context: Context, url: String): Boolean {
        try {
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            context.startActivity(openURL)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    private fun query(uri: Uri, contentResolver: ContentResolver): Cursor? {
        return contentResolver.query(uri, projection, null, null, null)
    }

    /**
     * Goes through compressedImage when compression is on, which reads the whole stream into
     * memory. Otherwise it decodes the stream at full size. Any failure gives null.
     */
    private fun readBitmap(config: Config, inputStream: InputStream): Bitmap? {
        return try {
            if (config.isCompress) {
                compressedImage(config, inputStream)?.bitmap
            } else BitmapFactory.decodeStream(inputStream)
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        }
    }

    /**
     * Without compression, the original bytes are kept next to the bitmap, so saveTo writes the
     * source bytes unchanged.
     */
    private fun readImage(config: Config, imageBytes: ByteArray): Image? {
        return try {
            if (config.isCompress) {
                compressedImage(config, imageBytes)
            } else {
                Image(config.cacheFile?.absolutePath, imageBytes,
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                )
            }
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE, then runs the read inside a Single sent through standardIO.
     * An error is printed and reported to the callback as null. A denied permission closes the
     * stream and returns null.
     */
    private fun readImage(provider: IPermissionAndResultProvider, config: Config,
                  inputStream: InputStream, callback: (Image?) -> Unit) {
        checkPermissions(provider, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (it) {
                Single
                    .create<Image?> { source ->
                        // The stream is closed once it is read.
                        inputStream.use { stream -> readImage(config, stream) { image ->
                            source.onSuccess(image)
                        } }
                    }.standardIO(
                        onSuccess = callback,
                        onError = {
                            it.printStackTrace()
                            callback.invoke(null)
                        }
                    )
            } else {
                inputStream.close()
                callback.invoke(null)
            }
        }
    }

    /**
     * Checks the storage permission, opens the file and passes the stream to the stream overload,
     * which checks the permission once more. A denial returns null.
     */
    private fun readImage(provider: IPermissionAndResultProvider, config: Config, filePath: String, callback: (Image?) -> Unit) {
        checkPermissions(provider, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (it) {
                val file = File(filePath)
                // A file that can't be opened gives null.
                val inputStream = try { file.inputStream() } catch (tr: IOException) { null }
                if (inputStream != null) readImage(provider, config, inputStream, callback)
                else callback.invoke(null)
            } else callback.invoke(null)
        }
    }

    /**
     * Reads synchronously and then calls the callback on the same thread. With isOnlyBitmap, only
     * a bitmap is produced. Otherwise bytes are read and decoded or compressed. When cacheFile is
     * set, its parent directory must exist or be created before reading.
     */
    private fun readImage(config: Config, inputStream: InputStream, callback: (Image?) -> Unit) {
        val imageFile = config.cacheFile
        val image = if (imageFile == null) {
            if (config.isOnlyBitmap) {
                readBitmap(config, inputStream)?.let { Image(null, null, it) }
            } else readImage(config, inputStream.readBytes())
        } else {
            val parent = imageFile.parentFile
            if (parent == null || !parent.exists() && !parent.mkdirs()) {
                // A missing or uncreatable parent directory throws. Inside Single.create this
                // becomes the error path, and the callback gets null.
                throw IOException(parent.toString())
            }

            if (config.isOnlyBitmap) {
                val bitmap = readBitmap(config, inputStream)
                bitmap?.let { Image(imageFile.absolutePath, null, it) }
            } else readImage(config, inputStream.readBytes())
        }

        // The image is written only when there is both a cache file and a decoded image.
        if (imageFile != null && image != null) {
            saveTo(config, imageFile, image)
        }
        callback.invoke(image)
    }

    private fun saveTo(config: Config, imagePath: File, image: Image) {
        // An existing file is kept unless isRewrite is set.
        if (imagePath.exists() && !config.isRewrite) return
        // Bytes kept from the source are written unchanged; only when they are null is the bitmap
        // encoded with config.format and quality.
        val imageBytes = image.bytes ?: bytes(config, image.bitmap)
        imageBytes?.let { imagePath.writeBytes(it) }
    }

    fun fromGallery(provider: IPermissionAndResultProvider,
                    config: Config, callback: (Image?) -> Unit) {
        val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
        provider.addListener(object : IOnActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                if (requestCode != requestId) return false
                provider.removeListener(this)

                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uri = data.data
                    if (uri != null) {
                        val contentResolver = appContext.contentResolver
                        val inputStream = openInputStream(uri, contentResolver)
                        if (inputStream != null) {
                            readImage(provider, config, inputStream, callback)
                        } else {
                            val realPath = getRealPath(uri, contentResolver)
                            if (realPath != null) {
                                readImage(provider, config, realPath, callback)
                            } else {
                                callback.invoke(null)
                            }
                        }
                    } else {
                        callback.invoke(null)
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    callback.invoke(null)
                }
                return true
            }
        })
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        // A launch failure reports null at once.
        if (!provider.runActivityForResult(photoPickerIntent, requestId)) {
            callback.invoke(null)
        }
    }

    fun fromGallery(provider: IPermissionAndResultProvider,
                    callback: (Image?) -> Unit) {
        // Uses a default Config, so the image is saved under a new random file name.
        return fromGallery(provider, Config.Builder.getDefault().build(), callback)
    }

    /**
     * After the CAMERA permission is granted, this tells the capture app to write into cacheFile,
     * or into a temp file when cacheFile is null. The file is shared through FileProvider under
     * applicationId + ".provider". On OK, it is read back by path through readImage. A cancelled
     * capture never invokes the callback.
     */
    fun fromCamera(provider: IPermissionAndResultProvider,
                   config: Config, callback: (Image?) -> Unit) {
        checkPermissions(provider, arrayOf(Manifest.permission.CAMERA)) {
            if (it) {
                // Marks the file for deletion only when it came from getTempFile, so a configured
                // cache file is kept.
                val isDelete = AtomicBoolean()
                val imageFile = config.cacheFile ?: getTempFile().apply { isDelete.set(true) }
                val fileUri = Uri.fromFile(imageFile)
                val photoUri = FileProvider.getUriForFile(
                    appContext,
                    config.applicationId + ".provider",
                    imageFile
                )

                val requestId = Random().nextInt(Short.MAX_VALUE.toInt())
                val listener = object : IOnActivityResultListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                        if (requestCode != requestId) return false
                        provider.removeListener(this)
                        if (resultCode == Activity.RESULT_OK) {
                            // A temporary file is deleted once its photo is read.
                            if (fileUri.path != null) {
                                readImage(provider, config, fileUri.path!!) { image ->
                                    if (isDelete.get()) imageFile.delete()
                                    callback.invoke(image)
                                }
                            } else callback.invoke(null)
                        } else if (resultCode != Activity.RESULT_CANCELED) {
                            callback.invoke(null)
                        }

                        return true
                    }
                }
                val imageCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // The listener is added before the launch so the result cannot arrive unhandled.
                provider.addListener(listener)
                if (!provider.runActivityForResult(imageCapture, requestId)) {
                    callback.invoke(null)
                }
            } else callback.invoke(null)
        }
    }

    fun fromCamera(provider: IPermissionAndResultProvider,
                   callback: (Image?) -> Unit) {
        // Uses a default Config, so the photo stays on disk in a new random file instead of being
        // deleted.
        return fromCamera(provider, Config.Builder.getDefault().build(), callback)
    }

    /**
     * Hides with GONE, so the view takes no space. A null view is ignored.
     */
    fun visible(view: View?, state: Boolean) {
        view?.visibility = if (state) View.VISIBLE else View.GONE
    }
}
