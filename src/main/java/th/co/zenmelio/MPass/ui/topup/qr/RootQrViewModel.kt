package th.co.zenmelio.MPass.ui.topup.qr

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.extension.SingleLiveEvent

/**
 * Shared by RootQrFragment and its pages: the card picked, and the page to show next.
 */
class RootQrViewModel : BaseViewModel() {

    val showMoneyPageEvent = SingleLiveEvent<Boolean>()
    val showQrPageEvent = SingleLiveEvent<Int>()
    val resetPageEvent = SingleLiveEvent<Boolean>()

    private var card = SearchAccountResponseBean()
    val cardSelected: SearchAccountResponseBean
        get() = card

    fun setCardSelected(card: SearchAccountResponseBean) {
        this.card = card
    }

    /**
     * Opens the Qr page for this amount of baht.
     */
    fun showQrGenerated(money: Int) {
        showQrPageEvent.value = money
    }

    fun resetPage() {
        resetPageEvent.call()
    }
}
