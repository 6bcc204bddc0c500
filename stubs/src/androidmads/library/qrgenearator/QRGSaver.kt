// Stand-in for com.github.androidmads:QRGenerator (not served): writes a bitmap to
// <path><name>.jpg, making the folder when it is missing.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object QRGSaver {
    @JvmStatic
    fun save(saveLocation: String, imageName: String, bitmap: Bitmap, imageFormat: QRGContents.ImageType): Boolean {
        return try {
            File(saveLocation).mkdirs()
            FileOutputStream(File(saveLocation, "$imageName.jpg")).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }
}
