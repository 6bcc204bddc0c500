/*
 * Marks views as active by swapping their background: a TextView gets a circle tinted with the
 * primary color, and a FrameLayout gets a border drawable.
 */
@file:JvmName("DrawbleTintExtKt")

package th.co.zenmelio.MPass.ui.topup.credit

import android.graphics.PorterDuff
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import th.co.zenmelio.MPass.R

fun TextView.toActiveTint() {
    val drawable = ContextCompat.getDrawable(context, R.drawable.background_circle)
    // mutate keeps the tint from reaching other views that share this drawable; a null drawable
    // leaves the background cleared.
    val wrap = drawable?.let { DrawableCompat.wrap(it).mutate()}
    wrap?.let {
        DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.colorPrimary))
        DrawableCompat.setTintMode(it, PorterDuff.Mode.SRC_ATOP)
    }
    background = wrap
}

fun FrameLayout.toActiveTint() {
    background = ContextCompat.getDrawable(context, R.drawable.background_border)
}
