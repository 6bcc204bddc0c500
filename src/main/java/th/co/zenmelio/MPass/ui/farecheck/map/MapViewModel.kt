/*
 * An empty ViewModel with no state, created by MapFragment's own factory.
 */
package th.co.zenmelio.MPass.ui.farecheck.map

import androidx.lifecycle.ViewModel

class MapViewModel : ViewModel() {
}
