// Stand-in for com.github.androidmads:QRGenerator (not served): hands the QR code on to
// com.google.zxing:core and draws its modules into a bitmap.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

class QRGEncoder(private val data: String, bundle: Bundle?, type: String, private val dimension: Int) {

    @Throws(WriterException::class)
    fun encodeAsBitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
