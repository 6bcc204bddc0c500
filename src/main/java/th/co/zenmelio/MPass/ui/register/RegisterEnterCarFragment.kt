/*
 * Collects a vehicle's plate number, plate province, brand and color, plus a profile photo, as one
 * step of the registration flow. initInstances wires the clicks, starts the province, brand and
 * color loads, and binds each loaded list to a pick-from-list dialog on its field. Typed plate
 * text streams into CarFormViewModel and each pick is pushed to it as it is made; tapping next
 * asks it to validate, and only a Valid result copies the four field texts into the
 * activity-scoped RegisterMPassViewModel and moves on. The photo path checks the camera permission
 * first, and the bitmap that comes back through the shared CameraViewModel is shown in the profile
 * image.
 */
package th.co.zenmelio.MPass.ui.register

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.address.Address
import th.co.zenmelio.MPass.ui.address.AddressFormViewModel
import th.co.zenmelio.MPass.ui.address.ProvinceItem
import th.co.zenmelio.MPass.ui.camera.CameraFragment
import th.co.zenmelio.MPass.ui.camera.CameraType
import th.co.zenmelio.MPass.ui.camera.CameraViewModel
import th.co.zenmelio.MPass.ui.car.Car
import th.co.zenmelio.MPass.ui.car.CarBrandItem
import th.co.zenmelio.MPass.ui.car.CarColorItem
import th.co.zenmelio.MPass.ui.car.CarForm
import th.co.zenmelio.MPass.ui.car.CarFormViewModel
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

