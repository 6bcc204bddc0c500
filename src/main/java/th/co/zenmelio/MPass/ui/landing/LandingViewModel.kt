/*
 * An empty view model that LandingFragment returns from onCreateViewInflated.
 */
package th.co.zenmelio.MPass.ui.landing

import androidx.lifecycle.ViewModel

class LandingViewModel : ViewModel() {
}
