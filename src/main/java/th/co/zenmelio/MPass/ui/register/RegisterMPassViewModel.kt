/*
 * Collects the pieces of an MPass registration (customer, address, car, shipping address, ID
 * number and branch), validates them and exposes each result as LiveData for the screens to
 * observe. getInventories loads the stock list, and the branch methods filter it into zones,
 * branches and a device count. emitCid only passes once a branch option has been published, and
 * createCustomer reads every stored value, so all earlier emits must have succeeded first.
 * createCustomer then compresses both photos, sends the request through service2 and reports the
 * outcome in createStatus.
 */
package th.co.zenmelio.MPass.ui.register

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.customer.CreateCustomerRequest
import th.co.zenmelio.MPass.data.customer.CreateType
import th.co.zenmelio.MPass.data.inventory.CheckInventoryResponse
import th.co.zenmelio.MPass.data.inventory.CheckInventoryResponseItem
import th.co.zenmelio.MPass.extension.compressUntil
import th.co.zenmelio.MPass.extension.currentDate
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.ui.address.AddressForm
import th.co.zenmelio.MPass.ui.address.AddressPrefix
import th.co.zenmelio.MPass.ui.car.CarForm
import th.co.zenmelio.MPass.ui.customer.Customer
import th.co.zenmelio.MPass.ui.customer.toRequest
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus.CidInvalid
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus.Invalid
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus.ProfilePhotoInvalid
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus.Valid

class RegisterMPassViewModel : BaseViewModel() {

    /**
     * Both emitCustomer and emitAddress report here, so an observer sees only the status of
     * whichever form was submitted last.
     */
    private val _formState = SingleLiveEvent<FormStatus>()
    val formState: LiveData<FormStatus> = _formState

    private val _address = MutableLiveData<AddressForm>()
    val address: LiveData<AddressForm> = _address

    private val _carForm = MutableLiveData<CarForm>()
    val carForm: LiveData<CarForm> = _carForm

    private val _customer = MutableLiveData<Customer>()
    val customer: LiveData<Customer> = _customer

    private val _shippingAddress = MutableLiveData<AddressForm>()
    val shippingAddress: LiveData<AddressForm> = _shippingAddress

    private val _formShippingState = SingleLiveEvent<FormStatus>()
    val formShippingState: LiveData<FormStatus> = _formShippingState

    private val _inventories = MutableLiveData<CheckInventoryResponse>()
    val inventories: LiveData<CheckInventoryResponse> = _inventories

    val zones = MutableLiveData<List<CheckInventoryResponseItem>>()

    val branches = MutableLiveData<List<CheckInventoryResponseItem>>()

    val branch = MutableLiveData<String>()

    /**
     * Holds the stock quantity of the chosen branch, or 0 when that branch is not in the loaded
     * inventory.
     */
    val isAvailableDevice = MutableLiveData<Int>()

    val _branchOption = MutableLiveData<BranchOption>()
    /**
     * Working copy that each branch step builds on. _branchOption is set with postValue, which
     * updates later, so copying from its value could lose a province or zone posted just before.
     */
    private var branchOption = BranchOption()

    private val _createStatus = MutableLiveData<CreateStatus>()
    val createStatus: LiveData<CreateStatus> = _createStatus

    private val _cid = MutableLiveData<String>()
    val cid: LiveData<String> = _cid

    private val _formCid = SingleLiveEvent<FormStatus>()
    val formCid: LiveData<FormStatus> = _formCid

    private val dispose = CompositeDisposable()

    /**
     * The photo check comes first, so a bad photo is reported even when the customer data is also
     * invalid. The customer is stored only when valid, which createCustomer relies on.
     */
    fun emitCustomer(customer: Customer, isProfileValid: Boolean) {
        when {
            !isProfileValid -> _formState.value = ProfilePhotoInvalid
            customer.isValid() -> {
                _formState.value = Valid
                _customer.value = customer
            }
            else -> _formState.value = Invalid
        }
    }

