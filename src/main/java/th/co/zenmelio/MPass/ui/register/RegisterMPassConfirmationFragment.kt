/*
 * Shows a read-only summary of the registration data held in the activity-scoped
 * RegisterMPassViewModel, then submits it. On finish, the profile and ID-card bitmaps from the
 * shared CameraViewModel and the chosen branch id go to createCustomer. The resulting createStatus
 * either opens the receipt through the host activity or shows the failure text in a dialog. If a
 * photo is missing, a dialog closes this activity and starts registration over.
 */
package th.co.zenmelio.MPass.ui.register

import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.fragment_register_m_pass_confirmation.*
import org.jetbrains.anko.internals.AnkoInternals
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.ui.camera.CameraViewModel
import th.co.zenmelio.MPass.ui.customer.toFullPresent
import th.co.zenmelio.MPass.ui.customer.toPresent

/**
 * Delegation to RegisterMPassDelegate supplies currentActivity, which is the host cast to
 * RegisterMPassActivity and is used here for navigation.
 */
class RegisterMPassConfirmationFragment : DefaultFragment(),
    ActivityDelegate<RegisterMPassActivity> by RegisterMPassDelegate() {

    companion object {
        fun newInstance(): RegisterMPassConfirmationFragment = RegisterMPassConfirmationFragment()
    }

    /**
     * Activity-scoped, so it carries the values entered on earlier screens hosted by the same
     * activity.
     */
    override val mViewModel: RegisterMPassViewModel by activityViewModels()
    private val cameraViewModel by activityViewModels<CameraViewModel>()

    override val viewLayoutResource: Int get() = R.layout.fragment_register_m_pass_confirmation

    override fun initInstances() {
        bind()
        bindButton()
        bindSubmitStatus()
    }

    /**
     * Copies the current values once when the view is set up, so later LiveData changes are not
     * shown. A missing value passes null to a TextView, which leaves that field empty.
     */
    private fun bind() {
        tvFullName.text = mViewModel.customer.value?.fullName()
        tvCid.text = mViewModel.cid.value
        // The birth date goes through toPresent and then toFullPresent, and a null anywhere in
        // that chain leaves the field blank.
        tvBirthDate.text = mViewModel.customer.value?.birthDate?.toPresent()?.toFullPresent()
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

    private fun bindSubmitStatus() {
        // Only Success and Fail are handled; any other status value does nothing.
        mViewModel.createStatus.observe(this, Observer {
            when (it) {
                is CreateStatus.Success -> currentActivity?.openReceipt()
                is CreateStatus.Fail -> showDialog(it.description)
            }
        })
    }

    private fun bindButton() {
        btnFinish.setOnSingleClickListener {
            val profile = cameraViewModel.profileBitmap().value
            val idPhoto = cameraViewModel.idCardBitmap().value
            // With no branch selected, the id becomes an empty string rather than null.
            val branchId = mViewModel._branchOption.value?.id.orEmpty()
            // Both photos are required. When both are missing the profile check wins, so profile
            // null and ID null shows the profile dialog.
            if (profile != null && idPhoto != null) {
                mViewModel.createCustomer(profile, idPhoto, branchId)
            } else {
                if (profile == null) {
                    showInvalidProfilePhoto()
                } else {
                    showInvalidIdPhoto()
                }
            }
        }
        btnBack.setOnSingleClickListener {
            currentActivity?.onBackPressed()
        }
    }

    private fun showDialog(message: String?) {
        MaterialDialog(requireContext()).showAlertMessage(AlertModel(message))
    }

    private fun showInvalidProfilePhoto() {
        // The AlertModel callback finishes this activity and launches a fresh
        // RegisterMPassActivity with the enter/exit transition.
        MaterialDialog(requireContext()).showAlertMessage (AlertModel("รูปถ่ายโปรไฟล์ไม่สมบูรณ์ กรุณาถ่ายใหม่อีกครั้ง") {
            currentActivity?.finish()
            // Restart the registration flow in a new task
            currentActivity?.let {
                val intent = AnkoInternals.createIntent(it, RegisterMPassActivity::class.java, emptyArray())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        })
    }

    private fun showInvalidIdPhoto() {
        // Restarts the flow the same way as the profile case; only the message differs.
        MaterialDialog(requireContext()).showAlertMessage(AlertModel("รูปถ่ายบัตรประชาชนไม่สมบูรณ์ กรุณาถ่ายใหม่อีกครั้ง") {
            currentActivity?.finish()
            // Restart the registration flow in a new task
            currentActivity?.let {
                val intent = AnkoInternals.createIntent(it, RegisterMPassActivity::class.java, emptyArray())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        })
    }
}
