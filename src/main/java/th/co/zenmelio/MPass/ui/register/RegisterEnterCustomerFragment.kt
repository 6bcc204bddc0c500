/*
 * Collects a customer's profile photo, name title, names, birth date, email and phone on a
 * registration screen and hands them to the activity's shared view model for checking. Clicks
 * route through one onClick dispatcher: the photo controls pass a camera permission check before
 * the camera opens, the date fields open a date picker whose result goes to a local view model,
 * and the next button builds a Customer. The fragment reacts to LiveData from view models: the
 * profile bitmap, the name title list, the chosen birth date and the form status. The form status
 * decides whether it shows an alert or moves on to the address step.
 */
package th.co.zenmelio.MPass.ui.register

import android.Manifest
import android.content.pm.PackageManager
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.afollestad.date.year
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.layernet.thaidatetimepicker.date.DatePickerDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_register_enter_customer.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.camera.CameraFragment
import th.co.zenmelio.MPass.ui.camera.CameraType
import th.co.zenmelio.MPass.ui.camera.CameraViewModel
import th.co.zenmelio.MPass.ui.customer.BirthDate
import th.co.zenmelio.MPass.ui.customer.Customer
import th.co.zenmelio.MPass.ui.customer.CustomerFormViewModel
import th.co.zenmelio.MPass.ui.customer.toPresent
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

/**
 * Navigation calls such as openCamera and openEnterAddress go through currentActivity, which is
 * supplied by the delegated ActivityDelegate implementation.
 */
