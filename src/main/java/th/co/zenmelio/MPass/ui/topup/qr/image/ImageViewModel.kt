/*
 * Stateless ViewModel that ImageFragment's factory creates for its base class.
 */
package th.co.zenmelio.MPass.ui.topup.qr.image

import androidx.lifecycle.ViewModel

class ImageViewModel : ViewModel()
