/*
 * Shows a Code 128 barcode for a top-up amount and card passed in as arguments, along with the
 * formatted price and tag id, and lets the user save the barcode card as a JPEG on external
 * storage. newInstance packs the amount and card into the arguments bundle, and the lazy money and
 * card properties read them back. The barcode is drawn only after the image view's first layout
 * pass, because its size depends on the view. Saving goes through a write-storage permission
 * check; if permission is not yet granted, the result arrives in onRequestPermissionsResult, which
 * saves on grant or shows a toast otherwise.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.image

import android.Manifest.permission
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGSaver

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.fetchImage
import th.co.zenmelio.MPass.extension.getNowDateTime
import th.co.zenmelio.MPass.extension.getTagIdFormat
import th.co.zenmelio.MPass.extension.getFormatAmount
import th.co.zenmelio.MPass.extension.loadBitmapFromView
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.topup.barcode.RootBarcodeViewModel

class ImageFragment : BaseFragment() {

    companion object {
        private const val MONEY_ARG = "money"
        private const val CARD_ARG = "card"
        /**
         * Request code matched in onRequestPermissionsResult to tell this storage request apart
         * from others.
         */
        private const val STORAGE_PERMISSION = 1111

        fun newInstance(money: Int, card: SearchAccountResponseBean) = ImageFragment().apply {
            arguments = Bundle().apply {
                putInt(MONEY_ARG, money)
                putParcelable(CARD_ARG, card)
            }
        }
    }

    /**
     * Directory under the external storage root where images are saved; saveQrImageToStorage also
     * builds the fetched file path from it, so both must agree.
     */
    private val savePath: String =
        Environment.getExternalStorageDirectory().path + "/MPassQRCode/"
    /**
     * Null when the fragment has no arguments; the value is read on first access, so it must come
     * after newInstance has set the arguments.
     */
    internal val money by lazy { arguments?.getInt(MONEY_ARG) }
    internal val card by lazy { arguments?.getParcelable<SearchAccountResponseBean>(CARD_ARG) }

    /**
     * The factory builds ImageViewModel with its no-argument constructor; the unchecked cast holds
     * because get asks only for that class.
     */
    private val mViewModel: ImageViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return ImageViewModel() as T
            }

        }).get(ImageViewModel::class.java)
    }
    private lateinit var rootBarcodeViewModel: RootBarcodeViewModel

    override val viewLayoutResource: Int = R.layout.topup_barcode_image_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?) = mViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taken from the parent fragment's scope, so this throws if the fragment is not nested in
        // a parent.
        rootBarcodeViewModel =
                ViewModelProviders.of(parentFragment!!).get(RootBarcodeViewModel::class.java)
    }

    override fun init() {

    }

    override fun initInstances() {
        generateQrCodeImage()
        view!!.findViewById<TextView>(R.id.tvQrPrice).text =
            getString(R.string.price_bath, money?.getFormatAmount())
        view!!.findViewById<TextView>(R.id.tagIdBarcode).text =
            getString(R.string.tag_id_in_image, card?.smartCardID?.getTagIdFormat())
        view!!.findViewById<Button>(R.id.btnSelectMoneyAgain).setOnSingleClickListener {
            activity?.onBackPressed()
        }

        // If permission is already granted the image is saved at once; otherwise a request is made
        // and the save continues in onRequestPermissionsResult.
        view!!.findViewById<Button>(R.id.btnSaveQrImage).setOnSingleClickListener {
            val permissionRationale: PermissionRationale = PermissionRationale.NoRequireRational

            if (ContextCompat.checkSelfPermission(
                    requireContext(), permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveQrImageToStorage()
            } else {
                if (permissionRationale == PermissionRationale.NoRequireRational) {
                    requestPermissions(
                        arrayOf(permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION
                    )
                } else if (shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(
                        arrayOf(permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            STORAGE_PERMISSION -> {
                // An empty result array means the request was cancelled, which is treated like a
                // denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrImageToStorage()
                } else {
                    requireContext().showToast("Please grant storage permission to save qr image")
                }
            }
        }
    }

    private fun generateQrCodeImage() {
        view!!.findViewById<ImageView>(R.id.ivQr).apply {
            val viewTreeObserver = this.viewTreeObserver
            // The barcode is sized from the image view, so wait until it has been laid out
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so the barcode is encoded only on the first layout, not on
                    // every later one.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    try {
                        val barcodeEncoder = BarcodeEncoder()
                        // Lines are a fixed prefix, the card's smartCardID, an empty line, then
                        // the amount with two zeros appended, e.g. money 150 gives 15000; a null
                        // card or money is written as the text null.
                        val barcodeContent =
                            "|099400016054202\n${card?.smartCardID}\n\n${money}00"
                        // Width is the view width plus 300 pixels and height is half the view
                        // height, e.g. a 600x400 view yields a 900x200 bitmap.
                        val bitmap = barcodeEncoder.encodeBitmap(
                            barcodeContent,
                            BarcodeFormat.CODE_128,
                            (view!!.findViewById<ImageView>(R.id.ivQr).width + 300),
                            (view!!.findViewById<ImageView>(R.id.ivQr).height * 0.5).toInt()
                        )
                        view!!.findViewById<ImageView>(R.id.ivQr).setImageBitmap(bitmap)
                    } catch (ex: WriterException) {
                        // An encoding failure is only logged, leaving the image view empty.
                        Log.v("QR", ex.toString())
                    }
                }
            })
        }
    }

    internal fun saveQrImageToStorage() {
        try {
            // The timestamp keeps names distinct between saves; the .jpg suffix is added on the
            // fetch path below to match the JPEG type.
            val fileName = "barcode_${getNowDateTime()}"
            val isPermissionSave =
                QRGSaver.save(
                    savePath,
                    fileName,
                    view!!.findViewById<CardView>(R.id.cardQr).loadBitmapFromView(),
                    QRGContents.ImageType.IMAGE_JPEG
                )
            val result = if (isPermissionSave) "Image Saved" else "Image Not Saved"
            requireContext().showToast(result)
            requireContext().fetchImage("$savePath$fileName.jpg")
        } catch (e: Exception) {
            // Any failure, including a missing view, is printed and no toast is shown.
            e.printStackTrace()
        }
    }
}
