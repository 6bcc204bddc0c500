/*
 * Holds no state and is only returned from onCreateViewInflated.
 */
package th.co.zenmelio.MPass.ui.setup.touch

import androidx.lifecycle.ViewModel

class TouchIDViewModel : ViewModel() {
}
