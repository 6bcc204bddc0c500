/*
 * A view model with no state or behaviour, supplied to OtherFragment.
 */
package th.co.zenmelio.MPass.ui.topup.other

import androidx.lifecycle.ViewModel

class OtherViewModel : ViewModel()
