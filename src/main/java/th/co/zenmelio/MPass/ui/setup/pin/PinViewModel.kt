/*
 * Holds the PIN screen state. It posts the user name once, saves a confirmed PIN, and then signals
 * either touch ID setup or plain success. A mismatch is shown as an alert whose callback asks the
 * fragment to clear the field.
 */
package th.co.zenmelio.MPass.ui.setup.pin

import androidx.lifecycle.MutableLiveData
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager

class PinViewModel : BaseViewModel() {
    /**
     * A plain MutableLiveData, unlike the single events below, so an observer that attaches again
     * receives the last value again.
     */
    val resetPinEvent: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val setPinSuccess = SingleLiveEvent<Boolean>()
    val openSetupTouchId = SingleLiveEvent<Boolean>()

    val userName = MutableLiveData<String>()

    init {
        // Posted once when the model is created; a view made again after rotation gets it again.
        userName.postValue(UserManager.userName)
    }

    /**
     * The pin and login flag are saved before either event fires. Exactly one event fires, chosen
     * by hardware support.
     */
    fun setPinCodeSuccess(pin: String) {
        UserManager.userPin = pin
        UserManager.userLogin = true

        if (UserManager.hardwareSupportTouchId) {
            openSetupTouchId.call()
        } else {
            UserManager.setTouchId = false
            setPinSuccess.call()
        }
    }

    fun showAlertPinCodeInvalid() {
        // The callback posts resetPinEvent, so the field clears only after the alert is acted on.
        mAlert.postValue(AlertModel(R.string.pin_code_invalid, R.string.try_again, {
            resetPinEvent.postValue(true)
        }))
    }
}
