/*
 * After a short delay, routes the user to login or to registration/landing, depending on a login
 * flag. The flag is read once, when the view model is built. The choice is signalled through
 * one-shot events that the splash activity observes.
 */
package th.co.zenmelio.MPass.ui.splashscreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.manager.UserManager

class SplashScreenViewModel : BaseViewModel(), LifecycleObserver {

    val eventRegister = SingleLiveEvent<Boolean>()
    val eventLogin = SingleLiveEvent<Boolean>()

    /**
     * Copied at construction, so later changes to UserManager.userLogin are not seen here.
     */
    private val isLogin = UserManager.userLogin

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun loadData() {

        UserManager.showPopup = true

        delayFunction(1500) {
            // A true flag fires eventLogin and a false one fires eventRegister. Only one event
            // fires per start.
            if (isLogin) eventLogin.call() else eventRegister.call()
        }
    }
}
