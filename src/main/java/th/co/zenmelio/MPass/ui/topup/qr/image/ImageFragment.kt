/*
 * Shows a QR code built from the selected card's smart card ID and the chosen amount, labels it
 * with the price and tag ID, and lets the user save the rendered card view as a JPEG. The amount
 * and card arrive through the arguments bundle that newInstance fills and are read lazily on first
 * use. The QR bitmap is only drawn after ivQr has been laid out, because its size comes from the
 * view's height. Saving passes through a storage permission check, and both the direct path and
 * onRequestPermissionsResult end in saveQrImageToStorage.
 */
package th.co.zenmelio.MPass.ui.topup.qr.image

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.ViewTreeObserver
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import androidmads.library.qrgenearator.QRGSaver
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.zxing.WriterException
import kotlinx.android.synthetic.main.topup_qr_image_fragment.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.fetchImage
import th.co.zenmelio.MPass.extension.getFormatAmount
import th.co.zenmelio.MPass.extension.getNowDateTime
import th.co.zenmelio.MPass.extension.getTagIdFormat
import th.co.zenmelio.MPass.extension.loadBitmapFromView
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.topup.qr.RootQrViewModel

class ImageFragment : BaseFragment() {

    /**
     * Null only when there is no arguments bundle; with a bundle that lacks the key, Bundle.getInt
     * gives 0.
     */
    internal val money: Int? by lazy {
        arguments?.getInt(MONEY_ARG)
    }
    internal val card: SearchAccountResponseBean? by lazy {
        arguments?.getParcelable<SearchAccountResponseBean>(CARD_ARG)
    }

    /**
     * The inline factory builds ImageViewModel with no arguments, scoped to this fragment.
     */
    private val mViewModel: ImageViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>) =
                ImageViewModel() as T
        }).get(ImageViewModel::class.java)
    }
    /**
     * Scoped to the parent fragment rather than this one, so it is the instance the parent holds;
     * parentFragment!! throws if this fragment is attached straight to an activity.
     */
    private lateinit var rootQrViewModel: RootQrViewModel

    /**
     * Ends with a slash so that the file name can be appended directly, both for QRGSaver and for
     * the path passed to fetchImage.
     */
    private val savePath = Environment.getExternalStorageDirectory().path + "/MPassQRCode/"

    override val viewLayoutResource = R.layout.topup_qr_image_fragment
    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        return mViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootQrViewModel = ViewModelProviders.of(parentFragment!!).get(RootQrViewModel::class.java)
    }

    override fun init() {
    }

    override fun initInstances() {
        // Only registers a layout listener, so the labels below are set before the QR bitmap
        // exists.
        generateQrCodeImage()
        tvQrPrice.text = getString(R.string.price_bath, money?.getFormatAmount())
        tagIdQr.text = getString(
            R.string.tag_id_in_image, card?.smartCardID?.getTagIdFormat()
        )
        btnSelectMoneyAgain.setOnSingleClickListener {
            activity?.onBackPressed()
        }
        btnSaveQrImage.setOnSingleClickListener {
            // Save right away if storage permission is granted, otherwise ask for it
            val rationale = PermissionRationale.NoRequireRational
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveQrImageToStorage()
            } else if (rationale == PermissionRationale.NoRequireRational) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION)
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION)
            }
        }
    }

    private fun generateQrCodeImage() {
        val vto: ViewTreeObserver = ivQr.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout fires repeatedly; removing the listener first means the QR is
                // generated once, after ivQr has a real height. The observer is asked for again:
                // the one taken before the view was attached is no longer alive.
                ivQr.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Payload is a fixed prefix, CR, the smart card ID, two CRs, then the amount with
                // "00" appended, e.g. money 150 gives "15000"; a null card or money is written as
                // the text "null".
                val qrToMake =
                    "|099400016054202\r${this@ImageFragment.card?.smartCardID}" + "\r\r${this@ImageFragment.money}00"
                // The bitmap is made 20 px larger than the view, e.g. a 400 px tall ivQr yields a
                // 420 px QR.
                val size = ivQr.height + 20
                val qrEncoder = QRGEncoder(qrToMake, null, "TEXT_TYPE", size)

                try {
                    val bitmap = qrEncoder.encodeAsBitmap()
                    ivQr.setImageBitmap(bitmap)
                } catch (e: WriterException) {
                    Log.v("QR", e.toString())
                }
            }
        })
    }

    internal fun saveQrImageToStorage() {
        try {
            // The timestamp makes each file name differ between saves at different times.
            val systemTime = getNowDateTime()
            val fileName = "qr_code_$systemTime"
            // Captures the whole cardQr view as drawn, not just the QR bitmap.
            val bitmap = cardQr.loadBitmapFromView()

            val isSave: Boolean = QRGSaver.save(savePath, fileName, bitmap, QRGContents.ImageType.IMAGE_JPEG)

            val resultMessage = if (isSave) "Image Saved" else "Image Not Saved"
            requireContext().showToast(resultMessage)
            // Runs whether or not the save succeeded, and assumes the saved file carries a .jpg
            // extension.
            requireContext().fetchImage("$savePath$fileName.jpg")
        } catch (e: Exception) {
            // Any failure here is printed only; the user sees no toast.
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            STORAGE_PERMISSION -> {
                // An empty result array, as when the request is interrupted, is handled as a
                // denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrImageToStorage()
                } else {
                    requireContext().showToast("Please grant storage permission to save qr image")
                }
            }
        }
    }

    companion object {
        private const val MONEY_ARG = "money"
        private const val CARD_ARG = "card"

        /**
         * Request code matched in onRequestPermissionsResult to recognise the storage request.
         */
        private const val STORAGE_PERMISSION = 1111

        /**
         * Storing the values in the arguments bundle lets them survive the fragment being
         * recreated.
         */
        fun newInstance(
            money: Int,
            card: SearchAccountResponseBean
        ) = ImageFragment().apply {
            arguments = Bundle().apply {
                putInt(MONEY_ARG, money)
                putParcelable(CARD_ARG, card)
            }
        }
    }
}
