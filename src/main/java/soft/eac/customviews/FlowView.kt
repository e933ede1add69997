/*
 * Lays out children left to right in rows, wrapping to a new row when a child would pass the right
 * padding edge, and sizes itself to the rows it fills. onMeasure does all the placing: it measures
 * each visible child, picks its row, and stores the child with its final bounds as a Meta entry,
 * counting rows in countLines as it goes. onLayout only applies those stored bounds, so it relies
 * on the framework measuring first. The list is rebuilt on every measure pass.
 */
package soft.eac.customviews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class FlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Pairs a child with its params and the bounds computed for it during measure, in this view's
     * coordinates.
     */
    data class Meta(val view: View, val lp: LayoutParams, val rect: Rect)

    /**
     * Margin-aware params; checkLayoutParams accepts only this type, so other params are converted
     * through generateLayoutParams before onMeasure casts them.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /**
     * Number of rows from the last measure pass; only onMeasure writes it.
     */
    var countLines = 0
        private set

    private val views = mutableListOf<Meta>()

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * Children added without params fill the parent both ways by default.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet) = LayoutParams(context, attrs)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Positions come straight from the rects built in onMeasure; the bounds passed in are not
        // used.
        views.forEach { (view, _, offset) -> view.layout(offset.left, offset.top, offset.right, offset.bottom) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cleared so that a repeated measure pass does not store and lay out children twice.
        views.clear()
        val widthMode  = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize  = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Rows run from the left padding edge to right, which is the width minus the right
        // padding.
        val left = paddingLeft
        val right = widthSize - paddingRight
        var top = paddingTop
        var bottom = paddingBottom

        var childLeft = left
        val childCount = childCount
        var maxWidth = 0
        var maxHeight = 0
        var lineHeight = 0
        // Starts at one row as soon as the group has any child, and each wrap below adds one.
        countLines = if (childCount > 0) 1 else 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            val childWidth: Int
            val childWidthMode: Int
            // WRAP_CONTENT lets the child take up to the inner width, MATCH_PARENT forces the
            // inner width, and a fixed width is passed exactly.
            when (lp.width) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    childWidth = widthSize - paddingStart - paddingEnd
                    childWidthMode = MeasureSpec.AT_MOST
                }
                ViewGroup.LayoutParams.MATCH_PARENT -> {
                    childWidth = widthSize - paddingStart - paddingEnd
                    childWidthMode = MeasureSpec.EXACTLY
                }
                else -> {
                    childWidth = lp.width
                    childWidthMode = MeasureSpec.EXACTLY
                }
            }
            val childHeight: Int
            val childHeightMode: Int
            // WRAP_CONTENT and MATCH_PARENT both give an unspecified height, so the child picks
            // its own; only a fixed height is enforced.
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
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthMode), MeasureSpec.makeMeasureSpec(childHeight, childHeightMode))
            // Outer sizes include margins; placement and row height use these.
            val oW = lp.leftMargin + child.measuredWidth + lp.rightMargin
            val oH = lp.topMargin + child.measuredHeight + lp.bottomMargin
            // Wrap to a new line when the child doesn't fit in the remaining width; a line's first
            // child stays on it however wide it is
            if (childLeft > left && childLeft + oW > right) {
                // Example: a width of 300 with padding of 10 gives left 10 and right 290. Outer
                // widths of 120, 120 and 100 put the first two on row one (childLeft 130, then
                // 250), and since 250 + 100 > 290 the third moves to a new row with childLeft 110.
                countLines++
                top += lineHeight
                childLeft = left
                childLeft += oW
                // The new row's height starts from this child alone.
                lineHeight = oH
            } else {
                childLeft += oW
                lineHeight = max(lineHeight, oH)
            }
            val childTop = top
            // Running extents: the right edge of the widest row plus right padding, and the
            // current row's bottom plus bottom padding.
            maxWidth = max(maxWidth, childLeft + paddingRight)
            maxHeight = max(maxHeight, childTop + lineHeight + bottom)
            // childLeft already points past this child, so its left edge is childLeft - oW, inset
            // by the margins. For example, the third child above with a left margin of 4 gets left
            // 14.
            views.add(Meta(child, lp, Rect(
                    childLeft - oW + lp.leftMargin,
                    childTop + lp.topMargin,
                    childLeft - lp.rightMargin,
                    childTop + oH - lp.bottomMargin)))

        }

        // AT_MOST takes the content width capped at the limit, EXACTLY keeps the given size, and
        // UNSPECIFIED takes the content width.
        widthSize = when(widthMode) {
            MeasureSpec.AT_MOST -> if (maxWidth <= widthSize) maxWidth else widthSize
            MeasureSpec.EXACTLY -> widthSize
            else -> maxWidth
        }

        // Height resolves the same way from the content height.
        heightSize = when(heightMode) {
            MeasureSpec.AT_MOST -> if (maxHeight <= heightSize) maxHeight else heightSize
            MeasureSpec.EXACTLY -> heightSize
            else -> maxHeight
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    private fun mode2string(mode: Int): String {
        return when(mode) {
            MeasureSpec.AT_MOST -> "AT_MOST"
            MeasureSpec.EXACTLY -> "EXACTLY"
            MeasureSpec.UNSPECIFIED -> "UNSPECIFIED"
            else -> "UNDEFINED"
        }
    }

}
