/*
 * View model behind the bank top-up page, holding no state.
 */
package th.co.zenmelio.MPass.ui.topup.bank

import androidx.lifecycle.ViewModel

class BankViewModel : ViewModel() {

}