    fun emitCarForm(carForm: CarForm) {
        _carForm.postValue(carForm)
    }

    fun emitAddress(addressForm: AddressForm) {
        // A null field maps to false through the elvis, so for example a null postcode or an empty
        // district name makes the form Invalid and leaves the stored address unchanged.
        val isValid = listOf(
                    addressForm.address?.isNotEmpty(),
                    addressForm.postcode?.isNotEmpty(),
                    addressForm.province?.name?.isNotEmpty(),
                    addressForm.county?.name?.isNotEmpty(),
                    addressForm.district?.name?.isNotEmpty()
                ).all { it ?: false }

        when {
            isValid -> {
                _formState.value = Valid
                _address.value = addressForm
            }
            else -> _formState.value = Invalid
        }
    }

    /**
     * Stores without validating; requireValidShippingAddress does the check separately, and
     * createCustomer later reads this value.
     */
    fun emitShippingAddress(addressForm: AddressForm) {
        _shippingAddress.value = addressForm
    }

    fun emitCid(cid: String) {
        when {
            // The checksum is tested before the branch, so a bad number reports CidInvalid even
            // when no branch is chosen; the ID is stored only in the Valid branch.
            !checkSumCid(cid) -> _formCid.postValue(CidInvalid)
            _branchOption.value == null || _branchOption.value?.isInvalid == true -> {
                _formCid.postValue(Invalid)
                return
            }
            else -> {
                _formCid.postValue(Valid)
                _cid.postValue(cid)
            }
        }
    }

    // Validates the check digit of a 13-digit ID number (weights 13 down to 2, mod 11).
    private fun checkSumCid(cid: String): Boolean = when {
        // Only the first 12 digits are weighted, because zip stops at the shorter list of 12
        // weights.
        cid.length < 13 -> false
        else -> {
            val intArray = cid.toList().map { it.toDigit() }
            val last = intArray.last()
            // Example: a weighted sum of 100 gives 100 % 11 = 1 and 11 - 1 = 10, whose last
            // character 0 must equal the final digit; a remainder of 0 gives 11, so the check
            // digit is 1.
            val multiply = (13 downTo 2)
                .toList()
                .zip(intArray, Int::times)
                .sum()
            (11 - (multiply % 11)).toString().last().toDigit() == last
        }
    }

    /**
     * Character.getNumericValue returns -1 for characters with no numeric value, so a letter gives
     * a digit that does not match.
     */
    private fun Char.toDigit(): Int {
        return Character.getNumericValue(this)
    }

    /**
     * Zones are the inventory items of that province; before inventories load, the filter yields
     * null and null is posted.
     */
    fun emitBranchProvince(province: String) {
        zones.postValue(_inventories.value?.filter { it.province == province })
        branchOption = branchOption.copy(province = province)
        this._branchOption.postValue(branchOption)
    }

    /**
     * Branches are filtered by district over the whole inventory, not only within the chosen
     * province.
     */
    fun emitBranchZone(zone: String) {
        branches.postValue(_inventories.value?.filter { it.district == zone })
        branchOption = branchOption.copy(zone = zone)
        this._branchOption.postValue(branchOption)
    }

    fun emitBranch(branch: String, branchId: String) {
        // Looks up the branch by ID; a missing inventory or an unknown ID gives 0, which
        // isAvailableDevice then carries.
        val quantity = _inventories.value?.find { it.branchID == branchId }?.quantity ?: 0

        isAvailableDevice.postValue(quantity)
        branchOption = branchOption.copy(branch = branch, id = branchId)
        this._branchOption.postValue(branchOption)

        this.branch.postValue(branch)
    }

