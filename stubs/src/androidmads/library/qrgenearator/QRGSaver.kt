// Stand-in for com.github.androidmads:QRGenerator (not served): writes a bitmap to
// <path><name>.<ext>, making the folder when it is missing.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object QRGSaver {
    @JvmStatic
    fun save(saveLocation: String, imageName: String, bitmap: Bitmap, imageFormat: QRGContents.ImageType): Boolean {
        val (format, extension) = when (imageFormat) {
            QRGContents.ImageType.IMAGE_PNG -> Bitmap.CompressFormat.PNG to ".png"
            QRGContents.ImageType.IMAGE_WEBP -> Bitmap.CompressFormat.WEBP to ".webp"
            QRGContents.ImageType.IMAGE_JPEG -> Bitmap.CompressFormat.JPEG to ".jpg"
        }
        return try {
            File(saveLocation).mkdirs()
            FileOutputStream(File(saveLocation, imageName + extension)).use { bitmap.compress(format, 100, it) }
        } catch (e: Exception) {
            false
        }
    }
}
