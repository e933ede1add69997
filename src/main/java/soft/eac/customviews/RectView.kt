/*
 * Sizes itself from one side of its measure specs and a scale factor, and forces every child to
 * exactly that size. The factor comes from the rv_scale_factor attribute, and setting it in code
 * requests a new layout.
 */
package soft.eac.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 *@class: RectView
 *@description: 自动以长度等于宽度的视图
 */

class RectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Ratio of the derived side to the base side; 1.0 gives a square.
     */
    var scaleFactor: Float = 1.0f
        set(value) {
            field = value
            requestLayout()
        }

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.RectView, defStyleAttr, 0).apply {
            try {
                scaleFactor = getFloat(R.styleable.RectView_rv_scale_factor, 1.0f)
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val width: Int
        val height: Int
        // Only the spec sizes count, not the modes. Example: width 300, height 500, factor 1.5
        // gives 300 by 450, and width 500, height 300 gives 450 by 300. A zero width falls back to
        // the height.
        if (widthSize < heightSize) {
            width = if (widthSize > 0) widthSize else heightSize
            height = (width * scaleFactor).toInt()
        } else {
            height = if (heightSize > 0) heightSize else widthSize
            width = (height * scaleFactor).toInt()
        }
        // Every child gets the same exact size, so the children's layout params and this view's
        // padding play no part.
        val childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        val childCount = childCount
        if (childCount > 0) {
            var i = 0
            while (true) {
                getChildAt(i++).measure(childWidthSpec, childHeightSpec)
                if (i >= childCount)
                    break
            }
        }
        setMeasuredDimension(width, height)
    }
}
