// Stand-in for io.fotoapparat:fotoapparat (not served): a picture taken, and its bitmap.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import io.fotoapparat.parameter.Resolution

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

class PhotoResult(private val frame: Bitmap?, private val handler: Handler) {
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution): PendingResult<BitmapPhoto> {
        val photo = frame?.let {
            val size = sizeTransformer(Resolution(it.width, it.height))
            // Rotation is always 0 here, while the library reports the camera's rotation.
            BitmapPhoto(Bitmap.createScaledBitmap(it, size.width, size.height, true), 0)
        }
        return PendingResult(photo, handler)
    }
}

class PendingResult<T>(private val result: T?, private val handler: Handler) {
    fun whenAvailable(callback: (T?) -> Unit) {
        handler.post { callback(result) }
    }
}
