/*
 * Top-up screen view model; it currently holds no state or logic.
 */
package th.co.zenmelio.MPass.ui.topup

import androidx.lifecycle.ViewModel

class TopupViewModel : ViewModel() {

}
