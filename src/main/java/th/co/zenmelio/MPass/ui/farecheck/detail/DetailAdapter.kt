/*
 * Shows a route of spots as a numbered list joined by connector lines. updateRoute swaps the
 * contents and sets the invert flag, and bind decides per row whether to print a price: special
 * spots always, and a normal spot when it sits at the end or just before a special one. When
 * inverted, those normal rows show the first spot's price. getListSpot builds a separate summary
 * list from the same data.
 */
package th.co.zenmelio.MPass.ui.farecheck.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.farecheck.FareCheckSpotModel
import th.co.zenmelio.MPass.extension.getFormatAmount

class DetailAdapter(private val listSpot: MutableList<FareCheckSpotModel>) :
    RecyclerView.Adapter<DetailAdapter.MyViewHolder>() {
    /**
     * Set only by updateRoute; read by both bind and getListSpot.
     */
    private var isInvert = false
    /**
     * Written during binding with the position of each priced normal row.
     */
    private var lastIndexNormal: Int = 0

    // All special spots, followed by the normal spot that ends the route (first one when inverted)
    fun getListSpot(): List<FareCheckSpotModel> {
        val listShow = mutableListOf<FareCheckSpotModel>()
        listShow.addAll(
            listSpot.filter { it.isSpecial }
        )
        // Example: [N1, N2, S1] gives [S1, N2], or [S1, N1] when inverted; specials always come
        // first whatever their route order.
        if (listSpot.filter { !it.isSpecial }.isNotEmpty()) {
            val normalItem = if (isInvert) {
                listSpot.filter { !it.isSpecial }.first()
            } else {
                listSpot.filter { !it.isSpecial }.last()
            }
            listShow.add(normalItem)
        }
        return listShow
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateRoute(newRoute: List<FareCheckSpotModel>, invert: Boolean) {
        isInvert = invert
        // The constructor's list is cleared and refilled in place, so the caller's list reference
        // sees the new route too.
        listSpot.clear()
        listSpot.addAll(newRoute)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Position indexes the full route, not the filtered list from getListSpot.
        holder.bind(listSpot[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fare_check_item_view, parent, false))
    }

    override fun getItemCount(): Int {
        return listSpot.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val spotName = itemView.findViewById<TextView>(R.id.tvSpotName)
        private val spotPrice = itemView.findViewById<TextView>(R.id.tvSpotPrice)
        private val badgeNumber = itemView.findViewById<TextView>(R.id.badgeNumber)
        private val lineAbove = itemView.findViewById<View>(R.id.lineAbove)
        private val lineBottom = itemView.findViewById<View>(R.id.lineBottom)
        fun bind(spot: FareCheckSpotModel, position: Int) {
            // Badges are one-based.
            badgeNumber.text = "${position + 1}"
            spotName.text = spot.spotName
            // Reset first because recycled holders keep the previous row's text and the else
            // branch sets nothing.
            spotPrice.text = ""
            // Price is shown on special spots and on the last normal spot of the route
            spot.let {
                when {
                    it.isSpecial -> {
                        spotPrice.text = itemView.context.getString(R.string.price_bath, it.spotPrice.getFormatAmount())
                    }
                    // This branch comes before the next one, so listSpot[position + 1] there is
                    // never out of range.
                    position == listSpot.lastIndex -> {
                        lastIndexNormal = position
                        // Inverted routes show the first spot's price instead of this row's own.
                        if (isInvert) {
                            spotPrice.text = itemView.context.getString(
                                R.string.price_bath,
                                listSpot.first().spotPrice.getFormatAmount()
                            )
                        } else {
                            spotPrice.text = itemView.context.getString(R.string.price_bath, it.spotPrice.getFormatAmount())
                        }

                    }
                    // Example: [N1, N2, S1] prices N2 (next is S1) and S1 but leaves N1 blank;
                    // inverted, N2 shows N1's price.
                    !it.isSpecial && listSpot[position + 1].isSpecial -> {
                        lastIndexNormal = position
                        if (isInvert) {
                            spotPrice.text = itemView.context.getString(
                                R.string.price_bath,
                                listSpot.first().spotPrice.getFormatAmount()
                            )
                        } else {
                            spotPrice.text = itemView.context.getString(R.string.price_bath, it.spotPrice.getFormatAmount())
                        }
                    }
                    else -> {
                        null
                    }
                }
            }

            // The connector is hidden above the first row and below the last, so it runs only
            // between rows.
            lineAbove.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            lineBottom.visibility =
                if (position == listSpot.lastIndex) View.INVISIBLE else View.VISIBLE
        }
    }

}
