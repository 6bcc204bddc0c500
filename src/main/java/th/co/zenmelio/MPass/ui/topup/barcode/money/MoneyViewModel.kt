/*
 * Holds no state; MoneyFragment creates it and hands it to BaseFragment.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.money

import androidx.lifecycle.ViewModel

class MoneyViewModel : ViewModel()
