/*
 * Arranges children in equal-width columns that wrap into rows, with the column count read from an
 * XML attribute or set in code. onMeasure divides the measured width by countColumns and forces
 * every visible child to that width. It places the children in rows and stores each one with its
 * bounds as a Meta entry. onLayout only applies those stored bounds, and the list is rebuilt on
 * every measure pass; changing countColumns requests a new layout.
 */
package soft.eac.customviews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class GridView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * A child with its params and the bounds computed for it during measure.
     */
    data class Meta(val view: View, val lp: LayoutParams, val rect: Rect)

    /**
     * Margin-aware params; only this type passes checkLayoutParams, so onMeasure's cast holds.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    private val views = mutableListOf<Meta>()

    /**
     * Accepts only positive values that differ from the current one, so the division for colWidth
     * never sees zero; a change triggers requestLayout.
     */
    var countColumns : Int = 1
    set(value) {
        if (field != value) {
            if (value > 0) {
                field = value
                requestLayout()
            }
        }
    }

    init {
        // The column count defaults to 1. A non-positive attribute value is dropped by the setter,
        // and 1 stays. The array is recycled in finally even if reading fails.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.GridView, defStyleAttr, 0)
        try {
            countColumns = array.getInteger(R.styleable.GridView_gv_column_count, 1)
        } finally {
            array.recycle()
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Children added without params fill the parent both ways by default.
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet) = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Applies the bounds computed in onMeasure.
        views.forEach { (view, _, offset) ->  view.layout(offset.left, offset.top, offset.right, offset.bottom) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cleared so that a repeated measure pass does not store children twice.
        views.clear()
        val widthMode  = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize  = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val left = paddingLeft
        val right = widthSize - paddingRight
        var top = paddingTop
        var bottom = paddingBottom

        var childLeft = left
        val childCount = childCount
        // Column width is the full measured width divided by the count, e.g. 300 / 3 = 100;
        // integer division drops any remainder.
        val colWidth = widthSize / countColumns
        var maxWidth = 0
        var maxHeight = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            val childHeight: Int
            val childHeightMode: Int
            // WRAP_CONTENT and MATCH_PARENT both give an unspecified height; only a fixed height
            // is enforced.
            when (lp.height) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    childHeight = heightSize - paddingTop - paddingBottom
                    childHeightMode = MeasureSpec.UNSPECIFIED
                }
                ViewGroup.LayoutParams.MATCH_PARENT -> {
                    childHeight = heightSize - paddingTop - paddingBottom
                    childHeightMode = MeasureSpec.UNSPECIFIED
                }
                else -> {
                    childHeight = lp.height
                    childHeightMode = MeasureSpec.EXACTLY
                }
            }
            // Every child is forced to exactly colWidth wide, whatever its own width param; its
            // margins are then added around it.
            child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, childHeightMode))
            // Outer sizes include margins; placement and row height use these.
            val oW = lp.leftMargin + child.measuredWidth + lp.rightMargin
            val oH = lp.topMargin + child.measuredHeight + lp.bottomMargin
            // Wrap to a new row when the child doesn't fit in the remaining width
            if (childLeft + oW > right) {
                // This also runs for a row's first child if it overflows: top grows by the current
                // row height, which is 0 before any child is placed.
                top += lineHeight
                childLeft = left
                childLeft += oW
                lineHeight = oH
            } else {
                childLeft += oW
                lineHeight = max(lineHeight, oH)
            }
            val childTop = top
            // Running extents: the widest row's right edge plus right padding, and the current
            // row's bottom plus bottom padding.
            maxWidth = max(maxWidth, childLeft + paddingRight)
            maxHeight = max(maxHeight, childTop + lineHeight + bottom)
            // childLeft already points past this child, so its left edge is childLeft - oW, inset
            // by the margins.
            views.add(Meta(child, lp, Rect(
                    childLeft - oW + lp.leftMargin,
                    childTop + lp.topMargin,
                    childLeft - lp.rightMargin,
                    childTop + oH - lp.bottomMargin)))

        }

        // AT_MOST caps the content size at the limit, EXACTLY keeps the given size, and
        // UNSPECIFIED takes the content size; height resolves the same way below.
        widthSize = when(widthMode) {
            MeasureSpec.AT_MOST -> if (maxWidth <= widthSize) maxWidth else widthSize
            MeasureSpec.EXACTLY -> widthSize
            else -> maxWidth
        }

        heightSize = when(heightMode) {
            MeasureSpec.AT_MOST -> if (maxHeight <= heightSize) maxHeight else heightSize
            MeasureSpec.EXACTLY -> heightSize
            else -> maxHeight
        }

        setMeasuredDimension(widthSize, heightSize)
    }

}
