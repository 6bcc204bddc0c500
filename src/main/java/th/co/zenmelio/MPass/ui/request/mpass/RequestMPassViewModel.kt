/*
 * Validates an address form and a car form for the signed-in user, publishes them as LiveData, and
 * later turns them, together with the user's account, into a customer creation request. emitForm
 * has to have stored valid forms before createCustomer runs, because createCustomer reads the
 * stored address and car and quietly returns if either is missing. The UI learns results through
 * formState and createStatus, while mLoading is toggled around the network call. The subscription
 * is kept in a CompositeDisposable that onCleared clears.
 */
package th.co.zenmelio.MPass.ui.request.mpass

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.customer.CreateCustomerRequest
import th.co.zenmelio.MPass.data.customer.CreateType
import th.co.zenmelio.MPass.extension.DateFormat
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.now
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.address.AddressForm
import th.co.zenmelio.MPass.ui.address.AddressPrefix
import th.co.zenmelio.MPass.ui.car.CarForm
import th.co.zenmelio.MPass.ui.register.CreateStatus

class RequestMPassViewModel : BaseViewModel() {
    private val _name = MutableLiveData<String>()
    val name: LiveData<String>
        get() = _name

    private val _address = MutableLiveData<AddressForm>()
    val address: LiveData<AddressForm>
        get() = _address

    private val _car = MutableLiveData<CarForm>()
    val car: LiveData<CarForm>
        get() = _car

    /**
     * Posted once per emitForm call, and Valid only when both forms pass.
     */
    val formState = SingleLiveEvent<FormStatus>()

    private val _createStatus = SingleLiveEvent<CreateStatus>()
    val createStatus: LiveData<CreateStatus>
        get() = _createStatus

    /**
     * Lazy, so it is created on first use in createCustomer or onCleared.
     */
    private val dispose: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // postValue delivers the user name asynchronously, so observers see it after construction
        // finishes.
        _name.postValue(UserManager.userName)
    }

    // Every field must be present and non-empty; a missing value counts as invalid.
    fun emitForm(addressForm: AddressForm, carForm: CarForm) {
        // A province whose name is "" gives false, and a null postcode gives null, which becomes
        // false, so either makes the whole address invalid.
        val isValidAddress = listOf(
            addressForm.address?.isNotEmpty(),
            addressForm.postcode?.isNotEmpty(),
            addressForm.province?.name?.isNotEmpty(),
            addressForm.county?.name?.isNotEmpty(),
            addressForm.district?.name?.isNotEmpty(),
            addressForm.phoneNumber?.isNotEmpty()
        ).all { it ?: false }
        // The car number is non-null, so it is checked directly, while the other fields go through
        // the null-to-false mapping.
        val isValidCar = listOf(
            carForm.no.isNotEmpty(),
            carForm.carModel?.name?.isNotEmpty(),
            carForm.carColor?.name?.isNotEmpty(),
            carForm.province?.name?.isNotEmpty()
        ).all { it ?: false }
        // The forms are stored only when both pass, so this path never leaves a half-valid pair
        // for createCustomer.
        if (isValidAddress && isValidCar) {
            emitAddress(addressForm)
            emitCar(carForm)
            formState.postValue(FormStatus.Valid)
        } else {
            formState.postValue(FormStatus.Invalid)
        }
    }

    private fun emitAddress(address: AddressForm) {
        _address.postValue(address)
    }

    private fun emitCar(car: CarForm) {
        _car.postValue(car)
    }

    fun createCustomer() {
        val now = now()
        val account = UserManager.userAccount.first()
        // Keeps at most the first 13 characters, and shorter values pass through unchanged.
        val noPrefix = account.icPassport.take(13)
        // Each early return here and below ends the call without posting any createStatus, so the
        // UI receives no outcome.
        val addressForm = _address.value ?: return
        val address = addressForm.address ?: return
        val prefix = AddressPrefix(
            addressForm.province,
            addressForm.county,
            addressForm.district
        )
        val countyStr = prefix.prefixCounty()
        val districtStr = prefix.prefixDistrict()
        val provinceStr = prefix.prefixProvince()
        val postcode = addressForm.postcode ?: return
        val phoneNumber = addressForm.phoneNumber ?: return
        val addressNumber = addressForm.compose()
        val birthDate = account.birthDate
        val email = account.email
        val fname = account.givenName
        val lname = account.familyName
        val title = account.title
        val carForm = _car.value ?: return
        val carModel = carForm.carModel?.name ?: return
        val carColor = carForm.carColor?.name ?: return
        val carId = carForm.no
        val carProvince = carForm.province?.name ?: return
        // Built from the same now that the success status carries, so both refer to one instant.
        val createDate =
            DateFormat.ServerFormat(now).currentDate()
        // Arguments are positional, so their order must match the constructor exactly.
        val request = CreateCustomerRequest(
            address,
            birthDate,
            "",
            carModel,
            noPrefix,
            "",
            provinceStr,
            carColor,
            "N",
            countyStr,
            email,
            fname,
            "",
            lname,
            carId,
            carProvince,
            phoneNumber,
            title,
            createDate,
            addressNumber,
            districtStr,
            CreateType.EXISTING,
            postcode
        )
        // The loading flag is set on subscribe, and doFinally clears it after success, error or
        // disposal.
        service2.createCustomer(request)
            .doOnSubscribe { mLoading.postValue(true) }
            .compose(applyAsync())
            .doFinally { mLoading.postValue(false) }
            .subscribe({ response ->
                if (response.success) {
                    _createStatus.value = CreateStatus.Success(
                        now
                    )
                } else {
                    _createStatus.value = CreateStatus.Fail()
                }
            }, {
                // Transport errors report Fail too, so each completed call posts exactly one
                // outcome.
                _createStatus.value = CreateStatus.Fail()
            }).addTo(dispose)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes any pending call, so its result callbacks no longer run after the
        // ViewModel is gone.
        dispose.clear()
    }
}
