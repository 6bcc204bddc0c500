/*
 * Runs the registration step where the user photographs an ID card, picks a province, district and
 * branch from inventory data, sees how many devices that branch holds, and moves on to
 * confirmation. Two activity-scoped view models carry the shared state: the camera one holds the
 * ID card bitmap, and the registration one holds the inventory lists, the device count and the ID
 * number validation result. Each list the registration model publishes rebinds a field's click, so
 * a pick is sent back to it through its emit methods. The Next button needs a valid ID number and
 * then a captured photo before the activity opens confirmation.
 */
package th.co.zenmelio.MPass.ui.register

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.fragment_register_enter_branch.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.inventory.CheckInventoryResponse
import th.co.zenmelio.MPass.data.inventory.CheckInventoryResponseItem
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.camera.CameraFragment
import th.co.zenmelio.MPass.ui.camera.CameraType
import th.co.zenmelio.MPass.ui.camera.CameraViewModel
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

/**
 * Navigation calls on currentActivity come from the RegisterMPassDelegate that the class delegates
 * to, and the call is skipped when currentActivity is null.
 */
class RegisterEnterBranchFragment : DefaultFragment(), View.OnClickListener,
    ActivityDelegate<RegisterMPassActivity> by RegisterMPassDelegate() {

    /**
     * Scoped to the activity so the bitmap taken on the camera screen is still here when this
     * fragment shows again.
     */
    private val viewModel: CameraViewModel by activityViewModels()
    override val mViewModel: RegisterMPassViewModel by activityViewModels()

    override val viewLayoutResource: Int get() = R.layout.fragment_register_enter_branch

    override fun initInstances() {

        ivIdCard.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        // Every new bitmap is loaded again into ivIdCard, center-cropped, and only while the view
        // lifecycle is active.
        viewModel.idCardBitmap().observe(viewLifecycleOwner, Observer {
            Glide
                .with(this)
                .load(it)
                .centerCrop()
                .into(ivIdCard)
        })
        mViewModel.getInventories()
        mViewModel.inventories.observe(viewLifecycleOwner, Observer { result ->
            bindProvince(result)
        })

        mViewModel.zones.observe(viewLifecycleOwner, Observer { result ->
            bindZone(result)
        })

        mViewModel.branches.observe(viewLifecycleOwner, Observer { result ->
            bindBranch(result)
        })

        bindAvailableDevice()
    }

    private fun bindBranch(result: List<CheckInventoryResponseItem>) {
        // Each new list replaces the click listener, so the dialog always offers the most recent
        // branches instead of an older snapshot.
        editTextBranch.setOnSingleClickListener {
            val branches = result.map { it.branchName }.distinct()
            requireContext().createListDialog(
                branches,
                callback = { index, text ->
                    editTextBranch.setText(text)
                    // index refers to the de-duplicated names, so look the branch up by its name
                    val branchId = (result.firstOrNull { it.branchName == text } ?: result[index]).branchID
                    mViewModel.emitBranch(text, branchId)
                }
            )
        }
    }

    private fun bindAvailableDevice() {
        mViewModel.isAvailableDevice.observe(viewLifecycleOwner, Observer{
            tvStatus.visibility = View.VISIBLE
            // A count above zero shows the success colour and message. Zero or a negative count
            // shows the error colour and message.
            if(it > 0) {
                tvStatus.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorSuccess))
                tvStatus.toTint(R.color.colorSuccess)
                tvStatus.text = "สามารถเข้าไปรับของที่สาขาได้"
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorError))
                tvStatus.toTint(R.color.colorError)
                tvStatus.text = "สาขาที่ท่านเลือกไม่มีของโปรดเลือกสาขาที่ใกล้เคียง"
            }

            // The raw count is always shown, whichever branch ran.
            editTextDeviceAvailable.setText("$it")

        })
    }

    /**
     * Sets a dot of the given colour as the left compound drawable, matching the text colour set
     * just before the call.
     */
    private fun TextView.toTint(
        @ColorRes color: Int,
    ) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_dot)
        val wrapped = drawable?.let {
            // mutate() gives this copy its own state, so tinting it does not recolour other uses
            // of ic_dot. If the drawable cannot be loaded, null clears the left drawable.
            val wrapped = DrawableCompat.wrap(it).mutate()
            DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, color))
            DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP)
            wrapped
        }
        setCompoundDrawablesWithIntrinsicBounds(wrapped, null, null, null);
    }

    private fun bindZone(result: List<CheckInventoryResponseItem>) {
        editTextZone.setOnSingleClickListener {
            // Only the district name is sent. The index from the de-duplicated list is not used,
            // so repeated districts cause no mismatch.
            val districts = result.map { it.district }.distinct()
            requireContext().createListDialog(
                districts,
                callback = { index, text ->
                    editTextZone.setText(text)
                    mViewModel.emitBranchZone(text)
                }
            )
        }
    }

    private fun bindProvince(result: CheckInventoryResponse) {
        editTextProvince.setOnSingleClickListener {
            // Province names are de-duplicated in first-seen order, and the chosen name is sent on
            // to the view model.
            val provinces = result.map { it.province }.distinct()
            requireContext().createListDialog(provinces,
                callback = { index, text ->
                    editTextProvince.setText(text)
                    mViewModel.emitBranchProvince(text)
                })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivIdCard -> {

                val rationale = PermissionRationale.NoRequireRational
                // If permission is already granted, the camera opens at once. Otherwise a request
                // goes out with CameraFragment.CAMERA_PERMISSION, and the answer arrives in
                // onRequestPermissionsResult below.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else if (rationale == PermissionRationale.NoRequireRational) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
                }
            }
            R.id.btnNext -> {

                openConfirmationRegister()
            }
        }
    }

    private fun openConfirmationRegister() {
        // The number is emitted first, and formCid then gives the result: Valid continues,
        // CidInvalid shows the ID number alert, and any other status shows the incomplete-data
        // alert.
        mViewModel.emitCid(editTextIdCardNo.text.toString())
        mViewModel.formCid.observe(viewLifecycleOwner, Observer {
            when (it) {
                FormStatus.Valid -> openConfirmationScreen()
                FormStatus.CidInvalid -> showCidInvalidInput()
                else -> {
                    showInvalidInput()
                }
            }
        })
    }

    private fun openConfirmationScreen() {
        // A correct ID number is not enough. Without a captured bitmap the confirmation screen
        // stays closed and an alert asks for the photo.
        if (viewModel.idCardBitmap().value != null) {
            currentActivity?.openConfirmationRegister()
        } else {
            showProfileIdCardInvalid()
        }
    }

    private fun showProfileIdCardInvalid() {
        MaterialDialog(requireContext()).showAlertMessage(
            AlertModel(
                message = "กรุณาถ่ายรูปบัตรประชาชนให้ถูกต้อง"
            )
        )
    }

    private fun showInvalidInput() {
        MaterialDialog(requireContext()).showAlertMessage(
            AlertModel(
                message = "กรุณาใส่ข้อมูลให้ครบถ้วน"
            )
        )
    }

    private fun showCidInvalidInput() {
        MaterialDialog(requireContext()).showAlertMessage(
            AlertModel(
                message = "กรุณาใส่เลขบัตรประชาชนให้ถูกต้อง"
            )
        )
    }

    private fun openCamera() {
        currentActivity?.openCamera(CameraType.IDCARD)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        @NonNull permissions: Array<String>,
        @NonNull grantResults: IntArray
    ) {
        when (requestCode) {
            CameraFragment.CAMERA_PERMISSION -> {
                // Only one permission is requested, so only the first result is checked. An empty
                // array, as after a cancelled dialog, counts as denied and shows the toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    context?.showToast("Please grant camera permission to take a photo")
                }
                return
            }
        }
    }

    companion object {

        fun newInstance() = RegisterEnterBranchFragment()
    }
}
