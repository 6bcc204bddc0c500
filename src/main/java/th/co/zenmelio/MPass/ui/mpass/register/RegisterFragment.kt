/*
 * Queries branches when a button is tapped and reacts to the state the shared QueryBranchViewModel
 * publishes. A Branch state opens the province list page in MPassActivity. BranchNotFound shows an
 * alert with a fixed Thai message. The language switcher is wired in initInstances and its
 * language is applied again on every start.
 */
package th.co.zenmelio.MPass.ui.mpass.register

import android.os.Bundle

import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.afollestad.materialdialogs.MaterialDialog

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.ui.mpass.MPassActivity
import th.co.zenmelio.MPass.view.LanguageSwitcher

class RegisterFragment : BaseFragment() {

    /**
     * The view model is scoped to the activity, so other fragments of the same activity share this
     * instance and its branches state.
     */
    private val viewModel: QueryBranchViewModel by activityViewModels()

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return viewModel
    }

    override val viewLayoutResource: Int
        get() = R.layout.mpass_register_fragment

    override fun init() {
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
        requireView().findViewById<CardView>(R.id.btnShopRegister).setOnSingleClickListener {
            viewModel.queryBranch()
        }
        // The observer uses the view's lifecycle owner, so updates arrive only while this view
        // exists and the observer is removed along with it.
        viewModel.branches.observe(viewLifecycleOwner, Observer {
            when(it) {
                is QueryBranchState.Branch -> {
                    (activity as? MPassActivity)?.openListProvinceMPassPage()
                }
                is QueryBranchState.BranchNotFound -> {
                    showBranchesNotFound()
                }
            }
        })
    }

    private fun showBranchesNotFound() {
        // The message is fixed Thai text, shown whatever language the switcher has selected.
        MaterialDialog(requireContext()).showAlertMessage(AlertModel("ไม่สามารถแสดงรายชื่อจังหวัดและสาขาได้ในขณะนี้"))
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<LanguageSwitcher>(R.id.languageSwitcher).setupLanguage()
    }

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }
}
