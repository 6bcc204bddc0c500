/*
 * Exposes a one-shot event; updateFragment fires it, and FareCheckFragment responds by opening the
 * detail screen.
 */
package th.co.zenmelio.MPass.ui.farecheck

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent

class FareCheckViewModel : BaseViewModel(){

    val updateFragmentEvent = SingleLiveEvent<Unit>()

    fun updateFragment(){
        updateFragmentEvent.call()
    }
}
