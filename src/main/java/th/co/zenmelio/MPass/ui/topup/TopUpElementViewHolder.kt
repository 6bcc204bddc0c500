/*
 * Fills one top-up row with its icon and title; for an image-less row it hides the icon and lets
 * the title fill the row.
 */
package th.co.zenmelio.MPass.ui.topup

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import th.co.zenmelio.MPass.R

class TopUpElementViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(element: TopUpElement, withoutImage: Boolean = false) {
        if (withoutImage) {
            // New LinearLayout params with match-parent width and weight 1 let the title take the
            // space the hidden icon would otherwise use.
            view.findViewById<TextView>(R.id.tvElement).layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            view.findViewById<ImageView>(R.id.imageViewElement).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.imageViewElement).setImageResource(element.image)
        }
        view.findViewById<TextView>(R.id.tvElement).text = element.title
    }
}
