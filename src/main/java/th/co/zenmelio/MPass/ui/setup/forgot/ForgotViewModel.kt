/*
 * Checks a forgot-password form and, if it passes, sends the ID and new password to the service
 * with an md5 checksum. validateDataForgot is the entry point. forgotPassword runs the request on
 * the io scheduler, sets mLoading before and after it, and reports each outcome through mAlert.
 * Only the success alert's callback fires eventSuccess.
 */
package th.co.zenmelio.MPass.ui.setup.forgot

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.md5

class ForgotViewModel : BaseViewModel() {

    val eventSuccess = SingleLiveEvent<Boolean>()

    init {
        // forgotPassword adds each request to this container.
        subscribe = CompositeDisposable()
    }

    fun validateDataForgot(id: String, pass: String, passConfirm: String) {
        if (id.isNotEmpty() && pass.isNotEmpty() && passConfirm.isNotEmpty()) {
            // Checks run in order (empty field, then length under 6, then mismatch), and only the
            // first failure is posted. For example, "12345" twice fails on length before the two
            // values are compared.
            if (pass.length < 6 || passConfirm.length < 6) {
                mAlert.postValue(AlertModel(R.string.format_invalid) {})
            } else {
                if (pass != passConfirm) {
                    mAlert.postValue(AlertModel(R.string.pin_code_invalid) {})
                } else {
                    forgotPassword(id, pass)
                }
            }
        } else {
            mAlert.postValue(AlertModel(R.string.no_text) {})
        }
    }

    // Escapes characters that would end a single-quoted value in the request body
    private fun escape(value: String) = value.replace("\\", "\\\\").replace("'", "\\'")

    private fun forgotPassword(id: String, pass: String) {
        // The checksum hashes the raw id + pass, not the escaped text. An ID of a'b appears in the
        // body as a\'b but is hashed as a'b.
        val forgotData =
            "{PersionalID:'" + escape(id) + "',Password:'" + escape(pass) + "',Checksum:'" + (id + pass).md5() + "'}"
        mLoading.postValue(true)
        subscribe.add(
            service2.forgotPassword(forgotData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { mLoading.postValue(false) }
                .subscribe({ res ->
                    if (res.isSuccessful) {
                        val data = res.body()
                        // Only the exact string "true" counts as success. Any other result shows
                        // incorrect_data.
                        when (data!!.result) {
                            "true" -> {
                                mAlert.postValue(AlertModel(R.string.set_new_pass_success) {
                                    // This runs only when the alert invokes its callback. It then
                                    // waits through delayFunction(300) before calling
                                    // eventSuccess.
                                    delayFunction(300) { eventSuccess.call() }
                                })
                            }
                            else -> mAlert.postValue(AlertModel(R.string.incorrect_data) {})
                        }
                    } else {
                        // A non-successful response is wrapped in HttpException only so its
                        // message can be logged.
                        logHelper(HttpException(res).message)
                        mAlert.postValue(AlertModel(R.string.response_error) {})
                    }
                }
                    , { err ->
                        logHelper(err.message)
                        mAlert.postValue(AlertModel(R.string.response_error) {})
                    }
                )
        )
    }
}
