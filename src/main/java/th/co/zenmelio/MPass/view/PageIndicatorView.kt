/*
 * Draws one dot a page for a linked ViewPager. setViewPager keeps the pager and adds a listener
 * that redraws on each page change. onDraw reads the adapter count and current item every time, so
 * nothing is cached between draws.
 */
package th.co.zenmelio.MPass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One dot a page of the pager it follows, the shown page's dot filled.
 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var viewPager: ViewPager? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(27, 79, 156) }
    private val radius = 4 * resources.displayMetrics.density

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((radius * 4).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val pager = viewPager ?: return
        // A pager without an adapter draws no dots.
        val count = pager.adapter?.count ?: 0
        // Centres are 3 radii apart and the row is centred: 3 pages, radius 4 and width 100 give
        // start 50 − 12 = 38 and dots at 38, 50 and 62.
        val start = width / 2f - (count - 1) * radius * 1.5f
        for (i in 0 until count) {
            paint.style = if (i == pager.currentItem) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(start + i * radius * 3, height / 2f, radius, paint)
        }
    }
}