class RegisterEnterCarFragment : DefaultFragment(), View.OnClickListener,
    ActivityDelegate<RegisterMPassActivity> by RegisterMPassDelegate() {

    companion object {
        fun newInstance() = RegisterEnterCarFragment()
    }

    /**
     * Activity-scoped, so a profile bitmap posted from the camera screen reaches this fragment's
     * observer.
     */
    private val viewModel: CameraViewModel by activityViewModels()

    override val mViewModel: RegisterMPassViewModel by activityViewModels()

    /**
     * Built directly instead of through a provider, so each fragment instance lazily creates its
     * own copy on first use.
     */
    private val addressViewModel: AddressFormViewModel by lazy {
        AddressFormViewModel(requireActivity().application)
    }

    private val carFormViewModel: CarFormViewModel by lazy {
        CarFormViewModel(requireActivity().application)
    }

    /**
     * Holds the plate-number subscription; cleared in onDestroyView so the text stream does not
     * outlive the view.
     */
    private val dispose: CompositeDisposable by lazy { CompositeDisposable() }

    override fun initInstances() {
        requireView().findViewById<ImageView>(R.id.ivProfile).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.takeProfilePhoto).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        // The load is started before observing; the observer registered next receives the list
        // once it is posted.
        addressViewModel.loadProvince()
        addressViewModel.province().observe(viewLifecycleOwner, Observer<List<ProvinceItem>> { p ->
            bindProvince(p)
        })
        // Each new bitmap is loaded circle-cropped into ivProfile, replacing whatever image it
        // showed before.
        viewModel.profileBitmap().observe(viewLifecycleOwner, Observer<Bitmap> { bitmap ->
            Glide.with(this)
                .load(bitmap)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.ivProfile))
        })
        bindCarNo()
        bindCarForm()
    }

    private fun bindCarNo() {
        // textChanges emits the current text at subscription, so the view model gets the starting
        // value before any typing.
        requireView().findViewById<EditText>(R.id.editTextCarNo)
            .textChanges()
            .map { it.toString() }
            .onErrorResumeNext(Observable.never())
            .subscribeBy(
                onNext = { s ->
                    carFormViewModel.emitCarNo(s)
                }
            )
            .addTo(dispose)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.takeProfilePhoto, R.id.ivProfile -> {
                // With this fixed value, any case without the permission falls into the next
                // branch and requests it directly.
                val rationale = PermissionRationale.NoRequireRational
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    openCamera()
                } else if (rationale == PermissionRationale.NoRequireRational) {
                    // The request code must match the one checked in onRequestPermissionsResult
                    // for the camera to open after a grant.
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
                }
            }
            R.id.btnNext -> goToEnterShippingAddress()
        }
    }

    private fun bindCarForm() {
        carFormViewModel.loadCarBrand()
        carFormViewModel.loadCarColor()
        carFormViewModel.carBrands().observe(viewLifecycleOwner, Observer<List<CarBrandItem>> { b ->
            bindCarBrand(b)
        })
        carFormViewModel.carColors().observe(viewLifecycleOwner, Observer<List<CarColorItem>> { b ->
            bindCarColor(b)
        })
    }

    private fun bindCarColor(items: List<CarColorItem>) {
        // The click listener is set inside an observer of the same list, and the dialog sorts the
        // items captured when bindCarColor was called.
        carFormViewModel.carColors().observe(viewLifecycleOwner, Observer<List<CarColorItem>> {
            requireView().findViewById<EditText>(R.id.editTextCarColor)
                .setOnSingleClickListener {
                    val cars = items.map { it.colorsdesc }.sorted()
                    requireContext().createListDialog(cars) { _, s ->
                        requireView().findViewById<EditText>(R.id.editTextCarColor)
                            .setText(s)
                        // Only the chosen name is passed; the field text set just above is what
                        // goToEnterShippingAddress later reads.
                        carFormViewModel.selectCarColor(
                            Car(id = "", name = s)
                        )
                    }
                }
        })
    }

    private fun bindCarBrand(items: List<CarBrandItem>) {
        carFormViewModel.carBrands().observe(viewLifecycleOwner, Observer<List<CarBrandItem>> {
            requireView().findViewById<EditText>(R.id.editTextCarModel)
                .setOnSingleClickListener {
                    val cars =
                        items.map { it.brandcardesc.toLowerCase().capitalize() }.sorted()
                    requireContext().createListDialog(cars) { _, s ->
                        requireView().findViewById<EditText>(R.id.editTextCarModel)
                            .setText(s)
                        carFormViewModel.selectCarModel(
                            Car(id = "", name = s)
                        )
                    }
                }
        })
    }

    private fun bindProvince(items: List<ProvinceItem>) {
        requireView().findViewById<EditText>(R.id.editTextCarProvinceNo)
            .setOnSingleClickListener {
                val provinces = items.map { it.name }
                // Only the th value of each name is shown, sorted, and the chosen string becomes
                // both the field text and the address name.
                val provinceName = provinces.map { it.th }.sorted()
                requireContext().createListDialog(provinceName) { _, s ->
                    requireView().findViewById<EditText>(R.id.editTextCarProvinceNo)
                        .setText(s)
                    val address = Address(id = "", name = s)
                    carFormViewModel.selectCarProvince(address)
                }
            }
    }

    private fun goToEnterShippingAddress() {
        // Dropping earlier observers first keeps repeated taps on next from stacking handlers that
        // would each navigate or each show the alert.
        carFormViewModel.formState.removeObservers(viewLifecycleOwner)
        // Validation is requested before observing; the observer then gets the resulting status,
        // or the latest status already held.
        carFormViewModel.emitCarForm()
        carFormViewModel.formState.observe(viewLifecycleOwner, Observer<FormStatus> {
            when (it) {
                FormStatus.Valid -> {
                    // Values are read from the EditTexts at this moment rather than from the
                    // earlier selections sent to CarFormViewModel.
                    val carNo =
                        requireView().findViewById<EditText>(R.id.editTextCarNo).text.toString()
                    val province =
                        requireView().findViewById<EditText>(R.id.editTextCarProvinceNo).text.toString()
                    val carProvince = Address(id = "", province)
                    val carBrand =
                        requireView().findViewById<EditText>(R.id.editTextCarModel).text.toString()
                    val carModel = Car(id = "", name = carBrand)
                    val colorName =
                        requireView().findViewById<EditText>(R.id.editTextCarColor).text.toString()
                    val carColor = Car(id = "", name = colorName)
                    // The finished form goes to the activity-scoped view model so later
                    // registration steps can read it.
                    mViewModel.emitCarForm(
                        CarForm(
                            no = carNo,
                            province = carProvince,
                            carModel = carModel,
                            carColor = carColor
                        )
                    )
                    currentActivity?.openEnterShippingAddress()
                }
                FormStatus.Invalid -> {
                    // Nothing is navigated; the user stays here to finish the fields.
                    showInvalidInput()
                }

            }
        })
    }

    private fun showInvalidInput() {
        MaterialDialog(requireContext()).showAlertMessage(
            alert = AlertModel(
                message = "กรุณาใส่ข้อมูลให้ครบถ้วน"
            )
        )
    }

    private fun openCamera() {
        currentActivity?.openCamera(CameraType.PROFILE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CameraFragment.CAMERA_PERMISSION -> {
                // An empty result, as from a cancelled request, counts as a denial and shows the
                // toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    context?.showToast("Please grant camera permission to take a photo")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the current subscription but keeps the container usable, so a recreated
        // view can subscribe again.
        dispose.clear()
    }

    /**
     * Layout inflated by DefaultFragment for this screen.
     */
    override val viewLayoutResource: Int get() = R.layout.fragment_register_enter_car
}
