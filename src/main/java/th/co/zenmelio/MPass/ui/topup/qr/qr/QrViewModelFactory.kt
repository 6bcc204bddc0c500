/*
 * Returns a new QrViewModel for any requested class, cast to the requested type.
 */
package th.co.zenmelio.MPass.ui.topup.qr.qr

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class QrViewModelFactory: ViewModelProvider.Factory{
    override fun <U : ViewModel> create(modelClass: Class<U>): U {
        return (QrViewModel() as U)
    }
}