    /**
     * Uses the same five-field rule as emitAddress but accepts a null form, which counts as
     * Invalid; it reports only a status and stores nothing.
     */
    fun requireValidShippingAddress(addressForm: AddressForm?) {
        val isValid = listOf(
                addressForm?.address?.isNotEmpty(),
                addressForm?.postcode?.isNotEmpty(),
                addressForm?.province?.name?.isNotEmpty(),
                addressForm?.county?.name?.isNotEmpty(),
                addressForm?.district?.name?.isNotEmpty()
        ).all { it ?: false }

        when {
            isValid -> _formShippingState.value = Valid
            else -> _formShippingState.value = Invalid
        }
    }

    fun getInventories() {
        // retry(3) resubscribes after an error, so up to four attempts run and the loading flag is
        // set again on each. When all of them fail, nothing is posted and inventories keeps its
        // old value.
        service2.getInventories()
            .doOnSubscribe { mLoading.postValue(true) }
            .retry(3)
            .compose(applyAsync())
            .doFinally { mLoading.postValue(false) }
            .subscribe({
                _inventories.postValue(it)
            }, {

            })
            .addTo(dispose)
    }

    /**
     * Each `?: return` below exits without posting a status or loading state. A missing shipping
     * address, address, postcode, ID, customer, birth date, car model, colour or plate province
     * therefore makes the call do nothing.
     */
    fun createCustomer(profileBitmap: Bitmap, idCardBitmap: Bitmap, branchId: String) {
        val dateApply = currentDate()
        val shippingAddress = shippingAddress.value?.compose() ?: return
        val addressForm = _address.value ?: return
        val address = addressForm.address ?: return
        val addressCompose = with(addressForm) { AddressPrefix(province, county, district) }
        val postcode = addressForm.postcode ?: return
        val county = addressCompose.prefixCounty()
        val district = addressCompose.prefixDistrict()
        val province = addressCompose.prefixProvince()
        val refNumber = _cid.value ?: return
        val customer = customer.value ?: return
        val carForm = carForm.value ?: return
        val email = customer.email
        val birthDate = customer.birthDate?.toRequest() ?: return
        val firstName = customer.firstName
        val surname = customer.lastName
        val telephoneNumber = customer.phone
        val title = customer.title

        // Both image fields stay empty here and are filled in once the images are compressed.
        val requestCreate = CreateCustomerRequest(
                address,
                birthDate,
                branchId,
                carForm.carModel?.name ?: return,
                refNumber,
                "",
                province,
                carForm.carColor?.name ?: return,
                "N",
                county,
                email,
                firstName,
                "",
                surname,
                carForm.no,
                carForm.province?.name ?: return,
                telephoneNumber,
                title,
                dateApply,
                shippingAddress,
                district,
                CreateType.NEW_USER,
                postcode
        )

        // Both compressions run through applyCompute so that neither bitmap is compressed on the
        // calling thread.
        val observeIdCardImage = Observable.fromCallable { idCardBitmap.compressUntil() }
            .compose(applyCompute())

        val observeProfileImage = Observable.fromCallable { profileBitmap.compressUntil() }
            .compose(applyCompute())

        // zip waits for both images and keeps their order: first is the ID card, which goes to
        // cidImage, and second is the profile, which goes to image.
        Observables.zip(observeIdCardImage, observeProfileImage)
            .doOnSubscribe { mLoading.postValue(true) }
            .flatMap { imagePair ->
                Observable.fromCallable { requestCreate }
                    .map { requestData ->
                        return@map requestData.copy(cidImage = imagePair.first, image = imagePair.second)
                    }
            }
            .flatMap {
                service2.createCustomer(it)
            }
            .compose(applyAsync())
            .doFinally { mLoading.postValue(false) }
            .subscribe({
                // A response with success false and a network error both end as Fail, so observers
                // cannot tell the two apart.
                if (it.success) {
                    _createStatus.postValue(CreateStatus.Success())
                } else {
                    _createStatus.postValue(CreateStatus.Fail())
                }
            }, {
                _createStatus.postValue(CreateStatus.Fail())
            })
            .addTo(dispose)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the composite disposes any pending inventory or create request, so no result is
        // posted after the ViewModel is gone.
        dispose.clear()
    }
}
