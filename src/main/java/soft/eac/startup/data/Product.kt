/*
 * Describes a purchasable item with price and stability, resolves its picture from a drawable
 * resource named by image, and derives a low, medium or high tier from name and image substrings.
 * Purchase state is read from and written to the game engine under a key built from the name.
 */
package soft.eac.startup.data

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.util.Locale
import soft.eac.startup.app.App

data class Product(
    val name: String?,
    val subtitle: String?,
    val price: Int,
    val stability: Int,
    val image: String?,
    val additional: Map<String, String>?
) {

    fun getPicture(context: Context): Drawable? {
        if (null == image) return null
        // getIdentifier returns 0 when no drawable has that lowercased name.
        val drawableId = context.resources.getIdentifier(image.lowercase(Locale.US), "drawable", context.packageName)
        return if (0 != drawableId) ContextCompat.getDrawable(context, drawableId)
        else {
            println("Not found image: " + image)
            null
        }
    }

    val type: Int get() {
        // Checks run in order and the first match wins, so "Pro Mid" is medium and "Enterprise
        // Pro" is also medium.
        if ((name?.contains("mid", true) == true) || (image?.contains("medium", true) == true) || (image?.contains("average", true) == true)) return TYPE_MEDIUM
        if ((name?.contains("high", true) == true) || (image?.contains("large", true) == true)) return TYPE_HIGH
        if (name?.contains("digiCloud", true) == true) return TYPE_MEDIUM
        if (name?.contains("cloud2you", true) == true) return TYPE_HIGH
        if (name?.contains("enterprise", true) == true) return TYPE_MEDIUM
        if (name?.contains("pro", true) == true) return TYPE_HIGH
        return TYPE_LOW
    }

    /**
     * Name "Alpha" gives "PRODUCT_PURCHASED_ALPHA"; a null name gives "PRODUCT_PURCHASED_null".
     */
    private fun getPurchasedKey(): String = "${KEY_PREFIX_PURCHASED}_${name?.uppercase(Locale.ROOT)}"

    val isPurchased: Boolean get() = App.gameEngine.isPurchasedProduct(getPurchasedKey())

    fun onPurchase() { App.gameEngine.onPurchaseProduct(getPurchasedKey()) }

    companion object {
        const val TYPE_LOW = 0
        const val TYPE_MEDIUM = 1
        const val TYPE_HIGH = 2

        private const val KEY_PREFIX_PURCHASED = "PRODUCT_PURCHASED"
    }
}
