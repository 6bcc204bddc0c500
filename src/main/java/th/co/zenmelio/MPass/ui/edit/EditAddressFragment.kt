/*
 * Drives a screen that edits a selected customer's address, contact and vehicle details and
 * submits them for update. On setup it relabels the shared layout and wires cascading list
 * pickers: province leads to county, then district, then postcode, alongside car brand, colour and
 * plate province pickers. These pickers are fed by two view models it constructs itself, and it
 * then prefills fields from the customer held in the activity-scoped selection view model. On
 * submit it reads every field into address and car forms and hands them to the edit view model for
 * validation. Only on a Valid state does it send the update, using identifiers from the selected
 * customer, and a completed update moves the host activity onward.
 */
package th.co.zenmelio.MPass.ui.edit

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_edit_address.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.customer.search.SearchCustomerResult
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
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

@AndroidEntryPoint
class EditAddressFragment : Hilt_EditAddressFragment() {

    companion object {
        fun newInstance() = EditAddressFragment()
    }

    /**
     * Both are activity-scoped, so they are shared with the host activity; the selection model
     * supplies the customer record both for prefilling and for the identifiers sent on update.
     */
    private val viewModel by activityViewModels<EditAddressViewModel>()
    private val selectedViewModel by activityViewModels<EditMPassSelectionViewModel>()

    /**
     * Constructed directly rather than through a ViewModel provider, so each fragment instance
     * gets its own copy tied to its own lifetime instead of one retained by the framework.
     */
    val addressViewModel by lazy { AddressFormViewModel(requireActivity().application) }

    val carFormViewModel by lazy { CarFormViewModel(requireActivity().application) }

    override val mViewModel: ViewModel get() = viewModel

    /**
     * Order matters here: labels and visibility are set first, and the pickers are wired before
     * existing values are written, so fields show the stored data until the user picks new
     * entries.
     */
    override fun initInstances() {

        bindSpecificUseCase()
        bindAddressForm()
        bindCarForm()
        bindExistingAddress()
        bindExistingCar()
        bindSubmit()
    }

    private fun bindExistingCar() {
        // Does nothing if no customer has been selected, leaving the car fields empty.
        selectedViewModel.customerResult.value?.let {
            editTextCarNo.setText(it.plateNo)
            editTextCarProvince.setText(it.plateProvince)
            editTextCarModel.setText(it.carModel)
            editTextCarColor.setText(it.carColor)
        }
    }

    private fun bindExistingAddress() {
        selectedViewModel.customerResult.value?.let { res ->
            val fullName = listOfNotNull(res.givenName, res.familyName).joinToString(" ")
            editTextFullName.setText(fullName)
            tvNameLabel.text = checkCustomerType(res)
            editTextHomeNo.setText(res.address1)
            editTextProvince.setText(res.province)
            editTextCounty.setText(res.city)
            editTextDistrict.setText(res.subDistrict)
            editTextPostcode.setText(res.postalCode)
            editTextPhone.setText(res.telHome)
            editTextPhone1.setText(res.telMobile)
            editTextEmail.setText(res.email)
        }
    }

    private fun checkCustomerType(customerResult: SearchCustomerResult): String {
        // Any type code other than "P", including null, counts as corporate. The choice is also
        // pushed to the view model, and the required marker goes on the mobile field for persons
        // and on the home phone field for corporates.
        val customerType =
        if (customerResult.customerType != "P") CustomerType.Corporate else CustomerType.Person
        viewModel.emitCustomerType(customerType)
        when (customerType) {
            CustomerType.Person -> {
                tvPhoneRequire.visibility = View.GONE
                tvPhone1Require.visibility = View.VISIBLE
            }
            CustomerType.Corporate -> {
                tvPhoneRequire.visibility = View.VISIBLE
                tvPhone1Require.visibility = View.GONE
            }
            else -> {
                //ignore
            }
        }
        return customerType.label
    }

