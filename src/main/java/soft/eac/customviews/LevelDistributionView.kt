/*
 * Lays out its children side by side in equal-width slots across the padded width, and keeps one
 * child as the selected item. onMeasure gives each visible child an exact slot width less its
 * margins, and onLayout places the children left to right and attaches click and focus listeners.
 * A click feeds the child's index into currentSelectedItem, whose setter asks
 * onItemSelectedListener before moving the selection and flips showViewIndex on ViewSwitcherView
 * children between 0 and 1. Attaching to a window selects index 0 when nothing is selected yet.
 */
package soft.eac.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

/**
 *@class: LevelDistributionView
 *@description: 存储水平分布的视图
 */

class LevelDistributionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Lets a caller veto a selection: returning false from selected keeps the current item and
     * leaves both views as they are.
     */
    interface OnItemSelectedListener {
        fun selected(viewId: Int): Boolean
    }

    var onItemSelectedListener: OnItemSelectedListener? = null

    /**
     * Only ViewSwitcherView children show a selection state; any other view is left untouched.
     */
    private fun setSelectState(view: View?, selected: Boolean) {
        if (view is ViewSwitcherView) {
            view.showViewIndex = if (selected) 1 else 0
        }
    }

    /**
     * Index of the selected child, or -1 when none. Example: moving from 0 to 2 with a listener
     * that returns true sets child 0 to showViewIndex 0 and child 2 to 1, and the field becomes 2.
     */
    var currentSelectedItem = -1
        set(index) {
            val fromView: View? = getViewByIndex(currentSelectedItem)
            val toView: View? = getViewByIndex(index)
            // Nothing happens when the old and new index resolve to the same view, including both
            // being null.
            if (fromView == toView) return
            // The listener sees the target child's id, not its index. A null target (an
            // out-of-range index) is accepted without asking, and with no listener every change is
            // accepted.
            if (toView == null || onItemSelectedListener?.selected(toView.id) ?: true) {
                setSelectState(fromView, false)
                Log.d("SET", "from: ${currentSelectedItem}")
                setSelectState(toView, true)
                Log.d("SET", "to: ${currentSelectedItem}")
                // The field is written last, so during the listener call currentSelectedItem still
                // holds the old index.
                field = index
            }
        }

    /**
     * Only this class's LayoutParams are accepted, so the casts in onMeasure and onLayout hold for
     * children added through addView.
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
     * 根据id来寻找索引
     */
    fun getIndexById(viewId: Int): Int {
        val childCount = childCount
        if (childCount > 0) {
            var index = 0
            while (true) {
                // Children are scanned in order and the first matching id wins, so with duplicate
                // ids the lowest index is returned. index is already incremented when the check
                // runs, hence index - 1.
                if (getChildAt(index++).id == viewId) return index - 1
                if (index >= childCount) break
            }
        }
        return -1
    }

    /**
     * 根据id来寻找视图
     */
    fun getViewById(viewId: Int): View? {
        val childCount = childCount
        if (childCount > 0) {
            var index = 0
            while (true) {
                // Same first-match scan as getIndexById, returning the view instead of its index.
                var v = getChildAt(index++)
                if (v.id == viewId) return v
                if (index >= childCount) break
            }
        }
        return null
    }

    /**
     * 根据索引来寻找视图
     */
    fun getViewByIndex(index: Int): View? {
        // Negative or too-large indexes give null, which is how the setter handles its -1 start.
        val childCount = childCount
        if (childCount > 0) {
            var i = 0
            while (true) {
                val v = getChildAt(i++)
                if (i - 1 == index) return v
                if (i >= childCount) break
            }
        }
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A selection made before attaching is kept, and this first selection still goes through
        // the listener.
        if (currentSelectedItem < 0 && childCount > 0)
            currentSelectedItem = 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount > 0) {
            // Integer division leaves the remainder unused at the right: 304 px over 3 children
            // gives 101 each and 1 px spare. Gone children count in the divisor but take no slot,
            // so visible ones pack left.
            val eachWidth =
                    (measuredWidth - paddingLeft - paddingRight) / childCount
            var startX = paddingLeft
            if (childCount > 0) {
                var i = 0
                while (true) {
                    val child = getChildAt(i++)
                    if (child.visibility != View.GONE) {
                        val lp = child.layoutParams as LayoutParams
                        // The bottom edge comes from this view's measured height less padding and
                        // margin, not from the child's own measured height.
                        val childHeight =
                                measuredHeight - paddingBottom - lp.bottomMargin
                        // Each edge sits inside the slot and the padding by the margins, so the
                        // width matches the width given in onMeasure.
                        child.layout(
                                lp.leftMargin + startX,
                                paddingTop + lp.topMargin,
                                lp.leftMargin + startX + eachWidth
                                        - lp.leftMargin - lp.rightMargin,
                                childHeight
                        )
                        startX += eachWidth

                        // Focus drives the same 1/0 state as selection, so a focused child can
                        // look selected without changing currentSelectedItem.
                        if (child is ViewSwitcherView)
                            child.onFocusChangeListener =
                                    OnFocusChangeListener { _, hasFocus -> child.showViewIndex = if (hasFocus) 1 else 0 }

                        // Listeners are set again on every layout pass. A click goes through the
                        // currentSelectedItem setter, so the listener veto applies to it.
                        child.setOnClickListener {
                            currentSelectedItem = indexOfChild(it)
                        }
                    }
                    if (i >= childCount) break
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        if (childCount > 0) {
            // The width comes from the spec, since super.onMeasure runs afterwards. The height spec
            // goes to children unchanged.
            val eachWidth =
                    (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight) / childCount
            if (childCount > 0) {
                var i = 0
                while (true) {
                    val child = getChildAt(i++)
                    if (child.visibility != View.GONE) {
                        val lp = child.layoutParams as LayoutParams
                        child.measure(
                                MeasureSpec.makeMeasureSpec(eachWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                                heightMeasureSpec
                        )
                    }
                    if (i >= childCount) break
                }
            }
        }
        // super.onMeasure sizes this view from the specs and its minimum size, not from the
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * A disabled item is dimmed to half alpha and no longer handles clicks. An unknown id is
     * ignored.
     */
    fun setEnableById(viewId: Int, enable: Boolean) {
        getViewById(viewId)?.let {
            it.alpha = if (enable) 1.0f else 0.5f
            it.isEnabled = enable
        }
    }

    /**
     * Plain margin params, whose margins inset each child inside its slot in onMeasure and
     * onLayout.
     */
    class LayoutParams : MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
