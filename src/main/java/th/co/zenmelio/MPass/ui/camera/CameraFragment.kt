/*
 * Runs a one-shot camera screen that captures either a face photo or an ID card photo. The
 * CameraType in the arguments picks the starting lens, the title text and whether the card frame
 * and lens switch show. The camera session opens in onStart and closes in onStop. A click runs
 * takePicture, then emitBitmap rotates and center-crops the image, passes it to a CameraViewModel
 * shared with the host activity, and goes back.
 */
package th.co.zenmelio.MPass.ui.camera

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import io.fotoapparat.Fotoapparat
import io.fotoapparat.log.logcat
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.transformer.scaled
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.cropCenter
import th.co.zenmelio.MPass.extension.rotate
import th.co.zenmelio.MPass.ui.camera.CameraType.IDCARD
import th.co.zenmelio.MPass.ui.camera.CameraType.PROFILE
import kotlin.coroutines.CoroutineContext

class CameraFragment : DefaultFragment(), View.OnClickListener, CoroutineScope {


    companion object {
        const val CAMERA_PERMISSION = 1
        private const val PHOTO_TYPE = "PHOTO_TYPE"

        /**
         * The type is stored as a Serializable under PHOTO_TYPE, and cameraType reads it back. A
         * fragment built without this method has no type, which every branch below handles as
         * null.
         */
        fun newInstance(type: CameraType): CameraFragment {
            return CameraFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(PHOTO_TYPE, type)
                }
            }
        }

    }
    override val mViewModel: ViewModel get() = viewModel
    override val viewLayoutResource: Int get() = R.layout.camera_fragment

    /**
     * Scoped to the activity, so the screen that opened this fragment can read the bitmap after
     * emitBitmap navigates back.
     */
    private val viewModel: CameraViewModel by activityViewModels()
    private var activeCamera: Camera = Camera.Front
    private val job: CompletableJob = Job()

    /**
     * Built on first access, which is normally onStart. It reads activeCamera only at that moment,
     * so setupCamera must already have run or the Front default is used. It needs the view to
     * exist, because requireView throws otherwise. Later lens changes go through switchTo.
     */
    private val fotoapparat by lazy {
        Fotoapparat(
            context = requireActivity(),
            view = requireView().findViewById<CameraView>(R.id.cameraView),
            focusView = requireView().findViewById<FocusView>(R.id.focusView),
            logger = logcat(),
            lensPosition = activeCamera.lensPosition,
            cameraConfiguration = activeCamera.configuration,
            cameraErrorCallback = {
                Log.e("CAMERA", "Camera error: ", it)
            }
        )
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun initInstances() {
        setupTitle()
        setupCamera()

        requireView().findViewById<Button>(R.id.btnTakePhoto).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.takePhoto).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivSwitchCamera).setOnClickListener(this)

    }

    private fun setupCamera() {
        val type = cameraType()
        // A missing type falls through to the back lens.
        activeCamera = when (type) {
            PROFILE -> Camera.Front
            IDCARD -> Camera.Back
            else -> Camera.Back
        }
    }

    private fun setupTitle() {
        val type = cameraType()
        requireView().findViewById<TextView>(R.id.tvTitle).text = type?.title
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = type?.subTitle
        requireView().findViewById<TextView>(R.id.tvSubtitle).visibility = isSupportFrame()
        requireView().findViewById<ImageView>(R.id.ivIdCardFrame).visibility = isSupportFrame()
        requireView().findViewById<ImageView>(R.id.ivSwitchCamera).visibility = isSupportSwitchCamera()
    }

    /**
     * A missing type gives INVISIBLE rather than GONE, so the views keep their layout space while
     * hidden.
     */
    private fun isSupportFrame() = when (cameraType()) {
        PROFILE -> GONE
        IDCARD -> VISIBLE
        else -> INVISIBLE
    }

    private fun isSupportSwitchCamera() = when (cameraType()) {
        PROFILE -> VISIBLE
        else -> INVISIBLE
    }

    /**
     * The safe cast yields null both when the argument is absent and when it holds some other
     * type.
     */
    private fun cameraType() = arguments?.get(PHOTO_TYPE) as? CameraType

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnTakePhoto, R.id.takePhoto -> takePicture()
            R.id.ivSwitchCamera -> switchCamera()
        }
    }

    private fun switchCamera() {
        // Toggles between the two lenses and applies the change to the running session without
        // rebuilding it.
        activeCamera = when (activeCamera) {
                Camera.Front -> Camera.Back
                Camera.Back -> Camera.Front
            }

        fotoapparat.switchTo(
                lensPosition = activeCamera.lensPosition,
                cameraConfiguration = activeCamera.configuration
        )

    }

    private fun takePicture() {
        // Scaling by 0.25 shrinks each side to a quarter, so a 4000x3000 capture becomes 1000x750
        // before rotation and cropping.
        fotoapparat
            .autoFocus()
            .takePicture()
            .toBitmap(scaled(scaleFactor = 0.25f))
            .whenAvailable { it?.let { emitBitmap(it) } }
    }

    private fun emitBitmap(bitmap: BitmapPhoto) {
        val image = bitmap.bitmap
        val rotateImage = image.rotate(bitmap.rotationDegrees)
        val rotAndCropImage = rotateImage.cropCenter()
        // A missing type is treated as a profile photo here, while setupCamera chose the back lens
        // for the same case.
        when (cameraType() ?: PROFILE) { // default photo is profile
            PROFILE -> viewModel.emitProfileBitmap(rotAndCropImage)
            IDCARD -> viewModel.emitIdCardBitmap(rotAndCropImage)
        }
        // Navigates back only after the bitmap has been stored in the shared view model.
        activity?.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Opens the camera, which also creates it on the first call.
        fotoapparat.start()
    }

    override fun onStop() {
        super.onStop()
        // Releases the camera whenever the fragment leaves the screen. onStart reopens it later.
        fotoapparat.stop()
    }

}
