/*
 * Shows one row per distinct value in the MPassModel list given to newInstance. A tapped row asks
 * the hosting MPassActivity to open the detail page for that row's model. The list is stored in
 * arguments under LIST_ARG and read back lazily by listMPass. initInstances hides the language
 * switcher, sets the title, reduces the list and builds the adapter with this fragment as its
 * listener.
 */
package th.co.zenmelio.MPass.ui.mpass.distinct

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.mpass.MPassActivity
import th.co.zenmelio.MPass.view.LanguageSwitcher

class DistinctFragment : BaseFragment(), DistinctAdapter.ListListener  {

    override fun init() {
        // no-op
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return null
    }

    companion object {
        private const val LIST_ARG = "list_mpass"

        fun newInstance(listDistinct : ArrayList<MPassModel>) =
                DistinctFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(LIST_ARG, listDistinct)
                    }
                }
    }

    private val listMPass : ArrayList<MPassModel>? by lazy {
        // With arguments?., a missing bundle or a missing key gives null, which is shown as an
        // empty list.
        arguments?.getParcelableArrayList<MPassModel>(LIST_ARG)
    }

    override val viewLayoutResource: Int get() = R.layout.mpass_list_fragment

    override fun initInstances() {
        requireView().findViewById<LanguageSwitcher>(R.id.languageSwitcher).apply {
            visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.titleType).text = getString(R.string.select_distinct_m_pass)

        // distinctBy keeps the first model seen for each value, and that model is what a tap
        // passes on. For example, items A(branch 1), B, A(branch 2) give rows A and B, and tapping
        // A sends the branch-1 model. Sorting first is stable, so the first-seen rule still holds
        // among equal values.
        val listFilter = when {
            UserManager.deviceLanguage == "th" -> listMPass?.distinctBy { it.distinct }
            else -> listMPass?.sortedBy { it.distinct }?.distinctBy { it.distinct }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            //set the layout manager
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)

            //set the adapter
            adapter = DistinctAdapter(listFilter ?: emptyList(), this@DistinctFragment)
        }

    }

    /**
     * With as?, the tap does nothing when the host is not an MPassActivity or the fragment is
     * detached.
     */
    override fun onClickItem(mpass: MPassModel) {
        (activity as? MPassActivity)?.openDetailMPassPage(mpass)
    }

}
