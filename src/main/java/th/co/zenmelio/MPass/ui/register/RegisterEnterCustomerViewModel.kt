/*
 * Holds the birth date picked on the customer-entry step and exposes it read-only, so observers
 * get updates but cannot change it.
 */
package th.co.zenmelio.MPass.ui.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.ui.customer.BirthDate

class RegisterEnterCustomerViewModel : BaseViewModel() {

    private val _birthDate = MutableLiveData<BirthDate>()
    val birthDate: LiveData<BirthDate> = _birthDate

    fun selectDate(birthDate: BirthDate) {
        // Assigning value is synchronous and must happen on the main thread.
        _birthDate.value = birthDate
    }

}
