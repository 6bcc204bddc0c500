/*
 * Collects the shipping address step of registration, either picked field by field or copied from
 * the citizen address held in the activity-scoped view model. Province, county and district
 * pickers cascade: each observer installs a click handler whose dialog choice records the
 * selection in AddressFormViewModel and requests the next level, whose list arrives through the
 * next observer. Choosing a district triggers a postcode lookup. A checkbox stream copies and
 * locks the citizen address. Next validates through the shared view model and, on Valid, advances
 * the activity and opens the ID-card camera.
 */
package th.co.zenmelio.MPass.ui.register

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import kotlinx.android.synthetic.main.fragment_register_enter_shipping_address.*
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
import th.co.zenmelio.MPass.ui.camera.CameraType
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

/**
 * The ActivityDelegate interface is implemented by delegating to a RegisterMPassDelegate instance
 * created with this fragment.
 */
class RegisterEnterShippingAddressFragment : DefaultFragment(),
    View.OnClickListener,
    ActivityDelegate<RegisterMPassActivity>by RegisterMPassDelegate() {

    private val mViewModelLazy by activityViewModels<RegisterMPassViewModel>()

    /**
     * This is built directly on first access rather than through a ViewModel provider, so it lives
     * as long as this fragment instance and is shared by every view it creates.
     */
    internal val addressViewModel: AddressFormViewModel by lazy {
        AddressFormViewModel(
            requireActivity().application
        )
    }

    private val dispose = CompositeDisposable()

    override fun initInstances() {
        btnNext.setOnClickListener(this)

        bindCitizenAddress()

        // Loading the provinces starts the cascade. The observers below then replace each field's
        // click handler whenever a new list arrives, so a dialog always offers the latest list.
        addressViewModel.loadProvince()
        addressViewModel.province().observe(viewLifecycleOwner, Observer { bindProvince(it) })
        addressViewModel.county().observe(viewLifecycleOwner, Observer { bindCounty(it) })
        addressViewModel.district().observe(viewLifecycleOwner, Observer { bindDistrict(it) })
        addressViewModel.postcode().observe(viewLifecycleOwner, Observer {
            editTextShippingPostcode.orUnlock(it)
            addressViewModel.selectPostcode(it)
        })
    }

    private fun bindDistrict(items: List<DistrictItem>) {
        editTextShippingZone.setOnSingleClickListener {
            // Names are sorted only for display. The lookup below matches the chosen text back by
            // name, so duplicate names resolve to the first item in the unsorted list.
            val dialogItems = items.map { it.name.th }.sorted()
            requireContext().createListDialog(dialogItems) { _, text ->
                editTextShippingZone.setText(text)
                val selected = items.first { it.name.th == text }
                val address = Address("", text)
                addressViewModel.selectDistrict(address)
                // The postcode lookup takes the county id stored on the district item together
                // with the district name. Its result comes back through the postcode observer.
                addressViewModel.findPostcode(selected.countyId, text)
            }
        }
    }

    private fun bindCounty(items: List<CountyItem>) {
        // The "District" edit text holds the county level and the "Zone" edit text holds the
        // district level. The same mapping is used in bindCitizenAddress and shippingAddressForm.
        editTextShippingDistrict.setOnSingleClickListener {
            val dialogItems = items.map { it.name.th }.sorted()
            requireContext().createListDialog(dialogItems) { _, text ->
                editTextShippingDistrict.setText(text)
                val selected = items.first { it.name.th == text }
                val address = Address("", text)
                // Picking a county requests that county's districts. The new list rebinds the zone
                // field through bindDistrict.
                addressViewModel.findDistrict(selected.id)
                addressViewModel.selectCounty(address)
            }
        }
    }

    private fun bindProvince(items: List<ProvinceItem>) {
        editTextShippingProvince.setOnSingleClickListener {
            val dialogItems = items.map { it.name.th }.sorted()
            requireContext().createListDialog(dialogItems) { _, text ->
                editTextShippingProvince.setText(text)
                val selected = items.first { it.name.th == text }
                val address = Address("", text)
                // Picking a province requests its counties by the province id.
                addressViewModel.findCounty(selected.id)
                addressViewModel.selectProvince(address)
            }
        }
    }

    private fun bindCitizenAddress() {
        // If the shared view model has no citizen address yet, nothing is filled and the checkbox
        // is never bound.
        mViewModel.address.value?.let {
            editTextAddress.setText(it.address)
            editTextProvince.setText(it.province?.name)
            editTextZone.setText(it.district?.name)
            editTextDistrict.setText(it.county?.name)
            editTextPostcode.setText(it.postcode)

            bindCheckbox(it)
        }
    }

    // While checked, the citizen address is copied into the locked shipping fields;
    // unchecking clears and unlocks them.
    private fun bindCheckbox(address: AddressForm) {
        // RxBinding emits the checkbox's current state on subscribe. So right after binding, an
        // unchecked box clears and unlocks the shipping fields and emits the empty form.
        // withLatestFrom pairs every change with the same captured address.
        checkboxCopyCitizenAddress.checkedChanges()
            .withLatestFrom(Observable.fromCallable { address })
            .map {
                val isChecked = it.first
                val emptyAddress = Address("", "")
                // When the box is unchecked, this all-empty form replaces the copied one. It is
                // what gets shown and emitted.
                val defaultAddress = AddressForm("", emptyAddress, emptyAddress, emptyAddress, "", "")
                val model = if (isChecked) it.second else defaultAddress

                Pair(isChecked, model)
            }
            .subscribe {
                val isChecked = it.first
                val model = it.second

                editTextShippingAddress.isEnabled = !isChecked
                editTextShippingAddress.setText(model.address)
                editTextShippingProvince.isEnabled = !isChecked
                editTextShippingProvince.setText(model.province?.name)
                editTextShippingZone.isEnabled = !isChecked
                editTextShippingZone.setText(model.district?.name)
                editTextShippingDistrict.isEnabled = !isChecked
                editTextShippingDistrict.setText(model.county?.name)
                editTextShippingPostcode.isEnabled = !isChecked
                editTextShippingPostcode.orUnlock(model.postcode)

                // The shared view model receives the form on every toggle. With the box checked,
                // that form is the citizen address.
                mViewModel.emitShippingAddress(model)
            }.addTo(dispose)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Only the Next button is handled. Clicks from any other view are ignored.
            R.id.btnNext -> openEnterBranchOfMPASS()
        }
    }

    private fun openEnterBranchOfMPASS() {
        // validate the shipping address; if valid go to the next step and open the camera,
        // otherwise show a dialog with error
        mViewModel.requireValidShippingAddress(shippingAddressForm())
        // The validation result comes back through formShippingState. On Valid, the activity
        // advances first and then the camera opens.
        mViewModel.formShippingState.observe(viewLifecycleOwner, Observer {
            when (it) {
                FormStatus.Invalid -> showInvalidInput()
                FormStatus.Valid -> {
                    currentActivity?.openEnterBranchOfMPASS()
                    openCamera()
                }
            }
        })
    }

    private fun shippingAddressForm(): AddressForm {
        val address = editTextShippingAddress.text.toString()
        // The form is read back from whatever the edit texts currently show, with empty first
        // fields on each Address.
        val province = Address("", editTextShippingProvince.text.toString())
        val county = Address("", editTextShippingDistrict.text.toString())
        val district = Address("", editTextShippingZone.text.toString())
        val postcode = editTextShippingPostcode.text.toString()
        val model = AddressForm(address, province, county, district, postcode)
        // Reading the form also pushes it to the shared view model as a side effect.
        mViewModel.emitShippingAddress(model)
        return model
    }

    private fun showInvalidInput() {
        MaterialDialog(requireContext()).showAlertMessage(
            AlertModel("กรุณาใส่ข้อมูลให้ครบถ้วน")
        )
    }

    private fun openCamera() {
        currentActivity?.openCamera(CameraType.IDCARD)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscriptions end with the view they bind; initInstances makes them again for a new
        // view.
        dispose.clear()
    }

    /**
     * The base fragment inflates this layout.
     */
    override val viewLayoutResource: Int get() = R.layout.fragment_register_enter_shipping_address

    /**
     * The base class gets the activity-scoped view model, so the registration fragments in the
     * same activity share its state.
     */
    override val mViewModel: RegisterMPassViewModel get() = mViewModelLazy

    companion object {
        /**
         * The fragment takes no arguments. Its data comes from the shared view model.
         */
        fun newInstance(): RegisterEnterShippingAddressFragment {
            return RegisterEnterShippingAddressFragment()
        }
    }
}
