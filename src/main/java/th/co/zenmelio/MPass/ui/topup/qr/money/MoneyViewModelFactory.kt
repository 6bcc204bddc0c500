/*
 * Returns a new MoneyViewModel whatever class is requested, cast to the requested type.
 */
package th.co.zenmelio.MPass.ui.topup.qr.money

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MoneyViewModelFactory: ViewModelProvider.Factory{
    override fun <U : ViewModel> create(modelClass: Class<U>): U {
        return (MoneyViewModel() as U)
    }
}
