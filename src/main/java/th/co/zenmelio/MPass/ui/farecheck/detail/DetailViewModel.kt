/*
 * Holds no state of its own; it exists for DetailFragment's provider.
 */
package th.co.zenmelio.MPass.ui.farecheck.detail

import androidx.lifecycle.ViewModel

class DetailViewModel : ViewModel()
