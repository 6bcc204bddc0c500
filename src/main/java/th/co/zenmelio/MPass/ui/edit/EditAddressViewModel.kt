/*
 * Validates an edited address and car pair, keeps the accepted forms in LiveData, and later turns
 * them into a customer update request sent through `service`. Call `emitCustomerType` before
 * `emitForm`, because the customer type decides which phone field is required. Call `emitForm` and
 * get a valid result before `updateMPassCustomer`, because the request is built from the stored
 * forms. Values set with `postValue` become readable through `.value` only after the main thread
 * runs the posted task. Loading state, errors and success are reported through the base class
 * LiveData and `updateStatus`.
 */
package th.co.zenmelio.MPass.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import th.co.zenmelio.MPass.BuildConfig
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.customer.update.UpdateCustomerBody
import th.co.zenmelio.MPass.data.customer.update.UpdateCustomerRequest
import th.co.zenmelio.MPass.data.customer.update.UpdateCustomerRequestBody
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.address.AddressForm
import th.co.zenmelio.MPass.ui.car.CarForm
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

class EditAddressViewModel @Inject constructor(
    private val scheduler: RxScheduler,
) : BaseViewModel() {

    /**
     * Collects the update subscription so that `onCleared` can dispose of it if the request is
     * still running when the ViewModel goes away.
     */
    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }

    private val _updateStatus = SingleLiveEvent<Boolean>()
    val updateStatus: LiveData<Boolean> = _updateStatus

    private val _address = MutableLiveData<AddressForm>()
    val address: LiveData<AddressForm> = _address

    private val _car = MutableLiveData<CarForm>()
    val car: LiveData<CarForm> = _car

    val formState = SingleLiveEvent<FormStatus>()

    /**
     * While this is unset, the type counts as not `Person`, so the home number is required and the
     * mobile number is not.
     */
    private val customerType = SingleLiveEvent<CustomerType>()

    fun emitCustomerType(type: CustomerType) {
        customerType.value = type
    }

    fun emitForm(addressForm: AddressForm, carForm: CarForm, email: String) {
        // Each check is a nullable Boolean and only `true` passes, so a null field fails the same
        // way as an empty one. For example, a `Person` with `phoneNumber` set to "" gives false,
        // and the form is Invalid.
        val addressValidation = addressForm.run {
            listOf(
                address?.isNotEmpty(),
                postcode?.isNotEmpty(),
                province?.name?.isNotEmpty(),
                county?.name?.isNotEmpty(),
                district?.name?.isNotEmpty(),
                if (customerType.value == CustomerType.Person) phoneNumber?.isNotEmpty() else true,
                if (customerType.value == CustomerType.Person) true else homeNumber?.isNotEmpty(),
                true,
            ).all { it == true }
        }

        // `no` is non-null, so only the nested names can yield null here, and null fails.
        val carValidation = carForm.run {
            listOf(
                no.isNotEmpty(),
                carModel?.name?.isNotEmpty(),
                carColor?.name?.isNotEmpty(),
                province?.name?.isNotEmpty(),
            ).all { it == true }
        }

        // The forms are published only when both are valid; an Invalid result leaves any earlier
        // accepted forms in place.
        if (addressValidation && carValidation) {
            emitAddress(addressForm)
            emitCar(carForm)
            formState.postValue(FormStatus.Valid)
        } else {
            formState.postValue(FormStatus.Invalid)
        }
    }

    private fun emitAddress(addressForm: AddressForm) {
        _address.postValue(addressForm)
    }

    private fun emitCar(carForm: CarForm) {
        _car.postValue(carForm)
    }

    fun updateMPassCustomer(
        accountNumber: String,
        panNum: String,
        smartCardId: String,
        email: String,
    ) {
        // Reads the last accepted forms; if none was stored, every car and address field below is
        // sent as an empty string.
        val address = address.value
        val car = car.value

        val requestData = UpdateCustomerRequestBody().apply {
            reqData.apply {
                signature = "android"
                version = BuildConfig.VERSION_NAME
                userID = UserManager.userId
                this.accountNumber = accountNumber
                this.panNum = panNum
                this.smartCardID = smartCardId
                this.plateNo = car?.no ?: ""
                this.plateProvince = car?.province?.name ?: ""
                this.carModel = car?.carModel?.name ?: ""
                this.carColor = car?.carColor?.name ?: ""
                this.address1 = address?.address ?: ""
                this.city = address?.county?.name ?: ""
                this.subDistrict = address?.district?.name ?: ""
                this.province = address?.province?.name ?: ""
                this.postalCode = address?.postcode ?: ""
                this.telMobile = address?.phoneNumber ?: ""
                this.telHome = address?.homeNumber ?: ""
                this.email = email
            }
        }

        val requestBody = UpdateCustomerBody().apply {
            updateCustomer = requestData
        }

        val request = UpdateCustomerRequest().apply {
            body = requestBody
        }

        // `mLoading` is true from subscribe until the call either finishes or fails.
        service.updateMPassCustomerInfo(request)
            .compose(scheduler.applyAsync())
            .doOnSubscribe { mLoading.value = true }
            .doFinally { mLoading.value = false }
            .subscribe({ response ->
                val successData = response.body()?.body?.response?.result

                // All three conditions must hold. An HTTP success without a result, or with
                // `updateSuccess` other than "Y", is treated as a failure.
                val success = (
                        response.isSuccessful
                                && null != successData
                                && "Y" == successData.updateSuccess
                        )

                if (success) {
                    _updateStatus.value = true
                } else {
                    // A rejected update and a transport error both show the same generic alert,
                    // and `updateStatus` stays unset.
                    mAlert.postValue(AlertModel(R.string.response_error) {})
                }
            }, { e ->
                mAlert.postValue(AlertModel(R.string.response_error) {})
            }).addTo(disposable)
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
