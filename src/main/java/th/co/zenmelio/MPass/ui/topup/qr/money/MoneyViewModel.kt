/*
 * An empty view model that MoneyFragment hands to its base class.
 */
package th.co.zenmelio.MPass.ui.topup.qr.money

import androidx.lifecycle.ViewModel

class MoneyViewModel: ViewModel()
