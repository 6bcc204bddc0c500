/*
 * Extension functions that load images into ImageViews with Glide and keep a profile image in
 * app-private storage. The URL and Uri loaders each start a Glide request tied to the view and set
 * the decoded bitmap into it. saveImageFileToStorage copies a file into the app's files directory
 * under a given name, and getImageFileFromStorage later reads that same name back from filesDir.
 * When no file is saved under that name, a placeholder drawable is shown instead. fetchImage asks
 * the media scanner to index a saved JPEG so other apps can see it.
 */
package th.co.zenmelio.MPass.extension

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import th.co.zenmelio.MPass.R
import java.io.File
import java.io.IOException

fun ImageView.loadImage(url: String) {
    Glide.with(this)
        .asBitmap()
        .load(url)
        .apply(
            RequestOptions()
                .fitCenter()
                .centerCrop()
                .dontAnimate())
        .into(this)
}

fun ImageView.loadImageCenter(url: String, unit: () -> Unit) {
    Glide.with(this)
        .asBitmap()
        .load(url)
        .apply(
            RequestOptions()
                .centerInside()
                .fitCenter()
                .dontAnimate())
        .addListener(object : RequestListener<Bitmap> {
            // Returning false lets Glide carry on with its normal failure handling; unit is not
            // called on failure.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                return false
            }

            // Returning false lets Glide still hand the bitmap to the view, so unit runs just
            // before the image is displayed.
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                unit()
                return false
            }
        })
        .into(this)
}

fun ImageView.loadImageCircle(uri: Uri) {
    Glide.with(this)
        .asBitmap()
        .load(uri)
        .apply(RequestOptions()
            .centerInside()
            .circleCrop())
        .into(this)
}

fun Context.fetchImage(imageDetail: String) {
    // The scan runs asynchronously and the callback only logs the path, so a caller cannot tell
    // when the file becomes visible.
    MediaScannerConnection.scanFile(this, arrayOf(imageDetail), arrayOf("image/jpeg"), object : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            Log.i("ScanCompleted", "Scanned $path:")
        }
    })
}

fun Context.saveImageFileToStorage(file: File, name: String) {
    // MODE_PRIVATE replaces any existing file with this name, and readBytes loads the whole source
    // file into memory before writing.
    openFileOutput(name, Context.MODE_PRIVATE).use {
        it.write(file.readBytes())
        it.close()
    }
}

/**
 * A null imageView makes this do nothing; the name must match the one passed to
 * saveImageFileToStorage, since both use the app's files directory.
 */
fun getImageFileFromStorage(imageView: ImageView?, name: String) {
    if (imageView != null) {
        try {
            val dir = imageView.context?.filesDir
            val imageFile = File("$dir/$name")
            if (imageFile.exists()) {
                // Memory and disk caches are skipped so that a file overwritten under the same
                // name is decoded again rather than served from a cache.
                Glide.with(imageView.context)
                    .asBitmap()
                    .load(imageFile)
                    .apply(RequestOptions()
                        .centerInside()
                        .circleCrop()
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            imageView.setImageBitmap(resource)
                        }
                    })
            } else {
                Glide.with(imageView.context)
                    .load(R.drawable.bg_circle_profile)
                    .apply(RequestOptions()
                        .centerInside()
                        .circleCrop()
                    )
                    .into(imageView)
            }
        } catch (e: IOException) {
            logHelper(e.message)
        }
    }
}
