/*
 * Shows a payment screen with a QR code, amount, reference id and due date, and saves a receipt
 * image built from the same data. Setup binds the visible fields, then the save path runs at once,
 * and again whenever the save button is tapped. Saving first checks the storage-write permission;
 * if it is missing, a request is made and onRequestPermissionsResult finishes the save. The QR
 * content, reference id and receipt all derive from UserManager, the host activity's top-up and
 * the date passed in through newInstance.
 */
package th.co.zenmelio.MPass.ui.request.mpass

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import java.util.Date

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.fragment_request_m_pass_payment.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.DateFormat
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.advanceDateTimeDisplay
import th.co.zenmelio.MPass.extension.currentDateDisplay
import th.co.zenmelio.MPass.extension.openPermissionSettings
import th.co.zenmelio.MPass.extension.saveImageToStorage
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.address.AddressForm

class RequestMPassPaymentFragment : DefaultFragment(), View.OnClickListener {

    private val viewModel: RequestMPassViewModel by activityViewModels()

    override val mViewModel: ViewModel get() = viewModel

    override val viewLayoutResource: Int get() = R.layout.fragment_request_m_pass_payment

    override fun initInstances() {
        bind()
        btnSaveQrImage.setOnClickListener(this)
        btnClose.setOnClickListener(this)
        bindAddress()
        // Runs the save flow as soon as the screen is set up, so the receipt is saved, or
        // permission asked for, without a tap.
        saveQr()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnClose -> closeScreen()
            R.id.btnSaveQrImage -> {
                saveQr()
            }
        }
    }

    private fun bind() {
        // A missing activity or top-up shows an empty amount here, while generateQr falls back to
        // "300" for the encoded cost.
        val topUp = requestMPassActivity()?.topUp() ?: ""
        ivQr.setImageBitmap(generateQr())
        tvPaymentDate.text = "${currentDateDisplay()} น."
        tvPaymentCost.text = "$topUp บาท"
        tvRefId.text = cid()
        tvTagId.text = "Ref: ${cid()}"
        tvPaymentDueDate.text = dueDatePayment()
    }

    private fun bindAddress() {
        // The name follows later LiveData updates, but the address below is read once, so an
        // address set after setup never reaches tvAddress.
        viewModel.name.observe(viewLifecycleOwner, Observer {
            tvFullName.text = it
        })

        val address = viewModel.address.value
        address?.let {
            tvAddress.text = it.compose()
        }
    }

    private fun closeScreen() {
        requestMPassActivity()?.finish()
    }

    private fun saveQr() {
        val showRationalAlert = {
            MaterialDialog(requireContext()).showAlertMessage(
                AlertModel("กรุณาอนุญาตให้ MPass ใช้สิทธิในการบันทึกภาพ QR และใบเสร็จของคุณ", R.string.ok, action = { openPermissionSettings() })
            )
        }

        // Save right away when granted, otherwise ask for the permission
        val rationale = PermissionRationale.NoRequireRational
        // Branches are tried in order, so a granted permission saves immediately; otherwise, with
        // rationale set to NoRequireRational, the system dialog is shown and the answer arrives in
        // onRequestPermissionsResult under STORAGE_PERMISSION.
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED -> saveQrImageToStorage()
            rationale == PermissionRationale.NoRequireRational -> requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                STORAGE_PERMISSION
            )
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                STORAGE_PERMISSION
            )
            else -> showRationalAlert()
        }
    }

    private fun saveQrImageToStorage() {
        val topUp = requestMPassActivity()?.topUp() ?: ""
        val address = viewModel.address.value
        // With no address in the view model nothing is built or saved, and no message is shown.
        address?.let {
            // The receipt layout is inflated with no parent, so it never appears on screen; it
            // exists only to be filled and handed to saveImageToStorage.
            val view = LayoutInflater
                .from(context)
                .inflate(R.layout
                    .receipt_layout, null)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            view.findViewById<TextView>(R.id.tvName).text = UserManager.userName
            view.findViewById<TextView>(R.id.tvPaymentDate).text = "${currentDateDisplay()} น."
            view.findViewById<TextView>(R.id.tvAddress).text = it.compose()
            view.findViewById<TextView>(R.id.tvRefId).text = cid()
            view.findViewById<TextView>(R.id.tvPaymentCost).text = "$topUp บาท"
            view.findViewById<ImageView>(R.id.ivQr).setImageBitmap(generateQr())
            view.findViewById<TextView>(R.id.tvTagId).text = "Ref: ${cid()}"
            view.findViewById<TextView>(R.id.tvPaymentDueDate).text = dueDatePayment()

            // Save to storage
            val rootView = view.findViewById<ConstraintLayout>(R.id.rootConstraint)
            // Returns without saving if the fragment is no longer attached to a context.
            val ctx = context ?: return
            rootView.saveImageToStorage(ctx)
        }
    }

    private fun dueDatePayment() = "รายการนี้จะถูกยกเลิกหากท่านไม่ช\u0e4d\u0e32ระเงินภายใน \nวันที่ ${advanceDateTimeDisplay()} น."

    private fun qrRef2(): String {
        // Reads the date stored by newInstance; the fragment must be created through newInstance
        // for this argument to exist.
        val currentDate = arguments?.getSerializable(CURRENT_DATE) as Date
        val date = DateFormat.QRFormat(currentDate)
        return date.currentDate()
    }

    private fun generateQr(): Bitmap? {
        val topUp = requestMPassActivity()?.topUp() ?: "300"
        // Two zeros are appended as text, so a top-up of "300" is encoded as "30000".
        val cost = "$topUp" + "00"
        // trimIndent strips the shared leading tabs and the blank first and last lines, leaving
        // four newline-separated lines: the fixed value, the cid, the qrRef2 date and the cost.
        val qrData = """
			|099400016054203
			${cid()}
			${qrRef2()}
			$cost
		""".trimIndent()
        // The bitmap size follows the view's current height plus 100, so an ivQr 400 pixels tall
        // yields a 500-pixel code.
        val qrgEncoder = QRGEncoder(qrData, null, "TEXT_TYPE", (ivQr.height + 100))
        return qrgEncoder.encodeAsBitmap()
    }

    private fun cid(): String {
        val account = UserManager.userAccount
        // Uses the first account only and keeps at most 13 characters; a shorter id is kept whole,
        // and an empty account list makes first() throw.
        return account.first().icPassport.take(13)
    }

    private fun requestMPassActivity() = activity as? RequestMPassActivity

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when(requestCode) {
            STORAGE_PERMISSION -> {
                // Only the first result is checked because one permission is requested; an empty
                // array, as when the request is cancelled, falls to the toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrImageToStorage()
                } else {
                    requireContext().showToast("Please grant storage permission to save qr image")
                }
            }
        }
    }

    companion object {
        private const val CURRENT_DATE = "CURRENT_DATE"
        private const val STORAGE_PERMISSION = 1111
        /**
         * Stores the date in the arguments Bundle so it survives fragment re-creation and can be
         * read back by qrRef2.
         */
        fun newInstance(currentDate: Date): RequestMPassPaymentFragment {
            val fragment = RequestMPassPaymentFragment()
            val args = Bundle()
            args.putSerializable(CURRENT_DATE, currentDate)
            fragment.arguments = args
            return fragment
        }
    }

}
