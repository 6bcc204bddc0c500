/*
 * Declares a RecyclerView adapter typed to its inner MyViewHolder, so RecyclerView creates, binds
 * and counts items through the three overrides below.
 */
package th.co.zenmelio.MPass.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AdapterTemplate() : RecyclerView.Adapter<AdapterTemplate.MyViewHolder>() {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        TODO("not implemented")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

    /**
     * Inner, so each holder keeps a reference to its adapter.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
