// Stand-in for pl.aprilapps:easyimage (not served): takes a picture or picks one from the gallery
// through Android's own intents (the camera writes through the app's FileProvider), and hands the
// image back as a file.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

abstract class DefaultCallback {
    abstract fun onImagePickerError(e: Exception?, source: EasyImage.ImageSource?, type: Int)
    abstract fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource, type: Int)
    open fun onCanceled(source: EasyImage.ImageSource?, type: Int) {}
}

object EasyImage {
    enum class ImageSource { GALLERY, CAMERA_IMAGE }

    private const val TAKE_PICTURE = 0x2C00
    private const val PICK_PICTURE = 0x2C01
    private const val PREFERENCE = "easy_image"

    /**
     * Every camera shot and gallery copy goes to this one fixed file, so each pick overwrites the
     * last, whereas EasyImage itself creates a new file for each photo.
     */
    private fun photoFile(context: Context) = File(context.cacheDir, "EasyImage/last_photo.jpg")

    /** Kept until the result comes back, when it is handed to the callback. */
    private fun rememberType(context: Context, type: Int) =
        context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putInt("type", type).apply()

    @JvmStatic
    fun openCameraForImage(fragment: Fragment, type: Int) {
        val context = fragment.requireContext()
        rememberType(context, type)
        val file = photoFile(context).apply { parentFile?.mkdirs() }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        fragment.startActivityForResult(intent, TAKE_PICTURE)
    }

    @JvmStatic
    fun openGallery(fragment: Fragment, type: Int) {
        rememberType(fragment.requireContext(), type)
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE)
    }

    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callback: DefaultCallback) {
        val type = activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getInt("type", 0)
        val source = when (requestCode) {
            TAKE_PICTURE -> ImageSource.CAMERA_IMAGE
            PICK_PICTURE -> ImageSource.GALLERY
            else -> return
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type)
            return
        }
        try {
            val file = photoFile(activity)
            if (source == ImageSource.GALLERY) {
                file.parentFile?.mkdirs()
                activity.contentResolver.openInputStream(data!!.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            }
            callback.onImagesPicked(listOf(file), source, type)
        } catch (e: Exception) {
            callback.onImagePickerError(e, source, type)
        }
    }

    /**
     * Here this returns whatever sits in the shared file, which may be a copied gallery image
     * rather than a canceled camera shot.
     */
    @JvmStatic
    fun lastlyTakenButCanceledPhoto(context: Context): File? = photoFile(context).takeIf { it.exists() }
}