    /**
     * Adapts the shared form layout to this edit case: it shows the mobile and email fields, sets
     * fixed Thai texts on the button and address label, clears the label's drawables and marks the
     * plate number as required.
     */
    private fun bindSpecificUseCase() {
        editTextPhone1.visibility = View.VISIBLE
        btnSubmitForm.text = "ยืนยันข้อมูล"
        editTextEmail.visibility = View.VISIBLE
        tvAddressLabel.text = "ที่อยู่"
        tvAddressLabel.setCompoundDrawables(null, null, null, null)
        editTextPhone.setHint(R.string.home_phone)
        editTextPhone1.setHint(R.string.mobile_phone)
        tvCarNoRequire.visibility = View.VISIBLE

    }

    private fun bindSubmit() {
        btnSubmitForm.setOnSingleClickListener {
            val homeNo = editTextHomeNo.text.toString().trim()
            val carNo = editTextCarNo.text.toString().trim()
            val phone1 = editTextPhone1.text.toString().trim()
            val phone = editTextPhone.text.toString().trim()
            val province = editTextProvince.text.toString().trim()
            val city = editTextCounty.text.toString().trim()
            val region = editTextDistrict.text.toString().trim()
            val postcode = editTextPostcode.text.toString().trim()

            val addressForm = AddressForm(
                    address = homeNo,
                    province = Address("", province),
                    county = Address("", city),
                    district = Address("", region),
                    postcode = postcode,
                    phoneNumber = phone1,
                    homeNumber = phone
            )
            val carProvince = editTextCarProvince.text.toString().trim()
            val carColor = editTextCarColor.text.toString().trim()
            val carBrand = editTextCarModel.text.toString().trim()
            val carForm = CarForm(
                    no = carNo,
                    province = Address("", carProvince),
                    carModel = Car("", carBrand),
                    carColor = Car("", carColor),

            )
            val email = editTextEmail.text.toString()
            // Drops the observer left by any earlier tap before emitting, so repeated taps don't
            // stack observers and one Valid result triggers only one update call.
            viewModel.formState.removeObservers(viewLifecycleOwner)
            viewModel.emitForm(addressForm, carForm, email)
            // Registered after emitForm; LiveData delivers its current value to a newly active
            // observer, so the result of this submission is handled here.
            viewModel.formState.observe(viewLifecycleOwner) {
                when (it) {
                    FormStatus.Valid -> {
                        // The update sends only the email from the form plus identifiers taken
                        // from the selected customer, and it is skipped when no customer is
                        // selected.
                        selectedViewModel.customerResult.value?.let {res ->
                            viewModel.updateMPassCustomer(
                                accountNumber = res.accountNumber,
                                panNum = res.panNum,
                                email = email,
                                smartCardId = res.smartCardId,
                            )
                        }
                    }
                    else -> {
                        showInvalidInput()
                    }
                }
            }

        }

        // Any emission on the update status, whatever its value, sends the host to the completion
        // step; the safe cast means nothing happens under any other host activity.
        viewModel.updateStatus.observe(viewLifecycleOwner) {
            (activity as? EditMPassProfileActivity)?.goToComplete()
        }
    }

    private fun showInvalidInput() {
        requireContext().let { context ->
            MaterialDialog(context).showAlertMessage(
                    AlertModel(
                            "กรุณาใส่ข้อมูลให้ครบถ้วน"
                    )
            )
        }
    }

    private fun bindCarForm() {
        carFormViewModel.loadCarBrand()
        carFormViewModel.loadCarColor()
        // Each new emission re-registers the click listener with the latest list, so the picker
        // always offers the most recently loaded items.
        carFormViewModel.carBrands().observe(viewLifecycleOwner) { items ->
            bindCarBrand(items)
        }
        carFormViewModel.carColors().observe(viewLifecycleOwner) { items ->
            bindCarColor(items)
        }
    }

