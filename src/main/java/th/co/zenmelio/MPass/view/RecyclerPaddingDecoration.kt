package th.co.zenmelio.MPass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of padding pixels under each item and fills it with the given colour (an ARGB
 * value).
 */
class RecyclerPaddingDecoration(context: Context, color: Int, private val padding: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = padding.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), child.bottom + padding, paint)
        }
    }
}
