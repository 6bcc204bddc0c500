/*
 * Shows each MPassModel as one row holding its branch text, led by a circle drawable that is
 * filled when tools is "Y" and transparent otherwise. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the model at that position to the holder's bind. The list is fixed at
 * construction, so the item count never changes.
 */
package th.co.zenmelio.MPass.ui.mpass.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.mpass.MPassModel

class BranchAdapter constructor(private val listBranch : List<MPassModel>)
    : RecyclerView.Adapter<BranchAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val branchName: TextView = itemView.findViewById(R.id.branchName)

        fun bind(mpass: MPassModel) {
            branchName.text = mpass.branch
            // The comparison is exact and case-sensitive, so "y", null or any other value falls to
            // the transparent circle.
            if (mpass.tools == "Y")
                // Both branches set the drawable so that a recycled row never keeps the previous
                // item's circle.
                branchName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_circle_mpass, 0,0,0)
            else
                branchName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_circle_mpass_transparent, 0,0,0)
        }

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(listBranch[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.mpass_list_branch_item_view, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount() = listBranch.size

}
