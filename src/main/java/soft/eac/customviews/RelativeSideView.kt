/*
 * Makes one side of a frame a fraction of the other. It measures normally, then measures again
 * with the height set to width times percent when vertical, or the width set to height times
 * percent when horizontal. Both values come from attributes, and a change made in code requests a
 * layout only once attached.
 */
package soft.eac.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class RelativeSideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at 1 here, but init overwrites it with -1 when the attribute is missing, and a
     * negative value turns the resizing off.
     */
    var percent: Float = 1f
        set(value) {
            field = value
            // Before attachment no layout is requested; the next measure pass reads the new value
            // anyway.
            if (isAttachedToWindow)
                requestLayout()
        }

    var isVertical: Boolean = true
        set(value) {
            field = value
            if (isAttachedToWindow)
                requestLayout()
        }

    init {
        context.theme.obtainStyledAttributes(attrs,
                R.styleable.RelativeSideView,
                defStyleAttr,
                0).apply {
            try {
                percent = getFloat(R.styleable.RelativeSideView_rsv_percent, -1f)
                // Orientation value 0 means vertical; any other value means horizontal.
                isVertical = getInt(R.styleable.RelativeSideView_rsv_orientation, 0) == 0
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass supplies the measured size that the second pass is based on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (percent < 0f) return
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val originWidth = measuredWidth
        val originHeight = measuredHeight

        // Example: measured width 400 and percent 0.5 give an exact height of 200, while the width
        // keeps its original spec mode.
        if (isVertical) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(originWidth, widthMode),
                    MeasureSpec.makeMeasureSpec((originWidth * percent).toInt(), MeasureSpec.EXACTLY))
        } else {
            // Mirror of the vertical case: measured height 300 and percent 2 give an exact width
            // of 600.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((originHeight * percent).toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(originHeight, heightMode))
        }
    }
}
