/*
 * Backs the credit card top-up flow by fetching a one-time token, applying it to the request
 * session, and then either reporting the token outcome or querying the user's stored card. Both
 * public calls start from the same shared token stream, set mLoading while they run and report
 * through single-event LiveData. Their subscriptions go into one CompositeDisposable, which
 * onCleared clears.
 */
package th.co.zenmelio.MPass.ui.topup.credit

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.token.UserRequest
import th.co.zenmelio.MPass.data.topup.QueryMembershipRequest
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.service.ApiService
import th.co.zenmelio.MPass.service.RequestSession

class TopUpCreditCardAuthorizeViewModel @Inject constructor(
        internal val api: ApiService
        , internal val session: RequestSession
        , private val rxScheduler: RxScheduler) : BaseViewModel() {

    private val dispose = CompositeDisposable()

    private val _initialAddCardState = SingleLiveEvent<OneTimeTokenState>()
    private val _creditCard = SingleLiveEvent<QueryCreditCardState>()

    val creditCard: LiveData<QueryCreditCardState> = _creditCard
    val initialAddCardState: LiveData<OneTimeTokenState> = _initialAddCardState

    // Fetches a one-time token, applies it to the session and maps it to a state; shared between subscribers
    private val requestToken: Observable<OneTimeTokenState> by lazy {
         // Because of share(), subscribers that arrive while a request is in flight reuse it, and
         // the next subscription after completion issues a new request. The session receives the
         // token before mapping, whatever its value.
         api.getOnetimeToken(UserRequest())
                .doOnNext { session.applyToken(it.token) }
                .map {
                    // An empty token gives OnError and any non-empty token gives OnSuccess.
                    if (it.token.isNotEmpty()) {
                        OneTimeTokenState.OnSuccess
                    } else {
                        OneTimeTokenState.OnError
                    }
                }
                .share()
    }

    fun initialAddCard() {
        mLoading.value = true
        val disposable = requestToken
                .compose(rxScheduler.applyAsync())
                .doOnTerminate { mLoading.value = false }
                .subscribe(
                        {
                            _initialAddCardState.value = it
                        }
                        ,
                        {
                            // Request errors also become OnError, so the observer handles a single
                            // failure case.
                            _initialAddCardState.value = OneTimeTokenState.OnError
                        }
                )
        disposable.addTo(dispose)
    }

    fun queryCreditCard() {
        mLoading.value = true
        // Assumes at least one user account is loaded and queries only the first account's number.
        val accountNumber = UserManager.userAccount.first().accountNumber
        val param = QueryMembershipRequest(accountNumber)
        // flatMap makes the card query run only after the token has reached the session.
        val disposable = requestToken
                .flatMap { api.queryCreditCard(param) }
                .compose(rxScheduler.applyAsync())
                .doOnTerminate { mLoading.value = false }
                .subscribe(
                        {
                            // A null or empty account and the literal "no data" both count as no
                            // card; for example, account "no data" gives OnCardUnavailable.
                            if ((!it.account.isNullOrEmpty()) && it.account.equals("no data").not()) {
                                _creditCard.value = QueryCreditCardState.OnCardAvailable(it)
                            } else {
                                _creditCard.value = QueryCreditCardState.OnCardUnavailable
                            }
                        }
                        ,
                        { _creditCard.value = QueryCreditCardState.OnCardUnavailable }
                )
       disposable.addTo(dispose)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending requests while leaving the container usable.
        dispose.clear()
    }
}
