/*
 * Describes one linked entry that Gson fills from JSON and that Android passes between components
 * as a Parcelable. The name and link are cut from raw strings split on "|" on first use and then
 * cached. Integer fields serve as flags that count as set only when equal to 1. Image names are
 * resolved to drawable resources through the game engine's image pattern, and the shop text picks
 * a product tier.
 */
package soft.eac.startup.data

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import soft.eac.startup.app.App
import java.util.Locale

@Parcelize
data class Link(
    @SerializedName("name") private val rawName: String,
    @SerializedName("link") private val rawLink: String,
    val company: String? = null,
    private val creditCard: Int = 0,
    val pid: String? = null,
    val shop: String? = null,
    val resume: Resume? = null,
    val investor: Resume? = null,
    @SerializedName("company-info") val companyInfo: Resume? = null,
    private val logotype: String? = null,
    val price: String? = null,
    private val endGame: Int = 0,
    @SerializedName("broken") val isBroken: Boolean = false,
    val timer: Int = 0,
    private val venture: String? = null, // todo maybe Int
    private val `interface`: String? = null,

    private val hasTurnedReedDown: Int = 0,
    private val `final`: Int = 0,
    private val isLeeNeeded: Int = 0,
    private val isEdNeeded: Int = 0,
    private val isVictorNeeded: Int = 0,
    private val isReedNeeded: Int = 0,
    private val ending : Int = 0,
    private val moreGames : Int = 0,

    val conditions: Int = 0,
) : Parcelable {

    /**
     * The match is a case-insensitive substring test: a null receiver gives false, and any one
     * matching token is enough.
     */
    private fun String?.contains(vararg tokens : String) : Boolean {
        if (this==null) return false
        for (token in tokens) {
            if (contains(token, true)) return true
        }
        return false
    }

    private fun getImage(context: Context, name: String?): Drawable? {
        if (name == null) return null
        // The name is lowercased under Locale.US, then each "%@" is replaced by the engine
        // pattern, so "Logo_%@" with pattern "dark" becomes "logo_dark". A null pattern leaves the
        // lowercased name as it is.
        val drawableName = name.lowercase(Locale.US).let {
            App.gameEngine.getImagePattern()?.let { pattern -> it.replace("%@", pattern) } ?: it
        }
        // getIdentifier returns 0 when no drawable has that name, so a missing image is logged and
        // yields null rather than failing.
        val drawableId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
        return if (drawableId == 0) {
            println("Not found image: $name")
            null
        } else {
            ContextCompat.getDrawable(context, drawableId)
        }
    }

    /**
     * The cache fields are not constructor properties, so Parcelize does not write them and they
     * are rebuilt after unparcelling.
     */
    private var _name: String? = null
    val name: String get() =
        _name ?: rawName.split("|")[0].also { _name = it }

    // The raw link may hold "prefix|link"; the part after the separator is used when present.
    private var _link: String? = null
    /**
     * For "a|b|c" this gives "b", and for "x" it gives "x".
     */
    val link: String get() =
        _link ?: rawLink.split("|").let { split ->
            if (split.size > 1) split[1] else split[0]
        }.also { _link = it }

    fun getInterface(context: Context): Drawable? {
        return getImage(context, `interface`)
    }

    fun getLogotype(context: Context): Drawable? {
        return getImage(context, logotype)
    }

    /**
     * The medium tokens are checked first, so a shop text holding both "mid" and "pro" counts as
     * medium. A null shop falls to TYPE_LOW.
     */
    val type: Int get() {
        return when {
            shop.contains("medium", "mid", "digiCloud","enterprise", "average") -> Product.TYPE_MEDIUM
            shop.contains("large","high", "cloud2you", "pro") -> Product.TYPE_HIGH
            else -> Product.TYPE_LOW
        }
    }

    /**
     * A null or non-numeric value gives -1, so "3" gives 3 and "x" gives -1.
     */
    fun getVenture(): Int {
        return venture?.toIntOrNull() ?: -1
    }

    /**
     * Values such as 2 or -1 count as false here, as they do in every flag below.
     */
    fun hasTurnedReedDown(): Boolean = hasTurnedReedDown == 1

    fun isCreditCard(): Boolean = creditCard == 1

    fun isEdNeeded(): Boolean = isEdNeeded == 1

    fun isEndGame(): Boolean = endGame == 1

    val isEnding: Boolean get() = ending == 1

    fun isFinal(): Boolean = `final` == 1

    /**
     * This is true only for a non-null, non-empty name, which matches the input that getImage can
     * look up.
     */
    val isInterface: Boolean get() = !`interface`.isNullOrEmpty()

    fun isLeeNeeded(): Boolean = isLeeNeeded == 1

    val isLogotype: Boolean get() = !logotype.isNullOrEmpty()

    val isMoreGames: Boolean get() = moreGames == 1

    fun isReedNeeded(): Boolean = isReedNeeded == 1

    fun isVictorNeeded(): Boolean = isVictorNeeded == 1

}
