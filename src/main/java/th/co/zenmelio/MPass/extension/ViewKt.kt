/*
 * Extension helpers for views: deferring work until the next global layout pass, setting an
 * EditText's editable state from its text, and rendering views or ImageView drawables into
 * Bitmaps.
 */
package th.co.zenmelio.MPass.extension

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView

fun View.waitForLayout(f: () -> Unit) {
    val vto = viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener before calling f makes f run once, on the first layout pass
            // after registration, not on every later pass.
            vto.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

fun EditText.orUnlock(text: String?) {
    // Editable only for an empty string; null or any non-empty text such as "abc" leaves the field
    // disabled.
    isEnabled = text != null && text.isEmpty()
    setText(text)
}

fun ImageView.convertImageViewToBitmap(): Bitmap {
    return (drawable as BitmapDrawable).bitmap
}

fun View.loadBitmapFromView(): Bitmap {
    return viewShot(this, context)
}

/**
 * The context must be an Activity or the cast throws; the bitmap takes the full display size, and
 * the view is re-measured and laid out to exactly that size before it draws into it.
 */
private fun viewShot(screenView: View, context: Context): Bitmap {
    val displayMetrics = DisplayMetrics()
    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
    val statusBarHeight = displayMetrics.heightPixels
    val returnedBitmap = Bitmap.createBitmap(
        displayMetrics.widthPixels,
        statusBarHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(returnedBitmap)
    screenView.measure(
        View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(canvas.height, View.MeasureSpec.EXACTLY)
    )
    screenView.layout(0, 0, screenView.measuredWidth, screenView.measuredHeight)
    screenView.draw(canvas)
    return returnedBitmap
}
