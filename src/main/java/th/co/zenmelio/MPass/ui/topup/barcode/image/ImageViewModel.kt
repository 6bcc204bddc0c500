/*
 * Holds no state; serves only as this fragment's view model.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.image

import androidx.lifecycle.ViewModel

class ImageViewModel() : ViewModel() {

}
