package th.co.zenmelio.MPass.ui.topup.barcode

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.extension.SingleLiveEvent

/**
 * Shared by RootBarcodeFragment and its pages: the card picked, and the page to show next.
 */
class RootBarcodeViewModel : BaseViewModel() {

    val showMoneyPageEvent = SingleLiveEvent<Boolean>()
    val showBarcodePageEvent = SingleLiveEvent<Int?>()
    val resetPageEvent = SingleLiveEvent<Boolean>()

    private var card = SearchAccountResponseBean()
    val cardSelected: SearchAccountResponseBean
        get() = card

    fun setCardSelected(card: SearchAccountResponseBean) {
        this.card = card
    }

    /**
     * Opens the Barcode page for this amount of baht.
     */
    fun showQrGenerated(money: Int) {
        showBarcodePageEvent.value = money
    }

    fun resetPage() {
        resetPageEvent.call()
    }
}
