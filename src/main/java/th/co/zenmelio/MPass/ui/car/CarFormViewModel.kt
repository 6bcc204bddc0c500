/*
 * Backs a car entry form. It reads brand and color lists from bundled JSON assets on the IO
 * scheduler, parses them with Gson and publishes them on the main thread. The screen pushes the
 * car number and the province, model and color choices into LiveData. emitCarForm then checks
 * those four current values and sets formState to Valid or Invalid.
 */
package th.co.zenmelio.MPass.ui.car

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlin.text.Charsets
import th.co.zenmelio.MPass.ui.address.Address
import th.co.zenmelio.MPass.ui.request.mpass.FormStatus

class CarFormViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds both asset-load subscriptions so onCleared can stop them before they write to the
     * LiveData of a cleared model.
     */
    private val disposable = CompositeDisposable()
    private val _formState = MutableLiveData<FormStatus>()
    val formState: LiveData<FormStatus> = _formState

    private val _brands = MutableLiveData<List<CarBrandItem>>()
    /**
     * Kept private; callers read it through carBrands(), and the colors through carColors().
     */
    private val brands: LiveData<List<CarBrandItem>> = _brands

    private val _colors = MutableLiveData<List<CarColorItem>>()
    private val colors: LiveData<List<CarColorItem>> = _colors

    private val _carNo = MutableLiveData<String>()
    val carNo: LiveData<String> = _carNo

    private val _selectCarProvince = MutableLiveData<Address>()
    val selectCarProvince: LiveData<Address> = _selectCarProvince

    private val _selectCarModel = MutableLiveData<Car>()
    val selectCarModel: LiveData<Car> = _selectCarModel

    private val _selectCarColor = MutableLiveData<Car>()
    val selectCarColor: LiveData<Car> = _selectCarColor

    fun loadCarBrand() {
        // A read or parse failure is replaced by an empty stream, so the stream completes without
        // a value and the brand list keeps what it held before, or stays unset.
        readAssetObservable("car_brand.json")
                .map { Gson().fromJson(it, CarBrand::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .subscribeBy(
                        onNext = { _brands.value = it }
                )
                .addTo(disposable)
    }

    fun loadCarColor() {
        readAssetObservable("car_colors.json")
                .map { Gson().fromJson(it, CarColor::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .subscribeBy(
                        onNext = { _colors.value = it }
                )
                .addTo(disposable)
    }

    private fun readAssetObservable(fileName: String): Observable<String> {
        return Observable.fromCallable {
            getApplication<Application>().assets.open(fileName)
        }.subscribeOn(Schedulers.io())
                .map {
                    // The buffer is sized from available() and filled by one read, then decoded as
                    // UTF-8.
                    val size = it.available()
                    val buffer = ByteArray(size)
                    it.read(buffer)
                    it.close()
                    String(buffer, Charsets.UTF_8)
                }
    }

    fun emitCarNo(carNo: String) {
        // postValue applies the number later on the main thread, so emitCarForm sees it only after
        // that posted update has run.
        _carNo.postValue(carNo)
    }

    fun selectCarModel(carModel: Car) {
        _selectCarModel.postValue(carModel)
    }

    fun selectCarColor(carColor: Car) {
        _selectCarColor.postValue(carColor)
    }

    fun selectCarProvince(carProvince: Address) {
        _selectCarProvince.postValue(carProvince)
    }

    fun carBrands(): LiveData<List<CarBrandItem>> {
        return brands
    }

    fun carColors(): LiveData<List<CarColorItem>> {
        return colors
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun emitCarForm() {
        // Each field passes only when it is non-null and non-empty. The three selections are
        // judged by their name, so a chosen item with an empty name still fails.
        val validCarNo = !carNo.value.isNullOrEmpty()
        val validCarProvince = !selectCarProvince.value?.name.isNullOrEmpty()
        val validCarModel = !selectCarModel.value?.name.isNullOrEmpty()
        val validCarColor = !selectCarColor.value?.name.isNullOrEmpty()
        // All four must pass for Valid; for example, a car number and province with no model or
        // color picked gives Invalid. Because this uses setValue, it must be called on the main
        // thread.
        when (listOf(validCarNo, validCarProvince, validCarModel, validCarColor).all { it }) {
            true -> _formState.value = FormStatus.Valid
            false -> _formState.value = FormStatus.Invalid
        }
    }

}
