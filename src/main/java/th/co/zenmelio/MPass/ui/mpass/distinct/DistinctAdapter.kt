/*
 * Lists MPassModel items by their distinct text and reports the model of a tapped row to the
 * ListListener given at construction. Rows are inflated from a shared item layout.
 * onBindViewHolder passes the model at the row's position to bind, which sets the text and
 * attaches the click handler.
 */
package th.co.zenmelio.MPass.ui.mpass.distinct

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

class DistinctAdapter constructor(private val distincts : List<MPassModel>,
    val listener: ListListener
)
    : RecyclerView.Adapter<DistinctAdapter.MyViewHolder>() {

    /**
     * DistinctFragment implements this to open the detail page for the tapped model.
     */
    interface ListListener {
        fun onClickItem(mpass: MPassModel)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val distinctName: TextView = itemView.findViewById(R.id.itemName)

        fun bind(mpass: MPassModel) {
            distinctName.text = mpass.distinct
            // The handler is reattached on every bind, so a recycled row reports the model it now
            // shows, not the one it first showed.
            itemView.setOnSingleClickListener {
                listener.onClickItem(mpass)
            }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(distincts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.mpass_item_view, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount() = distincts.size

}