class RegisterEnterCustomerFragment : DefaultFragment(), View.OnClickListener,
        DatePickerDialog.OnDateSetListener, ActivityDelegate<RegisterMPassActivity> by RegisterMPassDelegate() {

    companion object {
        fun newInstance(): RegisterEnterCustomerFragment {
            return RegisterEnterCustomerFragment()
        }
    }

    /**
     * Activity-scoped, so the camera flow and this screen read the same profile bitmap and profile
     * validity.
     */
    private val viewModel: CameraViewModel by activityViewModels()

    /**
     * A plain instance owned by this fragment and built on first access, which requires the
     * fragment to be attached to an activity.
     */
    private val personViewModel: CustomerFormViewModel by lazy {
        CustomerFormViewModel(requireActivity().application)
    }

    private val customerViewModel: RegisterEnterCustomerViewModel by lazy {
        RegisterEnterCustomerViewModel()
    }

    /**
     * Activity-scoped; it takes the assembled Customer and publishes formState, which goes back to
     * this screen.
     */
    protected override val mViewModel: RegisterMPassViewModel by activityViewModels()

    protected override val viewLayoutResource: Int
        get() = R.layout.fragment_register_enter_customer

    protected override fun initInstances() {
        ivProfile.setOnClickListener(this)
        takeProfilePhoto.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        editTextDate.setOnClickListener(this)
        editTextMonth.setOnClickListener(this)
        editTextYear.setOnClickListener(this)

        // Observers are bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.profileBitmap().observe(viewLifecycleOwner, Observer {
            Glide.with(this).load(it).circleCrop().into(ivProfile)
        })
        // The name title field has no click action until this load delivers a list, so taps before
        // then do nothing.
        personViewModel.loadNameTitle()
        personViewModel.nameTitle.observe(viewLifecycleOwner, Observer {
            bindNameTitle(it)
        })
        customerViewModel.birthDate.observe(viewLifecycleOwner, Observer {
            editTextDate.setText("${it.date().at}")
            editTextMonth.setText(it.month().text)
            // drop(2) keeps the last two digits of a four-digit year, so a year of 1995 shows as
            // "95".
            editTextYear.setText(it.toPresent().year.toString().drop(2))
        })

    }

    private fun bindNameTitle(nameTitles: List<String>) {
        // Each new list replaces the listener, so the dialog always offers the most recent titles.
        editTextNameTitle.setOnSingleClickListener {
            requireContext().createListDialog(nameTitles) { _, name -> editTextNameTitle.setText(name) }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivProfile -> {
                withCameraPermission(this::openCamera)
            }
            R.id.takeProfilePhoto -> {
                withCameraPermission(this::openCamera)
            }
            // The three date fields share one picker, so tapping any of them edits the whole birth
            // date.
            R.id.btnNext -> goToEnterCitizen()
            R.id.editTextDate -> showCalendar()
            R.id.editTextMonth -> showCalendar()
            R.id.editTextYear -> showCalendar()
        }
    }

    // Runs the action when the camera permission is granted, otherwise asks for it (request code 1).
    private fun withCameraPermission(action: () -> Unit) {
        val rationale = PermissionRationale.NoRequireRational
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            action()
        } else if (rationale == PermissionRationale.NoRequireRational) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
        }
    }

    private fun showCalendar() {
        val firstDate = Calendar.getInstance()
        // The picker allows dates from exactly 100 years ago up to today and opens on today's
        // date.
        val lastDate = Calendar.getInstance().also { it.add(Calendar.YEAR, -100) }
        DatePickerDialog.newInstance(
                this,
                firstDate.get(Calendar.YEAR),
                firstDate.get(Calendar.MONTH),
                firstDate.get(Calendar.DATE)
        ).apply {
            maxDate = firstDate
            setCancelText(R.string.cancel)
            minDate = lastDate
            show(requireActivity().fragmentManager, null)
        }

    }



    /**
     * monthOfYear is zero-based, matching Calendar.MONTH as it was passed to the picker.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Starting from the current time keeps today's time of day, and only the day, month and
        // year fields are replaced.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.DATE, dayOfMonth)
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthOfYear)
        }
        customerViewModel.selectDate(BirthDate(calendar))
    }

    private fun openCamera() {
        // If currentActivity is null, the call is skipped and nothing opens.
        currentActivity?.openCamera(CameraType.PROFILE)
    }

    private fun goToEnterCitizen() {
        // This is null when no date has been picked yet, and it is passed on unchanged for the
        // view model to judge.
        val date = customerViewModel.birthDate.value
        val email = editTextEmail.text.toString()
        val nameTitle = editTextNameTitle.text.toString()
        val firstName = editTextName.text.toString()
        val lastName = editTextLastName.text.toString()
        val phone = editTextPhone.text.toString()
        val customer = Customer(date, nameTitle, firstName, lastName, email, phone)
        // Profile photo validity is sent together with the text fields, and the verdict arrives
        // through formState rather than as a return value.
        mViewModel.emitCustomer(customer, viewModel.isProfileValid())
        mViewModel.formState.observe(viewLifecycleOwner, Observer {
            // ProfilePhotoInvalid and Invalid each show an alert dialog, and only Valid moves on
            // to the address step.
            when(it) {
                FormStatus.ProfilePhotoInvalid -> {
                    showProfilePhotoInvalid()
                }
                FormStatus.Invalid -> {
                    showInvalidInput()
                }
                FormStatus.Valid -> {
                    currentActivity?.openEnterAddress()
                }
            }
        })

    }

    private fun showInvalidInput() {
        MaterialDialog(requireContext()).showAlertMessage(
                AlertModel("""กรุณาใส่ข้อมูลให้ครบถ้วน""")
        )
    }

    private fun showProfilePhotoInvalid() {
        MaterialDialog(requireContext()).showAlertMessage(
                AlertModel("""กรุณาถ่ายรูปโปรไฟล์ให้ถูกต้อง""")
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            CameraFragment.CAMERA_PERMISSION -> {
                // Android delivers an empty result array when the request is cancelled, so the
                // emptiness check comes before reading the first entry, and only a grant opens the
                // camera.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    context?.showToast("Please grant camera permission to take a photo")
                }
            }
        }
    }
}
