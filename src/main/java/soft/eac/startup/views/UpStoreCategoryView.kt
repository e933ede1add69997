/*
 * Row view for one store category. bind stores a Type and a selection callback, fills the title
 * and description, and looks up the icon drawable by its image name. Tapping the whole view passes
 * the stored Type back to that callback.
 */
package soft.eac.startup.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.databinding.ViewUpStoreCategoryBinding
import java.util.Locale

class UpStoreCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView<ViewUpStoreCategoryBinding>(
    ViewUpStoreCategoryBinding::class.java, context, attrs, defStyleAttr
) {

    data class Type(
        val title: String, val desc: String, val image: String, val key: String,
        val subKeys: List<String>? = null
    )

    /**
     * Lowercases the name with Locale.US and looks it up among drawable resources; getIdentifier
     * returns 0 when nothing matches, so a miss logs and returns null.
     */
    private fun getPicture(name: String): Drawable? {
        val id = context.resources.getIdentifier(name.lowercase(Locale.US), "drawable", context.packageName)
        if (id == 0) {
            println("Not found image: $name")
            return null
        }
        return ContextCompat.getDrawable(context, id)
    }

    private val binding get() = viewBinding

    private lateinit var data: Type
    private lateinit var onSelect: (Type) -> Unit

    /**
     * Both lateinit fields are set only in bind, so a click before bind throws
     * UninitializedPropertyAccessException.
     */
    init {
        setOnClickListener {
            onSelect.invoke(data)
        }
    }

    fun bind(data: Type, onSelect: (Type) -> Unit) {
        this.data = data
        this.onSelect = onSelect
        binding.tvTitle.text = data.title
        binding.tvDescription.text = data.desc
        // When no drawable is found, ivIcon keeps whatever image it showed before.
        getPicture(data.image)?.let { binding.ivIcon.setImageDrawable(it) }
    }
}
