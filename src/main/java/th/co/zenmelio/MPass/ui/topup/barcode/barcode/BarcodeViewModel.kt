/*
 * Gives the fragment its account list from UserManager and posts alerts through the base model's
 * mAlert when card selection or amount checks fail.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.barcode

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.manager.UserManager

class BarcodeViewModel : BaseViewModel() {

    /**
     * Read once when the view model is constructed; the fragment uses it to preselect and list
     * cards.
     */
    val listCard: List<SearchAccountResponseBean> = UserManager.userAccount

    fun showAlertSelectCard() {
        mAlert.postValue(AlertModel(R.string.select_card_first) {})
    }

    fun showAlertMoneyInvalid() {
        mAlert.postValue(AlertModel("\u0e08\u0e4d\u0e32\u0e19\u0e27\u0e19\u0e40\u0e07\u0e34\u0e19\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e15\u0e32\u0e21\u0e40\u0e07\u0e37\u0e48\u0e2d\u0e19\u0e44\u0e02\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19") {})
    }

}
