/*
 * Joins a date and an email with a comma and posts the result as a single event for UsageFragment
 * to split.
 */
package th.co.zenmelio.MPass.ui.usage

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent

class UsageViewModel : BaseViewModel() {

    val updateFragmentEvent = SingleLiveEvent<String>()

    fun updateFragment(date: String, email: String) {
        val event = "$date,$email"
        updateFragmentEvent.postValue(event)


    }
}
