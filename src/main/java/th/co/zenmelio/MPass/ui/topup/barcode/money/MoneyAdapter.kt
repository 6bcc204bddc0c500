/*
 * Shows a fixed list of top-up amounts in a RecyclerView, one row per TopupMoneyModel, and reports
 * the tapped row's price to a MoneyListener. Each view holder writes the formatted price into its
 * text view and wires the row click to that listener.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.money

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.topup.TopupMoneyModel
import th.co.zenmelio.MPass.extension.getFormatAmount
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

/**
 * The list is read but never changed here, so getItemCount always matches the list passed in.
 */
class MoneyAdapter(private val listMoney: List<TopupMoneyModel>, private val listener: MoneyListener) : RecyclerView.Adapter<MoneyAdapter.MyViewHolder>() {

    interface MoneyListener {
        fun onClickMoney(money: Int)
    }

    override fun onBindViewHolder(holder: MoneyAdapter.MyViewHolder, position: Int) {
        holder.bind(listMoney[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoneyAdapter.MyViewHolder {
        val inflatedView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.topup_qr_money_item_view, parent, false)
        return MyViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return listMoney.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val price: TextView = itemView.findViewById(R.id.topupPrice)

        fun bind(money: TopupMoneyModel, position: Int) {

            price.text = money.price.getFormatAmount()

            // The listener gets the raw integer price, not the formatted text shown in the row.
            itemView.setOnSingleClickListener { listener.onClickMoney(money.price) }

        }
    }
}
