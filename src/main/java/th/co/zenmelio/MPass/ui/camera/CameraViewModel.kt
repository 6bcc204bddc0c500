/*
 * Holds the latest profile and ID card bitmaps, each in its own LiveData, which observers read
 * through profileBitmap and idCardBitmap.
 */
package th.co.zenmelio.MPass.ui.camera

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import th.co.zenmelio.MPass.base.BaseViewModel

class CameraViewModel : BaseViewModel() {

    private val _profilePhoto = MutableLiveData<Bitmap>()
    private val profilePhoto: LiveData<Bitmap> = _profilePhoto

    private val _idCardPhoto = MutableLiveData<Bitmap>()
    private val idCardPhoto: LiveData<Bitmap> = _idCardPhoto

    fun emitProfileBitmap(bitmap: Bitmap) {
        _profilePhoto.value = bitmap
    }

    fun profileBitmap(): LiveData<Bitmap> {
        return profilePhoto
    }

    fun emitIdCardBitmap(bitmap: Bitmap) {
        _idCardPhoto.value = bitmap
    }

    /**
     * Valid only means some bitmap has been emitted. A later emit replaces the earlier one.
     */
    fun isProfileValid(): Boolean {
        return _profilePhoto.value != null
    }

    fun isIdCardValid(): Boolean {
        return _idCardPhoto.value != null
    }

    fun idCardBitmap(): LiveData<Bitmap> {
        return idCardPhoto
    }


}
