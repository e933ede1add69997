/*
 * Slides a view out of sight toward one of four edges and back in, optionally fading it, and lets
 * a descendant drag view move it by hand. Styled attributes fix the direction, the drag threshold
 * and whether the container or its first child moves. setVisible and toggle record the target
 * state and run show or hide, either at once or posted. Each show or hide cancels the running
 * ViewPropertyAnimator first, and the single animator field tracks whichever is current. On attach
 * the stored state is reapplied and the first IDragView among the descendants is wired, so a drag
 * stop decides show or hide by how much of the view is still on screen.
 */
package soft.eac.customviews

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Container for roller
 * Accepts one child view only but can rolling descendants too
 */
class RollerView : FrameLayout {
    private val interpolator = DecelerateInterpolator()

    /**
     * Fraction of the rolling view that must remain on screen when a drag stops for it to roll
     * back in; clamped to 0..1 after the attributes are read.
     */
    private var dragShowBoundary = 0.5f
    /**
     * Target state, updated as soon as setVisible is called even when the show or hide itself is
     * posted to run later.
     */
    var isVisible = false
        private set
    /**
     * One of the DIRECTION_ constants; it picks both the hide offset and the axis a drag moves
     * along. Any other value gives zero offsets, so hide only fades or sets GONE.
     */
    private val direction: Int

