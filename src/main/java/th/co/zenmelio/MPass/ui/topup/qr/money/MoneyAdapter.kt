/*
 * Shows each fixed top-up amount as a row, formats its price, and passes the raw integer price of
 * a tapped row to the MoneyListener that was given to the constructor.
 */
package th.co.zenmelio.MPass.ui.topup.qr.money

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.topup.TopupMoneyModel
import th.co.zenmelio.MPass.extension.getFormatAmount
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

class MoneyAdapter(private val listMoney: List<TopupMoneyModel>, private val listener: MoneyListener) :
    RecyclerView.Adapter<MoneyAdapter.MyViewHolder>() {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Position indexes straight into listMoney, which getItemCount sizes, so the list must not
        // change while the adapter uses it.
        holder.bind(listMoney[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.topup_qr_money_item_view, parent, false)

        return MyViewHolder(v)
    }

    override fun getItemCount(): Int = listMoney.size


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val price: TextView = itemView.findViewById(R.id.topupPrice)

        fun bind(money: TopupMoneyModel) {
            // The displayed text is formatted, but the listener still receives the unformatted
            // Int.
            price.text = money.price.getFormatAmount()

            // The click handler is replaced on every bind, so a recycled holder reports the price
            // of the item it now shows, not an earlier one.
            itemView.setOnSingleClickListener {
                listener.onClickMoney(money.price)
            }
        }
    }

    interface MoneyListener {
        fun onClickMoney(money: Int)
    }
}
