/*
 * Shows only the child whose index matches showViewIndex and lays it out to fill this view inside
 * its margins, while every other child is set GONE during layout. Changing the index requests a
 * new layout, and that layout pass is where visibility actually switches. An index outside the
 * child range leaves every child GONE.
 */
package soft.eac.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class ViewSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Only this LayoutParams passes, so other params are converted through
     * generateLayoutParams(p), which keeps the cast in onLayout valid.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * The attribute value, default 0, replaces the initial -1 when init runs.
     */
    var showViewIndex: Int = -1
        set(value) {
            field = value
            requestLayout()
        }

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ViewSwitcherView, defStyleAttr, 0)
        try {
            showViewIndex = ta.getInteger(R.styleable.ViewSwitcherView_vsv_show_view_index, 0)
        } finally {
            ta.recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = this.width
        val height = this.height
        val childCount = this.childCount

        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)

                if (i != showViewIndex) {
                    view.visibility = View.GONE
                    continue
                } else {
                    view.visibility = View.VISIBLE
                }

                val layoutParams = view.layoutParams as LayoutParams

                // The child fills this view inside its margins. For example, margins of 8 in a
                // 300x100 view give bounds 8,8,292,92.
                view.layout(layoutParams.leftMargin, layoutParams.topMargin, width - layoutParams.rightMargin, height - layoutParams.bottomMargin)
            }
        }
    }

    /**
     * Only the shown child is measured, with this view's specs passed unchanged and margins not
     * subtracted. This view's own size comes from View's default measuring, so it does not wrap
     * the child.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = this.childCount

        if (childCount > 0) {
            for (i in 0 until childCount) {
                if (i == showViewIndex) {
                    val view = getChildAt(i)
                    view.measure(widthMeasureSpec, heightMeasureSpec)
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
