/*
 * Shows a top-up screen where the user picks one of their accounts and enters an amount, then
 * passes the chosen account and amount to a view model shared through the parent fragment. On
 * setup the first account is preselected. The confirm button either asks the shared model for the
 * QR step or raises an alert through the local view model.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.topup_barcode_fragment.*
import kotlinx.android.synthetic.main.topup_barcode_fragment.view.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.getString
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.topup.barcode.RootBarcodeViewModel

class BarcodeFragment : DefaultFragment() {
    companion object {
        fun newInstance() = BarcodeFragment()
    }

    override val viewLayoutResource: Int = R.layout.topup_barcode_fragment


    /**
     * The factory calls the no-argument constructor, and the instance is scoped to this fragment.
     */
    override val mViewModel: BarcodeViewModel by lazy {
        ViewModelProvider(this, object: ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return BarcodeViewModel() as T
            }
        }).get(BarcodeViewModel::class.java)
    }

    /**
     * Fetched from the parent fragment's store, so the parent sees the same selected card and QR
     * request; requireParentFragment throws without a parent fragment.
     */
    private val rootBarcodeViewModel: RootBarcodeViewModel by lazy {
        ViewModelProviders.of(this.requireParentFragment()).get(RootBarcodeViewModel::class.java)
    }


    override fun initInstances() {
        val listCards = mViewModel.listCard


        // Keeps the order of listCards, so a dialog index maps back to the matching account; plate
        // number and province are joined with no separator.
        val listTempCards = listCards.map {
            MPassCardModel( it.givenName + " " + it.familyName, it.smartCardID, it.plateNo + it.plateProvince, it.acBalance , it.icPassport)
        }

        // Preselects the first account, so at least one is expected; first() throws on an empty
        // list.
        view!!.btnSelectCard.setText(UserManager.getCardNameEdited(listTempCards.first()))
        rootBarcodeViewModel.setCardSelected(listCards.first())

        cardAmount.text = listCards.first().acBalance
        btnSelectCard.setOnSingleClickListener {
            requireContext().createListDialog(listTempCards.map { UserManager.getCardNameEdited(it) }) { i, result ->
                view!!.btnSelectCard.setText(result)
                rootBarcodeViewModel.setCardSelected(listCards[i])
                cardAmount.text = listCards[i].acBalance
            }
        }

        btnConfirm.setOnSingleClickListener {

            // Short-circuiting means moneyRedeemValid parses the amount only once the field has
            // text; an empty amount or a failed rule both reach the money alert.
            if (btnSelectCard.getString().isNotEmpty() && etSelectMoney.text.trim().isNotEmpty() && moneyRedeemValid()) {
                rootBarcodeViewModel.showQrGenerated(Integer.parseInt(etSelectMoney.text.toString()))
            } else if (btnSelectCard.getString().isEmpty()) {
                mViewModel.showAlertSelectCard()
            } else {
                mViewModel.showAlertMoneyInvalid()
            }
        }


    }

    // Balance after top-up may not exceed 10000, a single top-up is at most 5000 and must be a multiple of 100
    private fun moneyRedeemValid() : Boolean {
        // With balance 9500, an amount of 600 fails because 600 exceeds the 500 left; with balance
        // 2000, an amount of 300 passes all three tests.
        if (Integer.parseInt(etSelectMoney.text.toString()) > (10000 - Integer.parseInt(cardAmount.text.toString())) || (Integer.parseInt(etSelectMoney.text.toString()) > 5000) || (Integer.parseInt(etSelectMoney.text.toString()) % 100 != 0)) {
            return false
        }
        return true
    }
}