    /**
     * When set, hide also fades the view to alpha 0; show always restores alpha 1.
     */
    private var isUseAlpha = false
    /**
     * When set and a child exists, the first child moves instead of this container.
     */
    private var isUseChildView = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        if (childCount > 1) {
            throw IllegalStateException("Only one children view")
        }

        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.RollerView, defStyleAttr, 0)

        try {
            direction = ta.getInt(R.styleable.RollerView_rv_slide_direction, DIRECTION_LEFT)
            dragShowBoundary = ta.getFloat(R.styleable.RollerView_rv_drag_show_boundary, 0.5f)

            isUseAlpha = ta.getBoolean(R.styleable.RollerView_rv_use_alpha, false)

            isUseChildView = ta.getBoolean(R.styleable.RollerView_rv_use_child_view, false)

            // isVisible starts false, so a true attribute runs show at once here, while a false
            // one changes nothing until onAttachedToWindow reapplies the state.
            setVisible(ta.getBoolean(R.styleable.RollerView_rv_visible, true), true)
        } finally {
            ta.recycle()
        }

        // For example, 1.5 becomes 1, so after a drag the view stays only when fully on screen.
        if (dragShowBoundary > 1f) {
            dragShowBoundary = 1f
        } else if (dragShowBoundary < 0f) {
            dragShowBoundary = 0f
        }
    }

    var onChangeShowListener: ((RollerView, Boolean) -> Unit)? = null

    /**
     * The running show or hide animation, or null; both listeners clear it on end or cancel.
     */
    private var animator: ViewPropertyAnimator? = null

    /**
     * Callbacks a drag view reports to; dx and dy are added straight to the rolling view's
     * translation.
     */
    interface IDragListener {
        fun onDragStart()
        fun onDragStop()
        fun onDragMove(dx: Float, dy: Float)
    }

    /**
     * Implemented by a descendant that wants to drive the roll; only the first one found is wired.
     */
    interface IDragView {
        fun setDragListener(listener: IDragListener)
    }

    /**
     * Depth-first search that excludes aView itself; a match is added before its own descendants,
     * so results come in pre-order and nested matches are included.
     */
    private fun <T> childViews(aView: View, clazz: Class<T>): List<T> {
        val childs: MutableList<T> = mutableListOf()
        if (aView is ViewGroup) {
            for (i in 0 until aView.childCount) {
                val child = aView.getChildAt(i)
                if (child != null) {
                    if (clazz.isInstance(child)) {
                        val found = clazz.cast(child)
                        if (found != null) {
                            childs.add(found)
                        }
                    }

                    childs.addAll(childViews(child, clazz))
                }
            }
        }

        return childs
    }

    /**
     * Without rv_use_child_view the whole container translates, so its parent sees it move.
     */
    private fun getRollingView(): View {
        if (isUseChildView && childCount > 0) {
            return getChildAt(0)
        }

        return this
    }

    private fun hide() {
        // Cancelling before the new animator is stored stops a running show from finishing on top
        // of this hide, and lets the old listener clear the field before it is reassigned.
        this.animator?.cancel()

        val childView = getRollingView()

        var correctionSliderViewWidth = 0f
        var correctionSliderViewHeight = 0f

        // Margins on the sliding axis are added to the travel so the view clears the edge.
        // Example: width 200 with left and right margins of 8 slides to translationX -216 for
        // DIRECTION_LEFT.
        childView.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                when (direction) {
                    DIRECTION_LEFT, DIRECTION_RIGHT -> {
                        correctionSliderViewWidth = (it.leftMargin + it.rightMargin).toFloat()
                    }
                }

                when (direction) {
                    DIRECTION_TOP, DIRECTION_DOWN -> {
                        correctionSliderViewHeight = (it.topMargin + it.bottomMargin).toFloat()
                    }
                }
            }
        }

        val xPos = when (direction) {
            DIRECTION_LEFT -> {
                -(childView.width + correctionSliderViewWidth)
            }
            DIRECTION_RIGHT -> {
                (childView.width + correctionSliderViewWidth)
            }
            else -> {
                0f
            }
        }

        val yPos = when (direction) {
            DIRECTION_TOP -> {
                -(childView.height + correctionSliderViewHeight)
            }
            DIRECTION_DOWN -> {
                (childView.height + correctionSliderViewHeight)
            }
            else -> {
                0f
            }
        }

        val alpha = if (isUseAlpha) 0f else 1f

        // The listener hears the new state before the animation starts, not when it ends.
        this.onChangeShowListener?.invoke(this, false)

        if (isAttachedToWindow) {
            this.animator = childView.animate()
                    .setInterpolator(interpolator)
                    .translationX(xPos)
                    .translationY(yPos)
                    .alpha(alpha)
                    .setListener(object: ABaseAnimatorListener() {
                        private var isCanceled = false

                        // A cancel, such as by show() or a drag start, leaves the view visible; the
                        // end that follows a cancel hides nothing.
                        override fun onAnimationCancel(animation: Animator) {
                            isCanceled = true
                            this@RollerView.animator = null
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            this@RollerView.animator = null
                            if (!isCanceled) childView.visibility = View.GONE
                        }
                    })

            this.animator?.start()
        } else {
            // A detached view is not animated, so the end state is applied directly.
            childView.translationX = xPos
            childView.translationY = yPos
            childView.alpha = alpha
            childView.visibility = View.GONE
        }
    }

    /**
     * Sets isVisible without comparing, unlike setVisible, so attach and drag stop can re-run show
     * or hide for the current state. The callback captures value, so each posted call applies the
     * state it was given.
     */
    private fun setInternalVisible(value: Boolean, immediately: Boolean = false) {
        isVisible = value

        val callback: Runnable = Runnable {
            if (value) {
                show()
            } else {
                hide()
            }
        }

        if (immediately) {
            callback.run()
        } else {
            post(callback)
        }
    }

    private fun show() {
        this.animator?.cancel()
        val childView = getRollingView()
        // Made visible before animating because a finished hide leaves it GONE.
        childView.visibility = View.VISIBLE

        this.onChangeShowListener?.invoke(this, true)

        if (isAttachedToWindow) {
            this.animator = childView.animate()
                    .setInterpolator(interpolator)
                    .translationX(0f)
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(object : ABaseAnimatorListener() {
                        override fun onAnimationCancel(animation: Animator) {
                            this@RollerView.animator = null
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            this@RollerView.animator = null
                        }
                    })

            this.animator?.start()
        } else {
            childView.translationX = 0f
            childView.translationY = 0f
            childView.alpha = 1f
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Reapplies the stored state as soon as the view is attached, without posting.
        setInternalVisible(isVisible, true)

        // Captured once at attach; later drags keep moving this view.
        val childView = getRollingView()

        val childsDragViews = childViews(this, IDragView::class.java)
        val dragView: IDragView? = childsDragViews.firstOrNull()

        // Lets a descendant drag view roll the view by hand
        dragView?.setDragListener(object : IDragListener {
            override fun onDragStart() {
                // Stops any show or hide so the drag alone controls translation; a canceled hide
                // leaves the view visible.
                this@RollerView.animator?.cancel()
            }

            // No clamping, so a drag can push past the hidden offset or beyond zero the other way.
            override fun onDragMove(dx: Float, dy: Float) {
                when (direction) {
                    DIRECTION_LEFT, DIRECTION_RIGHT -> childView.translationX += dx
                    DIRECTION_TOP, DIRECTION_DOWN -> childView.translationY += dy
                }
            }

            override fun onDragStop() {
                // The part still on screen decides whether the view rolls back in or out
                val shownPart = when (direction) {
                    // Example: width 200, boundary 0.5 and translationX -120 give 1 - 0.6 = 0.4,
                    // below 0.5, so the view hides.
                    DIRECTION_LEFT, DIRECTION_RIGHT -> 1f - abs(childView.translationX) / childView.width
                    DIRECTION_TOP, DIRECTION_DOWN -> 1f - abs(childView.translationY) / childView.height
                    else -> 1f
                }

                // Always re-runs show or hide, even when the state is unchanged, so the view snaps
                // fully in or out after a partial drag.
                setInternalVisible(shownPart >= dragShowBoundary, true)
            }
        })
    }

    /**
     * Does nothing when the value already matches the target state; without immediately the change
     * is posted to the view's message queue.
     */
    fun setVisible(value: Boolean, immediately: Boolean = false) {
        if (isVisible != value) {
            setInternalVisible(value, immediately)
        }
    }

    /**
     * Goes through post, never immediately.
     */
    fun toggle() {
        setVisible(!isVisible)
    }

    /**
     * No-op base so each animation listener overrides only the callbacks it needs.
     */
    private open class ABaseAnimatorListener: Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {

        }
    }

    /**
     * Leaves only onDragMove to implement.
     */
    abstract class ADragListener: IDragListener {
        override fun onDragStart() {

        }

        override fun onDragStop() {

        }
    }

    /**
     * Values of the rv_slide_direction attribute; LEFT is the default.
     */
    companion object {
        const val DIRECTION_LEFT = 0
        const val DIRECTION_TOP = 1
        const val DIRECTION_RIGHT = 2
        const val DIRECTION_DOWN = 3
    }
}
