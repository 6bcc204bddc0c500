/*
 * Builds a membership payment request from the chosen card, top-up option, amount and tag, then
 * sends it to the API endpoint that matches the option. The outcome is reported through
 * topUpState. Loading is posted true before the call and false in doFinally, so it is reset
 * whether the call succeeds, fails or is disposed. Every subscription goes into one
 * CompositeDisposable, which is cleared in onCleared; this disposes any request still in flight.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import okhttp3.ResponseBody
import retrofit2.Response
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.topup.CreditCardTopUpOption
import th.co.zenmelio.MPass.data.topup.MembershipPaymentRequest
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.service.ApiService
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import javax.inject.Inject

class TopUpConfirmationViewModel @Inject constructor(
    private val api: ApiService,
    private val scheduler: RxScheduler
) : BaseViewModel() {

    private val dispose = CompositeDisposable()

    /**
     * Backing event for topUpState; only this class sets it, and outside code sees it read-only.
     */
    private val _state = SingleLiveEvent<CreditCardTopUpState>()
    val topUpState: LiveData<CreditCardTopUpState> = _state

    fun enterTopUp(credit: CreditCard?, option: CreditCardTopUpOption?, amount: String, mpassTag: MPassSelectedModel?) {
        // If any of these inputs is missing, the call does nothing: no loading indicator and no
        // state event.
        if (credit == null || option == null || mpassTag == null) return

        // The member id comes from the first entry of UserManager.userAccount.
        val accountNumber = UserManager.userAccount.first().accountNumber

        // option.option is sent as optionstatus, so the server gets the chosen option in the body
        // as well as through the endpoint chosen below.
        val body = MembershipPaymentRequest(
            amount = amount,
            cardHolder = credit.cardName,
            cardNo = credit.plainCreditCardNumber,
            epMonth = credit.expiredMonth,
            epYear = credit.expiredYear,
            memberPayMemberId = accountNumber,
            mpEmail = mpassTag.email,
            mpFirstName = mpassTag.firstName,
            mpLastName = mpassTag.lastName,
            mpSmartCardNo = mpassTag.tagId,
            optionstatus = option.option,
            securityCode = credit.cardCvv
        )

        // Posted before subscribing so the loading indicator is already on when the request
        // starts.
        mLoading.postValue(true)
        // The three chains differ only in the endpoint they call. A change to scheduling, loading
        // or result handling has to be made in all three.
        when (option) {
            CreditCardTopUpOption.TopUpAndSaveCard -> {
                api.topUpAndSaveCard(body)
                    .compose(scheduler.applyAsync())
                    .doFinally { mLoading.postValue(false) }
                    .subscribe(onNext(), onError())
                    .addTo(dispose)
            }
            CreditCardTopUpOption.OneTimeTopUp -> {
                api.oneTimeTopUp(body)
                    .compose(scheduler.applyAsync())
                    .doFinally { mLoading.postValue(false) }
                    .subscribe(onNext(), onError())
                    .addTo(dispose)
            }
            CreditCardTopUpOption.TopUpByMyCard -> {
                api.topUpByMyCredit(body)
                    .compose(scheduler.applyAsync())
                    .doFinally { mLoading.postValue(false) }
                    .subscribe(onNext(), onError())
                    .addTo(dispose)
            }
        }
    }

    /**
     * Network and conversion failures give the same OnError as a non-successful response, so the
     * observer cannot tell them apart.
     */
    private fun onError(): (Throwable) -> Unit = {
        _state.value = CreditCardTopUpState.OnError
    }

    /**
     * Reports success only for a 2xx response with a body. The body is read once with string().
     * For example, a 500 response or a 200 with no body both give OnError.
     */
    private fun onNext(): (Response<ResponseBody>) -> Unit = {
        val json = it.body()?.string()
        if (it.isSuccessful && json != null) {
            _state.value = CreditCardTopUpState.OnSuccess(json)
        } else {
            _state.value = CreditCardTopUpState.OnError
        }
    }

    /**
     * Clearing the disposable disposes every pending top-up subscription, so no result is
     * delivered after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        dispose.clear()
    }
}
