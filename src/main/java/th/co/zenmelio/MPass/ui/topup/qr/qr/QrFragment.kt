/*
 * Lets the user choose one of the user's cards, enter a top-up amount, and asks the parent's
 * shared RootQrViewModel to show a generated QR for that amount. The first card is shown and
 * recorded as selected at start. The card button opens a list dialog, and the chosen index maps
 * back to listCard. The confirm button checks that a card is shown and that the amount passes
 * moneyRedeemValid before calling showQrGenerated. Otherwise it asks QrViewModel to show an alert.
 */
package th.co.zenmelio.MPass.ui.topup.qr.qr

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.topup_qr_fragment.view.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.getString
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.topup.qr.RootQrViewModel

class QrFragment: DefaultFragment() {

    companion object {
        fun newInstance(): QrFragment {
            return QrFragment()
        }
    }

    private val rootQrViewModel: RootQrViewModel by lazy {
        ViewModelProviders.of(parentFragment!!).get(RootQrViewModel::class.java)
    }

    override val mViewModel: QrViewModel by lazy {
        ViewModelProvider(this, QrViewModelFactory()).get(QrViewModel::class.java)
    }

    override val viewLayoutResource: Int = R.layout.topup_qr_fragment

    override fun initInstances() {

        val listCard = mViewModel.listCard

        // Built with map, so each display entry has the same index as its source card, which the
        // dialog callback relies on.
        val listCardDisplay : List<MPassCardModel> = listCard.map { card ->
            MPassCardModel(
                card.givenName + " " + card.familyName,
                card.smartCardID,
                card.plateNo + card.plateProvince,
                card.acBalance,
                card.icPassport
            )
        }

        // display card
        view!!.btnSelectCard.setText(UserManager.getCardNameEdited(listCardDisplay.first()))
        // Recording the first card up front means the parent has a selection even if the dialog is
        // never opened.
        rootQrViewModel.setCardSelected(listCard.first())

        // display amount
        view!!.cardAmount.text = listCard.first().acBalance

        view!!.btnSelectCard.setOnSingleClickListener {
            requireContext().createListDialog(listCardDisplay.map { card -> UserManager.getCardNameEdited(card) }) { index, cardName ->
                view!!.btnSelectCard.setText(cardName)
                rootQrViewModel.setCardSelected(listCard[index])
                view!!.cardAmount.text = listCard[index].acBalance
            }
        }

        view!!.btnConfirm.setOnSingleClickListener {
            if (view!!.btnSelectCard.getString().isNotEmpty()) {
                // The blank check runs first because moneyRedeemValid parses the same text as an
                // Int.
                if (view!!.etSelectMoney.text.trim().isNotEmpty() && moneyRedeemValid()) {
                    rootQrViewModel.showQrGenerated(view!!.etSelectMoney.text.toString().toInt())
                } else {
                    mViewModel.showAlertMoneyInvalid()
                }
            } else {
                mViewModel.showAlertSelectCard()
            }
        }

    }

    /**
     * Returns true only when the amount keeps balance plus amount at or under 10000, is at most
     * 5000, and is a multiple of 100. For example, a balance of 9500 with 600 entered fails
     * because 600 > 500, while a balance of 2000 with 300 entered passes.
     */
    private fun moneyRedeemValid(): Boolean {

        if (view!!.etSelectMoney.text.toString().toInt() > 10000 - view!!.cardAmount.text.toString().toInt()) {
            return false
        }
        if (view!!.etSelectMoney.text.toString().toInt() > 5000) {
            return false
        }
        if (view!!.etSelectMoney.text.toString().toInt() % 100 != 0) {
            return false
        }
        return true
    }

}
