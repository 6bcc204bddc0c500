/*
 * Shows the province of each MPassModel as one row, and reports a tapped row's model to the
 * ListListener given at construction. The RecyclerView asks for the row count and for holders.
 * onBindViewHolder passes the model at that position to the holder, which fills its text view and
 * wires the click.
 */
package th.co.zenmelio.MPass.ui.mpass.province

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

class ProvinceAdapter(
    private val provinces: List<MPassModel>,
    val listener: ListListener
) : RecyclerView.Adapter<ProvinceAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mpass_item_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return provinces.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(provinces[position])
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val provinceName = itemView.findViewById<TextView>(R.id.itemName)

        /**
         * This runs inside with(itemView), so the click handler is set on the whole row. Rebinding
         * a recycled holder replaces the handler, so a tap always reports the model bound last.
         */
        fun bind(mpass: MPassModel) = with(itemView) {
            provinceName.text = mpass.province
            setOnSingleClickListener {
                listener.onClickItem(mpass)
            }
        }
    }

    interface ListListener {
        fun onClickItem(mpass: MPassModel)
    }
}
