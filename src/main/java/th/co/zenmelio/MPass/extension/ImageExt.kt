/*
 * Bitmap helpers for saving a view as a JPEG, rotating, square cropping and Base64 encoding.
 * toBase64 is the single encoder, and compressUntil calls it repeatedly at falling quality until
 * the string is short enough.
 */
package th.co.zenmelio.MPass.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Environment
import android.util.Base64
import android.view.View
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGSaver
import java.io.ByteArrayOutputStream

private val savePath: String = Environment.getExternalStorageDirectory().path + "/MPassQRCode/"

/**
 * Errors from drawing or saving are printed and swallowed. onSuccess runs before the toast
 * appears, and the media scan is requested whether or not the save succeeded.
 */
fun View.saveImageToStorage(context: Context, receiptType: String = "qr_code_", onSuccess: () -> Unit = {}) {
    try {
        val nowDateTime = receiptType + getNowDateTime()
        val imageToSave = loadBitmapFromView()
        val result = if (QRGSaver.save(savePath, nowDateTime, imageToSave, QRGContents.ImageType.IMAGE_JPEG)) {
            onSuccess.invoke()
            "Image Saved"
        } else {
            "Image Not Saved"
        }
        context.showToast(result)
        nowDateTime.let { context.fetchImage(savePath + it + ".jpg") }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Bitmap.rotate(orientation: Int): Bitmap {
    val matrix = Matrix()

    // Only 90, 180 and 270 rotate; for example, 90 turns the image by -90 degrees and 270 turns it
    // by +90.
    when (orientation) {
        90 -> {
            matrix.setRotate(-90f)
        }
        180 -> {
            matrix.setRotate(180f)
        }
        270 -> {
            matrix.setRotate(90f)
        }
        else -> {
            // Any other value returns the same bitmap without recycling it.
            return this
        }
    }

    val rotatedBitmap = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    // The source bitmap is recycled, so callers must switch to the returned bitmap and not use the
    // original again.
    this.recycle()
    return rotatedBitmap
}

fun Bitmap.cropCenter(): Bitmap {
    // For a 400x300 bitmap, x = 200 - 150 = 50 and the crop is 300x300, which keeps the middle
    // square; the source is not recycled.
    val bitmap = if (width >= height) {
        Bitmap.createBitmap(
            this,
            width / 2 - height / 2,
            0,
            height,
            height
        )
    } else {
        Bitmap.createBitmap(
            this,
            0,
            height / 2 - width / 2,
            width,
            width
        )
    }
    return bitmap
}

fun Bitmap.toBase64(quality: Int = 90): String {
    return ByteArrayOutputStream().use {
        this.compress(Bitmap.CompressFormat.JPEG, quality, it)
        // NO_WRAP yields a single line with no line breaks.
        Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
    }
}

/**
 * Lowers quality by 5% per pass, truncated (100, 95, 90, 85...), until the Base64 length is below
 * maxSize, or returns the quality-0 result when even that is not below it.
 */
fun Bitmap.compressUntil(maxSize: Long = 0xffffff, quality: Int = 100): String {
    var currentQuality = quality
    while (true) {
        val base64 = toBase64(currentQuality)
        if (base64.length < maxSize || currentQuality == 0) {
            return base64
        } else {
            // Truncation ensures the loop ends: at quality 1, 1 * 0.95 truncates to 0, and the
            // check above then returns.
            currentQuality = (currentQuality * 0.95).toInt()
        }
    }
}
