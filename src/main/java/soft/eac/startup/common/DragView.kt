/*
 * A view that reports drag gestures to a RollerView.IDragListener set through setDragListener.
 * Each constructor installs a DragTouchListener unless in edit mode, and that listener turns down,
 * move and up/cancel events into start, move and stop callbacks, with move deltas in raw screen
 * coordinates.
 */
package soft.eac.startup.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewbinding.ViewBinding

import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.customviews.RollerView

class DragView : ABaseView<ViewBinding>, RollerView.IDragView {

    private class DragTouchListener(
        private val view: DragView
    ) : OnTouchListener {
        private var lastX = 0.0f
        private var lastY = 0.0f

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event ?: return false
            val tmpX = event.rawX
            val tmpY = event.rawY
            when(event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.listener?.onDragStart()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.listener?.onDragStop()
                }
                MotionEvent.ACTION_MOVE -> {
                    view.listener?.onDragMove(tmpX - lastX, tmpY - lastY)
                }
            }
            // Saved after every event, so each move delta is measured from the previous event, not
            // from where the drag started; the first move measures from the down position.
            lastX = tmpX
            lastY = tmpY
            // Returning true for every event, including unhandled actions, keeps the view
            // receiving the rest of the gesture after the down.
            return true
        }
    }

    private var listener: RollerView.IDragListener? = null

    @JvmOverloads
    constructor(layoutId:Int, context:Context, attrs:AttributeSet?=null, defStyleAttr:Int=0) :
        super (layoutId, context, attrs, defStyleAttr){
        if (!isInEditMode)
            setOnTouchListener(DragTouchListener(this))
    }

    @JvmOverloads
    constructor(context:Context, attrs:AttributeSet?=null, defStyleAttr:Int=0) :
        super (0, context, attrs, defStyleAttr){
        if (!isInEditMode)
            setOnTouchListener(DragTouchListener(this))
    }

    @JvmOverloads
    constructor(viewBinding: Class<*>, context:Context, attrs:AttributeSet?=null, defStyleAttr:Int=0) :
            super (viewBinding, context, attrs, defStyleAttr){
        if (!isInEditMode)
            setOnTouchListener(DragTouchListener(this))
    }

    override fun setDragListener(listener: RollerView.IDragListener) {
        this.listener = listener
    }
}
