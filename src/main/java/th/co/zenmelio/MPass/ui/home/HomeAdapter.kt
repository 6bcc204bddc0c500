/*
 * Lists tag usage history rows showing date, time, place name and a signed amount. Redeem rows are
 * green with a plus sign, and pay rows are red with a minus sign. updateList replaces the contents
 * of the list passed to the constructor in place, then redraws every row.
 */
package th.co.zenmelio.MPass.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.home.TagUsedDataModel
import th.co.zenmelio.MPass.extension.getFormatAmount

class HomeAdapter (
    private val listUsage: MutableList<TagUsedDataModel>
) : RecyclerView.Adapter<HomeAdapter.MyViewHolder>() {


    /**
     * Clears before adding, so the new list must be a different object from listUsage, or both end
     * up empty.
     */
    fun updateList(list: List<TagUsedDataModel>) {
        this.listUsage.clear()
        this.listUsage.addAll(list)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(listUsage[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_history_item_view, parent, false)
        )
    }

    override fun getItemCount(): Int = listUsage.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val date: TextView = itemView.findViewById(R.id.tvDate)
        private val time: TextView = itemView.findViewById(R.id.tvTime)
        private val name: TextView = itemView.findViewById(R.id.tvName)
        private val price: TextView = itemView.findViewById(R.id.tvPrice)

        /**
         * Only redeem and pay set the colours and the price text. Any other txnDesc leaves
         * whatever the reused holder last showed.
         */
        fun bind(tag: TagUsedDataModel) {
            val type = tag.txnDesc
            if (type == tag.tagRedeem()) {
                date.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
                price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
                // txnAmtShow must be a plain integer string. For example, "150" gives "+" followed
                // by 150's formatted amount, while "15.50" or an empty value throws
                // NumberFormatException.
                val priceWithPlus = "+${Integer.parseInt(tag.txnAmtShow).getFormatAmount()}"
                price.text = priceWithPlus
            } else if (type == tag.tagPay()) {
                date.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
                price.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
                val priceWithMinus = "-${Integer.parseInt(tag.txnAmtShow).getFormatAmount()}"
                price.text = priceWithMinus
            }

            // These fields are set for every row, whatever its type.
            date.text = tag.dateFormat
            time.text = tag.timeFormat
            name.text = tag.plazaName
        }

    }


}
