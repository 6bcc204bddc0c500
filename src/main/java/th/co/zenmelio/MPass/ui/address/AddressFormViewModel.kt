/*
 * Loads address lookup lists from bundled JSON assets and keeps the user's address choices in
 * LiveData for the form. Each loader reads an asset on the IO scheduler, parses it with Gson,
 * filters it and sets a LiveData on the main thread. Every subscription goes into one
 * CompositeDisposable, which onCleared clears. The lists narrow step by step: findCounty takes a
 * province id, findDistrict takes a county id, and findPostcode takes a county id plus a district
 * name. The select methods only record choices, posting them from any thread.
 */
package th.co.zenmelio.MPass.ui.address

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

class AddressFormViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * Holds the full province list, with no value until loadProvince emits.
   */
  private val _province = MutableLiveData<List<ProvinceItem>>()

  private val _district = MutableLiveData<List<DistrictItem>>()

  private val _county = MutableLiveData<List<CountyItem>>()

  private val _postcode = MutableLiveData<String>()

  private val _address = MutableLiveData<String>()

  val address: LiveData<String> = _address

  private val _selectedProvince = MutableLiveData<Address>()

  val selectedProvince: LiveData<Address> = _selectedProvince

  private val _selectedCounty = MutableLiveData<Address>()

  val selectedCounty: LiveData<Address> = _selectedCounty

  private val _selectedDistrict = MutableLiveData<Address>()

  val selectedDistrict: LiveData<Address> = _selectedDistrict

  private val _selectPostcode = MutableLiveData<String>()

  val selectPostcode: LiveData<String> = _selectPostcode

  /**
   * Collects every loader subscription so that onCleared can dispose of them together.
   */
  private val disposable = CompositeDisposable()

  fun loadProvince() {
    val observer = readAssetObservable("province.json")
        .map { Gson().fromJson(it, Province::class.java) }
        .observeOn(AndroidSchedulers.mainThread())

    observer.subscribeBy(
        onNext = { _province.value = it }
    )
        .addTo(disposable)
  }

  /**
   * Re-reads and re-parses county.json on every call, keeping only the counties whose provinceId
   * equals the argument; no match gives an empty list.
   */
  fun findCounty(provinceId: String) {
    val observer =
      readAssetObservable("county.json")
          .map { Gson().fromJson(it, County::class.java) }
          .observeOn(AndroidSchedulers.mainThread())

    observer.subscribeBy(onNext = {
      _county.value = it.filter { county -> county.provinceId == provinceId }
    })
        .addTo(disposable)
  }

  fun findDistrict(countyId: String) {
    val observer =
      readAssetObservable("district.json")
          .map { Gson().fromJson(it, District::class.java) }
          .observeOn(AndroidSchedulers.mainThread())

    observer.subscribeBy(onNext = {
      _district.value = it.filter { district -> district.countyId == countyId }
    })
        .addTo(disposable)
  }

  /**
   * Keeps districts whose countyId matches and whose name's th field equals name, then takes the
   * zipcode of the first one whose zipcode is non-null. If none qualifies, first throws, so the
   * error branch sets an empty postcode.
   */
  fun findPostcode(countyId: String, name: String) {
    val observer =
      readAssetObservable("district.json")
          .map { Gson().fromJson(it, District::class.java) }
          .map {
            it.filter { district ->
              (district.countyId == countyId && district.name.th == name)
            }
          }
          .map { it -> it.first { it.zipcode != null }.zipcode }
          .observeOn(AndroidSchedulers.mainThread())

    observer.subscribe(
        { _postcode.value = it },
        {
          _postcode.value = ""
        }
    ).addTo(disposable)
  }

  /**
   * Opens the asset on the IO scheduler, reads available() bytes and decodes them with the
   * platform default charset. On any error it switches to never, so the subscriber gets no value
   * and no error, and the target LiveData keeps its old value.
   */
  private fun readAssetObservable(fileName: String): Observable<String> {
    return Observable.fromCallable {
      getApplication<Application>().assets.open(fileName)
    }
        .subscribeOn(Schedulers.io())
        .map {
          val bytes = ByteArray(it.available())
          it.read(bytes)
          it.close()

          String(bytes)
        }
        .onErrorResumeNext(Observable.never())
  }

  /**
   * postValue allows calls from any thread; if several posts land before the main thread runs,
   * observers see only the last.
   */
  fun selectProvince(addressForm: Address) {
    _selectedProvince.postValue(addressForm)
  }

  fun selectCounty(addressForm: Address) {
    _selectedCounty.postValue(addressForm)
  }

  fun selectDistrict(addressForm: Address) {
    _selectedDistrict.postValue(addressForm)
  }

  fun selectPostcode(postcode: String) {
    _selectPostcode.postValue(postcode)
  }

  fun selectAddress(address: String) {
    _address.postValue(address)
  }

  fun province(): LiveData<List<ProvinceItem>> = _province
  fun district(): LiveData<List<DistrictItem>> = _district
  fun county(): LiveData<List<CountyItem>> = _county
  fun postcode(): LiveData<String> = _postcode

  /**
   * Disposing here stops pending asset reads from writing to LiveData after the ViewModel is gone.
   */
  override fun onCleared() {
    super.onCleared()
    disposable.clear()
  }
}
