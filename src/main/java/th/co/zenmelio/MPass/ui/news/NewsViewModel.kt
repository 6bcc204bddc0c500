/*
 * Empty view model that NewsActivity registers as a lifecycle observer.
 */
package th.co.zenmelio.MPass.ui.news

import androidx.lifecycle.LifecycleObserver
import th.co.zenmelio.MPass.base.BaseViewModel

class NewsViewModel : BaseViewModel(), LifecycleObserver