    private fun bindCarBrand(items: List<CarBrandItem>) {
        editTextCarModel.setOnSingleClickListener {
            val carBrands = items.map {
                // Normalises case for display using the device locale, so "TOYOTA" becomes
                // "Toyota"; the resulting names are then sorted alphabetically.
                it.brandcardesc.toLowerCase(Locale.getDefault()).capitalize(Locale.getDefault())
            }.sorted()
            requireContext().createListDialog(
                    items = carBrands
            ) { _, text ->
                editTextCarModel.setText(text)
                // Only the chosen display text is recorded; the brand item itself is not kept.
                carFormViewModel.selectCarModel(Car("", text))
            }
        }
    }

    private fun bindCarColor(items: List<CarColorItem>) {
        editTextCarColor.setOnSingleClickListener {
            val carColors = items.map {
                it.colorsdesc
            }.sorted()
            requireContext().createListDialog(
                    items = carColors
            ) { _, text ->
                editTextCarColor.setText(text)
                carFormViewModel.selectCarColor(Car("", text))
            }
        }
    }
    private fun bindAddressForm() {
        addressViewModel.loadProvince()
        // The same province list feeds both the address province picker and the car plate province
        // picker.
        addressViewModel.province().observe(viewLifecycleOwner) { provinces ->
            bindProvince(provinces)
            bindCarProvince(provinces)
        }
        addressViewModel.county().observe(viewLifecycleOwner) { items ->
            bindCounty(items)
        }
        addressViewModel.district().observe(viewLifecycleOwner) { items ->
            bindDistrict(items)
        }
        // Last link of the cascade: a postcode found for the chosen district is written into the
        // field and recorded as the selected postcode.
        addressViewModel.postcode().observe(viewLifecycleOwner) {
            editTextPostcode.orUnlock(it)
            addressViewModel.selectPostcode(it)
        }

    }

    private fun bindCarProvince(provinces: List<ProvinceItem>) {
        editTextCarProvince.setOnSingleClickListener {
            val provinceNames = provinces.map {
                it.name.th
            }.sorted()
            // The plate province picker only sets the field text; unlike the address picker, it
            // starts no lookup and records nothing in a view model.
            requireContext().createListDialog(
                    items = provinceNames
            ) { _, text ->
                editTextCarProvince.setText(text)
            }
        }
    }

    private fun bindProvince(provinces: List<ProvinceItem>) {
        editTextProvince.setOnSingleClickListener {
            val provinceName = provinces.map {
                it.name.th
            }.sorted()

            requireContext().createListDialog(
                    items = provinceName
            ) { _, text ->
                editTextProvince.setText(text)
                // The chosen text came from this same list, so a match exists, and with duplicate
                // Thai names the first one wins. Its id drives the county lookup, whose result
                // comes back through the county observer.
                val item = provinces.first { it.name.th == text }
                addressViewModel.findCounty(item.id)
                addressViewModel.selectProvince(Address("", text))
            }
        }
    }

    private fun bindCounty(items: List<CountyItem>) {
        editTextCounty.setOnSingleClickListener {
            val counties = items.map {
                it.name.th
            }.sorted()
            requireContext().createListDialog(
                    items = counties
            ) { _, text ->
                editTextCounty.setText(text)
                val item = items.first { it.name.th == text }
                // Same pattern one level down: the chosen county's id starts the district lookup,
                // whose result comes back through the district observer.
                addressViewModel.findDistrict(item.id)
                addressViewModel.selectCounty(Address("", text))
            }
        }
    }

    private fun bindDistrict(items: List<DistrictItem>) {
        editTextDistrict.setOnSingleClickListener {
            val subDistricts = items.map {
                it.name.th
            }.sorted()
            requireContext().createListDialog(
                    items = subDistricts
            ) { _, text ->
                editTextDistrict.setText(text)
                val item = items.first { it.name.th == text }
                // The postcode lookup takes the district's county id and the district's name
                // rather than a district id, and its result comes back through the postcode
                // observer.
                addressViewModel.findPostcode(item.countyId, text)
                addressViewModel.selectDistrict(Address("", text))
            }
        }
    }

    override val viewLayoutResource: Int get() = R.layout.fragment_edit_address
}
