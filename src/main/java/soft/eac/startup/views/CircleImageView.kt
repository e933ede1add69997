package soft.eac.startup.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.min

/**
 * Circular ImageView
 * */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Path used as the circular clip mask
     * */
    private val path: Path = Path()

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        // Integer division comes first, so an odd width of 101 gives cx 50f.
        val cx = (width / 2).toFloat()
        val cy = (height / 2).toFloat()

        // The smaller half is used, so a 100x60 view gets radius 30 and the circle fits.
        val radius = min(cx, cy)

        with(path) {
            // Without reset, circles would pile up in the path across redraws.
            reset()
            addCircle(
                cx,
                cy,
                radius,
                Path.Direction.CCW
            )
        }

        // The clip must be set before super.onDraw so the image is drawn inside the circle.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

}
