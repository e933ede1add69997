/*
 * View extensions for collecting typed descendants, switching visibility between VISIBLE and GONE,
 * and converting dp or sp values to pixels with the context's display metrics.
 */
package soft.eac.appmvptemplate.common

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Collect all descendant views of the given class, depth first
 */
inline fun <reified T> View?.childViews(): List<T> = childViews(T::class.java)

/**
 * Pre-order walk: each match is added before its own descendants, so a group holding TextView A
 * and a layout containing TextView C yields [A, C]. A null or non-group receiver gives an empty
 * list.
 */
fun <T> View?.childViews(clazz: Class<T>): List<T> {
  val result = mutableListOf<T>()

  if (this is ViewGroup) {
    for (i in 0 until childCount) {
      val child = getChildAt(i)

      if (child != null) {
        if (clazz.isInstance(child)) {
          clazz.cast(child)?.let { result.add(it) }
        }
        result.addAll(child.childViews(clazz))
      }
    }
  }

  return result
}

/**
 * Hide a view
 */
fun View?.gone() {
  this?.visibility = View.GONE
}

inline fun View?.isVisible(): Boolean {
  // A null view counts as not visible, as do INVISIBLE and GONE views.
  return this != null && visibility == View.VISIBLE
}

/**
 * Show a view, or hide it when active is false
 */
fun View?.visible(active: Boolean = true) {
  this?.visibility = if (active) View.VISIBLE else View.GONE
}

fun Float.toDp(context: Context): Float {
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
}

fun Float.toSp(context: Context): Float {
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, context.resources.displayMetrics)
}
