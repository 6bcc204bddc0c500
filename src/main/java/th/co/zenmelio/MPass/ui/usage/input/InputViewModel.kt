/*
 * Validates the month and email entered on screen, then asks the backend to email tag usage for
 * the selected card. The screen must call setCardSelected before checkFormatRequest, because the
 * request reads cardSelected. Outcomes reach the UI through the inherited mAlert and mLoading
 * streams. requestSuccess fires only after the backend confirms the send.
 */
package th.co.zenmelio.MPass.ui.usage.input

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.checkEmailValid
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.getMonthYearApiFormat
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.manager.UserManager

class InputViewModel: BaseViewModel() {
    /**
     * Each instance gets a new container, which holds the request subscriptions added in
     * requestTagUsed.
     */
    init { subscribe = CompositeDisposable() }
    val listCard = UserManager.userAccount
    /**
     * Starts as a default-constructed bean, so a request sent before setCardSelected uses that
     * bean's accountNumber.
     */
    private var cardSelected : SearchAccountResponseBean = SearchAccountResponseBean()
    val requestSuccess = SingleLiveEvent<Boolean>()
    
    fun checkFormatRequest(month: String, email: String) {
        // Both fields must be non-empty and the email must pass checkEmailValid; otherwise an
        // alert shows and no request is made.
        if (month.isNotEmpty() && email.isNotEmpty() && email.checkEmailValid()) {
            requestTagUsed(month, email)
        } else {
            mAlert.postValue(AlertModel(R.string.no_text) {})
        }
    }
    
    private fun requestTagUsed(month: String, email: String) {
        mLoading.postValue(true)
        val input = month.getMonthYearApiFormat()
        // The request runs on the io scheduler and its result is delivered on the main thread; the
        // loading flag is cleared on both success and error.
        subscribe.add(
            service2.requestTagUsedToEmail(input, cardSelected.accountNumber, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { mLoading.postValue(false) }
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        response.body()!!.let { body ->
                            if (body.status == "true") {
                                // requestSuccess fires only from this alert's callback, 300 ms
                                // after it runs.
                                mAlert.postValue(AlertModel(R.string.email_send_complete) { delayFunction(300L) {
                                        requestSuccess.call()
                                    }
                                })
                            } else {
                                mAlert.postValue(AlertModel(R.string.incorrect_data) {})
                            }
                        }
                    } else {
                        logHelper(HttpException(response).message)
                        mAlert.postValue(AlertModel(R.string.response_error) {})
                    }
                }, { throwable ->
                    logHelper(throwable.message)
                    mAlert.postValue(AlertModel(R.string.response_error) {})
                })
        )
    }
    
    fun setCardSelected(card: SearchAccountResponseBean) {
        cardSelected = card
    }
}
