/*
 * Shows the MPassModel list given to newInstance as a vertical list of branches, with a confirm
 * button that finishes the hosting activity. newInstance stores the list in the arguments bundle
 * under LIST_ARG, and listMPass reads it back lazily on first use. initInstances runs once the
 * view exists and builds the list from it. When deviceLanguage is "th" the passed order is kept;
 * otherwise rows are sorted by branch.
 */
package th.co.zenmelio.MPass.ui.mpass.detail

import android.os.Bundle
import android.widget.Button

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.manager.UserManager

class BranchFragment : BaseFragment() {

    override fun init() {
        // no-op
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return null
    }

    companion object {
        private const val LIST_ARG = "list_mpass"

        fun newInstance(listBranch: ArrayList<MPassModel>): BranchFragment =
            BranchFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(LIST_ARG, listBranch)
                }
            }
    }

    private val listMPass : ArrayList<MPassModel>? by lazy {
        // requireArguments throws if the fragment has no arguments, while a bundle without the key
        // gives null, which becomes an empty list below.
        requireArguments().getParcelableArrayList<MPassModel>(LIST_ARG)
    }

    override val viewLayoutResource: Int
        get() = R.layout.mpass_list_branch_fragment

    override fun initInstances() {
        // sortedBy returns a new list and leaves listMPass untouched; equal branch names keep
        // their passed order.
        val listItem = when {
            UserManager.deviceLanguage == "th" -> listMPass
            else -> listMPass?.sortedBy { it.branch }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            //set the layout manager
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)

            //set the adapter
            adapter = BranchAdapter(listItem ?: emptyList())
        }

        requireView().findViewById<Button>(R.id.btnConfirm).apply {
            setOnSingleClickListener {
                // activity is null once the fragment is detached, and then the tap does nothing.
                activity?.finish()
            }
        }

    }

}
