/*
 * Empty view model that only inherits BaseViewModel's behaviour.
 */
package th.co.zenmelio.MPass.ui.usage.result

import th.co.zenmelio.MPass.base.BaseViewModel

class ResultViewModel : BaseViewModel()
