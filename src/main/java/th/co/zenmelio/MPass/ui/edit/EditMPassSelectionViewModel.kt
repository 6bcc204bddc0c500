/*
 * Builds a customer-search request for a chosen smart card from the logged-in user's stored
 * account data and sends it through the inherited service. The loading flag wraps the call. A
 * usable result is published on customerResult, and any other outcome raises a response_error
 * alert. Subscriptions collect in a composite that onCleared clears.
 */
package th.co.zenmelio.MPass.ui.edit

import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.customer.search.SearchCustomerBody
import th.co.zenmelio.MPass.data.customer.search.SearchCustomerRequest
import th.co.zenmelio.MPass.data.customer.search.SearchCustomerResult
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager

class EditMPassSelectionViewModel @Inject constructor(
    private val scheduler: RxScheduler
) : BaseViewModel() {

    /**
     * The composite is created on first use and holds every in-flight customer search.
     */
    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * This is the writable backing field, exposed read-only as customerResult.
     */
    private val _customerResult = SingleLiveEvent<SearchCustomerResult>()

    val customerResult: LiveData<SearchCustomerResult> = _customerResult

    fun fetchCustomerInfo(smartCardId: String, version: String) {
        val request = SearchCustomerRequest()
        val body = SearchCustomerBody()
        val reqData = body.searchCustomer.reqData

        // UserManager.userAccount must hold an account with this smartCardID; otherwise first
        // throws NoSuchElementException before any request is built or sent.
        val userAccount = UserManager.userAccount.first { it.smartCardID == smartCardId }
        val panNum = userAccount.panNum
        val accountNumber = userAccount.accountNumber

        reqData.signature = "android"
        reqData.panNum = panNum
        reqData.version = version
        reqData.userId = UserManager.userId
        reqData.accountNumber = accountNumber
        reqData.smartCardId = smartCardId

        request.body = body

        // doFinally resets loading on success, error or disposal, so the flag never stays on after
        // the call ends.
        service.fetchCustomerInfo(request).compose(scheduler.applyAsync())
            .doOnSubscribe { mLoading.value = true }
            .doFinally { mLoading.value = false }
            .subscribe(
                {
                    // Both an HTTP success and a non-null nested result are required, so a
                    // successful response with an empty body still alerts.
                    val result = it.body()?.body?.response?.result
                    if (it.isSuccessful && result != null) {
                        _customerResult.value = result
                    } else {
                        mAlert.postValue(AlertModel(R.string.response_error) {})
                    }
                },
                {
                    // A network or parse error shows the same alert as a bad response.
                    mAlert.postValue(AlertModel(R.string.response_error) {})
                }
            ).addTo(disposable)
    }

    override fun onCleared() {
        // Clearing disposes any pending search, so its callbacks no longer update LiveData once
        // the view model is gone.
        disposable.clear()
        super.onCleared()
    }
}
