/*
 * Deletes a saved card through the API and publishes the outcome as a one-shot DeleteCardState
 * event, and also holds the saved card chosen on the selection page. Each request is added to
 * dispose, which onCleared clears.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.topup.DeleteCardRequest
import th.co.zenmelio.MPass.data.topup.QueryMembershipResponse
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.service.ApiService

class CreditCardSelectionViewModel @Inject constructor(
        private val api: ApiService,
        val rxScheduler: RxScheduler
) : BaseViewModel() {
    private val dispose = CompositeDisposable()

    private val _deleteCardState = SingleLiveEvent<DeleteCardState>()
    val deleteCardState: LiveData<DeleteCardState> = _deleteCardState

    val existingCreditCard = SingleLiveEvent<QueryMembershipResponse>()

    fun deleteCard(accountId: String?) {
        // Uses the first account from UserManager, so at least one account must exist or first()
        // throws.
        val accountNumber = UserManager.userAccount.first().accountNumber
        val request = DeleteCardRequest(accountId, accountNumber)
        mLoading.value = true
        // The loading flag is set before the call and reset in doOnTerminate on both success and
        // error.
        api.deleteCard(request).compose(rxScheduler.applyAsync())
                .doOnTerminate { mLoading.value = false }
                .subscribe(
                    {
                        _deleteCardState.value = DeleteCardState.DeleteCardSuccess
                    }, {
                        _deleteCardState.value = DeleteCardState.DeleteCardError
                    }
        ).addTo(dispose)
    }

    fun enterCreditCard(creditCard: QueryMembershipResponse){
        // postValue lets this be called off the main thread; the value is delivered later on the
        // main thread.
        existingCreditCard.postValue(creditCard)
    }

    override fun onCleared() {
        super.onCleared()
        dispose.clear()
    }
}
