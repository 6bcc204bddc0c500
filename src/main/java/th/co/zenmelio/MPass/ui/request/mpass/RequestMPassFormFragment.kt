/*
 * Collects a requester's home address, phone number and car details, then submits them for
 * validation. The activity-scoped RequestMPassViewModel supplies the full name and receives the
 * finished forms, while two fragment-local view models load the picker lists and hold each
 * selection. Address pickers chain province to county to district: each choice is turned back into
 * an id that drives the next lookup, and the district choice leads to a postcode. On submit, the
 * typed text is pushed into the local view models, AddressForm and CarForm are built from their
 * current selections, and formState decides between opening the confirmation screen and showing an
 * alert.
 */
package th.co.zenmelio.MPass.ui.request.mpass

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.orUnlock
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.ui.address.Address
import th.co.zenmelio.MPass.ui.address.AddressForm
import th.co.zenmelio.MPass.ui.address.AddressFormViewModel
import th.co.zenmelio.MPass.ui.address.CountyItem
import th.co.zenmelio.MPass.ui.address.DistrictItem
import th.co.zenmelio.MPass.ui.address.ProvinceItem
import th.co.zenmelio.MPass.ui.car.Car
import th.co.zenmelio.MPass.ui.car.CarBrandItem
import th.co.zenmelio.MPass.ui.car.CarColorItem
import th.co.zenmelio.MPass.ui.car.CarForm
import th.co.zenmelio.MPass.ui.car.CarFormViewModel

class RequestMPassFormFragment : DefaultFragment() {

    /**
     * Scoped to the host activity, so this instance is shared with the activity and its other
     * fragments.
     */
    private val viewModel: RequestMPassViewModel by activityViewModels()
    override val mViewModel: ViewModel get() = viewModel

    /**
     * Built directly rather than through a ViewModelProvider, so it lives only as long as this
     * fragment object; lazy defers creation to first use, when requireActivity is safe to call.
     */
    private val addressViewModel by lazy {
        AddressFormViewModel(requireActivity().application)
    }

    private val carFormViewModel by lazy {
        CarFormViewModel(requireActivity().application)
    }

    override val viewLayoutResource: Int = R.layout.fragment_request_mpass_form

    companion object {
        fun newInstance() = RequestMPassFormFragment()
    }

    /**
     * bindAddressForm also wires the car-province picker, because that picker reuses the address
     * province list.
     */
    override fun initInstances() {
        bindSubmit()
        bindAddressForm()
        bindCarForm()
    }

    fun showInvalidInput() {
        MaterialDialog(requireContext()).showAlertMessage(
            AlertModel("กรุณาใส่ข้อมูลให้ครบถ้วน")
        )
    }

    /**
     * The click handler reads all field values at the moment of the click, so edits made up to
     * that point are included.
     */
    private fun bindSubmit() {
        requireView().findViewById<Button>(R.id.btnSubmitForm).setOnSingleClickListener {
            val homeNo = requireView().findViewById<EditText>(R.id.editTextHomeNo).text.toString().trim()
            val carNo = requireView().findViewById<EditText>(R.id.editTextCarNo).text.toString().trim()
            val phone = requireView().findViewById<EditText>(R.id.editTextPhone).text.toString().trim()

            // Typed values are pushed into the view models before their selections are read below.
            addressViewModel.selectAddress(homeNo)
            carFormViewModel.emitCarNo(carNo)

            val address = AddressForm(
                address = homeNo,
                province = addressViewModel.selectedProvince.value,
                county = addressViewModel.selectedCounty.value,
                district = addressViewModel.selectedDistrict.value,
                // Use the typed postcode when none has been selected
                postcode = if (addressViewModel.selectPostcode.value.isNullOrEmpty()) {
                        requireView().findViewById<EditText>(R.id.editTextPostcode).text.toString()
                } else {
                    addressViewModel.selectPostcode.value
                },
                phoneNumber = phone
            )

            // Any picker the user never opened leaves its value as whatever the view model
            // currently holds.
            val car = CarForm(
                no = carNo,
                province = carFormViewModel.selectCarProvince.value,
                carModel = carFormViewModel.selectCarModel.value,
                carColor = carFormViewModel.selectCarColor.value
            )

            viewModel.emitForm(
                addressForm = address,
                carForm = car
            )
            // This observer is added inside the click handler, after emitForm, and uses the view
            // lifecycle so it is removed when the view is destroyed.
            viewModel.formState.observe(viewLifecycleOwner) {
                when (it) {
                    FormStatus.Valid -> openConfirmationScreen()
                    FormStatus.Invalid -> showInvalidInput()
                }
            }
        }
    }

    /**
     * The safe cast makes this a no-op when the host is not a RequestMPassActivity.
     */
    fun openConfirmationScreen() {
        (activity as? RequestMPassActivity)?.openConfirmation()
    }

