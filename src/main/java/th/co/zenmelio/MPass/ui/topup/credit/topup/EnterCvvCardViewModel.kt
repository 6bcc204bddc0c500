/*
 * Injectable view model with no state of its own beyond BaseViewModel.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import javax.inject.Inject
import th.co.zenmelio.MPass.base.BaseViewModel

class EnterCvvCardViewModel @Inject constructor() : BaseViewModel() {}
