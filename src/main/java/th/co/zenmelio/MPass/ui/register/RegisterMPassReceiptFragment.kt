/*
 * Shows the finished registration as a receipt and saves a picture of it to storage, reading every
 * value from the RegisterMPassViewModel shared with the activity. On start it fills the on-screen
 * fields, wires the close and save buttons, and then runs the storage permission check at once, so
 * a save is attempted each time the screen is set up. When write access is granted, a separate
 * receipt_confirmation layout is inflated, filled with the same values and written out as an
 * image. Otherwise the permission is requested, and onRequestPermissionsResult completes the save
 * if the user grants it.
 */
package th.co.zenmelio.MPass.ui.register

import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.fragment_register_m_pass_receipt.*
import kotlinx.android.synthetic.main.receipt_confirmation.view.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.saveImageToStorage
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.openPermissionSettings
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.customer.toFullPresent
import th.co.zenmelio.MPass.ui.customer.toPresent

class RegisterMPassReceiptFragment : DefaultFragment(),
    ActivityDelegate<RegisterMPassActivity> by RegisterMPassDelegate() {
    /**
     * Scoped to the activity, so values entered on earlier screens of the same activity are
     * readable here.
     */
    override val mViewModel: RegisterMPassViewModel by activityViewModels()
    override val viewLayoutResource: Int get() = R.layout.fragment_register_m_pass_receipt
    override fun initInstances() {
        bind()
        bindButton()
        // Runs on every initialisation, not only when btnSave is pressed.
        saveReceipt()
    }
    private fun bind(){
        // Each value is read once through .value; a null anywhere in a chain sets null text, which
        // a TextView shows as empty.
        tvFullName.text = mViewModel.customer.value?.fullName()
        tvCid.text = mViewModel.cid.value
        tvBirthDate.text =   mViewModel.customer.value?.birthDate?.toPresent()?.toFullPresent()
        tvAddress.text = mViewModel.shippingAddress.value?.compose()
        tvPhone.text = mViewModel.customer.value?.phone
        tvEmail.text = mViewModel.customer.value?.email
        tvCarNo.text = mViewModel.carForm.value?.no
        tvCarModel.text = mViewModel.carForm.value?.carModel?.name
        tvCarColor.text = mViewModel.carForm.value?.carColor?.name
        tvCarProvince.text = mViewModel.carForm.value?.province?.name
        tvBranch.text = mViewModel.branch.value
        tvRefId.text = mViewModel.cid.value
    }

    /**
     * The layout is inflated with no parent and never attached, so it is only drawn for the saved
     * image.
     */
    private fun  saveReceiptImageToStorage(){
        val alertDialog: View = LayoutInflater
            .from(context)
            .inflate(R.layout.receipt_confirmation, null)

        alertDialog.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // These assignments repeat bind(); a field added to the screen must also be set here or it
        // will be absent from the saved image.
        alertDialog.tvFullName.text = mViewModel.customer.value?.fullName()
        alertDialog.tvCid.text = mViewModel.cid.value
        alertDialog.tvBirthDate.text =   mViewModel.customer.value?.birthDate?.toPresent()?.toFullPresent()
        alertDialog.tvAddress.text = mViewModel.shippingAddress.value?.compose()
        alertDialog.tvPhone.text = mViewModel.customer.value?.phone
        alertDialog.tvEmail.text = mViewModel.customer.value?.email
        alertDialog.tvCarNo.text = mViewModel.carForm.value?.no
        alertDialog.tvCarModel.text = mViewModel.carForm.value?.carModel?.name
        alertDialog.tvCarColor.text = mViewModel.carForm.value?.carColor?.name
        alertDialog.tvCarProvince.text = mViewModel.carForm.value?.province?.name
        alertDialog.tvBranch.text = mViewModel.branch.value
        alertDialog.tvRefId.text = mViewModel.cid.value

        //save to disk
        context?.let{alertDialog.rootConstraint.saveImageToStorage(it,"receipt_")}
    }


    private fun saveReceipt() {
        // Shows an alert whose button opens the app's permission settings.
        val block: () -> Unit = { MaterialDialog(requireContext()).showAlertMessage(
            AlertModel(
                "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e43\u0e2b\u0e49 MPass \u0e43\u0e0a\u0e49\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e43\u0e19\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e20\u0e32\u0e1e QR \u0e41\u0e25\u0e30\u0e43\u0e1a\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13",
                R.string.ok,
                { openPermissionSettings() }
            ))
        }
        val ifNextBlock: () -> Unit = { saveReceiptImageToStorage() }

        // With rationale fixed to NoRequireRational, any state other than granted takes the second
        // branch and asks the system directly.
        val rationale = PermissionRationale.NoRequireRational
        when {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ->
                ifNextBlock()
            // The answer arrives asynchronously in onRequestPermissionsResult under
            // STORAGE_PERMISSION, not as a return value here.
            rationale == PermissionRationale.NoRequireRational ->
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_PERMISSION
                )
            else ->
                when (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    true -> requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        STORAGE_PERMISSION
                    )
                    false -> block()
                }
        }
    }



    private fun bindButton(){

        btnClose
            .setOnSingleClickListener {
                // Finishes the whole activity, not just this fragment.
                currentActivity?.finish()
            }
        btnSave
            .setOnSingleClickListener {

                // Repeats the full check, so a granted permission saves again and a denied one
                // asks again.
                saveReceipt()

            }
    }
    companion object {

        /**
         * Lets onRequestPermissionsResult tell this request apart from any other request delivered
         * to the fragment.
         */
        private const val STORAGE_PERMISSION = 1111
        fun newInstance()=  RegisterMPassReceiptFragment()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            STORAGE_PERMISSION -> {
                when {
                    (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                        saveReceiptImageToStorage()
                    }
                    else -> context?.showToast("Please grant storage permission to save a photo")
                }
            }
        }
    }

}
