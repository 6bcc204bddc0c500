/*
 * Saves the entered credit card against the current user account and reports the outcome as a
 * state event. saveCreditCard builds a MembershipPaymentRequest from the card fields and the first
 * user account. It then raises the shared loading flag and runs the API call through the
 * scheduler's async transformer. A successful response with a body posts OnSuccess carrying the
 * body text. A failed response, a missing body or a stream error posts OnError. The subscription
 * is held in a CompositeDisposable, which is cleared when the view model is cleared.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.topup.CreditCardTopUpOption
import th.co.zenmelio.MPass.data.topup.MembershipPaymentRequest
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.service.ApiService
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import javax.inject.Inject

class CreditCardConfirmationViewModel @Inject constructor(
        private val api: ApiService,
        private val scheduler: RxScheduler
) : BaseViewModel() {

    private val dispose = CompositeDisposable()

    /**
     * Written only inside this class and exposed read-only as saveCardState.
     */
    private val _state = SingleLiveEvent<CreditCardConfirmationState>()
    val saveCardState: LiveData<CreditCardConfirmationState> = _state

    fun saveCreditCard(creditCard: CreditCard) {

        val bean = UserManager.userAccount.first()

        val request = MembershipPaymentRequest(
                "0",
                creditCard.cardName,
                creditCard.plainCreditCardNumber,
                creditCard.expiredMonth,
                creditCard.expiredYear,
                bean.accountNumber,
                bean.email,
                bean.givenName,
                bean.familyName,
                "",
                CreditCardTopUpOption.SaveCard.option,
                creditCard.cardCvv
        )

        // doOnTerminate resets this flag on both success and error, so the loading indicator ends
        // in either case.
        mLoading.value = true
        api.saveCreditCard(request)
                .compose(scheduler.applyAsync())
                .doOnTerminate { mLoading.value = false }
                .subscribe({
                    // The body is read as a string once here, and that text is what OnSuccess
                    // carries.
                    val data = it.body()?.string()
                    if (it.isSuccessful && data != null) {
                        _state.value = CreditCardConfirmationState.OnSuccess(data)
                        // Returning here keeps the success state from being overwritten by the
                        // OnError below.
                        return@subscribe
                    }
                    _state.value = CreditCardConfirmationState.OnError
                }, {
                    _state.value = CreditCardConfirmationState.OnError
                })
                .addTo(dispose)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any request still in flight, so its callbacks do not post state after the view
        // model is gone.
        dispose.clear()
    }
}
