/*
 * Collects a registrant's profile photo and address in several steps before moving on to car
 * details. The address pickers form a chain: the province list is loaded first, and picking a
 * province asks for its counties, then a county asks for its districts, and a district asks for
 * its postcode. Each level's list arrives through an observed LiveData that rewires the click on
 * its text field. The photo goes through a camera permission check, then the host activity opens
 * the camera, and the result comes back through the shared CameraViewModel. The Next button turns
 * the field texts into an AddressForm for the registration view model and waits on its form state.
 */
package th.co.zenmelio.MPass.ui.register

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_register_enter_address.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.orUnlock
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.address.Address
import th.co.zenmelio.MPass.ui.address.AddressForm
import th.co.zenmelio.MPass.ui.address.AddressFormViewModel
import th.co.zenmelio.MPass.ui.address.CountyItem
import th.co.zenmelio.MPass.ui.address.DistrictItem
import th.co.zenmelio.MPass.ui.address.ProvinceItem
import th.co.zenmelio.MPass.ui.camera.CameraFragment
import th.co.zenmelio.MPass.ui.camera.CameraType
import th.co.zenmelio.MPass.ui.camera.CameraViewModel
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

class RegisterEnterAddressFragment : DefaultFragment(), View.OnClickListener,
    ActivityDelegate<RegisterMPassActivity> by RegisterMPassDelegate() {

    /**
     * Scoped to the activity, so the camera screen in the same activity can post the photo that
     * this fragment reads back.
     */
    private val viewModel by activityViewModels<CameraViewModel>()

    /**
     * Built directly instead of through a ViewModel provider, so it exists only as long as this
     * fragment instance.
     */
    internal val addressViewModel by lazy {
        AddressFormViewModel(requireActivity().application)
    }

    companion object {
        fun newInstance() = RegisterEnterAddressFragment()
    }

    override val viewLayoutResource: Int
        get() = R.layout.fragment_register_enter_address

    override val mViewModel: RegisterMPassViewModel by activityViewModels()

    override fun initInstances() {
        ivProfile.setOnClickListener(this)
        takeProfilePhoto.setOnClickListener(this)
        btnNext.setOnClickListener(this)

        // The bitmap is shown circle-cropped in the same view that opens the camera when tapped.
        viewModel.profileBitmap().observe(viewLifecycleOwner, Observer {
            Glide.with(this)
                .load(it)
                .circleCrop()
                .into(ivProfile)
        })

        addressViewModel.apply {
            // Only provinces are loaded up front; each lower level is fetched after a choice at
            // the level above.
            loadProvince()

            province().observe(viewLifecycleOwner, Observer {
                bindProvince(it)
            })

            county().observe(viewLifecycleOwner, Observer {
                bindCounty(it)
            })

            district().observe(viewLifecycleOwner, Observer {
                bindDistrict(it)
            })

            postcode().observe(viewLifecycleOwner, Observer {
                // The postcode is written to its field through orUnlock and also recorded as the
                // selected postcode.
                editTextPostcode.orUnlock(it)
                selectPostcode(it)
            })
        }
    }

    private fun bindProvince(item: List<ProvinceItem>) {
        // Each new list replaces the click listener, so the dialog always offers the latest list,
        // with names sorted for display.
        editTextProvince.setOnSingleClickListener {
            val provinceName = item.map {
                it.name.th
            }.sorted()
            requireContext().createListDialog(provinceName) { _, choice ->
                editTextProvince.setText(choice)
                // The choice is mapped back to its item by Thai name. It always comes from this
                // same list, so a match exists, and if two names are the same the first one wins.
                val selected = item.first { it.name.th == choice }
                val address = Address("", choice)
                // The province id drives the county lookup, whose result reaches bindCounty
                // through the county observer.
                addressViewModel.findCounty(selected.id)
                addressViewModel.selectProvince(address)
            }
        }
    }

    private fun bindCounty(item: List<CountyItem>) {
        // Here the editTextDistrict field holds the county choice.
        editTextDistrict.setOnSingleClickListener {
            val countyName = item.map { it.name.th }.sorted()
            requireContext().createListDialog(countyName) { _, choice ->
                editTextDistrict.setText(choice)
                val selected = item.first { it.name.th == choice }
                val address = Address("", choice)
                addressViewModel.findDistrict(selected.id)
                addressViewModel.selectCounty(address)
            }
        }
    }

    private fun bindDistrict(item: List<DistrictItem>) {
        // The editTextZone field holds the district choice, one level below county.
        editTextZone.setOnSingleClickListener {
            val districtName = item.map { it.name.th }.sorted()
            requireContext().createListDialog(districtName) { _, choice ->
                editTextZone.setText(choice)
                val selected = item.first { it.name.th == choice }
                val address = Address("", choice)
                addressViewModel.selectDistrict(address)
                // The postcode is looked up by the district's countyId together with its Thai
                // name, not by a district id.
                addressViewModel.findPostcode(selected.countyId, selected.name.th)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.takeProfilePhoto,
            R.id.ivProfile -> {
                val rationale = PermissionRationale.NoRequireRational
                // If the permission is already granted the camera opens at once. Otherwise the
                // request carries CameraFragment.CAMERA_PERMISSION, which
                // onRequestPermissionsResult matches.
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openCamera()
                } else if (rationale == PermissionRationale.NoRequireRational) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CameraFragment.CAMERA_PERMISSION)
                }
            }
            R.id.btnNext -> {
                openEnterCarInformation()
            }
            else -> {
            }
        }
    }

    /**
     * The form is built from the field texts as they stand, not from the picker selections held in
     * addressViewModel.
     */
    private fun openEnterCarInformation() {
        val address = editTextAddress.text.toString()
        val province = editTextProvince.text.toString()
        val provinceName = Address("", province)
        val district = editTextDistrict.text.toString()
        val districtName = Address("", district)
        val zone = editTextZone.text.toString()
        val zoneName = Address("", zone)
        val postcode = editTextPostcode.text.toString()
        // The editTextDistrict text becomes county and the editTextZone text becomes district,
        // following the picker chain above.
        mViewModel.emitAddress(
            AddressForm(
                address = address,
                province = provinceName,
                county = districtName,
                district = zoneName,
                postcode = postcode
            )
        )

        // Validation is decided by the registration view model. Invalid shows an alert and Valid
        // hands over to the host activity's car screen.
        mViewModel.formState.observe(viewLifecycleOwner, Observer {
            when (it) {
                FormStatus.Invalid -> {
                    showInvalidInput()
                }
                FormStatus.Valid -> {
                    currentActivity?.openEnterCar()
                }
            }
        })
    }

    private fun openCamera() {
        // Null-safe, so nothing opens when no host activity is available.
        currentActivity?.openCamera(CameraType.PROFILE)
    }

    private fun showInvalidInput() {
        requireContext().let { MaterialDialog(it) }.showAlertMessage(
            AlertModel(
                "กรุณาใส่ข้อมูลให้ครบถ้วน"
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CameraFragment.CAMERA_PERMISSION -> {
                // grantResults can be empty if the request was cancelled, so the size check comes
                // before reading the first entry.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    context?.showToast("Please grant camera permission to take a photo")
                }
            }
        }
    }
}
