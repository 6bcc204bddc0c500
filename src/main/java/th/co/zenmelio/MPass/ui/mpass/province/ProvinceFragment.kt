/*
 * Lists provinces and forwards a tapped province to the hosting MPassActivity. Two MPassModel
 * lists arrive through arguments, one Thai and one English. initInstances wires the language
 * switcher and picks one list by device language. It then removes repeated provinces, sorts the
 * rest and builds the adapter, with this fragment as listener.
 */
package th.co.zenmelio.MPass.ui.mpass.province

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.mpass.MPassActivity
import th.co.zenmelio.MPass.view.LanguageSwitcher

class ProvinceFragment : BaseFragment(), ProvinceAdapter.ListListener {

    /**
     * The list is read from arguments once, on first use. It is null when the arguments or the
     * entry are missing, and a null list ends up as an empty adapter.
     */
    private val listMPass: ArrayList<MPassModel>? by lazy {
        arguments?.getParcelableArrayList(LIST_ARG)
    }

    private val listMPassEng: ArrayList<MPassModel>? by lazy {
        arguments?.getParcelableArrayList(LIST_ENG_ARG)
    }

    override val viewLayoutResource: Int
        get() = R.layout.mpass_list_fragment

    override fun init() {
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return null
    }

    override fun initInstances() {
        requireView().findViewById<LanguageSwitcher>(R.id.languageSwitcher).setupController(
            setLanguageThai = {
                setLanguageThai()
            },
            setLanguageEng = {
                setLanguageEng()
            }
        )
        requireView().findViewById<LanguageSwitcher>(R.id.languageSwitcher).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.titleType).text = getString(R.string.select_province_m_pass)

        // Thai list for a Thai device, English list otherwise
        val listMPassByLanguage = if (UserManager.deviceLanguage == "th") listMPass else listMPassEng
        logHelper("${UserManager.deviceLanguage} $listMPassByLanguage")
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // This tells the RecyclerView that changes to its items do not change its own size, so
            // it can skip relayout.
            setHasFixedSize(true)
            // distinctBy keeps the first model of each province, then the result is ordered by
            // province. For example, provinces B, A, B become A, B.
            adapter = ProvinceAdapter(
                listMPassByLanguage?.distinctBy { it.province }?.sortedBy { it.province }?.toList() ?: emptyList(),
                this@ProvinceFragment
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the switcher's language state is applied again each time
        // the fragment comes back to the foreground.
        requireView().findViewById<LanguageSwitcher>(R.id.languageSwitcher).setupLanguage()
    }

    //START_REGION ListListener
    override fun onClickItem(mpass: MPassModel) {
        (activity as? MPassActivity)?.openListDistinctMPassPage(mpass)
    }

    //END_REGION ListListener
    companion object {
        private const val LIST_ARG = "list_mpass"
        private const val LIST_ENG_ARG = "list_mpass_eng"

        /**
         * Both lists go into arguments as parcelables under separate keys, so they are kept when
         * the fragment is recreated.
         */
        fun newInstance(listProvince: ArrayList<MPassModel>, listProvinceEng: ArrayList<MPassModel>): ProvinceFragment{
            return ProvinceFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(LIST_ARG, listProvince)
                    putParcelableArrayList(LIST_ENG_ARG, listProvinceEng)
                }
            }
        }
    }
}
