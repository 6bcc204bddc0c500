/*
 * Shows a form for requesting card usage by month and email. The card list from InputViewModel is
 * mapped to display models, and the first card is preselected. List dialogs fill the month and
 * card fields. Confirm passes the field texts to the view model for checking. When requestSuccess
 * fires, the same texts go to the parent fragment's UsageViewModel, which needs usageViewModel to
 * be set in onActivityCreated first.
 */
package th.co.zenmelio.MPass.ui.usage.input

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.getString
import th.co.zenmelio.MPass.extension.hideSoftKeyboard
import th.co.zenmelio.MPass.extension.listMonthUsed
import th.co.zenmelio.MPass.extension.setOnClickWithCheckInternetListener
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.usage.UsageViewModel

class InputFragment : DefaultFragment() {
    override val viewLayoutResource = R.layout.usage_input_fragment
    /**
     * Shared with the parent fragment so this screen can hand its month and email to it;
     * openUsageResultPage depends on it being assigned.
     */
    private lateinit var usageViewModel: UsageViewModel

    /**
     * The factory builds InputViewModel with no arguments, scoped to this fragment and created
     * lazily on first access.
     */
    override val mViewModel: InputViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return InputViewModel() as T
            }
        }).get(InputViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment must be nested in a parent fragment, since parentFragment!! throws
        // otherwise; using the parent as owner gives both screens the same UsageViewModel.
        usageViewModel = ViewModelProviders.of(parentFragment!!).get(UsageViewModel::class.java)
    }

    override fun initInstances() {
        // Skips setup when the fragment is not attached, because requireContext and view!! below
        // would fail.
        if (!isAdded) {
            return
        }

        mViewModel.requestSuccess.observe(this, Observer {
            openUsageResultPage()
        })

        val listCard = mViewModel.listCard

        // Kept in the same order as listCard, so a dialog index picks the matching raw card; the
        // name joins givenName and familyName with a space.
        var listCardModel = mutableListOf<MPassCardModel>()
        listCard.forEach {
            listCardModel.add(
                MPassCardModel(
                    name = "${it.givenName} ${it.familyName}",
                    tagId = it.smartCardID,
                    plateNo = "${it.plateNo}${it.plateProvince}",
                    amount = it.acBalance,
                    icPassport = it.icPassport
                )
            )
        }

        // Preselects the first card in both the field and the view model; first() throws if the
        // card list is empty.
        view!!.findViewById<EditText>(R.id.btnSelectCard).setText(UserManager.getCardNameEdited(listCardModel.first()))
        mViewModel.setCardSelected(listCard.first())

        /**
         * Month
         */
        val months = listMonthUsed
        view!!.findViewById<EditText>(R.id.btnInputMonth).setOnSingleClickListener {
            requireContext().createListDialog(
                months
            ) { _, text ->
                view!!.findViewById<EditText>(R.id.btnInputMonth).setText(text)
            }
        }

        /**
         * Select Card
         */
        view!!.findViewById<EditText>(R.id.btnSelectCard).setOnSingleClickListener {
            requireContext().createListDialog(listCardModel.map {
                UserManager.getCardNameEdited(it)
            }) { index, text ->
                view!!.findViewById<EditText>(R.id.btnSelectCard).setText(text)
                // The index comes from the dialog list built from listCardModel, which shares
                // listCard's order.
                mViewModel.setCardSelected(listCard[index])
            }

        }

        /**
         * Close Keyboard
         */
        view!!.findViewById<EditText>(R.id.etEmail)
            .setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    requireActivity().hideSoftKeyboard(view!!.findViewById<LinearLayout>(R.id.rootLayout))
                }
            }

        /**
         * Confirm Button
         */
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickWithCheckInternetListener {
            // Checking happens in the view model, and success comes back through the
            // requestSuccess observer registered above.
            mViewModel.checkFormatRequest(view!!.findViewById<EditText>(R.id.btnInputMonth).getString(), view!!.findViewById<EditText>(R.id.etEmail).getString())
        }
    }

    fun clearInputField() {
        // Only month and email are cleared; the selected card stays.
        view!!.findViewById<EditText>(R.id.btnInputMonth).setText("")
        view!!.findViewById<EditText>(R.id.etEmail).setText("")
    }

    private fun openUsageResultPage() {
        requireContext().showToast("success")
        // Reads the fields when success arrives, so the values sent are whatever the fields hold
        // at that moment.
        usageViewModel.updateFragment(
            view!!.findViewById<EditText>(R.id.btnInputMonth).getString(),
            view!!.findViewById<EditText>(R.id.etEmail).getString()
        )
    }

    companion object {
        fun newInstance() = InputFragment()
    }
}
