/*
 * Holds either a person or a venture in one record, and which kind it is follows from which fields
 * are filled: birthdate marks a human, and the kind checks can overlap. Pictures resolve to
 * drawables by resource name, with a fallback based on the title. Hire state lives in
 * App.gameEngine under a key built from type and id, and qualification comes from the position
 * prefix.
 */
package soft.eac.startup.data

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import soft.eac.startup.app.App
import java.util.Locale

data class Biography(
    val id: Int?,
    val name: String?,
    val age: String?,
    val birthdate: String?,
    val position: String?,
    val biography: String?,
    val language: String?,
    val experience: String?,
    val salary: String?,
    val picture: String?,
    val type: String?,
    val title: String?,
    val founded: String?,
    val history: String?,
    val allocations: String?,
    val assets: String?,
    val about: String?
) {
    companion object {

        const val QUALIFICATION_LOW = 0
        const val QUALIFICATION_MIDDLE = 1
        const val QUALIFICATION_HIGH = 2

        private const val KEY_PREFIX_PURCHASED = "BIOGRAPHY_PURCHASED"

    }

    /**
     * A null title yields no name, and any title matching neither keyword falls back to the
     * mercury image.
     */
    private fun venturePicture(): String? {
        return when {
            title == null -> null
            title.contains("HIGHRISE", ignoreCase = true) -> "images_office_highrise"
            title.contains("HYPERION", ignoreCase = true) -> "images_office_hyperion"
            else -> "images_office_mercury"
        }
    }

    /**
     * An explicit picture wins over the title fallback; getIdentifier returns 0 for an unknown
     * name, which yields null here.
     */
    fun getPicture(context: Context): Drawable? {
        val imageName = picture ?: venturePicture() ?: return null
        val imageId = context.resources.getIdentifier(imageName.lowercase(Locale.US), "drawable", context.packageName)
        if (imageId == 0) {
            println("Not found image: $imageName")
            return null
        }
        return ContextCompat.getDrawable(context, imageId)
    }


    /**
     * Type "dev" with id 5 gives BIOGRAPHY_PURCHASED_DEV_5; a null id becomes 0 and a null type
     * prints as "null", so records sharing type and id share hire state.
     */
    private fun getPurchasedKey(): String {
        return "${KEY_PREFIX_PURCHASED}_${type?.uppercase()}_${id ?: 0}"
    }

    fun isWorker(): Boolean {
        return isHuman() && !type.isNullOrEmpty()
    }

    fun isHuman(): Boolean {
        return !birthdate.isNullOrEmpty()
    }

    fun isHired(): Boolean {
        return App.gameEngine.isHiredEmployers(getPurchasedKey())
    }

    fun onHire() {
        App.gameEngine.onHireEmployers(getPurchasedKey())
    }

    fun isCondition(): Boolean {
        return !isHuman() && !title.isNullOrEmpty() && !about.isNullOrEmpty()
    }

    /**
     * Any human with an id counts, so a worker can also be an investor.
     */
    fun isInvestor(): Boolean {
        return isHuman() && id != null
    }

    fun isCapitalFund(): Boolean {
        return !assets.isNullOrEmpty()
    }

    /**
     * Matches the start of position ignoring case, checking the middle prefixes first; a null or
     * unmatched position gives LOW, and "Старший разработчик" gives HIGH.
     */
    val qualification: Int get() {
        return when {
            position?.startsWith("опытный", ignoreCase = true) == true
                    || position?.startsWith("ui", ignoreCase = true) == true
                    || position?.startsWith("сис", ignoreCase = true) == true -> QUALIFICATION_MIDDLE
            position?.startsWith("старший", ignoreCase = true) == true
                    || position?.startsWith("известный", ignoreCase = true) == true
                    || position?.startsWith("продуктовый", ignoreCase = true) == true -> QUALIFICATION_HIGH
            else -> QUALIFICATION_LOW
        }
    }

}
