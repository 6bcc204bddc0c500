// Stand-in for com.yalantis:ucrop (not served): UCropActivity crops the image to the aspect ratio
// asked for, about its centre, and writes it to the output in the format asked for.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private val extras = Bundle()

    class Options {
        internal val bundle = Bundle()

        fun setCompressionFormat(format: Bitmap.CompressFormat) = bundle.putString(EXTRA_FORMAT, format.name)
    }

    fun withOptions(options: Options) = apply { extras.putAll(options.bundle) }

    fun withAspectRatio(x: Float, y: Float) = apply { extras.putFloat(EXTRA_RATIO, x / y) }

    fun start(context: Context, fragment: Fragment) {
        val intent = Intent(context, UCropActivity::class.java).putExtras(extras)
            .putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination)
        fragment.startActivityForResult(intent, REQUEST_CROP)
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        internal const val EXTRA_INPUT = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_RATIO = "com.yalantis.ucrop.AspectRatio"
        internal const val EXTRA_FORMAT = "com.yalantis.ucrop.CompressionFormat"
        internal const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}

/**
 * Unlike the library's activity, which shows a screen where the user frames the crop, this one
 * shows nothing and at once keeps the largest centred area of the ratio asked for: a 4000×3000
 * image at ratio 1 gives 3000×3000 from x 500, y 0.
 */
class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output: Uri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT)!!
        try {
            val image = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT)!!)!!.use { BitmapFactory.decodeStream(it) }
            val ratio = intent.getFloatExtra(UCrop.EXTRA_RATIO, image.width.toFloat() / image.height)
            val width = minOf(image.width, (image.height * ratio).toInt())
            val height = minOf(image.height, (image.width / ratio).toInt())
            val cropped = Bitmap.createBitmap(image, (image.width - width) / 2, (image.height - height) / 2, width, height)
            val format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(UCrop.EXTRA_FORMAT) ?: Bitmap.CompressFormat.JPEG.name)
            contentResolver.openOutputStream(output)!!.use { cropped.compress(format, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