    /**
     * Each time a list is emitted, the field's click listener is replaced with one that captures
     * the latest list.
     */
    private fun bindCarForm() {
        carFormViewModel.loadCarBrand()
        carFormViewModel.loadCarColor()
        carFormViewModel.carBrands().observe(viewLifecycleOwner) {
            bindCarBrand(it)
        }
        carFormViewModel.carColors().observe(viewLifecycleOwner) {
            bindCarColor(it)
        }
    }

    private fun bindAddressForm() {
        // Fills the full-name field from the shared view model whenever the name changes.
        viewModel.name.observe(viewLifecycleOwner) { fullName ->
            requireView().findViewById<EditText>(R.id.editTextFullName).setText(fullName)
        }

        addressViewModel.loadProvince()

        addressViewModel.province().observe(viewLifecycleOwner) {
            bindProvince(it)
            bindCarProvince(it)
        }
        addressViewModel.county().observe(viewLifecycleOwner) {
            bindCounty(it)
        }
        addressViewModel.district().observe(viewLifecycleOwner) {
            bindDistrict(it)
        }
        // The emitted postcode is also stored as the selection, so on submit it takes priority
        // over the typed postcode.
        addressViewModel.postcode().observe(viewLifecycleOwner) {
            requireView()
                .findViewById<EditText>(R.id.editTextPostcode)
                .orUnlock(it)
            addressViewModel.selectPostcode(it)
        }
    }

    /**
     * Brand text is lowercased and then capitalised before sorting, so "TOYOTA" is shown as
     * "Toyota". That display form is what gets stored, with an empty first Car argument.
     */
    private fun bindCarBrand(items: List<CarBrandItem>) {
        requireView().findViewById<EditText>(R.id.editTextCarModel).setOnSingleClickListener {
            val list = items
                .map { it.brandcardesc.toLowerCase().capitalize() }
                .sorted()
            requireContext().createListDialog(list) { _, select ->
                requireView().findViewById<EditText>(R.id.editTextCarModel).setText(select)
                carFormViewModel.selectCarModel(Car("", select))
            }
        }
    }

    private fun bindCarColor(items: List<CarColorItem>) {
        requireView().findViewById<EditText>(R.id.editTextCarColor).setOnSingleClickListener {
            val list = items
                .map { it.colorsdesc }
                .sorted()
            requireContext().createListDialog(list) { _, select ->
                requireView().findViewById<EditText>(R.id.editTextCarColor).setText(select)
                carFormViewModel.selectCarColor(Car("", select))
            }
        }
    }

    /**
     * Uses the same province list as the address picker, but only records the choice and starts no
     * county lookup.
     */
    private fun bindCarProvince(items: List<ProvinceItem>) {
        requireView().findViewById<EditText>(R.id.editTextCarProvince).setOnSingleClickListener {
            val list = items
                .map { it.name }
                .map { it.th }
                .sorted()
            requireContext().createListDialog(list) { _, select ->
                requireView().findViewById<EditText>(R.id.editTextCarProvince).setText(select)
                carFormViewModel.selectCarProvince(Address("", select))
            }
        }
    }

    /**
     * The dialog shows sorted Thai names, so the chosen name is matched back to its item to get
     * the id. Because the name always comes from this list, first finds a match, and if two items
     * share a name the first one wins. findCounty runs before the province selection is recorded.
     */
    private fun bindProvince(items: List<ProvinceItem>) {
        requireView().findViewById<EditText>(R.id.editTextProvince).setOnSingleClickListener {
            val list = items
                .map { it.name }
                .map { it.th }
                .sorted()
            requireContext().createListDialog(list) { _, select ->
                requireView().findViewById<EditText>(R.id.editTextProvince).setText(select)
                val id = items.first { it.name.th == select }.id
                addressViewModel.findCounty(provinceId = id)
                addressViewModel.selectProvince(Address("", select))
            }
        }
    }

    /**
     * Follows the province picker's pattern one level down: the chosen county's id is passed to
     * findDistrict.
     */
    private fun bindCounty(items: List<CountyItem>) {
        requireView().findViewById<EditText>(R.id.editTextCounty).setOnSingleClickListener {
            val list = items
                .map { it.name }
                .map { it.th }
                .sorted()
            requireContext().createListDialog(list) { _, select ->
                requireView().findViewById<EditText>(R.id.editTextCounty).setText(select)
                val id = items.first { it.name.th == select }.id
                addressViewModel.findDistrict(id)
                addressViewModel.selectCounty(Address("", select))
            }
        }
    }

    /**
     * The postcode lookup needs both the district's countyId and the chosen district name, since
     * only the name is known from the dialog.
     */
    private fun bindDistrict(items: List<DistrictItem>) {
        requireView().findViewById<EditText>(R.id.editTextDistrict).setOnSingleClickListener {
            val list = items
                .map { it.name }
                .map { it.th }
                .sorted()
            requireContext().createListDialog(list) { _, select ->
                requireView().findViewById<EditText>(R.id.editTextDistrict).setText(select)
                val id = items.first { it.name.th == select }.countyId
                addressViewModel.findPostcode(id, select)
                addressViewModel.selectDistrict(Address("", select))
            }
        }
    }
}
