/*
 * View model with an injectable constructor; it holds no state or methods.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import th.co.zenmelio.MPass.base.BaseViewModel
import javax.inject.Inject

class TopUpSuccessViewModel @Inject constructor() : BaseViewModel() {

}
