// Stand-in for io.fotoapparat:fotoapparat (not served). A camera is a device: this opens none.
// CameraView and FocusView are plain views, and a picture taken is a real bitmap of the
// configured size (a plain grey frame), handed over on the main thread, so the flow goes on. A
// stopped camera, like a real one, hands over no picture.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView

class Fotoapparat(
    context: Context,
    view: CameraView,
    focusView: FocusView? = null,
    lensPosition: (Iterable<LensPosition>) -> LensPosition,
    cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    logger: Logger? = null,
    cameraErrorCallback: (CameraException) -> Unit = {}
) {
    private var started = false

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun switchTo(lensPosition: (Iterable<LensPosition>) -> LensPosition, cameraConfiguration: CameraConfiguration) {}

    fun autoFocus(): Fotoapparat = this

    fun takePicture(): PhotoResult {
        val frame = if (started) Bitmap.createBitmap(PICTURE.width, PICTURE.height, Bitmap.Config.ARGB_8888) else null
        frame?.eraseColor(Color.GRAY)
        return PhotoResult(frame, Handler(Looper.getMainLooper()))
    }

    private companion object {
        val PICTURE = Resolution(1280, 960)
    }
}
