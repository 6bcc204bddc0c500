/*
 * Backs the QR top-up screen with the user's accounts and posts alerts asking to pick a card or
 * enter an amount, each with an empty action.
 */
package th.co.zenmelio.MPass.ui.topup.qr.qr

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.manager.UserManager

class QrViewModel : BaseViewModel() {

    /**
     * Read once when the view model is constructed.
     */
    val listCard: List<SearchAccountResponseBean> = UserManager.userAccount

    fun showAlertSelectCard() {
        mAlert.postValue(AlertModel(message = R.string.select_card_first, action = {}))
    }

    fun showAlertMoneyInvalid() {
        mAlert.postValue(AlertModel(message = R.string.input_money, action = {}))
    }

}
